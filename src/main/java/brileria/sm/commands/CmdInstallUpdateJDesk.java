/*
 * Installs or updates the jdesk client on Linux from a RequestInstallJDesk. It fills the
 * destination from the Demiurgo macro or from jdesk.zip, applies the keys in registro-jdesk.xml,
 * links the versioned library names and writes mxjdesk.ini. It then generates five launcher shell
 * scripts and finally sets ownership and permissions over the whole tree. Any exception is
 * rethrown as a SetupException with ERRORE_GENERICO.
 */
package brileria.sm.commands;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import brileria.sm.setup.PassStream;
import brileria.sm.setup.RequestInstallJDesk;
import brileria.sm.sources.JDeskSource;
import brileria.sm.sources.PassRepo;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public abstract class CmdInstallUpdateJDesk extends Cmd {
	protected RequestInstallJDesk iR = null;

	protected CmdInstallUpdateJDesk() {
		
	}

    public CmdInstallUpdateJDesk(RequestInstallJDesk iR) {
        this.iR = iR;
    }

    @Override
    public void execute() throws SetupException {
		// The source is fetched before the try block but is used only in the zip branch.
		JDeskSource source = PassRepo.getInstance().getJDeskSource();
		try{
			PassIO.creaDirectory(iR.dirDest);

			if (SysEnv.getInstance().DEMIURGO!=null) {
				SysEnv.logger.info("popolamento directory jdesk");
				
				Macro.popolaJDesk(iR.dirDest);
				
				SysEnv.logger.info("popolamento directory jdesk completato");
			}
			else {
				SysEnv.logger.info("decompressione directory jdesk");
				URL zip = null;
				//decompressione zip		
				zip = PassIO.catURL(source.radice.getRisorsa(), "jdesk.zip");
				PassIO.Unzip(zip.getPath(), iR.dirDest.getPath());
				SysEnv.logger.info("decompressione directory jdesk completata");
			}

			SysEnv.logger.info("scrittura chiavi da registro avviata");
			// This step reads the key list from the destination, so it has to follow population or
			// unzipping.
			ArrayList<IniReg> set = (ArrayList<IniReg>) PassStream.deserializza(PassIO.catURL(iR.dirDest, "registro-jdesk.xml").getPath() );
			IniReg.aggiornaRegistro(set, iR.dirDest);
			SysEnv.logger.info("scrittura chiavi da registro completata");

			/*
			 *  creazione dei link simbolici
			 */
			
			SysEnv.logger.info("generazione link simbolici avviata");
			String dst=PassIO.catURL(iR.dirDest, "prog").getPath();
			// Both versioned names, libmxjdesk.so.1 and libmxjdesk.so.1.0, are linked relative to
			// libmxjdesk.so inside prog.
			PassIOLin.lynkSymRelative(dst, "libmxjdesk.so", "libmxjdesk.so.1", true);
			PassIOLin.lynkSymRelative(dst, "libmxjdesk.so", "libmxjdesk.so.1.0", true);
			SysEnv.logger.info("generazione link simbolici completata");

			/*
			 *  scrittura mxjdesk.ini
			 */

			String iniFile = PassIO.catURL(iR.dirDest, "prog/mxjdesk.ini").getPath();
			SysEnv.logger.info("scrittura "+iniFile+ " avviata");
		
			PassIni.putIniString(iniFile,"Installazione", "DirInstall", iR.dirDest.getPath());
			PassIni.putIniString(iniFile,"Installazione", "MeXalUsr", iR.owner);
			PassIni.putIniString(iniFile,"MxDesk", "Address", iR.serverAddress);
			PassIni.putIniString(iniFile,"MxDesk", "Porta", Integer.toString(iR.serverPort));
			// These keys are written on every run, so an update overwrites the directory, owner,
			// server address, port, JRE path and login.
			PassIni.putIniString(iniFile,"Installazione", "jrePath", iR.jrePath.getPath());
			PassIni.putIniString(iniFile, "MxDesk", "Login", iR.login );
			SysEnv.logger.info("scrittura "+iniFile+ " completata");

			/*
			 *  creazione shell
			 */

			SysEnv.logger.info("generazione shell avviata");
			String shell = "";
			// With jrePath /opt/jre and login "admin" the command becomes "/opt/jre/java -jar
			// mxjdesk.jar -login=admin". An empty login omits the flag, while a null login would
			// throw on isEmpty.
			String comando = PassIO.catURL(iR.jrePath, "java") .getPath() + " -jar mxjdesk.jar";
			if (iR.login.isEmpty()==false)
				comando += " -login=" + iR.login;
		
			//mxp.sh
			shell = "#!/bin/sh" + SysEnv.getInstance().LS;
			shell += "cd " + PassIO.catURL(iR.dirDest, "prog").getPath() + SysEnv.getInstance().LS;
			shell += "export LD_LIBRARY_PATH=" + PassIO.catURL(iR.dirDest, "prog").getPath()+ SysEnv.getInstance().LS;
			shell += comando + " -command=mx00.exe" + SysEnv.getInstance().LS;
			shell += "exit" + SysEnv.getInstance().LS;
			PassIO.writeStringToFileUTF8(shell, PassIO.catURL(iR.dirDest, "prog/mxp.sh"));
			//mxi.sh
			shell = "#!/bin/sh" + SysEnv.getInstance().LS;
			shell += "cd " + PassIO.catURL(iR.dirDest, "prog").getPath() + SysEnv.getInstance().LS;
			shell += "export LD_LIBRARY_PATH=" + PassIO.catURL(iR.dirDest, "prog").getPath()+ SysEnv.getInstance().LS;
			shell += comando + " -command=mx00.exe -init" + SysEnv.getInstance().LS;
			shell += "exit" + SysEnv.getInstance().LS;
			PassIO.writeStringToFileUTF8(shell, PassIO.catURL(iR.dirDest, "prog/mxi.sh"));
			//mxnewrel.sh
			shell = "#!/bin/sh" + SysEnv.getInstance().LS;
			shell += "cd " + PassIO.catURL(iR.dirDest, "prog").getPath() + SysEnv.getInstance().LS;
			shell += "export LD_LIBRARY_PATH=" + PassIO.catURL(iR.dirDest, "prog").getPath()+ SysEnv.getInstance().LS;
			shell += comando + " -command=mx00.exe -aggarch" + SysEnv.getInstance().LS;
			shell += "exit" + SysEnv.getInstance().LS;
			PassIO.writeStringToFileUTF8(shell, PassIO.catURL(iR.dirDest, "prog/mxnewrel.sh"));
			//msbak.sh
			shell = "#!/bin/sh" + SysEnv.getInstance().LS;
			shell += "cd " + PassIO.catURL(iR.dirDest, "prog").getPath() + SysEnv.getInstance().LS;
			shell += "export LD_LIBRARY_PATH=" + PassIO.catURL(iR.dirDest, "prog").getPath()+ SysEnv.getInstance().LS;
			shell += comando + " -command=msbak.exe" + SysEnv.getInstance().LS;
			shell += "exit" + SysEnv.getInstance().LS;
			PassIO.writeStringToFileUTF8(shell, PassIO.catURL(iR.dirDest, "prog/msbak.sh"));
			//msrip.sh
			shell = "#!/bin/sh" + SysEnv.getInstance().LS;
			shell += "cd " + PassIO.catURL(iR.dirDest, "prog").getPath() + SysEnv.getInstance().LS;
			shell += "export LD_LIBRARY_PATH=" + PassIO.catURL(iR.dirDest, "prog").getPath()+ SysEnv.getInstance().LS;
			shell += comando + " -command=msrip.exe" + SysEnv.getInstance().LS;
			shell += "exit" + SysEnv.getInstance().LS;
			PassIO.writeStringToFileUTF8(shell, PassIO.catURL(iR.dirDest, "prog/msrip.sh"));

			SysEnv.logger.info("generazione shell completata");

			/*
			 * chown e chmod
			 */
			SysEnv.logger.info("gestione permessi e ownership avviata");
			// Ownership and permissions are applied last, so they also cover the scripts and ini
			// written above. The owner's group is looked up to form owner:group for a recursive
			// chown.
			String gruppo=PassIOLin.getGID(iR.owner);
			PassIOLin.chown(iR.dirDest.getPath(),iR.owner+ ":" + gruppo,true);
			PassIOLin.chmodInstallationDirs(iR.dirDest.getPath());
			PassIOLin.chmodInstallationFiles(iR.dirDest.getPath());
			SysEnv.logger.info("gestione permessi e ownership completata");
		}
		catch (IOException ex) { 
			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
		}
		catch (Exception ex){
			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
		}
	}
}
