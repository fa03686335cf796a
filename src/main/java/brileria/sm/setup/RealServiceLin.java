/*
 * Controls the service on Linux through an init script named after the service id. It detects the
 * service by matching the normalized executable path against running processes. Active connections
 * are queried by running the executable itself with the service port.
 */
package brileria.sm.setup;

import java.net.URL;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.SysEnv;

public class RealServiceLin extends RealService {

	protected RealServiceLin() {

	}

	/**
	 * Normalized path of the executable, which both the process check and the connection query
	 * rely on.
	 */
	protected String szPathExe;

	public RealServiceLin(final URL dirProg, final URL dirConf) throws SetupException {
		super(dirProg, dirConf);
		this.szPathExe = FilenameUtils.normalize(this.fileExe.getPath());
	}

	@Override
	public boolean start() {
		final String comando = "/etc/init.d/" + serviceId + " start";
		final ShellResult result = ShellExec.execute(comando);
		if (result.rc == 0)
			return true;
		return false;
	}

	@Override
	public boolean stop() {
		// The script's exit code is ignored; stop succeeds only if no matching process remains
		// afterwards.
		final String comando = "/etc/init.d/" + serviceId + " force-stop";
		ShellExec.execute(comando);

		if (!running())
			return true;
		return false;
	}

	@Override
	public boolean running() {
		String szCercato = "";
		String comando = "";

		szCercato = this.szPathExe;

		// pgrep exits 0 when at least one process command line contains the path, so any running
		// copy of the same executable counts.
		comando = "pgrep -f ";
		comando += szCercato;

		final ShellResult execute = ShellExec.execute(comando);
		if (execute.rc == 0)
			return true;
		return false;

	}

	// ritorna "1" se ci sono connessioni attive, "0" se non ce ne sono,
	// "errore" se il comando fallisce o l'output non e' riconosciuto
	@Override
	public String getactiveconnections()
	{
		String rc = "errore";

		final String pattern = "Connessioni attive:";

		final String parent = FilenameUtils.getFullPath(this.szPathExe);
		// es: mxserver --port=8001 --info --exc01
		String comando = "";
		// The command runs from the executable's directory. With port 8001 it becomes cd <dir> &&
		// <exe> --port=8001 --info --exc01.
		comando = "cd " + parent + " && ";
		comando += this.szPathExe + " --port=" + this.porta + " --info --exc01";

		final ShellResult res = ShellExec.execute(comando);

		if (res.rc != 0) {
			SysEnv.logger.error("esecuzione comando: comando=[" + comando + "]");
			SysEnv.logger.error("esecuzione comando: ritorno=[" + Integer.toString(res.rc) + "]");
			SysEnv.logger.error("esecuzione comando: stdout=[" + res.stdout + "]");
			SysEnv.logger.error("esecuzione comando: stderr=[" + res.stderr + "]");
		} else {
			// The output must begin with the label. For "Connessioni attive: 3" the count is 3 and
			// the result is "1", while output without the label leaves "errore".
			if (res.stdout.trim().startsWith(pattern)) {
				final int c = Integer.parseInt(res.stdout.trim().substring(pattern.length()).trim());

				if (c == 0) {
					rc = "0";
				} else {
					rc = "1";
				}

			}
		}

		return rc;

	}

	@Override
	public StatoServizio status() {
		if (running())
			return StatoServizio.SERVICE_RUNNING;
		else
			return StatoServizio.SERVICE_STOPPED;
	}

}
