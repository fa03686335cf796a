/*
 * Builds an automatic-install release of a version for 32-bit Windows under
 * dirDest/versioni/Businesspass/win32c/<versioneCappello>. It first deletes any earlier folder of
 * the same version, then creates and fills a staging tree tozip with programmi and programmi_conf,
 * applies the registry settings and writes confinst.ini. From that tree it zips four archives in
 * sequence: the main one, idesk, mxecr and adp. It then copies mxinstaller.exe beside them and
 * removes tozip. Each step depends on folders built by the previous ones, so their order matters,
 * and failures surface as SetupException.
 */
package brileria.sm.commands;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.DestPath;
import brileria.sm.setup.PassStream;
import brileria.sm.setup.RequestInstallComponentAutoon;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdRilascioAutoon extends Cmd
{
	/**
	 * Request that supplies dirDest, versioneCappello and tsp; execute may overwrite
	 * versioneCappello in place.
	 */
	protected RequestInstallComponentAutoon iR = null;

	public CmdRilascioAutoon(RequestInstallComponentAutoon iR)
	{
		this.iR = iR;
	}

	/**
	 * An empty versioneCappello is replaced with Demiurgo's version before any path is built,
	 * because every folder and zip name below is derived from it.
	 */
	@Override
	public void execute() throws SetupException
	{
		// uSrc and uDest hold the latest copy source and target so the outer catch can name them;
		// they are still null if the failure comes before the first copy.
		URL uSrc = null;
		URL uDest = null;
		String szPathIcone = null;
		String szIcona = null;
		String svPath = null;
		String svDest = null;
		String svSrc = null;
		String szTmp = "";
		String svPathConf = null;

		/////
		// Controllo parametro vuoto
		if (iR.versioneCappello.equals(""))
			iR.versioneCappello = Demiurgo.getInstance().getVersioneCappello();

		SysEnv.logger.info("esecuzione Cmd per RequestInstallComponentAutoon");

		/////
		// Controllo che la directory di destinazione esista
		if (!PassIO.exists(iR.dirDest.getPath()))
		{
			// dirDest is never created here: it must already exist, or the method stops with
			// NO_SUCH_FILE before touching anything.
			SetupException e = new SetupException(SetupError.NO_SUCH_FILE,
					iR.dirDest.getPath());
			SysEnv.logger.error("Directory "+iR.dirDest.getPath()+ " non trovata."); 
			throw e;
		}

		/////
		// Se la directory relativa alla versione del pacchetto esiste già la rimuovo
		String svPathDestGest = "/versioni/";
		// An existing folder for the same version, e.g. versione 5.1 giving
		// dirDest/versioni/Businesspass/win32c/5.1, is deleted so stale files from an earlier run
		// cannot end up in the new archives.
		if (PassIO.exists(iR.dirDest.getPath() + svPathDestGest
				+ "Businesspass/win32c/" + iR.versioneCappello))
		{
			try
			{
				SysEnv.logger.info("rimozione cartella vecchia preesistente...");
				PassIO.remove(iR.dirDest.getPath() + svPathDestGest
						+ "Businesspass/win32c/" + iR.versioneCappello);
			}
			catch (Exception ex)
			{
				SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR,  
						iR.dirDest.getPath() + svPathDestGest + "Businesspass/win32c/" + iR.versioneCappello);
				SysEnv.logger.error("Impossibile rimuovere " + iR.dirDest.getPath() + svPathDestGest + "Businesspass/win32c/" + iR.versioneCappello);
				throw e;          
			}             
		}

		/////
		// Creo la struttura directory dell'istallazione
		svPath = iR.dirDest.getPath() + svPathDestGest
				+ "Businesspass/win32c/" + iR.versioneCappello
				+ "/tozip/programmi";
		// The conf folder is a sibling of programmi: ".../tozip/programmi" + "_conf" gives
		// ".../tozip/programmi_conf".
		svPathConf = FilenameUtils.normalize(svPath + "_conf");
		SysEnv.logger.info("Creazione directory...");
		URL dirDestProgrammi = null;
		try
		{
			// dirDestProgrammi is reused later for filling programmi and locating
			// registro-base.xml, so both folders must be created here before anything is copied
			// into them.
			dirDestProgrammi = PassIO.toURL(new File(svPath));
			Macro.CreateDestPathProgrammi(dirDestProgrammi);
			// crea la directory programmi_conf
			Macro.CreateDestPathProgrammiConf(PassIO.toURL(new File(
					svPathConf)), iR.tsp);
		}
		catch (Exception ex)
		{
			// Any creation failure is reported as DIR_CREATE_ERR carrying only the cause's
			// message.
			SetupException e = new SetupException(SetupError.DIR_CREATE_ERR,
					ex.getMessage());
			SysEnv.logger.error(ex.getMessage());
			throw e;
		}

		/////
		// Struttura delle directory creata
		SysEnv.logger.info("Struttura directory installazione creata");

		// 	   Riempimento delle directory
		Piattaforma p = new Piattaforma(Arch.X86_32, SO.WINDOWS);

		// Every step from here to the cleanup shares one try, and the closing catch reports an
		// exception from any of them as a copy error on the last uSrc.
		try
		{
			// popola directory programmi
			Macro.popolaProgrammi(dirDestProgrammi, p, false);

			// riempie le directory di configurazione
			Macro.popolaConf(PassIO.toURL(new File(svPathConf)), p);

			/////
			// Aggiungo icone
			//  inoltre gli aggiungo anche in /prog/mxwin
			szPathIcone = ("businesspassClient");
			// Every file (pattern ".*") of the GEST component's sistemi/icone/businesspassClient
			// is copied into programmi under DIRSETUP/businesspassClient.
			uSrc = PassIO.catURL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.GEST), "sistemi/icone/" + szPathIcone);
			uDest = PassIO.catURL(PassIO.toURL(new File(svPath)),
					DestPath.DIRSETUP.rpath + "/" + "businesspassClient");
			PassIO.XCopyFile(uSrc, uDest, ".*", true);

			/////
			// Aggiorno le impostazioni di Registro da registro-base.xml
			SysEnv.logger.info("scrittura chiavi da registro avviata");
			// registro-base.xml is read from the filled programmi folder, and its IniReg list is
			// applied with the programmi_conf folder as base URL.
			ArrayList<IniReg> set = (ArrayList<IniReg>) PassStream
					.deserializza(PassIO.catURL(dirDestProgrammi,
							"registro-base.xml").getPath());
			IniReg.aggiornaRegistro(set, new URL("file", "", svPathConf));
			SysEnv.logger.info("scrittura chiavi da registro completata");

			/////
			// Aggiorno il registro con le impostazioni di Registro
			// relativo al blocco _conf, cioè quello di installazione
			svPath = svPathConf;
			SysEnv.logger
			.info("scrittura chiavi da registro avviata per blocco conf");
			// svPath now equals svPathConf, so registro-conf.xml is read from the conf folder
			// filled by popolaConf.
			ArrayList<IniReg> set1 = new ArrayList<IniReg>();
			set1
			.addAll((ArrayList<IniReg>) PassStream
					.deserializza(PassIO.catURL(
							PassIO.toURL(new File(svPath)),
					"registro-conf.xml").getPath()));
			IniReg.aggiornaRegistro(set1, new URL("file", "", svPath));
			SysEnv.logger
			.info("scrittura chiavi da registro completata per blocco conf");

			// Both writes below go to the same confinst.ini in programmi_conf, setting the setup
			// type to AUTOONZIP and protezione to SOFTWARE.
			String s = FilenameUtils.concat(svPath, "confinst.ini");

			// scrive il tipo di setup
			Tsp tsp = iR.tsp;
			PassIni
			.putIniString(s, "tsp", "tsp", Integer
					.toString(Tsp.AUTOONZIP.tsp));
			PassIni.putIniString(FilenameUtils.concat(svPathConf,
					"confinst.ini"), "Installazione", "protezione",
			"SOFTWARE");

			/////
			// Zippamento del tutto
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello + "/tozip";
			// Main archive <versione>.zip is built from tozip at this point, while it holds only
			// programmi and programmi_conf. The mxwin icons, mxdesk.ini, mxecr and adp added later
			// are not in it.
			svDest = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello + "/"
					+ iR.versioneCappello + ".zip";
			try
			{
				PassIO.Dozip2(svPath, svDest);
			}
			catch (Exception ex)
			{
				SetupException e = new SetupException(SetupError.ERROR_ZIP,
						PassIO.toURL(new File(svPath)) + "/tozip");
				SysEnv.logger.error("Impossibile zippare "
						+ PassIO.toURL(new File(svPath)) + "/tozip");
				throw e;
			}

			/////
			// Zippamento dell'idesk

			//// Riempio la cartella con le icone
			szPathIcone = ("businesspassClient");
			// For the idesk archive the icons are copied again, this time into programmi's
			// DIRMXWIN folder, and mxdesk.ini is written. That folder alone is then zipped as
			// <versione>idesk.zip.
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/programmi";
			uSrc = PassIO.catURL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.GEST), "sistemi/icone/" + szPathIcone);
			uDest = PassIO.catURL(PassIO.toURL(new File(svPath)),
					DestPath.DIRMXWIN.rpath);
			PassIO.XCopyFile(uSrc, uDest, ".*", true);

			//// scrivo i valori giusti in mxdesk
			ScriviIniMxi_deskModello(svPath + "/prog/mxwin/mxdesk.ini",
					Demiurgo.getInstance().getVersioneComponente(
							ComponenteEnum.MXI_DESK), iR.versioneCappello);

			//// Zippo
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/programmi/prog/mxwin";
			svDest = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello + "/"
					+ iR.versioneCappello + "idesk.zip";
			try
			{
				PassIO.Dozip2(svPath, svDest);
			}
			catch (Exception ex)
			{
				SetupException e = new SetupException(SetupError.ERROR_ZIP,
						svPath);
				SysEnv.logger.error("Impossibile zippare "
						+ svPath);
				throw e;
			}

			/////
			// Zippamento di Mxecr

			//// Copia i programmi di mxecr in mxecr/mxecr
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/mxecr/mxecr";
			SysEnv.logger.info("Copia Mxecr...");
			// The MXECR win32 programs go to tozip/mxecr/mxecr and its version file one level up,
			// so the zip of tozip/mxecr holds both.
			uSrc = PassIO.catURL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.MXECR), "/prog/win32");
			uDest = PassIO.toURL(new File(svPath));
			PassIO.XCopyFile(uSrc, uDest, ".*", true);

			//// Copia il file di versione del mxecr in mxecr
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/mxecr/" + ComponenteEnum.MXECR.versione;
			uSrc = PassIO.catURL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.MXECR), "/" + ComponenteEnum.MXECR.versione);
			uDest = PassIO.toURL(new File(svPath));
			PassIO.CopyFile(uSrc, uDest);
			SysEnv.logger.info("Copia Mxecr terminata.");      

			//// zippa mxecr
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/mxecr";
			svDest = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello + "/"
					+ iR.versioneCappello + "mxecr.zip";
			try
			{
				PassIO.Dozip2(svPath, svDest);
			}
			catch (Exception ex)
			{
				SetupException e = new SetupException(SetupError.ERROR_ZIP,
						svPath);
				SysEnv.logger.error("Impossibile zippare "
						+ svPath);
				throw e;
			}		

			/////
			// Zippamento di ADP

			//// Copia la cartella adp directory adp
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/adp/adp";
			SysEnv.logger.info("Copia ADP per nuova installazione...");
			// The whole ADP component is copied, then its doc and mxadp folders are removed, so
			// <versione>adp.zip leaves them out.
			uSrc = Demiurgo.getInstance().getComponentURL(ComponenteEnum.ADP);
			uDest = PassIO.toURL(new File(svPath));
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
			SysEnv.logger
			.info("rimozione di quello che non serve in ADP...");
			//// toglie doc
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/adp/adp/doc";
			PassIO.remove(svPath);
			//// toglie mxadp
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/adp/adp/mxadp";
			PassIO.remove(svPath);
			SysEnv.logger.info("Copia ADP per nuova installazione terminata.");

			//// zippa adp
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/adp";
			svDest = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello + "/"
					+ iR.versioneCappello + "adp.zip";
			try
			{
				PassIO.Dozip2(svPath, svDest);
			}
			catch (Exception ex)
			{
				SetupException e = new SetupException(SetupError.ERROR_ZIP,
						svPath);
				SysEnv.logger.error("Impossibile zippare "
						+ svPath);
				throw e;
			}		

			/////
			// Copio l'installer
			svSrc = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/tozip/programmi/" + DestPath.DIRMXWIN.rpath
					+ "/mxinstaller.exe";
			// The installer is copied from programmi's DIRMXWIN folder to the release root; this
			// must happen before tozip, which contains it, is deleted.
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello
					+ "/mxinstaller.exe";
			uSrc = PassIO.toURL(new File(svSrc));
			uDest = PassIO.toURL(new File(svPath));
			PassIO.CopyFile(uSrc, uDest);

			/////
			// Cancellazione cartelle che non mi servono più 
			SysEnv.logger.info("Cancellazione dir temporanee...");
			// Removing tozip last leaves the four zip archives and mxinstaller.exe in the version
			// folder.
			svPath = iR.dirDest.getPath() + svPathDestGest
					+ "Businesspass/win32c/" + iR.versioneCappello + "/tozip";
			PassIO.remove(svPath);
		}
		catch (Exception ex)
		{
			// The zip failures above are thrown inside this try, so they also reach this handler.
			SetupException e = new SetupException(SetupError.FILE_COPY_ERR, 
					String.valueOf(uSrc));
			SysEnv.logger.error("Impossibile copiare "+ uSrc + " in " + uDest);
			throw e;
		}

	}

	/**
	 * Scrive il files dei parametri di MXDESK in base al modello e ai parametri variabili
	 * @param szFileName
	 * @return "OK"
	 */
	public String ScriviIniMxi_deskModello(String szFileName,
			String szVersioneClient, String szVersioneContenitore)
	{
		String szSection = "Installazione";
		// In section Installazione, InstallPass gets the container version and InstallMxi_desk the
		// client version, while the adp, jocr and mxecr install flags and AccessoServerADP are
		// forced to "0".
		PassIni.putIniString(szFileName, szSection, "InstallPass",
				szVersioneContenitore);
		PassIni.putIniString(szFileName, szSection, "InstallMxi_desk",
				szVersioneClient);
		PassIni.putIniString(szFileName, szSection, "InstallAdp", "0");
		PassIni.putIniString(szFileName, szSection, "InstallJocr", "0");
		PassIni.putIniString(szFileName, szSection, "InstallMxecr", "0");
		PassIni.putIniString(szFileName, szSection, "AccessoServerADP", "0");

		szSection = "MxDesk";

		// Always returns "OK"; execute ignores the result.
		return "OK";
	}

}
