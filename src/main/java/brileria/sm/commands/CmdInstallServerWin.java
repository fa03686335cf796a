/*
 * Completes a Windows server install by running the shared steps and the Windows macro. For
 * products other than PASSCOMSFPP it then passes the owner and password to mxserver.exe, before
 * reporting 70% and starting the server.
 */
package brileria.sm.commands;

import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.WndExec;

public class CmdInstallServerWin extends CmdInstallServer {
	 private CmdInstallServerWin() {
		   super();
		}

	 CmdInstallServerWin(RequestInstallServer iR) {
	        this.iR = iR;
	  }

	   /**
	     * Esegue un comando.
	 * @throws SetupException 
	     */
		@Override
		public void execute() throws SetupException {
			super.execute();
			Macro.windowsSS(iR);
			String szCommand="";
			String szParameters="";
			if (iR.tsp!=Tsp.PASSCOMSFPP) {
				/*
				 * passaggio utente e password al server
				 */
				
				szCommand=PassIO.toFile(iR.dirDestProg).toString()+ "\\prog\\mxserver.exe";
				// The arguments are joined with "##", so owner "adm" and password "x" give
				// "--user=adm##--password=x##".
				szParameters="--user="+iR.owner+"##"+"--password="+iR.passwd+"##";
				WndExec wndEx=new WndExec(szCommand,szParameters,3);
				int retCode=-1;
				retCode=wndEx.CommandExec();
				
				// A return code of 1 is only logged as a warning, and the server start still
				// proceeds.
				if (retCode==1) {
					SysEnv.logger.warn("Errore nel passaggio user e password al server in caso di richiesta login = true.");
				}
			}
			Cmd.progress(70);
			
			this.avviaServer();
			
		}
}
