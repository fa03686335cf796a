/*
 * Installs the jdesk client through the superclass's shared install/update logic, then records the
 * installation in the client-side registry.
 */
package brileria.sm.commands;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallJDesk;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdInstallJDesk extends CmdInstallUpdateJDesk {
	/**
	 * Private, so this command cannot be built without a request.
	 */
	private CmdInstallJDesk(){}
	
	public CmdInstallJDesk(RequestInstallJDesk iR){
		super(iR);
	}
	
	@Override
	public void execute() throws SetupException {
		SysEnv.logger.info("installazione client jdesk avviata");		
		super.execute();		
		SysEnv.logger.info("registrazione installazione avviata");
		// Runs only if the superclass install returns without throwing; the entry links the
		// request id to the product code as text and to prog/mxjdesk.ini under dirDest.
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		r.add(iR.id, Integer.toString(iR.tsp.codiceProdotto),PassIO.catURL(iR.dirDest,"prog/mxjdesk.ini"));
		SysEnv.logger.info("registrazione installazione completata");
		SysEnv.logger.info("installazione client jdesk completata");

	}
}
