/*
 * Base for controlling the client agent service. Subclasses supply start, stop, running, status
 * and connection queries, while the constructor derives the shared fields from the target
 * directories, reading the version from confinst.ini and the service name from mxserver.ini, both
 * under dirConf.
 */
package brileria.sm.setup;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;

public abstract class RealMxagentService
{
	public String serviceId;
	public String szVersione;
	protected java.net.URL fileExe;
	protected java.net.URL fileIni;

	public abstract boolean start();

	public abstract boolean stop();

	public abstract boolean running();

	public abstract String getactiveconnections();

	public abstract StatoServizio status();

	protected RealMxagentService()
	{
		serviceId = null;
		fileExe = null;
		fileIni = null;
		szVersione = null;
	}

	public RealMxagentService(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		String szTmp = "";
		// The version is not checked here and may be empty.
		szVersione = PassIni.getIniString(PassIO.catURL(dirConf, "confinst.ini").getPath(), "Installazione", "InstallMxagent", "");
		fileExe = PassIO.catURL(dirProg, "mxagentservice.exe");
		fileIni = PassIO.catURL(dirConf, "mxserver.ini");

		// serviceId
		String ini = fileIni.getPath();
		szTmp = PassIni.getIniString(ini, "MxSrvStartup", "ServiceId", "");
		if ((szTmp == null) || (szTmp.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "File=" + ini + " sezione=MxSrvStartup key=ServiceId");
		// A ServiceId of "01" gives "Mxagent01"; a missing or empty key throws KEYINI_NOT_FOUND.
		serviceId = "Mxagent" + szTmp;
	}
}
