/*
 * Installs the component under the DIRWEBDESKSRV destination instead of the program directory. The
 * "prog" tree is copied straight into that root, and the version file is placed beside it.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteWebdesksrv extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgenteWebdesksrv = src;
		
		SysEnv.logger.info("copia webdesksrv");
			
		// copia webdesksrv
		uSrc = new URL(uSorgenteWebdesksrv+"/prog");
		// No subfolder is appended, so <src>/prog/x lands at <root>/<DIRWEBDESKSRV.rpath>/x.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRWEBDESKSRV.rpath+"");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
			
		// The version file is named by WEBDESKSRV.versione and is copied from the source root into
		// the same destination root as the program files.
		uSrc = new URL(uSorgenteWebdesksrv+"/"+ComponenteEnum.WEBDESKSRV.versione);
		uDest = new URL(dirDestProg+"/"+DestPath.DIRWEBDESKSRV.rpath+"/"+ComponenteEnum.WEBDESKSRV.versione);
		PassIO.CopyFile(uSrc, uDest);
			
		SysEnv.logger.info("copia webdesksrv completata");
	}
	
	public ComponenteWebdesksrv(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.WEBDESKSRV, piattaforma);
	}
}
