package brileria.sm.setup;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;

/**
 * Gestione servizio appsrv con Systemd.
 */
public class RealMxappsrvServiceLinSystemd extends RealMxappsrvServiceLin
{
	/**
	 * Costruttore.
	 * @param dirProg directory programmi di arrivo.
	 * @param dirConf directory conf. di arrivo.
	 * @throws SetupException errore in impostazione servizio.
	 */
	public RealMxappsrvServiceLinSystemd(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		super(dirProg, dirConf);
	}

	@Override
	public boolean start()
	{
		// Start and stop use systemd units named serviceId plus ".service".
		return ShellExec.execute(String.format("systemctl start %s.service", serviceId)).rc == 0;
	}

	@Override
	public boolean stop()
	{
		// Success is the systemctl exit code, with no later status check.
		return ShellExec.execute(String.format("systemctl stop %s.service", serviceId)).rc == 0;
	}
	
	@Override
	public boolean running()
	{
		// Still uses the service status action, not systemctl; status() inherits this check.
		String comando = "service " + serviceId + " status";
		ShellResult result = ShellExec.execute(comando);
		if (result.rc == 0)
			return true;

		return false;
	}
}
