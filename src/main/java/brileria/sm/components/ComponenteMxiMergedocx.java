/*
 * Copies the whole component source tree, not a subfolder of it, into "mxmergedocx" under the
 * program directory, with a log line at the start and the end.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiMergedocx extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgenteMxiMergedocx = src;
		
		SysEnv.logger.info("copia Mxi_mergedocx");
		
		// Appending "" only builds a new URL from src's string form, so the copy starts at the
		// source root itself and includes everything beneath it.
		uSrc = new URL(uSorgenteMxiMergedocx+"");
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxmergedocx");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Mxi_mergedocx completata");
	}
	
	public ComponenteMxiMergedocx(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_MERGEDOCX, piattaforma);
	}
}
