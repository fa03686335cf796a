/*
 * Linux variant that starts and stops the <serviceId>.service unit through systemctl, keeping the
 * inherited process-based status and connection checks.
 */
package brileria.sm.setup;

import java.net.URL;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;

public class RealServiceLinSystemd extends RealServiceLin {


	@SuppressWarnings("unused")
	private RealServiceLinSystemd() {
		super();
	}

	public RealServiceLinSystemd(final URL dirProg, final URL dirConf) throws SetupException {
		super(dirProg, dirConf);
	}


	@Override
	public boolean start() {

		return ShellExec.execute(String.format("systemctl start %s.service", this.serviceId)).rc == 0;
	}

	@Override
	public boolean stop() {

		// Success is systemctl's exit code, with no process check afterwards.
		return ShellExec.execute(String.format("systemctl stop %s.service", this.serviceId)).rc == 0;
	}

}
