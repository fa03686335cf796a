/*
 * Creates and removes Windows Start menu folders and shortcuts, plus a desktop link for the client
 * side. Each constructor fills a different field: the server request, the MxDesk request or an
 * installation name. create reads the request for its side, and remove reads the name, so an
 * instance needs the constructor matching the operation and side. Both methods branch on
 * latoInstall and return false for any other value.
 */
package brileria.sm.utils;

import java.io.File;
import java.net.URL;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.DestPath;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.Demiurgo;

/**
 * Gestione degli shorcuts in ambiente Windows
 * 
 */
public class ShortCutsWin extends ShortCuts {
    
    /**
     * Filled only by the server constructor and read by create on the SERVER side.
     */
    private RequestInstallServer iR = null;
    /**
     * Filled only by the MxDesk constructor and read by create on the CLIENT side.
     */
    private RequestInstallMxDesk iRmxdesk = null;
    /**
     * Selects the branch in both create and remove.
     */
    private LatoInstall latoInstall = null;
    /**
     * Filled only by the name constructor. remove uses it as the Start menu folder name and as the
     * desktop link name.
     */
    private String szNomeInstallazione = null;

    public ShortCutsWin(RequestInstallServer iR, LatoInstall latoInstall) {
        this.iR = iR;
        this.latoInstall = latoInstall;
        
    }

    public ShortCutsWin(RequestInstallMxDesk iRmxdesk, LatoInstall latoInstall) {
        
        this.iRmxdesk = iRmxdesk;
        this.latoInstall = latoInstall;
        
    }
    
    public ShortCutsWin(String szNomeInstallazione, LatoInstall latoInstall) {
        
        this.szNomeInstallazione = szNomeInstallazione;
        this.latoInstall = latoInstall;
        
    }

    @Override
    public boolean create() {

    	URL uSrcTmp = null;
        URL uDestTmp = null;
        String szPathIcone = null;
        String szIcona = null;
        String szIcona1 = null;
        String szTmp = "";
        String szNomeLink = "";
        File fTmp = null;
        if (latoInstall == LatoInstall.SERVER) {
            
            // PASSCOM and PASSCOMSFPP share one icon, and MEXAL has its own.
            if (iR.tsp == Tsp.PASSCOM || iR.tsp == Tsp.PASSCOMSFPP) {
                szPathIcone = "passcomServer";
                szIcona = "passcom.ico";
            }

            if (iR.tsp == Tsp.MEXAL) {
                szPathIcone = "mexalServer";
                szIcona = "mxlbp_load.ico";
            }

            setupnative fn = new setupnative();
            String szPathStartMenu = fn.GetFolderStartMenu();
            
            // The Start menu folder is named after the request id. mkdir's result is ignored, so
            // an existing folder is reused and the log line is written either way.
            szTmp = szPathStartMenu + "\\" + iR.id;
            fTmp = new File(szTmp);
            fTmp.mkdir();
            SysEnv.logger.info("Creata cartella nello start menu = " + szTmp);

            // Created after its parent because File.mkdir creates only the last path element.
            szTmp = szPathStartMenu + "\\" + iR.id + "\\Servizi";
            fTmp = new File(szTmp);
            fTmp.mkdir();
            SysEnv.logger.info("Creata cartella nello start menu = " + szTmp);

            // All paths are built with "/" and passed through PassIO.toPathWindows. The link
            // targets pxloader.jar in the program directory and goes in the Servizi subfolder.
            fn.CreaShortcut(szTmp + "\\" + "Aggiornamento installazione.lnk",
                    PassIO.toPathWindows(iR.dirDestProg.getPath() + "/" + DestPath.DIRPROG.rpath + "/pxloader.jar"),
                    PassIO.toPathWindows(iR.dirDestProg.getPath() + "/" + DestPath.DIRPROG.rpath),
                    "", 
                    PassIO.toPathWindows(iR.dirDestProg.getPath() + "/" + DestPath.DIRPROG.rpath + "/" + szIcona));

            
    		return true;
    		
    	}

        if (latoInstall == LatoInstall.CLIENT) {

            // The product chooses the icon source folder, the main and configuration icons, and
            // the main link name.
            if (iRmxdesk.tsp == Tsp.PASSCOM) {
                szPathIcone = "businesspassClient";
                szIcona = "bp_studi2.ico";
                szIcona1 = "bp_conf2.ico";
                szNomeLink = "BusinesspassClient.lnk";
            }

            if (iRmxdesk.tsp == Tsp.MEXAL) {
                szPathIcone = "mexalbpClient";
                szIcona = "mxlbp_main.ico";
                szIcona1 = "mxlbp_conf.ico";
                szNomeLink = "CompassbpClient.lnk";
            }

            // Copies both icons from the GEST component's icon folder into the program directory
            // so the links below can refer to them. A copy failure is only logged, and link
            // creation still goes ahead.
            try {
                uSrcTmp = PassIO.catURL(Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST), "gest/sistemi/icone/" + szPathIcone + "/" + szIcona);
                uDestTmp = PassIO.catURL(iRmxdesk.dirDest, DestPath.DIRPROG.rpath + "/" + szIcona);
                PassIO.CopyFile(uSrcTmp, uDestTmp);
                uSrcTmp = PassIO.catURL(Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST), "gest/sistemi/icone/" + szPathIcone + "/" + szIcona1);
                uDestTmp = PassIO.catURL(iRmxdesk.dirDest, DestPath.DIRPROG.rpath + "/" + szIcona1);
                PassIO.CopyFile(uSrcTmp, uDestTmp);
            } catch (Exception ex) {
            	SysEnv.logger.error(ex.getMessage());
            }
            
            setupnative fn = new setupnative();
            String szPathStartMenu = fn.GetFolderStartMenu();
            String szPathDesktop = fn.GetFolderDesktop();
        
            szTmp = szPathStartMenu + "\\" + iRmxdesk.id;
            fTmp = new File(szTmp);
            fTmp.mkdir();
            SysEnv.logger.info("Creata cartella nello start menu = " + szTmp);

            // Main link in the id-named Start menu folder: it runs mxdesk.exe with
            // -command=mx00.exe and shows the main icon.
            fn.CreaShortcut(szTmp + "\\" + szNomeLink,
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath + "/mxdesk.exe"),
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath),
                            " -command=mx00.exe", 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath + "/" + szIcona));

            // Made after the id folder, again because mkdir creates one level only.
            szTmp = szPathStartMenu + "\\" + iRmxdesk.id + "\\Servizi";
            fTmp = new File(szTmp);
            fTmp.mkdir();
            SysEnv.logger.info("Creata cartella nello start menu = " + szTmp);

            // The configuration link adds -init to the same command and uses the second icon.
            fn.CreaShortcut(szTmp + "\\" + "Configurazione.lnk", 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath + "/mxdesk.exe"), 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath), 
                            " -command=mx00.exe -init", 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath + "/" + szIcona1));

            // The desktop link is named "<id>.lnk", which is the name remove deletes when given
            // the same id as szNomeInstallazione.
            fn.CreaShortcut(szPathDesktop + "\\" + iRmxdesk.id + ".lnk", 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath + "/mxdesk.exe"), 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath),
                            " -command=mx00.exe", 
                            PassIO.toPathWindows(iRmxdesk.dirDest.getPath() + "/" + DestPath.DIRPROG.rpath + "/" + szIcona));
            
    		return true;
    		
    	}
    	// Reached only when latoInstall is neither SERVER nor CLIENT.
    	return false;
    }
    
    @Override
    public boolean remove() {
        
        // Deletes the Start menu folder named szNomeInstallazione. Exceptions from PassIO.remove
        // are swallowed, so true is returned even if nothing was removed.
        if (latoInstall == LatoInstall.SERVER) {

            setupnative fn = new setupnative();
            String szPathStartMenu = fn.GetFolderStartMenu();
            String szTmp = szPathStartMenu + "\\" + szNomeInstallazione;
            File fTmp = new File(szTmp);
            try {
                PassIO.remove(fTmp);
            } catch (Exception ex) {}
            
            return true;
            
        }

        // Each removal has its own try, so a failure on the Start menu folder does not stop the
        // desktop link from being deleted.
        if (latoInstall == LatoInstall.CLIENT) {

            setupnative fn = new setupnative();
            String szPathStartMenu = fn.GetFolderStartMenu();
            String szPathDesktop = fn.GetFolderDesktop();
            String szTmp = szPathStartMenu + "\\" + szNomeInstallazione;
            File fTmp = new File(szTmp);
            try {
                PassIO.remove(fTmp);
            } catch (Exception ex) {}

            szTmp = szPathDesktop + "\\" + szNomeInstallazione + ".lnk";
            fTmp = new File(szTmp);
            try {
                PassIO.remove(fTmp);
            } catch (Exception ex) {}
            
            return true;
            
        }
        
        return false;
    }

}
