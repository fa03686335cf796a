/*
 * Installs MXDESKLAUNCHER by copying src/prog into the DestPath.DIRMXDESKLAUNCHER subfolder of the
 * destination with one XCopyFile call. No platform subfolder is involved, so the same source
 * folder is used on every platform.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxdesklauncher extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteMxdesklauncher = src;
        SysEnv.logger.info("copia Mxdesklauncher");
		uSrc = new URL(uSorgenteMxdesklauncher + "/prog");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRMXDESKLAUNCHER.rpath +"");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
        SysEnv.logger.info("copia Mxdesklauncher completata");
	}

	/**
	 * Binds to ComponenteEnum.MXDESKLAUNCHER; piattaforma is passed on to the superclass but
	 * installa never reads it.
	 */
	public ComponenteMxdesklauncher(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXDESKLAUNCHER,piattaforma);
	}

}
