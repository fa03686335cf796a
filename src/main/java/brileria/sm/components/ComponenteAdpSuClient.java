/*
 * Checks the Windows registry before setting up ADP on a client. It stops with a SetupException if
 * the ODBC key cannot be read, then follows the Forest.Trees.Application CLSID to its
 * LocalServer32 executable and the runtime licence text, calling LanciaFeT wherever that chain
 * breaks. It then updates mxdesk.ini through scrivi_mxdesk.
 */
package brileria.sm.components;

import java.io.File;
import java.net.URL;

import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.setupnative;


public class ComponenteAdpSuClient extends Componente {

    public ComponenteAdpSuClient(URL src, Piattaforma piattaforma) {
        super(src, ComponenteEnum.ADP, piattaforma);
    }

    public int LanciaFeT(URL uPath) {

        return 0;
    }

    @Override
    public void installa(URL dirDestProg) throws SetupException, Exception {
        URL uSrc = null;
        URL uDest = null;

        URL uSorgenteADP = src;

        String szSubKey = "";
        String szKey = "";
        String szTmp = "";
        String szPathFTWExe = "";
        String szResult = "";

        // Leggiregistry signals failure by returning the text errore, and every check below
        // compares against that text.
        setupnative fn = new setupnative();

        int HKEY_CLASSES_ROOT = 0;
        int HKEY_CURRENT_USER = 1;
        int HKEY_LOCAL_MACHINE = 2;

        szSubKey = "SOFTWARE\\ODBC";
        szKey = "";
        szTmp = "";
        szTmp = fn.Leggiregistry(HKEY_LOCAL_MACHINE, szSubKey, szKey);

        // Thrown before any other step, so scrivi_mxdesk is never reached in this case.
        if (szTmp.equals("errore")) {
            szTmp = "Nel sistema non e' presente il componente ''Origine dati ODBC 32 bit''\r\n";
            szTmp += " e quindi non e' possibile continuare l" + (char) 39 + "installazione. E\r\n";
            szTmp += (char) 39 + " possibile installare tale componente eseguendo il file mdac_typ.exe\r\n";
            szTmp += " presente nella directory \\Redist\\Msjet di questo DVDROM\r\n";

            throw new SetupException(SetupError.ODBC_NOT_PRESENT, szTmp);
        }

        szSubKey = "Forest.Trees.Application\\CLSID";
        szKey = "";
        szResult = fn.Leggiregistry(HKEY_CLASSES_ROOT, szSubKey, szKey);

        if (szResult.equals("errore")) {
            LanciaFeT(uSorgenteADP);
        } else {

            szSubKey = "CLSID\\" + szResult + "\\LocalServer32";
            szKey = "";
            szPathFTWExe = "";
            szPathFTWExe = fn.Leggiregistry(HKEY_CLASSES_ROOT, szSubKey, szKey);

            if (szPathFTWExe.equals("errore")) {
                LanciaFeT(src);
            } else {
                // Quotes are stripped so that the path read from the registry can be checked with
                // File.exists.
                szPathFTWExe = szPathFTWExe.replaceAll("\"", "");
                File fTmp = new File(szPathFTWExe);
                if (!fTmp.exists()) {
                    LanciaFeT(src);
                } else {
                    szSubKey = "Forest.Trees.Runtime";
                    szKey = "";
                    szResult = "";
                    szResult = fn.Leggiregistry(HKEY_CLASSES_ROOT, szSubKey, szKey);
                    // This is an exact text match; any other value, including errore, leads to
                    // LanciaFeT.
                    if (!szResult.equals("Forest & Trees Run-Time License, version 6.11")) {
                        LanciaFeT(src);
                    }
                }
            }
        }

        SysEnv.logger.info("Aggiornamento mxdesk.ini...");

        // Reached on every path through the checks above except the ODBC exception.
        scrivi_mxdesk(dirDestProg);
    }
}
