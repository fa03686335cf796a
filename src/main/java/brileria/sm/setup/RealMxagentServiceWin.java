/*
 * Controls the agent as a Windows service through setupnative, using the serviceId built by the
 * base constructor. start and stop report success only when the native call returns exactly "OK".
 * status turns the native numeric reply into a StatoServizio with cod2Status, and running relies
 * on status. Each native reply is logged before it is interpreted.
 */
package brileria.sm.setup;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.setupnative;

/**
 * Gestione servizio client Windows.
 */
public class RealMxagentServiceWin extends RealMxagentService
{
	private String szPathExe = null;

	private RealMxagentServiceWin()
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
	public RealMxagentServiceWin(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		// The base constructor runs first because it sets fileExe, which the next line reads, and
		// it fails if mxserver.ini has no ServiceId.
		super(dirProg, dirConf);
		szPathExe = FilenameUtils.normalize(fileExe.getPath());
	}

	@Override
	public boolean start()
	{
		String szRitorno = "";

		setupnative fn = new setupnative();
		szRitorno = fn.StartService(serviceId);
		SysEnv.logger.info("Ritorno start servizio " + serviceId + "=" + szRitorno);

		// Any other reply, such as an error text, counts as failure; the reply is only logged, not
		// returned.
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
		// Codes outside 1 to 7, such as 0 or 8, keep this default.
		StatoServizio stato = StatoServizio.SERVICE_UNKNOWN;

		switch (codice)
		{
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

		// The reply must be a decimal number: "4" maps to SERVICE_RUNNING, while a non-numeric
		// reply makes Integer.parseInt throw an unchecked NumberFormatException.
		return cod2Status(Integer.parseInt(szRitorno));
	}

	@Override
	public boolean running()
	{
		StatoServizio statoservizio = status();
		// Pending states such as SERVICE_START_PENDING (code 2) count as not running.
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
