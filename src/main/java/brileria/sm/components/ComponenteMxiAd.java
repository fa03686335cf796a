/*
 * Installs MXI_AD into a literal mxad folder under DIRPROG, copying prog, then setup, then the
 * single version file named by MXI_AD.versione. The enum's rpath is not used for the target, and
 * no platform subfolder is chosen.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiAd extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteMxi_ad = src;
        SysEnv.logger.info("copia AD");
		
		uSrc = new URL(uSorgenteMxi_ad + "/prog");
		// Example target: dirDestProg/<DIRPROG>/mxad/prog, built from the literal mxad rather than
		// from ComponenteEnum.MXI_AD.rpath.
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/mxad/prog");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		uSrc = new URL(uSorgenteMxi_ad + "/setup");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/mxad/setup");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		// The version file goes into the mxad folder itself, beside prog and setup, and keeps its
		// source name.
		uSrc = new URL(uSorgenteMxi_ad + "/"+ComponenteEnum.MXI_AD.versione);
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/mxad/"+ComponenteEnum.MXI_AD.versione);
		PassIO.CopyFile(uSrc, uDest);
		
        SysEnv.logger.info("copia AD completata");
	}

	public ComponenteMxiAd(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXI_AD,piattaforma);
	}

}
