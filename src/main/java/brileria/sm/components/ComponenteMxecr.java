/*
 * Installs MXECR into DIRPROG/<MXECR.rpath> in three steps: the program folder, then the single
 * version file, then the setup folder. The program source is always prog/win32, whatever
 * piattaforma holds.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxecr extends Componente {
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteMxecr = src;
        SysEnv.logger.info("copia Mxecr");
		// The source folder is fixed to win32 rather than taken from piattaforma.
		uSrc = new URL(uSorgenteMxecr + "/prog/win32");
		// Example: with rpath mxecr, the target is dirDestProg/<DIRPROG>/mxecr/prog.
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/"+ ComponenteEnum.MXECR.rpath+"/prog");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		// The file named by MXECR.versione is copied on its own with CopyFile, keeping the same
		// name, into the component folder beside prog and setup.
		uSrc = new URL(uSorgenteMxecr + "/"+ComponenteEnum.MXECR.versione);
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/"+ ComponenteEnum.MXECR.rpath+"/"+ComponenteEnum.MXECR.versione);
		PassIO.CopyFile(uSrc, uDest);
		uSrc = new URL(uSorgenteMxecr + "/setup");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath+"/"+ ComponenteEnum.MXECR.rpath+"/setup");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
        SysEnv.logger.info("copia Mxecr completata");
	}


	public ComponenteMxecr(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.MXECR,piattaforma);
	}

}
