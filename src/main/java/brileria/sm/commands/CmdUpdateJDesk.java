/*
 * Runs the JDesk install/update steps inherited from CmdInstallUpdateJDesk, between update start
 * and completion log lines; if the superclass throws, the completion line is not logged.
 */
package brileria.sm.commands;

import brileria.sm.setup.RequestInstallJDesk;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdUpdateJDesk extends CmdInstallUpdateJDesk
{
	@SuppressWarnings("unused")
	private CmdUpdateJDesk(){}

	public CmdUpdateJDesk(RequestInstallJDesk iR)
	{
		super(iR);
	}

	@Override
	public void execute() throws SetupException
	{
		// LOG: Richiesta avviata
		SysEnv.logger.info("aggiornamento client jdesk avviato");

		super.execute();

		// LOG: Richiesta completata
		SysEnv.logger.info("aggiornamento client jdesk completato");
	}
}
