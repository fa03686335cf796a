/*
 * Starts a program through WndExec without waiting for it, returning "0" when CommandExecNoWait
 * returns 0 and a fixed error message otherwise.
 */
package brileria.sm.utils;

public class LanciaExe
{
    public static String Show(String szPath, String szParameters, int iCountParameters)
    {
        String szRitorno = "";
        WndExec wndEx = new WndExec(szPath, szParameters, iCountParameters);
        int retCode = -1;
        retCode = wndEx.CommandExecNoWait();
        if (retCode == 0)
        {
            szRitorno = "0";
        }
        else
        {
            szRitorno = "Errore lancio setupexpress.";
        }
        return szRitorno;
    }

}
