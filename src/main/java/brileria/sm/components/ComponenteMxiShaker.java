/*
 * Deletes the java, ocx and net folders under mxwin, where ComponenteMxiDesk copies its files, and
 * then copies the component's "prog" tree into "mxshaker" along with its version file. Paths are
 * joined with PassIO.catURL instead of string concatenation.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiShaker extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		// rimozione delle vecchie cartelle java, ocx e net sotto mxwin
		URL remo = PassIO.catURL(dirDestProg, "/"+DestPath.DIRPROG.rpath+"/mxwin/java"); 
		// Both checks guard the removal: if the path is missing, or is a plain file with the same
		// name, it is left alone and nothing is logged. The ocx and net steps below follow the
		// same rule.
		if (PassIO.exists(remo) && PassIO.isDir(remo))
		{
			SysEnv.logger.info("rimozione "+remo.getPath());
			PassIO.remove(remo);
		}

		remo = PassIO.catURL(dirDestProg, "/"+DestPath.DIRPROG.rpath+"/mxwin/ocx"); 
		if (PassIO.exists(remo) && PassIO.isDir(remo))
		{
			SysEnv.logger.info("rimozione "+remo.getPath());
			PassIO.remove(remo);
		}

		remo = PassIO.catURL(dirDestProg, "/"+DestPath.DIRPROG.rpath+"/mxwin/net"); 
		if (PassIO.exists(remo) && PassIO.isDir(remo))
		{
			SysEnv.logger.info("rimozione "+remo.getPath());
			PassIO.remove(remo);
		}
		
		SysEnv.logger.info("copia Mxi_shaker");
		
		// copia prog Mxi_shaker
		URL uDest = PassIO.catURL(dirDestProg, "/"+DestPath.DIRPROG.rpath+"/mxshaker");
		// The prog tree is copied into mxshaker first. The file named by MXI_SHAKER.versione is
		// then copied from the source root into mxshaker, beside the program files.
		PassIO.XCopyFile(PassIO.catURL(src, "prog"), uDest, ".*", true);
			
		// copia file di versione
		PassIO.CopyFile(
				PassIO.catURL(src, ComponenteEnum.MXI_SHAKER.versione), 
				PassIO.catURL(uDest, ComponenteEnum.MXI_SHAKER.versione));
		
		SysEnv.logger.info("copia Mxi_shaker completata");
	}
	
	public ComponenteMxiShaker(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_SHAKER, piattaforma);
	}
}
