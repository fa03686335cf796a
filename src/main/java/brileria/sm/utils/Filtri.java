/*
 * Turns line breaks into "|" so a buffer fits on one line. On Linux each "\n" is replaced,
 * otherwise each "\r\n", so "a\r\nb" becomes "a|b".
 */
package brileria.sm.utils;

public class Filtri
{

    public static String filtraRitornoCarrello(String szBuffer)
    {
        //L'ambiente deve determinare il sistema operativo in uso
        String szRitorno = "";
        if (SysEnv.getInstance().SONAME==SO.LINUX)
        {
            szRitorno = szBuffer.replaceAll("\n", "|");
        } else
        {
            szRitorno = szBuffer.replaceAll("\r\n", "|");
        }
        return szRitorno;

    }

}
