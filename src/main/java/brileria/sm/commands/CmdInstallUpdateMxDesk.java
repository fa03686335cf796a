package brileria.sm.commands;

import java.io.IOException;

import brileria.sm.components.Componente;
import brileria.sm.components.ComponenteAdpSuClient;
import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.setup.Target;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShortCuts;
import brileria.sm.utils.ShortCutsFactory;
import brileria.sm.utils.SysEnv;

/**
 * Installs or updates the Windows MxDesk client, using the paths, server address, port, login,
 * product codes and ADP flag held in RequestInstallMxDesk.
 */
public abstract class CmdInstallUpdateMxDesk extends Cmd {

	protected RequestInstallMxDesk iR = null;

	protected CmdInstallUpdateMxDesk() {
		
	}

    public CmdInstallUpdateMxDesk(RequestInstallMxDesk iR) {
        this.iR = iR;
    }
		
	@Override
	public void execute() throws SetupException {
		String iniFile = "";
		String datFile = "";
			
		try {
			//creazione di albero directories
			SysEnv.logger.info("creazione albero directories avviata");

			// The subpaths use backslashes, so for example adp\datiCSV nests under adp, which is
			// created first.
			PassIO.creaDirectory(iR.dirDest);
				
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "prog"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "temp"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "laser"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "adp"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "adp\\datiCSV"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "datimxdv"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "manuale"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "manuale\\html"));

			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "mxecr"));
			PassIO.creaDirectory(PassIO.catURL(iR.dirDest, "mxsign"));
			SysEnv.logger.info("creazione albero directories completata");

			SysEnv.logger.info("copia files avviata");
			
			// The ".*" pattern copies every file from the component's prog/remoto/win32 into prog.
			PassIO.XCopyFile(PassIO.catURL(Demiurgo.getInstance().getComponentURL(ComponenteEnum.MXI_DESK), "prog/remoto/win32"),
						   		PassIO.catURL(iR.dirDest, "prog"),
						   		".*", true);

			SysEnv.logger.info("copia files completata");

			//scrittura file di inizializzazione
			iniFile = PassIO.catURL(iR.dirDest, "prog/mxdesk.ini").getPath();
			
			SysEnv.logger.info("scrittura " + iniFile + " avviata");

			String value = "";
			// InstallPass records the Demiurgo version, and InstallMxi_desk records the
			// component's source version.
			value = Demiurgo.getInstance().getVersioneCappello();
			PassIni.putIniString(iniFile, "Installazione", "InstallPass", value);
			value = Componente.getSourceVersion(ComponenteEnum.MXI_DESK,	Demiurgo.getInstance().getComponentURL(ComponenteEnum.MXI_DESK));
			PassIni.putIniString(iniFile, "Installazione", "InstallMxi_desk", value);
			PassIni.putIniString(iniFile,"Installazione","DirAdpCSV",iR.dirDest.getPath()+ "\\adp\\datiCSV");
			PassIni.putIniString(iniFile,"Installazione","DirDatiMxdv",iR.dirDest.getPath()+ "\\datimxdv");
			// These four flags are set to "0" only when they are absent or empty, so values left
			// by an earlier install survive an update.
			String szTmp=PassIni.getIniString(iniFile,"Installazione", "InstallAdp","");
			if (szTmp==null || szTmp.equals(""))
				PassIni.putIniString(iniFile, "Installazione", "InstallAdp", "0");					// non installato
			szTmp=PassIni.getIniString(iniFile,"Installazione", "InstallMxecr","");
			if (szTmp==null || szTmp.equals(""))
				PassIni.putIniString(iniFile, "Installazione", "InstallMxecr", "0");				// non installato
			szTmp=PassIni.getIniString(iniFile,"Installazione", "InstallMxsign","");
			if (szTmp==null || szTmp.equals(""))
				PassIni.putIniString(iniFile, "Installazione", "InstallMxsign", "0");				// non installato
			szTmp=PassIni.getIniString(iniFile,"Installazione", "AccessoServerADP","");
			if (szTmp==null || szTmp.equals(""))
				PassIni.putIniString(iniFile, "Installazione", "AccessoServerADP", "0");				// non installato
			
			PassIni.putIniString(iniFile, "Installazione", "DirInstall", iR.dirDest.getPath());
			// TipoDesk, SplashScreen and CodiceProdottoVariante are rewritten on every run from
			// the target code and the request's product codes.
			PassIni.putIniString(iniFile, "Installazione", "TipoDesk", Integer.toString(Target.MXDESK.codice));

			PassIni.putIniString(iniFile, "Installazione", "SplashScreen", Integer.toString(iR.tsp.codiceProdotto) );
			PassIni.putIniString(iniFile, "Installazione", "CodiceProdottoVariante", Integer.toString(iR.tsp.codiceProdottoVariante) );

			PassIni.putIniString(iniFile, "MxDesk", "Address", iR.serverAddress);
			PassIni.putIniString(iniFile, "MxDesk", "Porta", Integer.toString(iR.serverPort));
			PassIni.putIniString(iniFile, "MxDesk", "Login", iR.login );
						
			SysEnv.logger.info("scrittura " + iniFile + " completata");	
			
			SysEnv.logger.info("Creazione icone...");
			// Shortcuts are created after the ini is written and are requested for the client
			// side.
			ShortCuts sk = ShortCutsFactory.getShortCutsClass(iR, LatoInstall.CLIENT);
			sk.create();
			SysEnv.logger.info("Creazione icone terminata.");

			//installazione ADP
			if(iR.Adp){

				// ADP is installed into dirDest using a default Piattaforma.
				ComponenteAdpSuClient componenteAdpSuClient = new ComponenteAdpSuClient(Demiurgo.getInstance().getComponentURL(ComponenteEnum.ADP), new Piattaforma());
				componenteAdpSuClient.installa(iR.dirDest);

				// AccessoServerADP is overwritten only after ADP installs successfully, replacing
				// the "0" default that was set above.
				PassIni.putIniString(iniFile, "Installazione", "AccessoServerADP", iR.szAccessoServerADP);
			}
		}
		catch (IOException ex) { 
			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
		}
		catch (Exception ex){
			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
		}
	}
}
