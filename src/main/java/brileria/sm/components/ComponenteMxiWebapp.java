/*
 * Copies the component's "prog" tree and its version file into the "mxwebapp" folder under the
 * program directory. The tree goes to mxwebapp/prog and the file goes to mxwebapp itself.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiWebapp extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{	
		URL	uSrc = null, uDest = null;
		
		URL uSorgenteMxiWebapp = src;
		
		SysEnv.logger.info("copia MxiWebapp");
		
		// copia MxiWebapp
		
		uSrc = new URL(uSorgenteMxiWebapp+"/prog");
		// The destination mirrors the source layout, so a file at <src>/prog/x ends up at
		// mxwebapp/prog/x.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxwebapp/prog");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
	
		// The version file is named by MXI_WEBAPP.versione and sits in the source root, outside
		// prog, so it is copied on its own with CopyFile.
		uSrc = new URL(uSorgenteMxiWebapp+"/"+ComponenteEnum.MXI_WEBAPP.versione);
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxwebapp/"+ComponenteEnum.MXI_WEBAPP.versione);
		PassIO.CopyFile(uSrc, uDest);
		
		SysEnv.logger.info("copia MxiWebapp completata");
	}
	
	public ComponenteMxiWebapp(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_WEBAPP, piattaforma);
	}
}
