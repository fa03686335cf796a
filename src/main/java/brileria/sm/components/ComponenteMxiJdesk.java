/*
 * Copies the Linux build, the "prog/remoto/linux" subtree of the component source, into the "mxj"
 * folder under the program directory, with a log line at the start and the end.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiJdesk extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		// Only an alias of the inherited src; the copy reads from it.
		URL uSorgenteMxi_jdesk = src;
		
		SysEnv.logger.info("copia Mxi_jdesk");
		
		// copia Mxi_jdesk
		
		// prog
		uSrc = new URL(uSorgenteMxi_jdesk+"/prog/remoto/linux");
		// The path is joined as text, so with a program root of file:/opt/app and an rpath of "p",
		// the target is file:/opt/app/p/mxj.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxj");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Mxi_jdesk completata");
	}
	
	public ComponenteMxiJdesk(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_JDESK, piattaforma);
	}
}
