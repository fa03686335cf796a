/*
 * Copies the whole component source tree into the "passmobile" folder under the program directory,
 * with a log line before and after.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponentePassmobile extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgentePassmobile = src;
		
		SysEnv.logger.info("copia Passmobile");
		
		// The empty string only turns src into a new URL with the same text, so the copy starts at
		// the source root.
		uSrc = new URL(uSorgentePassmobile+"");
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/passmobile");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Passmobile completata");
	}
	
	public ComponentePassmobile(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.PASSMOBILE, piattaforma);
	}
}
