/*
 * Installs the DR component by copying folders from the source tree src into fixed subfolders of
 * the destination directory, in four steps run in order: binlocdr, annualidr, the pass manual
 * under docdr, then the platform program folder under progdr. For binlocdr and progdr, a
 * product-specific subfolder is preferred, and a common one is used when it does not exist on
 * disk. The program step is skipped when Common.skipProg is set.
 */
package brileria.sm.components;

import java.io.File;
import java.net.URL;
import java.util.Collection;

import brileria.sm.gui.Common;
import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteDr extends Componente {
	
	/**
	 * Preferred subfolder name under binlocdr and progdr; when it does not exist on disk, the code
	 * switches to SZDIRPRODOTTOCOMUNE.
	 */
	protected static final String SZDIRPRODOTTOSPECIFICO =  "businesspass";
	protected static final String SZDIRPRODOTTOCOMUNE =  "mexal";
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		URL uSrc=null;
		URL uDest=null;
		URL uSorgenteGest = this.src;
		Collection cTmp=null;
		
        SysEnv.logger.info("copia binlocdr");
		// The whole binlocdr folder is copied first, with false as the last flag. The chosen
		// subfolder is then copied into the same uDest afterwards.
		uSrc=new URL(uSorgenteGest+"/binlocdr");
		uDest=new URL(dirDestProg + "/"+DestPath.DIRBINLOC.rpath);
		PassIO.XCopyFile(uSrc, uDest,".*",false);
		
		// Only the specific subfolder is tested for existence; the fallback is taken without a
		// check and is filtered by the listing below.
		uSrc=new URL(uSorgenteGest+"/binlocdr/"+SZDIRPRODOTTOSPECIFICO);
		File f=PassIO.toFile(uSrc);
		if(!(f.exists())){
			uSrc=new URL(uSorgenteGest+"/binlocdr/"+SZDIRPRODOTTOCOMUNE);
		}
		// A null or empty listing skips the copy, for example when neither subfolder holds any
		// file.
		cTmp=PassIO.FindAllFiles(uSrc, ".*", true);
		if((cTmp!=null)&&(cTmp.size()!=0))
			PassIO.XCopyFile(uSrc, uDest, ".*", false);
		SysEnv.logger.info("copia binlocdr completata");
		
		SysEnv.logger.info("copia annualidr");
		uSrc=new URL(uSorgenteGest + "/annualidr");
		uDest=new URL(dirDestProg + "/"+DestPath.DIRANNUALI.rpath);
		PassIO.XCopyFile(uSrc,uDest,".*",true);
		SysEnv.logger.info("copia annualidr completata");

		SysEnv.logger.info("copia manuale pass redditi");
		// This copy runs only when the listing under docdr is non-null and non-empty.
		uSrc=PassIO.catURL(uSorgenteGest, "/docdr/brileria/manuale/pass");
		uDest=PassIO.catURL(dirDestProg,DestPath.DIRMANPASS.rpath);
		cTmp=PassIO.FindAllFiles(uSrc, ".*", true);
		if((cTmp!=null)&&(cTmp.size()!=0))
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
		SysEnv.logger.info("copia manuale pass redditi completata.");
		
        // When Common.skipProg is true, only a log line is written and no program files are
        // copied.
        if(!Common.skipProg){
	        SysEnv.logger.info("copia programmi redditi");
			// The path joins the product subfolder with piattaforma.getDirSoArchC(); no listing
			// check guards this copy, so the chosen folder is always passed to XCopyFile.
			uSrc=new URL(uSorgenteGest+"/progdr/"+SZDIRPRODOTTOSPECIFICO+"/"+this.piattaforma.getDirSoArchC());
			uDest=new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath);
			File f1=PassIO.toFile(uSrc);
			if(!(f1.exists())){
				uSrc=new URL(uSorgenteGest+"/progdr/"+SZDIRPRODOTTOCOMUNE+"/"+this.piattaforma.getDirSoArchC());
			}
			PassIO.XCopyFile(uSrc, uDest,".*", true);
			SysEnv.logger.info("copia programmi redditi completata");
        }else
        	SysEnv.logger.info("skip programmi redditi");
 
	}


	/**
	 * Binds this installer to ComponenteEnum.DR; src is the root under which binlocdr, annualidr,
	 * docdr and progdr are looked up.
	 */
	public ComponenteDr(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.DR,piattaforma);
	}

}
