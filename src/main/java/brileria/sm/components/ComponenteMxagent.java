/*
 * Installs MXAGENT by copying the platform subfolder src/<getDirSoArch()> directly into
 * dirDestProg, with no DestPath subfolder, so its files land at the top of the destination.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxagent extends Componente {

	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc = null;

		URL uSorgenteMxagent = src;
		// The platform folder comes from getDirSoArch, not from the getDirSoArchC used by the GEST
		// and DR installers.
		uSrc = new URL(uSorgenteMxagent + "/"
				+ this.piattaforma.getDirSoArch());
		SysEnv.logger.info("copia mxagent avviata");
		PassIO.XCopyFile(uSrc, dirDestProg, ".*", true);
		SysEnv.logger.info("copia mxagent completata");

	}

	public ComponenteMxagent(URL src, Piattaforma piattaforma) {
		super(src, ComponenteEnum.MXAGENT, piattaforma);
	}

}
