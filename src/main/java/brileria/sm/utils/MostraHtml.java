/*
 * Runs the given file as a command through WndExec, passing its path in double quotes with an
 * empty parameter string and a count of 1, and waits via CommandExec. It returns "0" on a zero
 * return code and an error message otherwise.
 */
package brileria.sm.utils;

public class MostraHtml
{
    public static String Show(String szPath)
    {
        int HKEY_CLASSES_ROOT   = 0;
        int HKEY_CURRENT_USER   = 1;
        int HKEY_LOCAL_MACHINE  = 2;
        
        String szSubKey = "";
        String szRitorno = "";
        String szKey = "";
        String szTmp = "";
        String szPathBrowser = "";
        String szCommand = "";
        int iPos = 0;
        
        setupnative setupnative = new setupnative();
        szSubKey = ".htm";
        szKey = "";
            
            szTmp = "";
            szCommand = szPathBrowser;
            
            WndExec wndEx = new WndExec("\""+szPath+"\"", "", 1);
            int retCode = -1;
            retCode = wndEx.CommandExec();
            if (retCode == 0)
            {
                szRitorno = "0";
            }
            else
            {
                szRitorno = "Errore lancio del leggimi finale.";
            }
        return szRitorno;
    }

}
