/*
 * Installs MXWORDADDIN by copying the whole src tree straight into dirDestProg, with no subfolder
 * on either side and no platform choice; the constructor binds it to ComponenteEnum.MXWORDADDIN.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxWordAdd extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
        SysEnv.logger.info("copia mxwordaddin avviata");
        PassIO.XCopyFile(src, dirDestProg,".*",true);
        SysEnv.logger.info("copia mxwordaddin completata");
	 
	}


	public ComponenteMxWordAdd(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXWORDADDIN,piattaforma);
	}

}
