/*
 * Installs the mxdesk client through the superclass's shared install/update logic, then records
 * the installation in the client-side registry.
 */
package brileria.sm.commands;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdInstallMxDesk extends CmdInstallUpdateMxDesk {
	/**
	 * Private, so this command cannot be built without a request.
	 */
	private CmdInstallMxDesk(){}
	
	public CmdInstallMxDesk(RequestInstallMxDesk iR){
		super(iR);
	}
	
	@Override
	public void execute() throws SetupException {
		SysEnv.logger.info("installazione client mxdesk avviata");		
		super.execute();		
		SysEnv.logger.info("registrazione installazione avviata");
		// Runs only if the superclass install returns without throwing; the entry links the
		// request id to the product code as text and to prog/mxdesk.ini under dirDest.
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		r.add(iR.id, Integer.toString(iR.tsp.codiceProdotto),PassIO.catURL(iR.dirDest,"prog/mxdesk.ini"));
		SysEnv.logger.info("registrazione installazione completata");
		SysEnv.logger.info("installazione client mxdesk completata");

	}
	
}
