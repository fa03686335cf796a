/*
 * Installs MXDESKLOCALMANAGER by copying src/prog into the DestPath.DIRMXDESKLOCALMANAGER
 * subfolder of the destination with one XCopyFile call. No platform subfolder is chosen, so the
 * source folder is the same on every platform.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxdesklocalmanager extends Componente {
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteMxdesklocalmanager = src;
        SysEnv.logger.info("copia Mxdesklocalmanager");
		uSrc = new URL(uSorgenteMxdesklocalmanager + "/prog");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRMXDESKLOCALMANAGER.rpath +"");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
        SysEnv.logger.info("copia Mxdesklocalmanager completata");
	}

	/**
	 * Binds to ComponenteEnum.MXDESKLOCALMANAGER; piattaforma is passed on to the superclass but
	 * installa never reads it.
	 */
	public ComponenteMxdesklocalmanager(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXDESKLOCALMANAGER,piattaforma);
	}

}
