/*
 * Copies the entire component source tree into "webshaker" under the program directory, with a log
 * line at the start and the end.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteWebshaker extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgenteWebshaker = src;
		
		SysEnv.logger.info("copia Webshaker");
		
		uSrc = new URL(uSorgenteWebshaker+"");
		// With a root of file:/opt/app and an rpath of "p", everything under src ends up under
		// file:/opt/app/p/webshaker.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/webshaker");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Webshaker completata");
	}
	
	public ComponenteWebshaker(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.WEBSHAKER, piattaforma);
	}
}
