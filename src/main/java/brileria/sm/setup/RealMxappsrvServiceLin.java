package brileria.sm.setup;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.StatoServizio;

/**
 * Gestione servizio appsrv Linux.
 */
public class RealMxappsrvServiceLin extends RealMxappsrvService
{
	private RealMxappsrvServiceLin()
	{
		super();
	}

	/**
	 * Costruttore.
	 * @param dirProg directory programmi di arrivo.
	 * @param dirConf directory conf. di arrivo.
	 * @throws SetupException errore in impostazione servizio.
	 */
	public RealMxappsrvServiceLin(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		super(dirProg, dirConf);
	}

	@Override
	public boolean start()
	{
		String comando = "service " + serviceId + " start";
		// Success is the exit code of "service ... start".
		ShellResult result = ShellExec.execute(comando);
		if (result.rc == 0)
			return true;

		return false;
	}

	@Override
	public boolean stop()
	{
		String comando = "service " + serviceId + " stop";
		// The command's exit code is ignored; the outcome comes from the status check after it.
		ShellExec.execute(comando);

		// Verifico se é ancora running anche se è stata fatta la richiesta di stop
		if (!this.running())
			return true;
		return false;
	}

	@Override
	public boolean running()
	{
		String comando = "service " + serviceId + " status";
		// Exit code 0 from the status action means running.
		ShellResult result = ShellExec.execute(comando);
		if (result.rc == 0)
			return true;

		return false;
	}

	@Override
	public String getactiveconnections()
	{
		return "";
	}

	@Override
	public StatoServizio status()
	{
		// Reports only RUNNING or STOPPED.
		if (this.running())
			return StatoServizio.SERVICE_RUNNING;
		else
			return StatoServizio.SERVICE_STOPPED;
	}
}
