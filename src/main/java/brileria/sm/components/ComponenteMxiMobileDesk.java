/*
 * Copies the entire component source tree into "mxmobdesk" under the program directory, with a log
 * line before and after the copy.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiMobileDesk extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		URL uSorgenteMxi_mobiledesk = src;
		
		SysEnv.logger.info("Copia Mobile Desk...");
		
		// Joining src with "" gives a URL with the same text as src, so no subfolder of the source
		// is selected and every file under it is copied.
		uSrc = new URL(uSorgenteMxi_mobiledesk+"");
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath+"/mxmobdesk");
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("Copia mxi_mobiledesk terminata.");
	}
	
	public ComponenteMxiMobileDesk(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_MOBILEDESK, piattaforma);
	}
}
