/*
 * Installs MXI_ASINCDB by copying the platform folder src/prog/<getDirSoArch()> straight into the
 * DIRPROG subfolder of the destination. No component-named subfolder is added, and the copy is a
 * single XCopyFile call.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiAsincdb extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
        SysEnv.logger.info("copia Mxi_asincdb");
        PassIO.XCopyFile(
            	new URL(this.src+"/prog/"+this.piattaforma.getDirSoArch()) ,
            	new URL(dirDestProg.toString()+"/"+DestPath.DIRPROG.rpath) ,
            	".*",
            	true
            	);
        SysEnv.logger.info("copia Mxi_asincdb completata");
	}

	/**
	 * Binds to ComponenteEnum.MXI_ASINCDB; getDirSoArch on the stored piattaforma selects the
	 * source folder.
	 */
	public ComponenteMxiAsincdb(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXI_ASINCDB,piattaforma);
	}

}
