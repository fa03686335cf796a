/*
 * Builds two versioned zip packages for a Windows 32-bit layout under the request's destination
 * folder: one for the MXI_DESK component and one for ADP. execute first checks the destination.
 * For each component it then deletes any stale archive, gathers files from the component sources
 * given by Demiurgo into a temporary tozip folder, zips that folder and deletes it. Midway,
 * ScriviIniMxi_deskWebService writes the ini file that goes into the MXI_DESK package. Steps run
 * in a fixed order, and a failing step stops the run, mostly as a SetupException carrying an error
 * code and a path.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.RequestInstallComponentSfpp;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Command that turns a RequestInstallComponentSfpp into the packaged archives; execute reads only
 * dirDest from the request.
 */
public class CmdInstallComponentSfpp extends Cmd {
	/**
	 * Request supplied by the constructor; execute dereferences its dirDest at once, so both must
	 * be non-null.
	 */
	protected RequestInstallComponentSfpp iR = null;

	public CmdInstallComponentSfpp(RequestInstallComponentSfpp iR) {
		this.iR = iR;
	}

	/**
	 * Steps run strictly in sequence. Each try block maps any exception from its step to one
	 * SetupError code, logs it and throws, so the original cause is not passed on and no later
	 * step runs.
	 */
	@Override
	public void execute() throws SetupException {
		// Eccezioni
		// SetupError.NO_SUCH_FILE
		// SetupError.DIR_CREATE_ERR
		// SetupError.DIR_REMOVE_ERR
		// SetupError.FILE_COPY_ERR
		// SetupError.ERROR_ZIP
		// SetupError.FILE_CREATE_ERR

		URL uSrc = null;
		// uSrc and uDest are reused by every copy step, and the catch blocks report whatever
		// values they hold when the step fails.
		URL uDest = null;

		SysEnv.logger.info("esecuzione Cmd per RequestInstallComponentSfpp");

		/* verifica dell'esistenza della directory di destinazione */
		if (!PassIO.exists(iR.dirDest.getPath())) {
			// The destination must already exist because nothing above it is created, and this
			// check runs before any file is touched.
			SetupException e = new SetupException(SetupError.NO_SUCH_FILE,
					iR.dirDest.getPath());
			SysEnv.logger.error("Directory " + iR.dirDest.getPath()
					+ " non trovata.");
			throw e;

		}

		// All output lives below dirDest/sfpp/windows/x86_32, which is created here before either
		// component is processed.
		URL baseDir = PassIO.catURL(iR.dirDest, "sfpp/windows/x86_32");
		try {
			PassIO.creaDirectory(baseDir);
		} catch (IOException e1) {
			throw new SetupException(SetupError.DIR_CREATE_ERR, baseDir
					.getPath());
		}

		// MXI_DESK
		// =========================================================================================================
		String szVersioneMxdesk = Demiurgo.getInstance().getVersioneComponente(
				ComponenteEnum.MXI_DESK);
		// Staging layout for MXI_DESK: with version 5.0, files go to
		// .../componenti/mxdesk/tozip/5.0/... and the archive becomes
		// .../componenti/mxdesk/5.0.zip.
		String svPathDestMxdesk = "/componenti/mxdesk";
		/* se esiste cancella il file zip */
		if (PassIO.exists(baseDir.getPath() + svPathDestMxdesk + "/"
				+ szVersioneMxdesk + ".zip")) {
			// An archive left by an earlier run is deleted first, so the new zip is written in its
			// place; a failure is reported as DIR_REMOVE_ERR.
			try {
				PassIO.remove(baseDir.getPath() + svPathDestMxdesk + "/"
						+ szVersioneMxdesk + ".zip");
			} catch (Exception e) {
				SetupException se = new SetupException(
						SetupError.DIR_REMOVE_ERR, baseDir.getPath() + svPathDestMxdesk);
				SysEnv.logger.error("Impossibile rimuovere " + baseDir.getPath()
						+ svPathDestMxdesk);
				throw se;
			}

		}

		/* crea la directory */
		try {
			// The component folder and the versioned staging folder are both created before any
			// copy, because every copy below writes into tozip/<version>.
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk);
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk);
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.DIR_CREATE_ERR,
					baseDir.getPath() + svPathDestMxdesk);
			SysEnv.logger.error("Impossibile creare la directory " + baseDir.getPath()
					+ svPathDestMxdesk);
			throw se;
		}

		// copia di prog
		try {
			SysEnv.logger.info("Copia mxi_desk...");
			// Copies the remote win32 program tree of MXI_DESK, using the match-everything pattern
			// .*, into tozip/<version>/prog.
			uSrc = PassIO.catURL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.MXI_DESK), "/prog/remoto/win32");
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestMxdesk
					+ "/tozip/" + szVersioneMxdesk + "/prog"));
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
			SysEnv.logger.info("Copia mxi_desk terminata.");
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_COPY_ERR,
					uSrc.toString());
			SysEnv.logger.error("Impossibile copiare " + uSrc + " in "
					+ uDest);
			throw fe;
		}

		// copia del modulo install
		try {
			SysEnv.logger.info("Installatore fonts...");
			// Built by string concatenation on the component URL rather than with catURL, so the
			// literal supplies its own leading slash; the font installer lands at
			// tozip/<version>/install.exe.
			uSrc = new URL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.MXI_DESK)
					+ "/sistemi/installafontsmxidesk/install.exe");
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestMxdesk
					+ "/tozip/" + szVersioneMxdesk + "/install.exe"));
			PassIO.CopyFile(uSrc, uDest);
			SysEnv.logger.info("Installatore fonts terminata.");
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_COPY_ERR,
					uSrc.toString());
			SysEnv.logger.error("Impossibile copiare " + uSrc + " in "
					+ uDest);
			throw fe;
		}

		// copia delle icone
		try {
			SysEnv.logger.info("Icone...");
			// Icons come from the GEST component, not MXI_DESK, and are copied into the same prog
			// folder as the program files, so they sit alongside them in the package.
			uSrc = new URL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.GEST)
					+ "/sistemi/icone/businesspassClient");
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestMxdesk
					+ "/tozip/" + szVersioneMxdesk + "/prog"));
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
			SysEnv.logger.info("Icone terminata.");
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_COPY_ERR,
					uSrc.toString());
			SysEnv.logger.error("Impossibile copiare " + uSrc + " in "
					+ uDest);
			throw fe;
		}

		// preparazione del file mxdesk.ini per il web service di aggiornamento
		ScriviIniMxi_deskWebService(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
				+ szVersioneMxdesk + "/prog/mxdesk.ini", szVersioneMxdesk);

		// creazione delle directory di lavoro
		try {
			// Working folders are created empty inside the staging tree before zipping, so they
			// are part of what gets zipped; a failure reports the exception's message in place of
			// a path.
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/adp/datiCSV");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/datimxdv");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/jocr");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/mxecr");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/mxsign");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/laser");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/manuale/hlp");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/manuale/html");
			PassIO.creaDirectory(baseDir.getPath() + svPathDestMxdesk + "/tozip/"
					+ szVersioneMxdesk + "/temp");
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.DIR_CREATE_ERR,
					ex.getMessage());
			SysEnv.logger.error("Impossibile creare la directory "
					+ ex.getMessage());
			throw se;
		}

		// zip
		try {
			// Packs everything under tozip into <version>.zip beside it. This must follow all the
			// copies and the ini write, because later changes to tozip would not reach the
			// archive.
			PassIO.Dozip2(baseDir.getPath() + svPathDestMxdesk + "/tozip", baseDir.getPath()
					+ svPathDestMxdesk + "/" + szVersioneMxdesk + ".zip");
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.ERROR_ZIP,
					baseDir.getPath() + svPathDestMxdesk);
			SysEnv.logger.error("Impossibile zippare " + baseDir.getPath()
					+ svPathDestMxdesk);
			throw se;
		}
		/* cancella la directory temporanea di appoggio */
		try {
			// The staging tree is removed only after a successful zip, leaving the versioned
			// archive in componenti/mxdesk.
			PassIO.remove(baseDir.getPath() + svPathDestMxdesk + "/tozip");
		} catch (Exception e) {
			SetupException se = new SetupException(SetupError.DIR_REMOVE_ERR,
					baseDir.getPath() + svPathDestMxdesk + "/tozip");
			SysEnv.logger.error("Impossibile rimuovere " + baseDir.getPath()
					+ svPathDestMxdesk + "/tozip");
			throw se;
		}

		// ADP
		// =========================================================================================================
		String szVersioneADP = Demiurgo.getInstance().getVersioneComponente(
				ComponenteEnum.ADP);
		// Because of the trailing slash, paths joined with "tozip/" get one separator, while those
		// joined with "/tozip/" or "/" get two.
		String svPathDestADP = "/componenti/adp/";
		/* se esiste cancella il file zip */
		if (PassIO.exists(baseDir.getPath() + svPathDestADP + "/" + szVersioneADP
				+ ".zip")) {
			try {
				PassIO.remove(baseDir.getPath() + svPathDestADP + "/" + szVersioneADP
						+ ".zip");
			} catch (Exception e) {
				SetupException se = new SetupException(
						SetupError.DIR_REMOVE_ERR, baseDir.getPath() + svPathDestADP);
				SysEnv.logger.error("Impossibile rimuovere " + baseDir.getPath()
						+ svPathDestADP);
				throw se;
			}

		}

		/* crea la directory */
		try {
			PassIO.creaDirectory(baseDir.getPath() + svPathDestADP);
			// ADP uses two staging levels: the inner tozip/<version>/tozip collects the indices
			// that become adp.zip, and the outer tozip holds that adp.zip plus the installer for
			// the final archive.
			PassIO.creaDirectory(baseDir.getPath() + svPathDestADP + "/tozip/"
					+ szVersioneADP + "/tozip");
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.DIR_CREATE_ERR,
					baseDir.getPath() + svPathDestADP);
			SysEnv.logger.error("Impossibile creare la directory " + baseDir.getPath()
					+ svPathDestADP);
			throw se;
		}

		// copia degli indici
		try {
			SysEnv.logger.info("Copia ADP...");
			uSrc = PassIO.catURL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.ADP), "/indici");
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestADP
					+ "/tozip/" + szVersioneADP + "/tozip/indici"));
			PassIO.XCopyFile(uSrc, uDest, ".*", true);
			SysEnv.logger.info("Copia ADP terminata.");
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_COPY_ERR,
					uSrc.toString());
			SysEnv.logger.error("Impossibile copiare " + uSrc + " in "
					+ uDest);
			throw fe;
		}

		/* crea la directory STAMPE */
		try {
			// Stampe is created after the indici copy, inside the copied tree, so the copy cannot
			// fail on an existing folder it did not expect.
			PassIO.creaDirectory(baseDir.getPath() + svPathDestADP + "/tozip/"
					+ szVersioneADP + "/tozip/indici/Stampe");
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.DIR_CREATE_ERR,
					baseDir.getPath() + svPathDestADP + "/tozip/indici/Stampe");
			SysEnv.logger.error("Impossibile creare la directory " + baseDir.getPath()
					+ svPathDestADP + "/tozip/indici/Stampe");
			throw se;
		}
		try {
			// The text file keeps the Stampe folder non-empty; its own text says its presence is
			// what makes the folder get created.
			String szBuffer = "Questo file non deve essere cancellato in quanto la sua presenza fa' si che la cartella STAMPE venga creata.";
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestADP
					+ "/tozip/" + szVersioneADP
					+ "/tozip/indici/Stampe/leggimi.txt"));
			PassIO.writeStringToFileUTF8(szBuffer, uDest);
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_CREATE_ERR,
					uDest.toString());
			SysEnv.logger.error("Impossibile creare il file "
					+ uDest.toString());
			throw fe;
		}

		// copia del modulo vbadpb
		try {
			SysEnv.logger.info("Copia vbadpb...");
			uSrc = new URL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.ADP)
					+ "/vbadpb/Support/vbadpb.exe");
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestADP
					+ "/tozip/" + szVersioneADP + "/tozip/indici/vbadpb.exe"));
			PassIO.CopyFile(uSrc, uDest);
			SysEnv.logger.info("Copia vbadpb terminata.");
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_COPY_ERR,
					uSrc.toString());
			SysEnv.logger.error("Impossibile copiare " + uSrc + " in "
					+ uDest);
			throw fe;
		}

		// zip
		try {
			// First-level archive: the inner staging tree holding indici and vbadpb.exe is packed
			// into tozip/<version>/adp.zip.
			PassIO.Dozip(baseDir.getPath() + svPathDestADP + "tozip/"
					+ szVersioneADP + "/tozip", baseDir.getPath() + svPathDestADP
					+ "tozip/" + szVersioneADP + "/adp.zip");
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.ERROR_ZIP,
					baseDir.getPath() + svPathDestADP);
			SysEnv.logger.error("Impossibile zippare " + baseDir.getPath()
					+ svPathDestADP);
			throw se;
		}

		// copia dell'installatore delle librerie
		try {
			// The library installer goes beside adp.zip, outside the inner tozip, so it is left
			// out of adp.zip but included in the outer archive.
			SysEnv.logger.info("Copia installatore librerie ADP......");
			uSrc = new URL(Demiurgo.getInstance().getComponentURL(
					ComponenteEnum.ADP)
					+ "/setup/install.exe");
			uDest = PassIO.toURL(new File(baseDir.getPath() + svPathDestADP
					+ "/tozip/" + szVersioneADP + "/install.exe"));
			PassIO.CopyFile(uSrc, uDest);
			SysEnv.logger.info("Copia installatore librerie ADP terminata.");
		} catch (Exception e) {
			SetupException fe = new SetupException(SetupError.FILE_COPY_ERR,
					uSrc.toString());
			SysEnv.logger.error("Impossibile copiare " + uSrc + " in "
					+ uDest);
			throw fe;
		}

		// rimuovere prima la directory temporanea
		try {
			// The inner tozip must be removed before the outer zip; otherwise the unpacked indices
			// would be packed a second time next to adp.zip.
			PassIO.remove(baseDir.getPath() + svPathDestADP + "tozip/"
					+ szVersioneADP + "/tozip");
		} catch (Exception e) {
			SetupException se = new SetupException(SetupError.DIR_REMOVE_ERR,
					baseDir.getPath() + svPathDestADP + "/tozip");
			SysEnv.logger.error("Impossibile rimuovere " + baseDir.getPath()
					+ svPathDestADP + "/tozip");
			throw se;
		}
		// poi zippare
		try {
			// The final archive <version>.zip is built from the outer tozip, which now holds the
			// <version> folder with adp.zip and install.exe.
			PassIO.Dozip(baseDir.getPath() + svPathDestADP + "/tozip/", baseDir.getPath()
					+ svPathDestADP + "/" + szVersioneADP + ".zip");
		} catch (Exception ex) {
			SetupException se = new SetupException(SetupError.ERROR_ZIP,
					baseDir.getPath() + svPathDestADP);
			SysEnv.logger.error("Impossibile zippare " + baseDir.getPath()
					+ svPathDestADP);
			throw se;
		}

		try {
			// Removing the outer staging tree leaves the versioned archive in componenti/adp.
			PassIO.remove(baseDir.getPath() + svPathDestADP + "/tozip/");
		} catch (Exception e) {
			SetupException se = new SetupException(SetupError.DIR_REMOVE_ERR,
					baseDir.getPath() + svPathDestADP + "/tozip");
			SysEnv.logger.error("Impossibile rimuovere " + baseDir.getPath()
					+ svPathDestADP + "/tozip");
			throw se;
		}
	}

	/**
	 * Writes the installation ini for the MXI_DESK package. The file is first created with only an
	 * [Installazione] header ending in CRLF, and each key is then written into that section
	 * through PassIni. The returned value is always "OK", and execute does not use it.
	 */
	public String ScriviIniMxi_deskWebService(String szFileName,
			String szVersione) {
		/* crea il file */
		PassIni.createFileWithString(szFileName, "[Installazione]\r\n");

		/* scrive il file mxdesk.ini */
		String szSection = "Installazione";
		// InstallMxi_desk gets the packaged version, DirInstall holds a placeholder meant to be
		// customised, and the other install flags and HelpRedditi are all set to 0.
		PassIni
				.putIniString(szFileName, szSection, "InstallMxi_desk",
						szVersione);
		PassIni.putIniString(szFileName, szSection, "DirInstall",
				"da_personalizzare");
		PassIni.putIniString(szFileName, szSection, "InstallAdp", "0");
		PassIni.putIniString(szFileName, szSection, "InstallJocr", "0");
		PassIni.putIniString(szFileName, szSection, "InstallMxecr", "0");
		PassIni.putIniString(szFileName, szSection, "InstallMxsign", "0");
		PassIni.putIniString(szFileName, szSection, "HelpRedditi", "0");

		szSection = "MxDesk";

		return "OK";
	}
}
