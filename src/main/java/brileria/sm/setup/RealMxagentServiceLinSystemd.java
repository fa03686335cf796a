package brileria.sm.setup;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;

/**
 * Gestione servizio client Linux con Systemd.
 */
public class RealMxagentServiceLinSystemd extends RealMxagentServiceLin
{
	/**
	 * Costruttore.
	 * @param dirProg directory programmi di arrivo.
	 * @param dirConf directory conf. di arrivo.
	 * @throws SetupException errore in impostazione servizio.
	 */
	public RealMxagentServiceLinSystemd(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		// serviceId comes from mxserver.ini exactly as in the init.d variant.
		super(dirProg, dirConf);
	}

	@Override
	public boolean start()
	{
		// Success is the systemctl exit code; the unit name is serviceId plus ".service".
		return ShellExec.execute(String.format("systemctl start %s.service", serviceId)).rc == 0;
	}

	@Override
	public boolean stop()
	{
		// Unlike the init.d variant, success is the exit code of systemctl, with no later process
		// check.
		return ShellExec.execute(String.format("systemctl stop %s.service", serviceId)).rc == 0;
	}

	@Override
	public boolean running()
	{
		// pgrep -f matches against full command lines, so any process whose command line contains
		// serviceId counts as running. status() inherits this check.
		String command = "pgrep -f "+serviceId;
		if (ShellExec.execute(command).rc == 0)
			return true;

		return false;
	}
}
