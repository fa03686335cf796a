/*
 * Copies the complete component source tree into "webapi" under the program directory, with a log
 * line before and after.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteWebapi extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgenteWebapi = src;
		
		SysEnv.logger.info("copia Webapi");
		
		uSrc = new URL(uSorgenteWebapi+"");
		// With a program root of file:/opt/app and an rpath of "p", the target is
		// file:/opt/app/p/webapi.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/webapi");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Webapi completata");
	}
	
	public ComponenteWebapi(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.WEBAPI, piattaforma);
	}
}
