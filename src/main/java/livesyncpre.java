/*
 * Prepares a server installation for an update: it checks the platform and the installation
 * record, then copies the live program directory into a sibling "_tmp" directory and patches the
 * copy. It pulls the target version into that copy with rsync, verifies each file against a SHA1
 * manifest, and finally writes an update request XML for the next phase. All steps run in order
 * inside main and share its local variables. Progress goes to the four "stato" keys of
 * progress.ini, and each failure message goes to flag.ini "descrizione2". Every failure then calls
 * AzzeraMonitor(1) before System.exit, so any reader of progress.ini sees the run end in a reset
 * state.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileSystemUtils;
import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import brileria.sm.commands.CmdRequestUpdate;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Patch;
import brileria.sm.setup.RealServer;
import brileria.sm.sources.PassRepo;
import brileria.sm.utils.Arch;
import brileria.sm.utils.Chmod;
import brileria.sm.utils.Distro;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.PassProxy;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.RegInstallazioneEntity;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.Rsync;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.setupnative;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;

import wotan.common.WProxy;
import wotan.common.WotanEnv;

/**
 * Holds no fields; main keeps every value in locals, and the static helpers only read their
 * arguments and SysEnv and write the ini files and log.
 */
public class livesyncpre {

	/**
	 * Ignores args and always ends the process through System.exit: 0 on success, 2 when the
	 * version validators reject the installation, and 1 for every other failure, including any
	 * exception that reaches the outer catch.
	 */
	public static void main(String[] args) {
		WProxy clientproxy = null;
		URL uSrc = null;
		URL uDest = null;
		String InstallPass = "";
		String dirDestProg = "";
		String dirDestDati = "";
		String DirTemp = "";
		String szArch = "";
		String szTmp = "";
		String RSYNCRepo = "";
		String HTTPRepo = "";
		String RSYNCRepoTmp = "";
		String szVersioneCappelloDestinazione = "";
		String szDrapRichiestoAnno = "";
		String szDrapRichiestoVersione = "";
		String szDrapRichiestoContenitore = "";
		String szDrapRichiestoVersioneCompletamento = "";
		String szDrapRichiestoContenitoreCompletamento = "";
		int iPortRsync = 0;
		boolean bWin = false;
		String comando = "";
		int iMetodoRsync = 0;
		String dirDestinazioneRsync = "";
		int iCygwin = 0;
		URL szURLDownload = null;
		// Set to 1 only when cache.ini names the preset target version and its date is between 0
		// and cachegiorni days old; then the program-directory copy and the patch step are skipped
		// and the existing "_tmp" directory is reused.
		int iSaltaCopiaProgrammi = 0;
		int iGiorniValiditaCache = 0;
		// Upper bound for the retry counter; the loops run while the counter is <= this value, so
		// the default of 10 allows 11 attempts (counter 0 to 10) per tree.
		int iTentativiRsync = 0;
		String szNrBit = "";
		int iNumFiles = 0;
		String szGlobalFileToTransfer = "";
		String szVersioneArrivoPreimpostato = "";
		String szTotaleFasi = "";
		String szStringToSearchForTotalFiles = "";
		String szStringToSearchForCount = "";
		String szTimeoutRsync = "";
		String szConTimeoutRsync = "";
		int iLoopTmp = 0;
		// Reset to 0 each time a checksum manifest is parsed. It is incremented for every deleted
		// mismatching file and for a FileNotFoundException, and after a loop ends it decides
		// whether the exhausted retries were caused by checksums.
		int iNumFileChksmErrato = 0;

		try {
			// The SysEnv instance is obtained before anything else; every later step reads
			// WORKDIR, FS, SONAME, DISTRO, RSYNCSRV, TREE, WAITINGTIME and IDE_INSIDE from it.
			SysEnv.getInstance();

			Validation v = ValidationFactory.getValidationEnv();
			SysEnv.logger.info("validazione environment");
			v.valida();

			// On Linux the run stops when no distribution was recognised (DISTRO null) or when it
			// is one of the four listed 32-bit distributions. Each rejection follows the same
			// sequence as every later failure: stderr and log message, the message in flag.ini,
			// progress reset, exit 1.
			if (SysEnv.getInstance().SONAME == SO.LINUX) {
				if (SysEnv.getInstance().DISTRO == null) {
					System.err.println("Distribuzione non supportata o dismessa");
					SysEnv.logger.info("Distribuzione non supportata o dismessa");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Distribuzione non supportata o dismessa");
					AzzeraMonitor(1);
					System.exit(1);
				} else {
					if ( (SysEnv.getInstance().DISTRO == Distro.CENTOS_06_32) || (SysEnv.getInstance().DISTRO == Distro.SLES_11_32) || (SysEnv.getInstance().DISTRO == Distro.RHES_05_32) || (SysEnv.getInstance().DISTRO == Distro.RHES_06_32) ) {
						System.err.println("Architettura prodotto a 32 bit su Linux non piu' supportata, rivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");
						SysEnv.logger.info("Architettura prodotto a 32 bit su Linux non piu' supportata, rivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Architettura prodotto a 32 bit su Linux non piu' supportata, rivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");
						AzzeraMonitor(1);
						System.exit(1);
					}
				}
			}

			SysEnv.logger.info("LivesyncPre avviato ");

			// Every ini path below is built as WORKDIR + FS + file name, so an empty WORKDIR stops
			// the run before any of those files is used.
			if (SysEnv.getInstance().WORKDIR.equals("")) {
				System.err.println("valore property setup.workdir non impostato");
				SysEnv.logger.info("valore property setup.workdir non impostato");
				AzzeraMonitor(1);
				System.exit(1);
			}
			SysEnv.logger.info("WORKDIR =" + SysEnv.getInstance().WORKDIR);

			if (SysEnv.getInstance().RSYNCSRV.equals("")) {
				System.err.println("valore property setup.rsyncsrv non impostato");
				SysEnv.logger.info("valore property setup.rsyncsrv non impostato");
				AzzeraMonitor(1);
				System.exit(1);
			}
			SysEnv.logger.info("RSYNCSRV =" + SysEnv.getInstance().RSYNCSRV);

			new Piattaforma();

			SysEnv.logger.info("inizio livesyncpre con progression ");

			szTmp = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini", "Installazione", "cygwin", "");
			if (szTmp.equals("1")) {
				iCygwin = 0;
			} else {
				iCygwin = 0;
			}
			SysEnv.logger.info("Cygwin = " + iCygwin);

			// Falls back to 10 when confinst.ini has no "tentativirsync" key; see iTentativiRsync
			// for how this becomes an attempt count.
			iTentativiRsync = PassIni.getIniInt(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini", "Installazione", "tentativirsync", 10);
			SysEnv.logger.info("tentativirsync = " + iTentativiRsync);

			// Falls back to 1 day. The comparison below is inclusive, so with the default a cache
			// written today (0) or yesterday (1) is still accepted.
			iGiorniValiditaCache = PassIni.getIniInt(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini", "Installazione", "cachegiorni", 1);
			SysEnv.logger.info("differenza giorni validita' cache = " + iGiorniValiditaCache);

			// Declared outside the try so the update request at the end can read the
			// installation's id, arch, port, login and protection. The catch ends with return
			// after System.exit so the compiler treats real and bRedd as definitely assigned
			// afterwards.
			RealServer real;
			boolean bRedd;

			try {
				// Finds the server installation whose registered ini matches this WORKDIR's
				// confinst.ini; a null result means the installation is not registered and the run
				// stops.
				RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.SERVER);
				RegInstallazioneEntity rie = r.findbyini(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini");
				if (rie == null) {
					SysEnv.logger.info("Installazione non trovata nel file di elenco delle installazioni.");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Installazione non trovata nel file di elenco delle installazioni");
					AzzeraMonitor(1);
					System.exit(1);
				}
				SysEnv.logger.info("Nome installazione reperito = " + rie.Nome);
				real = new RealServer(rie.Nome);
				InstallPass = real.getVersioneCappello();
				SysEnv.logger.info("InstallPass = " + InstallPass);
				bRedd = real.redditi;
				SysEnv.logger.info("presenza redditi = " + real.redditi);
				dirDestProg = real.dirDestProg.getPath();
				SysEnv.logger.info("dirDestProg = " + dirDestProg);
				dirDestDati = real.dirDestDati.getPath();
				SysEnv.logger.info("dirDestDati = " + dirDestDati);
				// The lower-cased architecture is also the path segment after the OS name in every
				// rsync source URL below, and it chooses between the rsync32 and rsync64
				// executables on non-Windows systems.
				szArch = real.arch.toString().toLowerCase();
				SysEnv.logger.info("Architettura del prodotto = " + szArch);

				if ((SysEnv.getInstance().SONAME == SO.LINUX) && szArch.equals(Arch.X86_32.toString())) {
					System.err.println("Architettura prodotto a 32 bit su Linux non piu' supportata, rivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");
					SysEnv.logger.info("Architettura prodotto a 32 bit su Linux non piu' supportata, rivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Architettura prodotto a 32 bit su Linux non piu' supportata, rivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");
					AzzeraMonitor(1);
					System.exit(1);
				}

				DirTemp = dirDestDati + SysEnv.getInstance().FS + "temp";

				// The preset target version from flag.ini. It is both the version segment of every
				// rsync URL and the key that cache.ini must match for the copy to be skipped.
				szVersioneArrivoPreimpostato = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "ScelteUtente", "VersioneArrivo", "");
				SysEnv.logger.info("Versione di arrivo preimpostato = " + szVersioneArrivoPreimpostato);

			} catch (SetupException ex) {
				SysEnv.logger.info(SetupException.formatta(ex));
				PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", SetupException.formatta(ex));
				AzzeraMonitor(1);
				System.exit(1);
				return;
			}

			// Twelve phases when the installation has the redditi flag, because phases 10 to 12
			// sync and verify the second tree; otherwise nine.
			if (bRedd) {
				szTotaleFasi = "12";
			} else {
				szTotaleFasi = "9";
			}

			// Each phase rewrites all four keys: a description, "current/total" phase text, a
			// total count and a partial count. Counters are set to "0" when a phase has no count
			// to report.
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Controlli di validita' dell'installazione...");
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "1/" + szTotaleFasi);
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");

			// RSYNCRepo is the rsync host used for the direct attempt. HTTPRepo is parsed further
			// down to reach the proxy endpoint when direct rsync is not used.
			RSYNCRepo = SysEnv.getInstance().RSYNCSRV;
			HTTPRepo = SysEnv.getInstance().TREE;
			try {
				szVersioneCappelloDestinazione = PassRepo.getInstance().getVersioneCappello();
				szDrapRichiestoAnno = PassRepo.getInstance().getDrapRichiestoAnno();
				szDrapRichiestoVersione = PassRepo.getInstance().getDrapRichiestoVersione();
				szDrapRichiestoContenitore = PassRepo.getInstance().getDrapRichiestoContenitore();
				szDrapRichiestoVersioneCompletamento = PassRepo.getInstance().getDrapRichiestoVersioneCompletamento();
				szDrapRichiestoContenitoreCompletamento = PassRepo.getInstance().getDrapRichiestoContenitoreCompletamento();
			} catch (SetupException ex) {
				SysEnv.logger.info(SetupException.formatta(ex));
				PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", SetupException.formatta(ex));
				AzzeraMonitor(1);
				System.exit(1);
			}
			
			// The first validator is built from the installed value alone; the second compares the
			// repository value with the installed one, both upper-cased. A SetupException from
			// either ends the run with exit code 2, the only place that code is used.
			Validation v2 = ValidationFactory.getValidationVerMinCappello(InstallPass);
			Validation v3 = ValidationFactory.getValidationCappello(szVersioneCappelloDestinazione.toUpperCase(), InstallPass.toUpperCase());
			try {
				v2.valida();
				v3.valida();
			} catch (SetupException ex) {
				SysEnv.logger.info(SetupException.formatta(ex));
				PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", SetupException.formatta(ex));
				AzzeraMonitor(1);
				System.exit(2);
			}

			SysEnv.logger.info("controllo presenza cache...");
			// Checks cache.ini: an empty version means no cache, and a version other than the
			// preset target means the copy must be redone. Only a matching version goes on to the
			// age check.
			szTmp = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "cache.ini", "attributi", "versione", "");
			if (!szTmp.equals("")) {
				if (szTmp.equals(szVersioneArrivoPreimpostato)) {
					// calcolo la differenza in giorni
					szTmp = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "cache.ini", "attributi", "data", "");
					
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date date = new Date();

					String szDataCorrente = dateFormat.format(date);					
					// Both dates are in dd/MM/yyyy, the format DifferenzaGiorni parses. A
					// malformed stored date makes it throw, and the outer catch ends the run.
					// Example with cachegiorni 1: 0 or 1 skips the copy, 2 copies again, and a
					// negative value (stored date later than today) also copies again.
					int iDiff = DifferenzaGiorni(szTmp, szDataCorrente);
					if (iDiff < 0) {
						SysEnv.logger.info("validita' cache non corretta (" + iDiff + ")");
						iSaltaCopiaProgrammi = 0;
					}
					else {
						if (iDiff <= iGiorniValiditaCache) {
							SysEnv.logger.info("validita' cache corretta, giorni trascorsi " + iDiff + "");
							iSaltaCopiaProgrammi = 1;
						}
						else {
							SysEnv.logger.info("validita' cache non corretta, giorni trascorsi " + iDiff + "");
							iSaltaCopiaProgrammi = 0;
						}
					}
				}
				else {
					SysEnv.logger.info("cache presente ma di una versione non valida " + szTmp + "");
				}
			}
			else {
				SysEnv.logger.info("cache non presente o non valida...");
			}

			// When the copy is skipped, the "_tmp" directory and patches from the earlier run stay
			// as they are and rsync below brings them up to the target version.
			if (iSaltaCopiaProgrammi == 1) {
				SysEnv.logger.info("cache valida, salto fase copia directory programmi");
			} else {
				try {
					SysEnv.logger.info("creazione directory programmi temporanea " + dirDestProg + "_tmp");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Controllo cartella programmi_tmp...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "2/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");

					// A stale "_tmp" is deleted first so the copy starts from the current program
					// directory.
					if (PassIO.exists(dirDestProg + "_tmp")) {
						SysEnv.logger.info("rimozione vecchia..." + dirDestProg + "_tmp");
						PassIO.remove(dirDestProg + "_tmp");
					}

					SysEnv.logger.info(String.format("calcolo spazio libero su disco avviato"));
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Calcolo spazio su disco...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "3/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");

					// freeSpaceKb reports kilobytes; the log multiplies by 1024, so 2,000,000 KB
					// is logged as 2,048,000,000 bytes.
					long freeSpace = FileSystemUtils.freeSpaceKb(dirDestProg);
					SysEnv.logger.info(String.format("calcolo spazio libero su disco completato: %d bytes", freeSpace * 1024));
					FileUtils.sizeOfDirectory(new File(dirDestProg));

					PassIO.creaDirectory(dirDestProg + "_tmp");
					SysEnv.logger.info("creazione directory programmi temporanea = OK");

					// PassIO's count and copy helpers take URLs, so both directories are converted
					// once and reused for the file count, the copy and the patches.
					uSrc = PassIO.toURL(new File(dirDestProg));
					uDest = PassIO.toURL(new File(dirDestProg + "_tmp"));

					SysEnv.logger.info("conteggio numero file della cartella programmi da copiare...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Calcolo numero file da copiare...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "4/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");

					// Uses the same ".*" pattern and flag as the copy below; the count becomes
					// progressivo_totale for phase 5.
					iNumFiles = PassIO.GetNumFiles(uSrc, ".*", true);
					SysEnv.logger.info("file da copiare = " + iNumFiles);

					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Copia cartella programmi...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "5/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", Integer.toString(iNumFiles));
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "" + "0");

					SysEnv.logger.info("copia della cartella programmi nella temporanea...");
					PassIO.XCopyFileCount(uSrc, uDest, ".*", true);
					SysEnv.logger.info("copia della cartella programmi nella temporanea = OK");

					// pre general patch
					Patch.patchV623Livesync(uDest);
					Patch.patchV651Livesync(uDest);
					Patch.patchV660Livesync(uDest);
					Patch.patchV840Livesync(uDest);
					Patch.patchV845Livesync(uDest);

					// cache.ini is written only after the copy and every patch have completed. Any
					// exception earlier in this block exits without updating it, so a partly built
					// "_tmp" is never marked as a valid cache.
					SysEnv.logger.info("scrittura file cache.ini...");

					// Stored as dd/MM/yyyy because DifferenzaGiorni reads the day, month and year
					// at fixed character offsets on the next run.
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date date = new Date();
					String szDataCorrente = dateFormat.format(date);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "cache.ini", "attributi", "data", szDataCorrente);

					DateFormat OraFormat = new SimpleDateFormat("HH:mm:ss");
					Date date1 = new Date();
					String szOraCorrente = OraFormat.format(date1);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "cache.ini", "attributi", "ora", szOraCorrente);

					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "cache.ini", "attributi", "versione", szVersioneArrivoPreimpostato);

				} catch (Exception ex) {
					SysEnv.logger.info("Eccezione rilevata = " + ex.getMessage());
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", ex.getMessage());
					AzzeraMonitor(1);
					System.exit(1);
				}
			}

			try {

				int esito = 1;
				String szEseguibileRsync = "";

				// On Windows the bare executable name is used. Other systems pick rsync32 or
				// rsync64 by product architecture, taken from the working directory when
				// IDE_INSIDE is set and from the java.library.path value otherwise, and set mode
				// 755 on it so it can be launched.
				if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
					bWin = true;
					if (iCygwin == 1) {
						szEseguibileRsync = "rsynccyg.exe";
						szURLDownload = new URL("http://" + RSYNCRepo.substring(0, RSYNCRepo.indexOf(":")) + "/rsync/rsynccyg.zip");
						PassIO.download(szURLDownload, new File("rsynccyg.zip"), PassProxy.getInstance().getProxy());
						SysEnv.logger.info("reperito il file " + szURLDownload);
						PassIO.Unzip(SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "rsynccyg.zip", SysEnv.getInstance().CURRENTDIR);
						SysEnv.logger.info("dezippato il file " + szURLDownload);
					}
					else {
						szEseguibileRsync = "rsync.exe";
					}
				} else {
					bWin = false;

					if (szArch.equals(Arch.X86_32.toString())) {
						szNrBit = "32";
					} else {
						szNrBit = "64";
					}

					if (SysEnv.getInstance().IDE_INSIDE) {
						String current = new java.io.File(".").getCanonicalPath();
						szEseguibileRsync = current + "/rsync" + szNrBit;
						PassIOLin.chmodFile(new java.io.File(current + "/rsync" + szNrBit), Chmod.MODE755);
					} else {
						szEseguibileRsync = System.getProperty("java.library.path") + "/rsync" + szNrBit;
						PassIOLin.chmodFile(new java.io.File(System.getProperty("java.library.path") + "/rsync" + szNrBit), Chmod.MODE755);
					}

					// Timeouts are read as strings (default "30") and placed straight into the
					// non-Windows rsync commands as --timeout and --contimeout.
					szTimeoutRsync = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini", "Mxagent", "TimeoutRsync", "30");
					szConTimeoutRsync = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini", "Mxagent", "ConTimeoutRsync", "30");
				}

				// With CriterioRsync "0" (also the default) a probe fetches only registro-base.xml
				// from the repository into "_tmp". An esito of 0 selects direct rsync against
				// RSYNCRepo; any other result, or any other CriterioRsync value, selects the
				// proxied route below.
				szTmp = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "confinst.ini", "Installazione", "CriterioRsync", "0");
				if (szTmp.equals("0")) {
					if ((iCygwin == 1) && (SysEnv.getInstance().SONAME == SO.WINDOWS)) {
						dirDestinazioneRsync = "/cygdrive/" + dirDestProg.substring(0, 1) + dirDestProg.substring(2);
					}
					else {
						dirDestinazioneRsync = dirDestProg;
					}
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Tentativo utilizzo sincronizzazione diretta...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "6/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
					if (bWin) {
						comando = String.format(szEseguibileRsync + " " + "--stats -avz" + " rsync://%s/businesspass/%s/server/%s/%s/programmi-base/registro-base.xml %s", RSYNCRepo, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
						SysEnv.logger.info("lancio comando " + comando);
						esito = Rsync.rsync(comando);
					} else {
						comando = String.format(szEseguibileRsync + " " + "--stats -avz --no-o --no-g" + " --timeout=" + szTimeoutRsync + " --contimeout=" + szConTimeoutRsync + " rsync://%s/businesspass/%s/server/%s/%s/programmi-base/registro-base.xml %s", RSYNCRepo, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
						SysEnv.logger.info("lancio comando " + comando);
						esito = Rsync.rsync(comando);
					}

					if (esito == 0) {
						SysEnv.logger.info("e' possibile usare rsync diretto.");
						RSYNCRepoTmp = RSYNCRepo;
						iMetodoRsync = 0;
					}
					else {
						iMetodoRsync = 1;
					}
				}
				else {
					iMetodoRsync = 1;
				}
				if (iMetodoRsync == 1) {
					try {
						SysEnv.logger.info("Vediamo se e' possibile usare l'incapsulamento in http");

						SysEnv.logger.info("indirizzo col quale creo l'istanza wotan = " + HTTPRepo);
						int iPosPrimiDuePunti = HTTPRepo.indexOf(':');
						szTmp = HTTPRepo.substring(iPosPrimiDuePunti + 3);
						int iPosBarra = szTmp.indexOf('/');
						String szTmp1 = szTmp.substring(0, iPosBarra);
						SysEnv.logger.info("che ripulito mi diventa = " + szTmp1);
						WotanEnv.getInstance().initialize();
						clientproxy = WotanEnv.getInstance().getClientProxy(0, new URI("ws://" + szTmp1 + "/rsync"));
						iPortRsync = clientproxy.run();
						RSYNCRepoTmp = "localhost:" + new Integer(iPortRsync).toString();
						SysEnv.logger.info("ClientProxy istanziato correttamente. Rsync incapsulato in http");
						SysEnv.logger.info("Indirizzo finale: " + RSYNCRepoTmp);

					} catch (Exception ex) {
						SysEnv.logger.info("Errore in gestione ClientProxy " + ex.getMessage());
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "oggetto ClientProxy tornato con errore");
						AzzeraMonitor(1);
						System.exit(1);
					}
				}

				// Each attempt does four things: a dry run (-n) that writes rsync.out, a pause,
				// and a parse of the file total for progress; then the real transfer (-P); then
				// the checksum check. esito 12 and checksum problems retry; any other non-zero
				// transfer result ends the run.
				iLoopTmp = 0;

				while (iLoopTmp <= iTentativiRsync) {
					// The marker strings set here are passed on unchanged: the first is looked up
					// in rsync.out to get the total, and the second is handed to rsync2 for
					// counting transferred files during the real run.
					if ((iCygwin == 1) && (SysEnv.getInstance().SONAME == SO.WINDOWS)) {
						dirDestinazioneRsync = "/cygdrive/" + dirDestProg.substring(0, 1) + dirDestProg.substring(2);
						szStringToSearchForTotalFiles = "Number of regular files transferred: ";
						szStringToSearchForCount = "(xfr#";
					}
					else {
						dirDestinazioneRsync = dirDestProg;
						szStringToSearchForTotalFiles = "Number of files transferred: ";
						szStringToSearchForCount = "(xfer#";
					}

					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Calcolo numero file gestionale da trasferire...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "7/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
					if (bWin) {
						comando = String.format(szEseguibileRsync + " " + " --stats -avzn" + " rsync://%s/businesspass/%s/server/%s/%s/programmi-base/ %s", RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
						SysEnv.logger.info("lancio comando " + comando);
						esito = Rsync.rsync3(comando, "rsync.out");
					} else {
						comando = String.format(szEseguibileRsync + " " + " --stats -avzn --no-o --no-g --timeout=%s --contimeout=%s " + " rsync://%s/businesspass/%s/server/%s/%s/programmi-base/ %s", szTimeoutRsync, szConTimeoutRsync, RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
						SysEnv.logger.info("lancio comando " + comando);
						esito = Rsync.rsync3(comando, "rsync.out");
					}

					// The pause of WAITINGTIME milliseconds happens before rsync.out is read, so
					// the file is complete before the file total is searched for in it.
					SysEnv.logger.info("attesa sleep di " + SysEnv.getInstance().WAITINGTIME + " millisecondi per aspettare che rsync.out venga scritto del tutto");

					try {
						Thread.sleep(SysEnv.getInstance().WAITINGTIME);
					} catch (InterruptedException ex) {
						SysEnv.logger.info("errore attesa sleep");
					}

					// findValueInFile signals success with an "OK:" prefix, and substring(3) keeps
					// only the number. A failed dry run or missing marker sets the total to "0"
					// and the sync still goes ahead, because the total only feeds progress.ini.
					if (esito == 0) {
						szTmp = PassIO.findValueInFile("rsync.out", szStringToSearchForTotalFiles);
						if (szTmp.startsWith("OK:") == true) {
							szGlobalFileToTransfer = szTmp.substring(3);
							SysEnv.logger.info("Numero file gestionale da rsyncare = " + szGlobalFileToTransfer);
						} else {
							SysEnv.logger.info("impossibile determinare la stima dei file gestionale da trasferire. Proseguo ugualmente");
							szGlobalFileToTransfer = "0";
						}
					} else {
						SysEnv.logger.info("comando rsync in fase di info tornato con errore. Proseguo ugualmente");
						szGlobalFileToTransfer = "0";
					}

					SysEnv.logger.info("tentativo numero " + iLoopTmp + " lancio rsync su gestionale.");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Sincronizzazione programmi gestionale...");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "8/" + szTotaleFasi);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", szGlobalFileToTransfer);
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");

					if (bWin) {
						comando = String.format(szEseguibileRsync + " " + " --stats -avzP" + " rsync://%s/businesspass/%s/server/%s/%s/programmi-base/ %s", RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
						SysEnv.logger.info("lancio comando " + comando);
						esito = Rsync.rsync2(comando, szStringToSearchForCount);
					} else {
						comando = String.format(szEseguibileRsync + " " + " --stats -avzP --no-o --no-g --timeout=%s --contimeout=%s " + " rsync://%s/businesspass/%s/server/%s/%s/programmi-base/ %s", szTimeoutRsync, szConTimeoutRsync, RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
						SysEnv.logger.info("lancio comando " + comando);
						esito = Rsync.rsync2(comando, szStringToSearchForCount);
					}

					// Verification happens only after a transfer that returned 0. The manifest
					// checksums-base.xml is read from the top of the "_tmp" directory; if it is
					// missing, the attempt counts as failed and the loop retries.
					if (esito == 0) {
						SysEnv.logger.info("Checksum dei file gestionale....");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Checksum dei file gestionale...");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "9/" + szTotaleFasi);
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
						if (PassIO.exists(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + "checksums-base.xml")) {
							try {
								URL uPathToXml = PassIO.toURL(new File(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + "checksums-base.xml"));
								File fXmlFile = new File(uPathToXml.getPath());
								DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
								// nessuna entita' esterna nel file dei checksum
								dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
								dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
								dbFactory.setExpandEntityReferences(false);
								DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
								Document doc = dBuilder.parse(fXmlFile);
								doc.getDocumentElement().normalize();
								NodeList nList = doc.getElementsByTagName("file");
								iNumFileChksmErrato = 0;
								for (int temp = 0; temp < nList.getLength(); temp++) {
								    Node nNode = nList.item(temp);
								    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
								        Element eElement = (Element) nNode;
								        SysEnv.logger.debug("elemento trovato numero " + temp + " " + eElement.getAttribute("name") + " " + eElement.getAttribute("checksum"));
										String szPathTmp = PassIO.normalizzaSeparatore(eElement.getAttribute("name"), SysEnv.getInstance().SONAME);
										// Manifest names that resolve outside "_tmp", such as
										// "../x", are skipped rather than hashed or deleted, so
										// the delete below only ever removes files under the
										// destination.
										if (!dentroCartella(dirDestinazioneRsync + "_tmp", szPathTmp)) {
											SysEnv.logger.info("file " + szPathTmp + " fuori dalla cartella di destinazione, ignorato");
											continue;
										}
										String sha1Tmp = PassIO.checksum(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + szPathTmp, "SHA1");
										if (sha1Tmp.equals(eElement.getAttribute("checksum"))) {
											SysEnv.logger.debug("file " + szPathTmp + " con checksum corretto");
										}
										else {
											SysEnv.logger.info("file " + szPathTmp + " con checksum diverso");
											SysEnv.logger.info("lo cancello");
											PassIO.remove(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + szPathTmp);
											iNumFileChksmErrato ++;
										}
								   }
								}
							}
							catch (FileNotFoundException fnfex) {
								SysEnv.logger.info(fnfex.getMessage());
								iNumFileChksmErrato ++;
								SysEnv.logger.info("Ritentiamo");
								iLoopTmp++;
								continue;
							}
							catch (Exception ex) {
								SysEnv.logger.info(ex.getMessage());
								PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Eccezione non gestita. Impossibile proseguire.");
								AzzeraMonitor(1);
								System.exit(1);
								
							}
						}
						else {
							SysEnv.logger.info("Nessun checksums-base.xml trovato. Ritentiamo");
							iLoopTmp++;
							continue;
						}
						// A clean pass (no deleted files) leaves the loop with break; otherwise
						// the next attempt re-syncs the deleted files.
						if (iNumFileChksmErrato > 0) {
							SysEnv.logger.info("Trovati " + iNumFileChksmErrato + " files con checksum errato. Ritentiamo");
							iLoopTmp = iLoopTmp + 1;
						}
						else {break;}
					} else if (esito == 12) {
						iLoopTmp++;
					} else {
						SysEnv.logger.info("comando rsync tornato con errore");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "comando rsync tornato con errore. Si consiglia di rilanciare l'operazione che proseguira' dal punto di interruzione.");
						AzzeraMonitor(1);
						System.exit(1);
					}
				}

				// After the loop the counter exceeds the limit only when every attempt was used.
				// The run stops if the last attempt returned 12, or otherwise if checksum errors
				// remained. A loop that ended with break passes both checks.
				if ((iLoopTmp > iTentativiRsync) && (esito == 12)){
					SysEnv.logger.info("sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore. Impossibile proseguire.");
					PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore. Impossibile proseguire.");
					AzzeraMonitor(1);
					System.exit(1);
				}
				else {
					if ((iLoopTmp > iTentativiRsync) && (iNumFileChksmErrato > 0)) {
						SysEnv.logger.info("sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore per controllo checksum. Impossibile proseguire.");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore per controllo checksum. Impossibile proseguire.");
						AzzeraMonitor(1);
						System.exit(1);
					}
				}


				// Only installations with the redditi flag sync the second tree programmi-dr into
				// the same "_tmp" directory. It follows the same attempt sequence as the first
				// loop, with phases 10 to 12 and checksums-dr.xml as the manifest.
				if (bRedd) {
					iLoopTmp = 0;

					while (iLoopTmp <= iTentativiRsync) {
						if ((iCygwin == 1) && (SysEnv.getInstance().SONAME == SO.WINDOWS)) {
							dirDestinazioneRsync = "/cygdrive/" + dirDestProg.substring(0, 1) + dirDestProg.substring(2);
							szStringToSearchForTotalFiles = "Number of regular files transferred: ";
							szStringToSearchForCount = "(xfr#";
						}
						else {
							dirDestinazioneRsync = dirDestProg;
							szStringToSearchForTotalFiles = "Number of files transferred: ";
							szStringToSearchForCount = "(xfer#";
						}

						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Calcolo numero file redditi da trasferire...");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "10/" + szTotaleFasi);
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
						// Same dry-run command as the first tree except for the programmi-dr
						// source path; its rsync.out replaces the one from the first loop.
						if (bWin) {
							comando = String.format(szEseguibileRsync + " " + " --stats -avzn" + " rsync://%s/businesspass/%s/server/%s/%s/programmi-dr/ %s", RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
							SysEnv.logger.info("lancio comando " + comando);
							esito = Rsync.rsync3(comando, "rsync.out");
						} else {
							comando = String.format(szEseguibileRsync + " " + " --stats -avzn --no-o --no-g --timeout=%s --contimeout=%s " + " rsync://%s/businesspass/%s/server/%s/%s/programmi-dr/ %s", szTimeoutRsync, szConTimeoutRsync, RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
							SysEnv.logger.info("lancio comando " + comando);
							esito = Rsync.rsync3(comando, "rsync.out");
						}

						SysEnv.logger.info("attesa sleep di " + SysEnv.getInstance().WAITINGTIME + " millisecondi per aspettare che rsync.out venga scritto del tutto");

						try {
							Thread.sleep(SysEnv.getInstance().WAITINGTIME);
						} catch (InterruptedException ex) {
							SysEnv.logger.info("errore attesa sleep");
						}

						// As in the first loop, a missing estimate falls back to "0" and the
						// transfer still runs.
						if (esito == 0) {
							szTmp = PassIO.findValueInFile("rsync.out", szStringToSearchForTotalFiles);
							if (szTmp.startsWith("OK:") == true) {
								szGlobalFileToTransfer = szTmp.substring(3);
								SysEnv.logger.info("Numero file redditi da rsyncare = " + szGlobalFileToTransfer);
							} else {
								SysEnv.logger.info("impossibile determinare la stima dei file redditi da trasferire. Proseguo ugualmente.");
								szGlobalFileToTransfer = "0";
							}
						} else {
							SysEnv.logger.info("comando rsync info tornato con errore. Proseguo ugualmente.");
							szGlobalFileToTransfer = "0";
						}
						
						SysEnv.logger.info("tentativo numero " + iLoopTmp + " lancio rsync su redditi.");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Sincronizzazione programmi redditi...");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "11/" + szTotaleFasi);
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", szGlobalFileToTransfer);
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
						if (bWin) {
							comando = String.format(szEseguibileRsync + " " + " --stats -avzP" + " rsync://%s/businesspass/%s/server/%s/%s/programmi-dr/ %s", RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
							SysEnv.logger.info("lancio comando " + comando);
							esito = Rsync.rsync2(comando, szStringToSearchForCount);
						} else {
							comando = String.format(szEseguibileRsync + " " + " --stats -avzP --no-o --no-g --timeout=%s --contimeout=%s " + " rsync://%s/businesspass/%s/server/%s/%s/programmi-dr/ %s", szTimeoutRsync, szConTimeoutRsync, RSYNCRepoTmp, szVersioneArrivoPreimpostato, SysEnv.getInstance().SONAME.toString().toLowerCase(), szArch, dirDestinazioneRsync + "_tmp");
							SysEnv.logger.info("lancio comando " + comando);
							esito = Rsync.rsync2(comando, szStringToSearchForCount);
						}

						if (esito == 0) {
							SysEnv.logger.info("Checksum dei file redditi....");
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Checksum dei file redditi...");
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "12/" + szTotaleFasi);
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
							// The checksums-dr.xml manifest is checked with the same rules as the
							// first tree: names outside "_tmp" are skipped, and mismatching files
							// are deleted and counted.
							if (PassIO.exists(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + "checksums-dr.xml")) {
								try {
									URL uPathToXml = PassIO.toURL(new File(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + "checksums-dr.xml"));
									File fXmlFile = new File(uPathToXml.getPath());
									DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
									// nessuna entita' esterna nel file dei checksum
									dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
									dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									dbFactory.setExpandEntityReferences(false);
									DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
									Document doc = dBuilder.parse(fXmlFile);
									doc.getDocumentElement().normalize();
									NodeList nList = doc.getElementsByTagName("file");
									iNumFileChksmErrato = 0;
									for (int temp = 0; temp < nList.getLength(); temp++) {
									    Node nNode = nList.item(temp);
									    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
									        Element eElement = (Element) nNode;
									        SysEnv.logger.debug("elemento trovato numero " + temp + " " + eElement.getAttribute("name") + " " + eElement.getAttribute("checksum"));
											String szPathTmp = PassIO.normalizzaSeparatore(eElement.getAttribute("name"), SysEnv.getInstance().SONAME);
											if (!dentroCartella(dirDestinazioneRsync + "_tmp", szPathTmp)) {
												SysEnv.logger.info("file " + szPathTmp + " fuori dalla cartella di destinazione, ignorato");
												continue;
											}
											String sha1Tmp = PassIO.checksum(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + szPathTmp, "SHA1");
											if (sha1Tmp.equals(eElement.getAttribute("checksum"))) {
												SysEnv.logger.debug("file " + szPathTmp + " con checksum corretto");
											}
											else {
												SysEnv.logger.info("file " + szPathTmp + " con checksum diverso");
												SysEnv.logger.info("lo cancello");
												PassIO.remove(dirDestinazioneRsync + "_tmp" + System.getProperty("file.separator") + szPathTmp);
												iNumFileChksmErrato ++;
											}
									   }
									}
								}
								catch (FileNotFoundException fnfex) {
									SysEnv.logger.info(fnfex.getMessage());
									iNumFileChksmErrato ++;
									SysEnv.logger.info("Ritentiamo");
									iLoopTmp++;
									continue;
								}
								catch (Exception ex) {
									SysEnv.logger.info(ex.getMessage());
									PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Eccezione non gestita. Impossibile proseguire.");
									AzzeraMonitor(1);
									System.exit(1);
								}
							}
							else {
								SysEnv.logger.info("Nessun checksums-dr.xml trovato. Ritentiamo");
								iLoopTmp = iLoopTmp + 1;
								continue;
							}
							if (iNumFileChksmErrato > 0) {
								SysEnv.logger.info("Trovati " + iNumFileChksmErrato + " files con checksum errato. Ritentiamo");
								iLoopTmp = iLoopTmp + 1;
							}
							else {break;}
						} else if (esito == 12) {
							iLoopTmp++;
						} else {
							SysEnv.logger.info("comando rsync tornato con errore");
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "comando rsync tornato con errore. Si consiglia di rilanciare l'operazione che proseguira' dal punto di interruzione.");
							AzzeraMonitor(1);
							System.exit(1);
						}
					}

					// Same exhaustion checks as after the first loop, applied to the second tree's
					// counter and results.
					if ((iLoopTmp > iTentativiRsync) && (esito == 12)){
						SysEnv.logger.info("sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore. Impossibile proseguire.");
						PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore. Impossibile proseguire.");
						AzzeraMonitor(1);
						System.exit(1);
					}
					else {
						if ((iLoopTmp > iTentativiRsync) && (iNumFileChksmErrato > 0)) {
							SysEnv.logger.info("sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore per controllo checksum. Impossibile proseguire.");
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "sono stati fatti " + iTentativiRsync + " tentativi rsync tornati con errore per controllo checksum. Impossibile proseguire.");
							AzzeraMonitor(1);
							System.exit(1);
						}
					}


				}

			} catch (Exception ex) {
				SysEnv.logger.info("errore Exception " + ex.getMessage());
				PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", ex.getMessage());
				AzzeraMonitor(1);
				System.exit(1);
			}

			SysEnv.logger.info("creazione request per fase successiva");

			new CmdRequestUpdate();
			// The stored password from mxserver.ini passes through setupnative.DeCryptPwd. The
			// result goes into the request with the installation's id, architecture, port, redditi
			// flag, login and protection, and the request is written to updaterequest.xml in
			// WORKDIR.
			szTmp = PassIni.getIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "mxserver.ini", "MxSrvStartup", "MeXalPwd", "");
			setupnative fn = new setupnative();
			String szPasswordDecriptata = fn.DeCryptPwd(szTmp);
			CmdRequestUpdate.Crea(real.id, real.arch.toString(), new Integer(real.porta).toString(), real.redditi, real.login, szPasswordDecriptata, real.protezione, true, SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "updaterequest.xml");

			SysEnv.logger.info("Termine livesyncpre");
			// Success path: flag.ini records completion, the proxy is stopped if one was started,
			// and AzzeraMonitor(0) clears the description before exit 0.
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", "Livesyncpre terminato.");
			if (clientproxy != null) {
				clientproxy.shutdown();
			}
			AzzeraMonitor(0);
			System.exit(0);
		}

		catch (Exception ex) {
			stack2Log(ex);
			AzzeraMonitor(1);
			System.exit(1);
		}
	}

	/**
	 * Resets progress.ini to an idle state: phase "0/0" and both counters "0". Mode 0 leaves the
	 * description empty and any other mode sets it to "Errore". Each exit in main calls it first,
	 * with 1 for failures and 0 only on success.
	 */
	public static void AzzeraMonitor(int iMode) {
		if (iMode == 0) {
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "");
		} else {
			PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_descrizione", "Errore");
		}
		PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_fase", "0/0");
		PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_totale", "0");
		PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", "0");
	}

	/**
	 * Checks that szRelativo, resolved against szBase, stays inside szBase. Both paths are made
	 * canonical, which removes "." and ".." segments. The separator is added so a sibling like
	 * "/opt/p_tmp2" does not pass as inside "/opt/p_tmp". An empty name resolves to the base
	 * itself and is rejected. getCanonicalPath can throw IOException, which reaches the caller's
	 * catch.
	 */
	private static boolean dentroCartella(String szBase, String szRelativo) throws IOException {
		String base = new File(szBase).getCanonicalPath();
		String percorso = new File(szBase, szRelativo).getCanonicalPath();
		return percorso.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Logs the exception text and then each stack frame as a separate fatal line, so a failure
	 * shows in the log even though the process exits right after.
	 */
	public static void stack2Log(Exception e) {
		SysEnv.logger.fatal("Eccezione " + e.toString());
		for (int x = 0; x < e.getStackTrace().length; x++) {
			SysEnv.logger.fatal("stack trace " + e.getStackTrace()[x].toString());
		}
	}

	/**
	 * Returns how many whole days szData2 is after szData1, negative when it is earlier. Both
	 * strings must be dd/MM/yyyy: day at 0-2, month at 3-5, year at 6-10. Shorter or non-numeric
	 * input throws.
	 */
	public static int DifferenzaGiorni(String szData1, String szData2) {
		int dayElapsed = 0;
		// The month is lowered by 1 because GregorianCalendar counts months from 0. Each calendar
		// is midnight in the default time zone.
		GregorianCalendar initialDate = new GregorianCalendar(new Integer(szData1.substring(6,10)), 
				                new Integer(szData1.substring(3,5))-1, 
				                new Integer(szData1.substring(0,2)));  
        GregorianCalendar finalDate = new GregorianCalendar(new Integer(szData2.substring(6,10)),
        		             new Integer(szData2.substring(3,5))-1,
                             new Integer(szData2.substring(0,2)));
        // The difference is in milliseconds and is divided by 86,400,000 (one day) and rounded, so
        // spans that are not an exact number of days still give whole days. Example: 169,200,000
        // ms, a two-day span shortened by a one-hour clock change, gives 1.958, which rounds to 2.
        long millisElapsed = finalDate.getTimeInMillis()-initialDate.getTimeInMillis();
        float fTmp = (millisElapsed/86400000f);
        double temp = Math.pow(10.0, 0);
        dayElapsed = (int) (Math.round(fTmp * temp) / temp);
        return dayElapsed;
	}
}
