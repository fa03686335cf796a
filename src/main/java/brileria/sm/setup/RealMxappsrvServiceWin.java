/*
 * Controls the application server as a Windows service via setupnative. The constructor only
 * delegates, so the base class's XML and ini reads fix serviceId before any call here. start and
 * stop succeed only on an exact "OK" reply, status maps the numeric reply through cod2Status, and
 * running is true only for SERVICE_RUNNING.
 */
package brileria.sm.setup;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.setupnative;

/**
 * Gestione servizio appsrv Windows.
 */
public class RealMxappsrvServiceWin extends RealMxappsrvService
{
	private String szPathExe = null;

	private RealMxappsrvServiceWin()
	{
		super();
		szPathExe = null;
	}

	/**
	 * Costruttore.
	 * @param dirProg directory programmi di arrivo.
	 * @param dirConf directory conf. di arrivo.
	 * @throws SetupException errore in impostazione servizio.
	 */
	public RealMxappsrvServiceWin(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		super(dirProg, dirConf);
	}

	@Override
	public boolean start()
	{
		String szRitorno = "";

		setupnative fn = new setupnative();
		szRitorno = fn.StartService(serviceId);
		SysEnv.logger.info("Ritorno start servizio " + serviceId + "=" + szRitorno);

		// The comparison is case-sensitive, so "ok" or an error message counts as failure.
		if (szRitorno.equals("OK"))
			return true;
		else
			return false;
	}

	@Override
	public boolean stop()
	{
		String szRitorno = "";

		setupnative fn = new setupnative();
		szRitorno = fn.StopService(serviceId);
		SysEnv.logger.info("Ritorno stop servizio " + serviceId + "=" + szRitorno);

		if (szRitorno.equals("OK"))
			return true;
		else
			return false;
	}

	/**
	 * Converte un codice ottenuto dall'esame di stato del servizio nel giusto
	 * stato del servizio, cosi' com'è restituito da {@link #status}.
	 * @param codice codice numerico.
	 * @return stato del servizio.
	 */
	public static StatoServizio cod2Status(int codice)
	{
		// Stays SERVICE_UNKNOWN for any code not listed, for example 0 or a negative number.
		StatoServizio stato = StatoServizio.SERVICE_UNKNOWN;

		switch (codice)
		{
		// Codes 1 to 7 map one-to-one in the order stopped, start pending, stop pending, running,
		// continue pending, pause pending, paused.
		case 1:
			stato = StatoServizio.SERVICE_STOPPED;
			break;

		case 2:
			stato = StatoServizio.SERVICE_START_PENDING;
			break;

		case 3:
			stato = StatoServizio.SERVICE_STOP_PENDING;
			break;

		case 4:
			stato = StatoServizio.SERVICE_RUNNING;
			break;

		case 5:
			stato = StatoServizio.SERVICE_CONTINUE_PENDING;
			break;

		case 6:
			stato = StatoServizio.SERVICE_PAUSE_PENDING;
			break;

		case 7:
			stato = StatoServizio.SERVICE_PAUSED;
			break;

		default:
			break;
		}

		return stato;
	}

	@Override
	public StatoServizio status()
	{
		String szRitorno = "";

		setupnative fn = new setupnative();
		szRitorno = fn.StatusService(serviceId);
		SysEnv.logger.info("Ritorno status servizio " + serviceId + "=" + szRitorno);

		// For example, reply "1" yields SERVICE_STOPPED; an empty or non-numeric reply throws
		// NumberFormatException out of status and so out of running.
		return cod2Status(Integer.parseInt(szRitorno));
	}

	@Override
	public boolean running()
	{
		StatoServizio statoservizio = status();
		// A paused service (code 7) also gives false.
		if (statoservizio == StatoServizio.SERVICE_RUNNING)
			return true;
		else
			return false;
	}

	@Override
	public String getactiveconnections()
	{
		return "";
	}

	private static String removeLeadingWhiteSpace(String sLine)
	{
		boolean bStop = false;
		while (!bStop)
		{
			if (sLine.length() == 0)
			{
				bStop = true;
				continue;
			}
			char ch = sLine.charAt(0);
			if ((ch == ' ') || (ch == '\t'))
			{
				sLine = sLine.substring(1);
				continue;
			}
			bStop = true;
		}
		return sLine.trim();
	}
}
