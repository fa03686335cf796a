/*
 * Updates mxserver on Windows. It first runs the inherited update steps and then Macro.windowsSS.
 * Next it launches prog\mxserver.exe under the destination folder, passing the request's owner and
 * password. Last, it starts the server through avviaServer.
 */
package brileria.sm.commands;

import brileria.sm.setup.RequestInstallServer;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.WndExec;

/**
 *  Aggiornamento di mxserver per il setup su piattaforma Windows.
 *
 */
public class CmdUpdateServerWin extends CmdUpdateServer {
	
	/**
	 * Private, so an instance can only be built with an install request.
	 */
	private CmdUpdateServerWin() {
	}
	
	public CmdUpdateServerWin(RequestInstallServer iR) {
		super.iR = iR;
	}
	
	@Override
	public void execute() throws SetupException {
		super.execute();
		Macro.windowsSS(iR);
		String szCommand="";
		String szParameters="";
		szCommand=PassIO.toFile(iR.dirDestProg).toString()+"\\prog\\mxserver.exe";
		// Each parameter is followed by the "##" separator, giving "--user=X##--password=Y##".
		szParameters="--user="+iR.owner+"##"+"--password="+iR.passwd+"##";
		SysEnv.logger.info("lancio di "+szCommand+" con parametri per settare la password");
		WndExec wndEx=new WndExec(szCommand, szParameters, 3);
		int retCode=-1;
		retCode=wndEx.CommandExec();
		// Only exit code 1 is logged. Any other code, and a code 1 as well, still goes on to start
		// the server.
		if(retCode==1)
			SysEnv.logger.warn("Errore nel passaggio user e password al server");
		avviaServer();
	}
}
