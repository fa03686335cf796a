/*
 * Installs JOCR by copying the platform folder prog/<getDirSoArch()> from src into the
 * DestPath.DIRJOCR subfolder of the destination, with a single XCopyFile call whose last flag is
 * true.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteJocr extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteJocr  = src;
        SysEnv.logger.info("copia Jocr");
		uSrc = new URL(uSorgenteJocr  + "/prog/" + piattaforma.getDirSoArch());
		uDest = new URL(dirDestProg + "/"+DestPath.DIRJOCR.rpath );
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
        SysEnv.logger.info("copia Jocr completata");
	}


	/**
	 * Binds to ComponenteEnum.JOCR; the stored piattaforma selects the source folder in installa.
	 */
	public ComponenteJocr(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.JOCR,piattaforma);
	}

}
