/*
 * Builds the Mxagent release packages for Windows x86_32, Windows x86_64 and Linux x86_64, one
 * platform after another, under the request's destination directory. execute first checks that the
 * destination exists, then for each platform deletes any old current/<os>/<arch> tree and rebuilds
 * it. Each platform gets four packages: loader, installer, server and JRE. Each package's files
 * are copied from the MXAGENT component location into tozip/<name>, zipped next to tozip, and
 * paired with an upd_ver ini file whose value is read through ComponenteMxagent. The first failure
 * throws a SetupException and ends the run, so finished platforms stay built and later ones are
 * not touched.
 */
package brileria.sm.commands;

import java.io.File;
import java.net.URL;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.components.ComponenteMxagent;
import brileria.sm.setup.RequestInstallComponentMxagent;
import brileria.sm.setup.RequestRilascio;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Rilascio dei pacchetti Mxagent per Windows 32/64 bit e Linux 64 bit.
 * 
 * <p>
 * Pattern architetturale: <strong>Command</strong>
 * </p>
 * 
 */
public class CmdRilascioMxagent extends Cmd {
    /**
     * Request destinata a questo comando.
     */
    protected RequestInstallComponentMxagent iR = null;
    protected RequestRilascio rr = null;

    /**
     * Keeps the request for execute, which reads its dirDest and versioneCappello and may write
     * versioneCappello back into this same request object.
     */
    public CmdRilascioMxagent(RequestInstallComponentMxagent iR) {
        this.iR = iR;
    }

    /**
     * Runs the three platform blocks in a fixed order, each guarded the same way: remove the old
     * platform tree, then build inside one try whose catch turns any Exception into FILE_COPY_ERR.
     * Nothing is returned; the results are the zip and ini files on disk.
     */
    @Override
    public void execute() throws SetupException {
        URL uSrc = null;
        URL uDest = null;
        String svPath = null;
        String svDest = null;

        // Holds the staging folder of the package being built right now. It is reassigned before
        // each package, so every catURL target below points into the most recently created tozip
        // subfolder.
        URL dirDestProgrammi = null;
        // Platform subpath appended to the destination. It is reassigned at the start of each
        // platform block, and all staging, zip and ini paths in that block are built from it.
        String svPathDestGest = "";

        // Only an empty string triggers the lookup from the Demiurgo singleton. A null value is
        // not treated as empty: calling equals on it throws NullPointerException before any file
        // work starts.
        if (iR.versioneCappello.equals(""))
            iR.versioneCappello = Demiurgo.getInstance().getVersioneCappello();

        SysEnv.logger.info("esecuzione Cmd per RequestInstallComponentMxagent");

        // Checked before anything is deleted, so a missing destination fails with NO_SUCH_FILE and
        // leaves the disk untouched.
        if (!PassIO.exists(iR.dirDest.getPath())) {
            SetupException e = new SetupException(SetupError.NO_SUCH_FILE, iR.dirDest.getPath());
            SysEnv.logger.error("Directory " + iR.dirDest.getPath() + " non trovata.");
            throw e;
        }

        // The whole platform tree is removed if present, so zips and upd_ver ini files from an
        // earlier run cannot mix with the new ones. If removal fails, the method stops with
        // DIR_REMOVE_ERR before building anything for this platform.
        svPathDestGest = "/current/windows/x86_32";
        if (PassIO.exists(iR.dirDest.getPath() + svPathDestGest)) {
            // cancello quello vecchio
            try {
                SysEnv.logger.info("rimozione cartella vecchia preesistente...");
                PassIO.remove(iR.dirDest.getPath() + svPathDestGest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, iR.dirDest.getPath() + svPathDestGest);
                SysEnv.logger.error("Impossibile rimuovere " + iR.dirDest.getPath() + svPathDestGest);
                throw e;
            }
        }

        // Everything that builds this platform sits in this try: copies, zips, ini writes and the
        // final tozip cleanup. Any Exception escaping it is reported to the caller as
        // FILE_COPY_ERR.
        try {
        	// The Piattaforma is the only thing that differs between the componenteMxagent objects
        	// of the three blocks. Its getIniValSpecifica results are the values written into this
        	// platform's upd_ver ini files.
        	Piattaforma piattaforma = new Piattaforma(Arch.X86_32, SO.WINDOWS);
            ComponenteMxagent componenteMxagent = new ComponenteMxagent(Demiurgo.getInstance()
                .getComponentURL(ComponenteEnum.MXAGENT), piattaforma);
            
            // Worked example: if the destination path is /rel, this gives
            // /rel/current/windows/x86_32/tozip/mxagentloader. The zip created later goes to
            // /rel/current/windows/x86_32/mxagentloader.zip, outside the folder being zipped.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentloader";
            SysEnv.logger.info("Creazione directory...");
            try {
                // The staging folder is kept as a URL because PassIO.catURL and CopyFile work on
                // URLs. It is turned back into a path with getPath() only for Dozip2.
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                // Any failure converting or creating the folder is reported as DIR_CREATE_ERR,
                // carrying the underlying exception's message rather than the path.
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // Source names are relative, with no leading slash, under the component URL's win32
            // folder. Destination names start with a slash under the staging folder. Each file is
            // copied on its own, so a missing source fails the whole platform block.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/lanciamxagent.exe"), PassIO.catURL(dirDestProgrammi,
                    "/lanciamxagent.exe"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/mxagentloader.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentloader.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/mxalnat.dll"), PassIO.catURL(dirDestProgrammi,
                    "/mxalnat.dll"));
                        
            // The zip is written into the platform root beside tozip, not inside the staged
            // folder, so the archive never contains itself.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentloader.zip";
            try {
                // Dozip2 receives plain paths taken from getPath(). A zip failure is reported as
                // ERROR_ZIP with the staging folder's path.
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            // Written only after the zip succeeds. It stores key InstallMxagentLoader in section
            // Installazione of upd_vermxagentloader.ini in the platform root, with the
            // platform-specific value from componenteMxagent.
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentloader.ini", "Installazione", "InstallMxagentLoader", componenteMxagent.getIniValSpecifica("InstallMxagentLoader"));
                        

            // Second package. From here on, dirDestProgrammi and every catURL target refer to
            // tozip/mxagentinstaller; the loader staging folder is left in place until tozip is
            // removed.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentinstaller";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // The Windows installer package holds exactly these three files: the installer jar,
            // its native library and the firewall script.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/mxagentinstaller.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentinstaller.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/mxainat.dll"), PassIO.catURL(dirDestProgrammi,
                    "/mxainat.dll"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/addprogramfirewall.vbs"), PassIO.catURL(dirDestProgrammi,
                    "/addprogramfirewall.vbs"));
            
            // Same placement rule as the loader: mxagentinstaller.zip lands in the platform root,
            // beside the other zips and ini files.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentinstaller.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            // Same section, but with its own ini file and key, so each package carries its own
            // version value.
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentinstaller.ini", "Installazione", "InstallMxagentInstaller", componenteMxagent.getIniValSpecifica("InstallMxagentInstaller"));
            
            
            // Third package, the server. Besides single files, it takes two whole directory trees.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentserver";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // These four files are copied individually from win32 before the directory trees
            // below.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/mxagentserver.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentserver.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/setupnative.dll"), PassIO.catURL(dirDestProgrammi,
                    "/setupnative.dll"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/_isservice64.dll"), PassIO.catURL(dirDestProgrammi,
                    "/_isservice64.dll"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/mxagentservice.exe"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentservice.exe"));
            
            // XCopyFile copies a whole directory rather than one file. The filter ".*" is a
            // pattern that matches any name, so lib and catalinahome arrive with all their entries
            // under the same subfolder names.
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/lib"), PassIO.catURL(dirDestProgrammi, "/lib"), ".*", true);
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/catalinahome"), PassIO.catURL(dirDestProgrammi, "/catalinahome"), ".*", true);
            
            // The server zip therefore contains the four single files plus the lib and
            // catalinahome subtrees, all staged under tozip/mxagentserver.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentserver.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            // Records the server version under key InstallMxagentServer in its own ini file,
            // written only once the zip exists.
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentserver.ini", "Installazione", "InstallMxagentServer", componenteMxagent.getIniValSpecifica("InstallMxagentServer"));
            
            
            // Fourth package, the JRE. Its staging folder gets a copied directory tree and no
            // single files.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentjre";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }
            
            SysEnv.logger.info("Struttura directory installazione creata");
            // The value read here is used twice: it picks the source folder win32/jre/<value> and
            // is the value written to upd_vermxagentjre.ini, so the two always match. For example,
            // a value of v1 copies from win32/jre/v1.
            String szVersioneJre = componenteMxagent.getIniValSpecifica("InstallMxagentJrewin32");         
            
            // The JRE tree is copied straight into the staging folder root, not into a subfolder,
            // so its contents sit at the top level of mxagentjre.zip.
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win32/jre/"+szVersioneJre), dirDestProgrammi, ".*", true);
            
            
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentjre.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            // All three platforms use the same key, InstallMxagentJre. Only the value differs,
            // because each one comes from its own platform-specific ini key.
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentjre.ini", "Installazione", "InstallMxagentJre", szVersioneJre);

            //CANCELLAZIONE DIR TEMPORANEE
            SysEnv.logger.info("Cancellazione dir temporanee...");
            // Runs only after all four zips and ini files for this platform have been written. If
            // any earlier step throws, control skips this line and the tozip folder stays on disk.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip";
            PassIO.remove(svPath);
            
            
        } catch (Exception ex) {
            // Whatever failed in the block, the caller receives FILE_COPY_ERR, and the log line is
            // written before the throw.
            SetupException e = new SetupException(SetupError.FILE_COPY_ERR, String.valueOf(uSrc));
            SysEnv.logger.error("Impossibile copiare " + uSrc + " in " + uDest);
            throw e;
        }

        // Windows 64-bit follows the same steps as the 32-bit block. Only the source prefix win64/
        // and the JRE ini key differ, and the platform root becomes current/windows/x86_64.
        svPathDestGest = "/current/windows/x86_64";
        if (PassIO.exists(iR.dirDest.getPath() + svPathDestGest)) {
            // cancello quello vecchio
            try {
                SysEnv.logger.info("rimozione cartella vecchia preesistente...");
                PassIO.remove(iR.dirDest.getPath() + svPathDestGest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, iR.dirDest.getPath() + svPathDestGest);
                SysEnv.logger.error("Impossibile rimuovere " + iR.dirDest.getPath() + svPathDestGest);
                throw e;
            }
        }

        try {
            // The 64-bit Piattaforma makes getIniValSpecifica return this platform's values for
            // the upd_ver ini files below.
            Piattaforma piattaforma = new Piattaforma(Arch.X86_64, SO.WINDOWS);
            ComponenteMxagent componenteMxagent = new ComponenteMxagent(Demiurgo.getInstance()
                .getComponentURL(ComponenteEnum.MXAGENT), piattaforma);
            
            // Example: with destination /rel, staging goes to
            // /rel/current/windows/x86_64/tozip/mxagentloader.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentloader";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // Same three loader file names as the 32-bit package, but read from the win64 folder
            // of the component.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/lanciamxagent.exe"), PassIO.catURL(dirDestProgrammi,
                    "/lanciamxagent.exe"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/mxagentloader.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentloader.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/mxalnat.dll"), PassIO.catURL(dirDestProgrammi,
                    "/mxalnat.dll"));
                        
            // Zip path beside tozip in the x86_64 root, as in the 32-bit block.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentloader.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentloader.ini", "Installazione", "InstallMxagentLoader", componenteMxagent.getIniValSpecifica("InstallMxagentLoader"));
            

            // Installer staging for 64-bit Windows, filled below from win64.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentinstaller";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/mxagentinstaller.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentinstaller.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/mxainat.dll"), PassIO.catURL(dirDestProgrammi,
                    "/mxainat.dll"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/addprogramfirewall.vbs"), PassIO.catURL(dirDestProgrammi,
                    "/addprogramfirewall.vbs"));
            
            
            // As in the 32-bit block, the zip sits outside the staged folder in the platform root.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentinstaller.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentinstaller.ini", "Installazione", "InstallMxagentInstaller", componenteMxagent.getIniValSpecifica("InstallMxagentInstaller"));
 
            
            // Server staging for 64-bit Windows. It uses the same four files and two trees as the
            // 32-bit package, but from win64.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentserver";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/mxagentserver.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentserver.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/setupnative.dll"), PassIO.catURL(dirDestProgrammi,
                    "/setupnative.dll"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/_isservice64.dll"), PassIO.catURL(dirDestProgrammi,
                    "/_isservice64.dll"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/mxagentservice.exe"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentservice.exe"));
            
            // Whole lib and catalinahome trees are copied with the same match-all filter as the
            // 32-bit block.
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/lib"), PassIO.catURL(dirDestProgrammi, "/lib"), ".*", true);
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/catalinahome"), PassIO.catURL(dirDestProgrammi, "/catalinahome"), ".*", true);
            
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentserver.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentserver.ini", "Installazione", "InstallMxagentServer", componenteMxagent.getIniValSpecifica("InstallMxagentServer"));
            
            
            // JRE staging for 64-bit Windows.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentjre";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }
            
            SysEnv.logger.info("Struttura directory installazione creata");
            
            // Uses the InstallMxagentJrewin64 key, so the folder under win64/jre and the recorded
            // version can differ from the 32-bit ones.
            String szVersioneJre = componenteMxagent.getIniValSpecifica("InstallMxagentJrewin64");            
            
            // Copies the chosen JRE tree straight into the staging root, as in the 32-bit block.
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "win64/jre/"+szVersioneJre), dirDestProgrammi, ".*", true);
            
            
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentjre.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentjre.ini", "Installazione", "InstallMxagentJre", szVersioneJre);

            //CANCELLAZIONE DIR TEMPORANEE
            SysEnv.logger.info("Cancellazione dir temporanee...");
            // Removes this platform's tozip only after its four packages are complete. The 32-bit
            // tozip was already removed in its own block.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip";
            PassIO.remove(svPath);
            
            
        } catch (Exception ex) {
            // Same mapping as the 32-bit block: any failure here reaches the caller as
            // FILE_COPY_ERR, and the Linux block is not run.
            SetupException e = new SetupException(SetupError.FILE_COPY_ERR, String.valueOf(uSrc));
            SysEnv.logger.error("Impossibile copiare " + uSrc + " in " + uDest);
            throw e;
        }
    
        // Linux 64-bit keeps the same four-package structure, but its file set differs: shell
        // scripts and .so libraries take the place of the Windows executables and DLLs.
        svPathDestGest = "/current/linux/x86_64";
        if (PassIO.exists(iR.dirDest.getPath() + svPathDestGest)) {
            // cancello quello vecchio
            try {
                SysEnv.logger.info("rimozione cartella vecchia preesistente...");
                PassIO.remove(iR.dirDest.getPath() + svPathDestGest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, iR.dirDest.getPath() + svPathDestGest);
                SysEnv.logger.error("Impossibile rimuovere " + iR.dirDest.getPath() + svPathDestGest);
                throw e;
            }
        }

        try {
            // The Linux Piattaforma supplies the values for this platform's upd_ver ini files.
            Piattaforma piattaforma = new Piattaforma(Arch.X86_64, SO.LINUX);
            ComponenteMxagent componenteMxagent = new ComponenteMxagent(Demiurgo.getInstance()
                .getComponentURL(ComponenteEnum.MXAGENT), piattaforma);
            
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentloader";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // The loader uses a shell launcher and a shared library read from the component's
            // linux folder, with the 64 suffix kept in the destination names.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/lanciamxagent64.sh"), PassIO.catURL(dirDestProgrammi,
                    "/lanciamxagent64.sh"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/mxagentloader.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentloader.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/libmxalnat64.so"), PassIO.catURL(dirDestProgrammi,
                    "/libmxalnat64.so"));
                        
            // Loader zip in the current/linux/x86_64 root, beside tozip.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentloader.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
                        
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentloader.ini", "Installazione", "InstallMxagentLoader", componenteMxagent.getIniValSpecifica("InstallMxagentLoader"));
            
            
            // Installer staging for Linux.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentinstaller";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // The Linux installer package holds two files: the installer jar and its shared
            // library. No firewall script is copied here.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/mxagentinstaller.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentinstaller.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/libmxainat64.so"), PassIO.catURL(dirDestProgrammi,
                    "/libmxainat64.so"));
                        
            // Installer zip in the Linux platform root.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentinstaller.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentinstaller.ini", "Installazione", "InstallMxagentInstaller", componenteMxagent.getIniValSpecifica("InstallMxagentInstaller"));
            
            
            // Server staging for Linux, which carries more single files than the Windows server
            // package.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentserver";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }

            SysEnv.logger.info("Struttura directory installazione creata");
            
            // Six single files go in before the trees: the server jar, the native library, two
            // shell scripts, a service unit file and stopmxagent.jar.
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/mxagentserver.jar"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentserver.jar"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/libsetupnative64.so"), PassIO.catURL(dirDestProgrammi,
                    "/libsetupnative64.so"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/mxagentserver.sh"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentserver.sh"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/mxagentserverd.sh"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentserverd.sh"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/mxagentserver.service"), PassIO.catURL(dirDestProgrammi,
                    "/mxagentserver.service"));
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/stopmxagent.jar"), PassIO.catURL(dirDestProgrammi,
                    "/stopmxagent.jar"));
            // The lib and catalinahome trees are copied from linux with the match-all filter, as
            // on Windows.
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/lib"), PassIO.catURL(dirDestProgrammi, "/lib"), ".*", true);
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux/catalinahome"), PassIO.catURL(dirDestProgrammi, "/catalinahome"), ".*", true);
                        
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentserver.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentserver.ini", "Installazione", "InstallMxagentServer", componenteMxagent.getIniValSpecifica("InstallMxagentServer"));
            
            
            // JRE staging for Linux.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip/mxagentjre";
            SysEnv.logger.info("Creazione directory...");
            try {
                dirDestProgrammi = PassIO.toURL(new File(svPath));
                PassIO.creaDirectory(dirDestProgrammi);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.DIR_CREATE_ERR, ex.getMessage());
                SysEnv.logger.error(ex.getMessage());
                throw e;
            }
            
            SysEnv.logger.info("Struttura directory installazione creata");
            
            // The key InstallMxagentJrelinux64 selects the version. The source tree is under
            // linux64/jre, a different prefix from the linux folder used for the other Linux
            // files.
            String szVersioneJre = componenteMxagent.getIniValSpecifica("InstallMxagentJrelinux64");         
            
            PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(
                ComponenteEnum.MXAGENT), "linux64/jre/"+szVersioneJre), dirDestProgrammi, ".*", true);
            
            
            // JRE zip in the Linux platform root.
            svDest = iR.dirDest.getPath() + svPathDestGest + "/mxagentjre.zip";
            try {
                PassIO.Dozip2(dirDestProgrammi.getPath(), svDest);
            } catch (Exception ex) {
                SetupException e = new SetupException(SetupError.ERROR_ZIP, dirDestProgrammi.getPath());
                SysEnv.logger.error("Impossibile zippare " + dirDestProgrammi.getPath());
                throw e;
            }
            PassIni.putIniString(iR.dirDest.getPath() + svPathDestGest + "/upd_vermxagentjre.ini", "Installazione", "InstallMxagentJre", szVersioneJre);

            //CANCELLAZIONE DIR TEMPORANEE
            SysEnv.logger.info("Cancellazione dir temporanee...");
            // Last cleanup of the run. Once it succeeds, each of the three platform roots holds
            // four zips and four upd_ver ini files.
            svPath = iR.dirDest.getPath() + svPathDestGest+"/tozip";
            PassIO.remove(svPath);
            
            
        } catch (Exception ex) {
            // Any failure in the Linux build ends the method with FILE_COPY_ERR. The two Windows
            // trees already built are left as they are.
            SetupException e = new SetupException(SetupError.FILE_COPY_ERR, String.valueOf(uSrc));
            SysEnv.logger.error("Impossibile copiare " + uSrc + " in " + uDest);
            throw e;
        }
    
    }
}
