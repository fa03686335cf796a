/*
 * Copies the "prog/remoto/win32" subtree of the component source into the "mxwin" folder under the
 * program directory, with a log line before and after the copy.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiDesk extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;

		SysEnv.logger.info("Copia mxi_desk...");

		uSrc = new URL(src+"/prog/remoto/win32");
		// The paths are built by joining strings, giving dirDestProg + "/" + DIRPROG.rpath +
		// "/mxwin"; ComponenteMxiShaker deletes the java, ocx and net subfolders of this same
		// mxwin folder.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxwin");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("Copia mxi_desk terminata.");
	}
	
	public ComponenteMxiDesk(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_DESK, piattaforma);
	}
}
