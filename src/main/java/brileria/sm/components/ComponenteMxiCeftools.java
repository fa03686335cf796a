/*
 * Installs MXI_CEFTOOLS into a literal mx_ceftools folder under DIRPROG. It first copies the
 * platform folder src/prog/<getDirSoArch()>, then the single version file named by
 * MXI_CEFTOOLS.versione beside it.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiCeftools extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteMxi_ceftools = src;
        SysEnv.logger.info("copia Mxi_ceftools");
        // The first copy builds its URLs inline from this.src; the version-file step below uses
        // the same root through uSorgenteMxi_ceftools.
        PassIO.XCopyFile(
            	new URL(this.src+"/prog/"+this.piattaforma.getDirSoArch()) ,
            	new URL(dirDestProg.toString()+"/"+DestPath.DIRPROG.rpath+"/mx_ceftools") ,
            	".*",
            	true
            	);
		
		uSrc = new URL(uSorgenteMxi_ceftools + "/"+ComponenteEnum.MXI_CEFTOOLS.versione);
		// Example: mxi_ceftools_ver.ini lands at
		// dirDestProg/<DIRPROG>/mx_ceftools/mxi_ceftools_ver.ini, not under the enum rpath
		// mxi_ceftools.
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/mx_ceftools/"+ComponenteEnum.MXI_CEFTOOLS.versione);
		PassIO.CopyFile(uSrc, uDest);
        SysEnv.logger.info("copia Mxi_ceftools completata");
	}

	public ComponenteMxiCeftools(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXI_CEFTOOLS,piattaforma);
	}

}
