/*
 * Copies the platform-specific build of the server component straight into the program directory.
 * The source subfolder is chosen from the platform passed to the constructor.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteMxiServer extends Componente
{
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception
	{
		URL	uSrc = null, uDest = null;
		String szSection = null, szKey = null, szTmp = null;
		URL uSorgenteMxi_server = src;
		
		SysEnv.logger.info("copia Mxi_server");
		
		// The folder under "prog/remoto/" comes from piattaforma.getDirSoArch(), so each platform
		// reads its own build directory.
		uSrc = new URL(uSorgenteMxi_server+"/prog/remoto/"+piattaforma.getDirSoArch());
		// No subfolder is appended, so these files land directly in the program directory, beside
		// folders such as mxwin and mxj.
		uDest = new URL(dirDestProg+"/"+DestPath.DIRPROG.rpath);
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		
		SysEnv.logger.info("copia Mxi_server completata");
	}
	
	public ComponenteMxiServer(URL src, Piattaforma piattaforma)
	{
		super(src, ComponenteEnum.MXI_SERVER, piattaforma);
	}
}
