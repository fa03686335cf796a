/*
 * Installs the GEST component by copying folders of the source tree src into destination
 * subfolders of dirDestProg, in this order: binloc, laser, annuali, the pass manual, programs,
 * then bindati. The binloc, laser, prog and bindati steps each prefer a product-specific subfolder
 * and fall back to a common one when it does not exist on disk. Only the program step depends on
 * Common.skipProg; bindati is copied after it either way.
 */
package brileria.sm.components;

import java.io.File;
import java.net.URL;
import java.util.Collection;

import brileria.sm.gui.Common;
import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ComponenteGest extends Componente {
	
	/**
	 * Preferred subfolder name under binloc, laser, prog and bindati; SZDIRPRODOTTOCOMUNE is the
	 * fallback when this folder is missing on disk.
	 */
	protected static final String SZDIRPRODOTTOSPECIFICO =  "businesspass";
	protected static final String SZDIRPRODOTTOCOMUNE =  "mexal";
	
	@Override
	public void installa(URL dirDestProg) throws SetupException, Exception {
		String szPathTmp = "";
		String szTmp = null;
		PassIni tmpTsp = null;
		String szSection = null;
		String szKey = null;
		URL uSorgenteGest = src;
		URL uSrc=null;
		URL uDest=null;
		Collection cTmp=null;
		File ff=null;
		
        SysEnv.logger.info("Copia binloc...");
		// The root binloc folder is copied first, with false as the last flag. The chosen
		// subfolder is then copied into the same destination with true.
		uSrc = new URL(uSorgenteGest + "/binloc");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRBINLOC.rpath);
		PassIO.XCopyFile(uSrc, uDest, ".*", false);
		// Only the specific folder is tested for existence; the fallback is chosen without a check
		// and is filtered by the listing below.
		uSrc=new URL(uSorgenteGest+"/binloc/"+SZDIRPRODOTTOSPECIFICO);
		File f=PassIO.toFile(uSrc);
		if(!(f.exists())){
			uSrc=new URL(uSorgenteGest+"/binloc/"+SZDIRPRODOTTOCOMUNE);
		}
		// A null or empty listing skips the copy, for example when neither subfolder holds files.
		cTmp=PassIO.FindAllFiles(uSrc, ".*", true);
		if((cTmp!=null)&&(cTmp.size()!=0))
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
		SysEnv.logger.info("Copia binloc terminata.");

		SysEnv.logger.info("Copia laser...");
		// Follows the same two-stage pattern as binloc, but targets DestPath.DIRLASER.
		uSrc = new URL(uSorgenteGest +  "/laser");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRLASER.rpath);
		PassIO.XCopyFile(uSrc, uDest, ".*", false);
		uSrc=new URL(uSorgenteGest+"/laser/"+SZDIRPRODOTTOSPECIFICO);
		File f1=PassIO.toFile(uSrc);
		if(!(f1.exists())){
			uSrc=new URL(uSorgenteGest+"/laser/"+SZDIRPRODOTTOCOMUNE);
		}
		cTmp=PassIO.FindAllFiles(uSrc, ".*", true);
		if((cTmp!=null)&&(cTmp.size()!=0))
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
		SysEnv.logger.info("Copia laser terminata.");

		SysEnv.logger.info("Copia annuali...");
		uSrc = new URL(uSorgenteGest  + "/annuali");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRANNUALI.rpath);
		PassIO.XCopyFile(uSrc, uDest, ".*", true);
		SysEnv.logger.info("Copia annuali terminata.");

		SysEnv.logger.info("Copia manuale pass...");
		// This path is joined with catURL and has no leading slash, unlike the other steps. The
		// copy runs only when the listing is non-null and non-empty.
		uSrc=PassIO.catURL(uSorgenteGest, "doc/brileria/manuale/pass");
		uDest=PassIO.catURL(dirDestProg,DestPath.DIRMANPASS.rpath);
		cTmp=PassIO.FindAllFiles(uSrc, ".*", true);
		if((cTmp!=null)&&(cTmp.size()!=0))
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
		SysEnv.logger.info("Copia manuale pass terminata.");


        // When Common.skipProg is true, only this branch is skipped; the bindati step below still
        // runs.
        if(!Common.skipProg){
    		SysEnv.logger.info("Copia programmi...");
			// The source folder is the product subfolder plus piattaforma.getDirSoArchC(); no
			// listing check guards this copy.
			uSrc = new URL(uSorgenteGest + "/prog/"+SZDIRPRODOTTOSPECIFICO+"/"+this.piattaforma.getDirSoArchC());
			uDest = new URL(dirDestProg + "/"+DestPath.DIRPROG.rpath);
			File f2=PassIO.toFile(uSrc);
			if(!(f2.exists())){
				uSrc = new URL(uSorgenteGest + "/prog/"+SZDIRPRODOTTOCOMUNE+"/"+this.piattaforma.getDirSoArchC());
			}
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
			SysEnv.logger.info("Copia programmi terminata.");
        }else
        	SysEnv.logger.info("skip programmi");

		SysEnv.logger.info("Copia bindati...");
		// The root bindati copy uses false as the last flag, like the root copies of binloc and
		// laser.
		uSrc = new URL(uSorgenteGest + "/bindati");
		uDest = new URL(dirDestProg + "/"+DestPath.DIRBINDATI.rpath);
		PassIO.XCopyFile(uSrc, uDest, ".*", false);

		uSrc=new URL(uSorgenteGest+"/bindati/"+SZDIRPRODOTTOSPECIFICO);
		File f3=PassIO.toFile(uSrc);
		if(!(f3.exists())){
			uSrc=new URL(uSorgenteGest+"/bindati/"+SZDIRPRODOTTOCOMUNE);
		}
		
		// Both FindAllFiles and the following XCopyFile pass false here, unlike the true used for
		// the binloc and laser subfolders.
		cTmp=PassIO.FindAllFiles(uSrc, ".*", false);
		if((cTmp!=null)&&(cTmp.size()!=0))
			PassIO.XCopyFile(uSrc, uDest, ".*", false);
		SysEnv.logger.info("Copia bindati terminata.");


	 
	}


	/**
	 * Binds to ComponenteEnum.GEST; src is the root that holds binloc, laser, annuali, doc, prog
	 * and bindati.
	 */
	public ComponenteGest(URL src,Piattaforma piattaforma) {
		super(src,ComponenteEnum.GEST,piattaforma);
	}

}
