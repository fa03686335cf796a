/*
 * Installs the aksusbd driver on Linux by running its shell script through ShellExec. The script
 * gets its own directory under the given URL plus the detected distribution's family number and
 * name, and a nonzero exit code becomes a SetupException carrying stderr.
 */
package brileria.sm.commands;

import java.net.URL;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.SysEnv;

// comando che lancia l'installazione dei driver
public class CmdDriverLin extends Cmd {

	private URL gestURL = null;

	private CmdDriverLin() {
		super();
	}

	public CmdDriverLin(URL gestURL) {
		super();
		this.gestURL = gestURL;
	}

	@Override
	public void execute() throws SetupException {

		String comando = "";
		comando = "sh ";
		// Example: with gestURL path /g, family 3 and distro name D, the command is sh
		// /g/sistemi/linux/aksusbd/aksusbd.sh /g/sistemi/linux/aksusbd 3 D.
		comando += gestURL.getPath() + "/sistemi/linux/aksusbd/aksusbd.sh "
				+ gestURL.getPath() + "/sistemi/linux/aksusbd "
				+ Integer.toString(SysEnv.getInstance().DISTRO.sysfam);
		comando += " " + SysEnv.getInstance().DISTRO.toString();

		SysEnv.logger.info("installazione driver aksusbd comando=\"" + comando
				+ "\"");

		ShellResult result = ShellExec.execute(comando);
		int rc = result.rc;
		if (rc == 0) {
			SysEnv.logger.info("installazione driver avvenuta con successo");
			SysEnv.logger.debug(result.stdout.trim());
		} else {
			SetupException ex = new SetupException(SetupError.EXEC_COMMAND,
					result.stderr.trim());
			SysEnv.logger.error("installazione driver fallita");
			throw ex;
		}

	}

	public static void main(String[] args) {

	}

}
