/*
 * Runs the MxDesk install/update steps inherited from CmdInstallUpdateMxDesk, between update start
 * and completion log lines; if the superclass throws, the completion line is not logged.
 */
package brileria.sm.commands;

import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdUpdateMxDesk extends CmdInstallUpdateMxDesk
{
	@SuppressWarnings("unused")
	private CmdUpdateMxDesk(){}

	public CmdUpdateMxDesk(RequestInstallMxDesk iR)
	{
		super(iR);
	}

	@Override
	public void execute() throws SetupException
	{
		// LOG: Richiesta avviata
		SysEnv.logger.info("aggiornamento client mxdesk avviato");

		super.execute();

		// LOG: Richiesta completata
		SysEnv.logger.info("aggiornamento client mxdesk completato");
	}
}
