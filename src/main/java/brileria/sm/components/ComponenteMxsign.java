/*
 * Installs the component into "mxsign" under the program directory in three steps: the "prog"
 * tree, the version file named by MXSIGN.versione, and the "setup" tree. Each keeps the same
 * relative name it has in the source.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxsign extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgenteMxsign = src;
		
		SysEnv.logger.info("copia Mxsign");
		
		uSrc = new URL(uSorgenteMxsign+"/prog");
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxsign/prog");
		
		PassIO.XCopyFile(uSrc, uDest, ".*", true);

		// A single-file copy, because versione names one file in the source root; it ends up
		// beside the prog and setup folders.
		uSrc = new URL(uSorgenteMxsign+"/"+ComponenteEnum.MXSIGN.versione);
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxsign/"+ComponenteEnum.MXSIGN.versione);
		PassIO.CopyFile(uSrc, uDest);

		// The setup tree goes to mxsign/setup, kept apart from the program files in mxsign/prog.
		uSrc = new URL(uSorgenteMxsign+"/setup");
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxsign/setup");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Mxsign completata");
	}
	
	public ComponenteMxsign(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXSIGN, piattaforma);
	}
}
