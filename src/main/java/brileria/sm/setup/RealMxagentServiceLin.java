package brileria.sm.setup;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.StatoServizio;

/**
 * Gestione servizio client Linux.
 */
public class RealMxagentServiceLin extends RealMxagentService
{
	private RealMxagentServiceLin()
	{
		super();
	}

	/**
	 * Costruttore.
	 * @param dirProg directory programmi di arrivo.
	 * @param dirConf directory conf. di arrivo.
	 * @throws SetupException errore in impostazione servizio.
	 */
	public RealMxagentServiceLin(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		// estraggo il numero di versione
		String szTmp = "";
		szVersione = PassIni.getIniString(PassIO.catURL(dirConf, "confinst.ini").getPath(), "Installazione", "InstallMxagent", "");

		// costruisco il percorso del file ini
		fileIni = PassIO.catURL(dirConf, "mxserver.ini");

		// servizio deducendo dalla mxserver.ini
		String ini = fileIni.getPath();
		szTmp = PassIni.getIniString(ini, "MxSrvStartup", "ServiceId", "");
		if( (szTmp==null) || (szTmp.length()==0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "File="+ini+" sezione=MxSrvStartup key=ServiceId");
		// Same naming as the base class, so both platforms address the same service.
		serviceId = "Mxagent" + szTmp;
	}

	@Override
	public boolean start()
	{
		String comando = "/etc/init.d/" + serviceId + " start";
		ShellResult result = ShellExec.execute(comando);
		// Success is the init script's exit code 0.
		if (result.rc == 0)
			return true;

		return false;
	}

	@Override
	public boolean stop()
	{
		// The exit code of force-stop is ignored; success is decided only by the status check that
		// follows.
		String comando = "/etc/init.d/" + serviceId + " force-stop";
		ShellExec.execute(comando);

		// Verifico se é ancora running anche se è stata fatta la richiesta di stop
		if (!this.running())
			return true;
		return false;
	}

	@Override
	public boolean running()
	{
		String comando = "/etc/init.d/" + serviceId + " status";
		ShellResult result = ShellExec.execute(comando);
		// Exit code 0 from the status action is taken as running; any other code counts as
		// stopped.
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
		// Only RUNNING or STOPPED are reported on Linux; pending and paused states never appear.
		if (this.running())
			return StatoServizio.SERVICE_RUNNING;
		else
			return StatoServizio.SERVICE_STOPPED;
	}
}
