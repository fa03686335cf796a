/*
 * Upgrade steps for an installation tree, each a static method named after a patch level. The
 * steps reset read-only attributes or permissions, move an older configuration layout into
 * confinst.ini, uninstall a recorded leftover service, and delete obsolete folders and files.
 * Methods taking a RequestInstallServer work under its dirDestProg and dirDestProgConf, while the
 * Livesync variants take a bare destination URL and repeat only the deletion work. The V840 and
 * V845 patches read their targets from fixed name lists built fresh by the package-private
 * RiempiElenco methods; there a failure is logged and the next target is tried, whereas V578, V651
 * and V660 stop by throwing SetupException. No state is kept between calls: every method derives
 * its paths from its own argument.
 */
package brileria.sm.setup;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import brileria.sm.commands.Macro;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SO;
import brileria.sm.utils.ServizioMxappsrvFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.WndExec;

/**
 * Has no fields; each method rebuilds its paths from the argument it gets, so one patch needs no
 * setup done by another.
 */
public class Patch {

	// patch su cartelle che hanno perso permessi di lettura
	public static void patchV572(RequestInstallServer iR) {

		// szTmp is scratch space for three relative paths that join DestPath.DIRANNUALI.rpath with
		// a subfolder name before they are resolved under dirDestProg.
		String szTmp = "";

		SysEnv.logger.info("Applicazione patch V572. Rimozione flag di lettura su alcune cartelle.");
		// Five absolute paths are worked out up front: bindati and binloc directly under
		// dirDestProg, and bindati, binloc and bindatidr under the DIRANNUALI subtree. getPath()
		// gives the plain path string that both OS branches below pass on.
		String bindati = PassIO.catURL(iR.dirDestProg, "bindati").getPath();
		// rpath is joined to the subfolder with a literal slash, and the result goes through
		// catURL the same way as the plain folder names.
		szTmp = DestPath.DIRANNUALI.rpath + "/bindati";
		String annualibindati = PassIO.catURL(iR.dirDestProg, szTmp).getPath();
		String binloc = PassIO.catURL(iR.dirDestProg, "binloc").getPath();
		szTmp = DestPath.DIRANNUALI.rpath + "/binloc";
		String annualibinloc = PassIO.catURL(iR.dirDestProg, szTmp).getPath();
		szTmp = DestPath.DIRANNUALI.rpath + "/bindatidr";
		String annualibindatidr = PassIO.catURL(iR.dirDestProg, szTmp).getPath();
		// The OS check picks the mechanism: on Linux chmodInstallationFiles is applied folder by
		// folder, and for any other SONAME value the Windows attrib command is run instead.
		if (SysEnv.getInstance().SONAME == SO.LINUX) {
			// bindati and binloc under dirDestProg get no existence check, so they are expected to
			// be present, while the three DIRANNUALI folders are touched only when PassIO.exists
			// finds them.
			PassIOLin.chmodInstallationFiles(bindati);
			if (PassIO.exists(annualibindati))
				PassIOLin.chmodInstallationFiles(annualibindati);
			PassIOLin.chmodInstallationFiles(binloc);
			if (PassIO.exists(annualibinloc))
				PassIOLin.chmodInstallationFiles(annualibinloc);
			if (PassIO.exists(annualibindatidr))
				PassIOLin.chmodInstallationFiles(annualibindatidr);
		} else {
			// This branch makes no existence check: attrib runs for all five folders, including
			// DIRANNUALI ones that may be missing. The result of CommandExec is not inspected, so
			// one failing attrib does not stop the calls after it.
			WndExec w = null;
			int res = 0;
			w = new WndExec("attrib",
					new StringBuilder().append("-R##").append(bindati).append("/*.*").append("##/S##").toString(), 5);
			w.CommandExec();

			// Each folder gets its own WndExec object. The same pattern follows for annual
			// bindati, binloc, annual binloc and annual bindatidr, in that order.
			w = new WndExec("attrib", new StringBuilder().append("-R##").append(annualibindati).append("/*.*")
					.append("##/S##").toString(), 5);
			w.CommandExec();
			w = new WndExec("attrib",
					new StringBuilder().append("-R##").append(binloc).append("/*.*").append("##/S##").toString(), 5);
			w.CommandExec();
			w = new WndExec("attrib", new StringBuilder().append("-R##").append(annualibinloc).append("/*.*")
					.append("##/S##").toString(), 5);
			w.CommandExec();
			w = new WndExec("attrib", new StringBuilder().append("-R##").append(annualibindatidr).append("/*.*")
					.append("##/S##").toString(), 5);
			w.CommandExec();
		}
	}

	/**
	 * Runs only when Macro.gestioneConfinst returns false for the ini file of the RealServer built
	 * from the request id, so an installation already using the confinst layout is left as it is.
	 */
	public static void patchv578(RequestInstallServer iR) throws SetupException {

		// s describes the installation as it is currently registered, and its dirDestProgConf is
		// the folder the files are moved from; iR.dirDestProgConf is where they go.
		RealServer s = new RealServer(iR.id);

		if (!Macro.gestioneConfinst(s.iniFile)) {

			try {
				// The target folder is created first because moveFileToDirectory is called with
				// createDestDir false and would fail if the folder were missing.
				PassIO.creaDirectory(iR.dirDestProgConf);
				// mxserver.ini keeps its name in the new folder, while the next call renames
				// pxclient.ini to confinst.ini during the move. Commons IO moveFile throws if
				// confinst.ini already exists at the target, and that exception reaches the catch
				// below.
				FileUtils.moveFileToDirectory(PassIO.toFile(PassIO.catURL(s.dirDestProgConf, "mxserver.ini")),
						PassIO.toFile(iR.dirDestProgConf),false);
				FileUtils.moveFile(PassIO.toFile(PassIO.catURL(s.dirDestProgConf, "pxclient.ini")),
						PassIO.toFile(PassIO.catURL(iR.dirDestProgConf, "confinst.ini")));

				// The tsp key is read from mx00.dat with an empty default and copied into
				// confinst.ini only when non-empty, so a missing key never writes a blank value.
				// The copy has to come after the move, which creates confinst.ini, and before
				// mx00.dat is deleted at the end.
				String tsp = PassIni.getIniString(
						PassIO.toFile(PassIO.catURL(s.dirDestProgConf, "mx00.dat")).getCanonicalPath(), "tsp", "tsp",
						"");
				if (!tsp.isEmpty())
					PassIni.putIniString(
							PassIO.toFile(PassIO.catURL(iR.dirDestProgConf, "confinst.ini")).getCanonicalPath(), "tsp",
							"tsp", tsp);
				// azindep comes from the same tsp section of mx00.dat and follows the same rule:
				// it is written to confinst.ini only when non-empty.
				String azindep = PassIni.getIniString(
						PassIO.toFile(PassIO.catURL(s.dirDestProgConf, "mx00.dat")).getCanonicalPath(), "tsp",
						"azindep", "");
				if (!azindep.isEmpty())
					PassIni.putIniString(
							PassIO.toFile(PassIO.catURL(iR.dirDestProgConf, "confinst.ini")).getCanonicalPath(), "tsp",
							"azindep", azindep);

				// The server registry entry is moved from the old id to the request id and records
				// the product code as a decimal string (codiceProdotto 42 is stored as "42") along
				// with the new confinst.ini location.
				RegInstallazioni reg = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.SERVER);
				reg.del(s.id);
				reg.add(iR.id, Integer.toString(iR.tsp.codiceProdotto),
						PassIO.catURL(iR.dirDestProgConf, "confinst.ini"));

				// deleteQuietly hides any failure, so a leftover mx00.dat does not abort the
				// patch. It runs last because both ini reads above depend on the file.
				FileUtils.deleteQuietly(PassIO.toFile(PassIO.catURL(s.dirDestProgConf, "mx00.dat")));

			} catch (IOException ex) {
				// Any IOException from the moves or the canonical-path lookups is rethrown as
				// ERRORE_GENERICO with only its message. Steps that finished before the failure
				// are not undone.
				throw new SetupException(SetupError.ERRORE_GENERICO, ex.getMessage());
			}

		}

	}

	/**
	 * Deletes one war file from prog/passmobile if it exists. The boolean from File.delete is
	 * ignored, so a delete that fails goes unreported, and nothing here throws the declared
	 * SetupException.
	 */
	public static void patchV623(RequestInstallServer iR) throws SetupException {
		// DA CANCELLARE IL FILE /PASSMOBILE/PASSMOBILE##01400.WAR
		String passmobile = PassIO.catURL(iR.dirDestProg, "prog/passmobile").getPath();
		// The file name is added after a literal slash, giving for example
		// /inst/prog/passmobile/passmobile##01400.war when dirDestProg resolves to /inst.
		passmobile = passmobile + "/passmobile##01400.war";
		File miofile = new File(passmobile);
		if (miofile.exists()) {
			miofile.delete();
		}
	}

	/**
	 * Removes a service recorded under Installazione/InstallMxappsrv in confinst.ini and then
	 * erases that record. Every failure is only logged, and the patch carries on to the next step.
	 */
	public static void patchV630(RequestInstallServer iR) throws SetupException {

		URL uMxappsrv = null;
		try {
			// The service location sits beside the install folder, not inside it:
			// normalizeNoEndSeparator drops a trailing separator, so the suffix extends the folder
			// name itself. For example /opt/inst/ becomes /opt/inst_mxappsrv, not
			// /opt/inst/_mxappsrv.
			uMxappsrv = new URL("file", "",
					FilenameUtils.normalizeNoEndSeparator(iR.dirDestProg.getPath()) + "_mxappsrv");
		} catch (MalformedURLException ex) {
			// If the URL cannot be built, uMxappsrv stays null and is still passed to the factory
			// calls below.
			SysEnv.logger.info("MalformedURLException in rimozione mxappsrv.");
		}

		// eventuale servizio mxappsrv preesistente e da disinstallare
		SysEnv.logger.info("Applicazione patch v630. Tentativo di rimozione mxappsrv.");
		// An empty value or "0" means no service was recorded, and nothing is done. Any other
		// value, whatever it is, starts the removal.
		String szVersione = PassIni.getIniString(PassIO.catURL(iR.dirDestProgConf, "confinst.ini").getPath(),
				"Installazione", "InstallMxappsrv", "");
		if (szVersione.equals("") || szVersione.equals("0")) {
			SysEnv.logger.info("mxappsrv non detectato");
		} else {
			SysEnv.logger.info("mxappsrv detectato, procedo con sua rimozione");
			// getServizioEsistente can return null. In that case the stop and delete steps are
			// skipped, but the confinst.ini cleanup at the end still runs.
			RealMxappsrvService mxapp = ServizioMxappsrvFactory.getServizioEsistente(uMxappsrv, iR.dirDestProgConf);
			if (mxapp != null) {

				// fermo il servizio, se attivo
				if (mxapp.running()) {
					SysEnv.logger.info("arresto del servizio mxappsrv");
					// A failed stop is only logged, and the fixed wait below runs either way.
					if (!mxapp.stop())
						SysEnv.logger.info("warning: arresto del servizio mxappsrv non riuscito. Proseguo ugualmente");

					// WAITINGTIME is in milliseconds and the log divides it by 1000 with integer
					// division, so 10000 prints 10 seconds and 1500 prints 1.
					SysEnv.logger.info("attesa di " + (SysEnv.getInstance().WAITINGTIME / 1000)
							+ " secondi affinche' il servizio mxappsrv si fermi.");
					try {
						// An interrupted sleep is logged, and the flow goes straight on to
						// uninstalling the service.
						Thread.sleep(SysEnv.getInstance().WAITINGTIME);
					} catch (InterruptedException ex) {
						SysEnv.logger.info("errore attesa " + (SysEnv.getInstance().WAITINGTIME / 1000)
								+ " secondi affinche' il servizio mxappsrv si fermi: " + ex);
					}
				}

				// disinstallo il servizio
				if (!ServizioMxappsrvFactory.del(mxapp.serviceId, uMxappsrv, mxapp.szVersione, mxapp.szTomcat,
						mxapp.szJava))
					SysEnv.logger.info(
							"warning: cancellazione del servizio mxappsrv non riuscito. Proseguo ugualmente");

				// Uninstalling passes the service id, the location, and the version, Tomcat and
				// Java values taken from the existing service. The wait after it is twice
				// WAITINGTIME (10000 gives 20 seconds) and happens whether or not the delete
				// reported success.
				SysEnv.logger.info("attesa di " + ((SysEnv.getInstance().WAITINGTIME / 1000) * 2)
						+ " secondi che il servizio mxappsrv venga rimosso");
				try {
					Thread.sleep(SysEnv.getInstance().WAITINGTIME * 2);
				} catch (InterruptedException ex) {
					SysEnv.logger.info("errore attesa " + ((SysEnv.getInstance().WAITINGTIME / 1000) * 2)
							+ " secondi affinche' il servizio mxappsrv si disinstalli: " + ex);
				}
			}

			// tolgo dal confinst.ini il riferimento a mxappsrv
			PassIni.putIniString(PassIO.catURL(iR.dirDestProgConf, "confinst.ini").getPath(), "Installazione",
					"InstallMxappsrv", "");
			// Setting the key to empty makes a later run read it as not installed, and the whole
			// Mxappsrv section is then dropped. Both steps run even when no service object was
			// found.
			PassIni.deleteSection(PassIO.catURL(iR.dirDestProgConf, "confinst.ini").getPath(), "Mxappsrv");
		}
	}

	/**
	 * Live-sync form of the V623 cleanup: deletes the file prog/passmobile/passmobile under uDest
	 * and logs only when the file was there. The delete result is not checked.
	 */
	public static void patchV623Livesync(URL uDest) throws SetupException {
		// DA CANCELLARE IL FILE /PASSMOBILE/PASSMOBILE
		String passmobile = PassIO.catURL(uDest, "prog/passmobile/passmobile").getPath();
		File miofile = new File(passmobile);
		if (miofile.exists()) {
			SysEnv.logger.info("applicata patch v623 cioe' cancellato file passmobile");
			miofile.delete();
		}
	}

	/**
	 * Empties binloc/webapp by deleting it and creating it again, so on success the folder exists
	 * afterwards whether or not it existed before.
	 */
	public static void patchV651(RequestInstallServer iR) throws SetupException {
		// DA CANCELLARE LA CARTELLA BINLOC/WEBAPP
		String Webapp = PassIO.catURL(iR.dirDestProg, "binloc/webapp").getPath();
		File fCartellaWebapp = new File(Webapp);
		// Removal is tried only when the folder exists. Any exception becomes DIR_REMOVE_ERR
		// carrying the path; it is logged with the cause message and thrown, so the re-creation
		// step does not run.
		if (PassIO.exists(fCartellaWebapp)) {
			try {
				PassIO.remove(fCartellaWebapp.getPath());
				SysEnv.logger.info("applicata patch v651 cioe' cancellata dir binloc/webapp");
			} catch (Exception ex) {
				SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaWebapp.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaWebapp.getPath() + " " + ex.getMessage());
				throw e;
			}
		}
			// DA RICREARE LA CARTELLA VUOTA
		    
			try
			{
			// forceMkdir also creates missing parents and succeeds if the directory is already
			// there. A failure is logged and thrown as DIR_CREATE_ERR.
			FileUtils.forceMkdir(fCartellaWebapp);
			SysEnv.logger.info("ricreata cartella binloc/webapp vuota");
			}
			catch(Exception ex) {
				SetupException e = new SetupException(SetupError.DIR_CREATE_ERR,  fCartellaWebapp.getPath());
				SysEnv.logger.error("Impossibile creare " + fCartellaWebapp.getPath()+ " " + ex.getMessage());
				throw e;
				
			}
	
		
	}

	/**
	 * Same removal as patchV651, but against uDest and without re-creating the folder, so
	 * binloc/webapp is absent afterwards.
	 */
	public static void patchV651Livesync(URL uDest) throws SetupException {
		// DA CANCELLARE LA CARTELLA BINLOC/WEBAPP
		String Webapp = PassIO.catURL(uDest, "binloc/webapp").getPath();
		File fCartellaWebapp = new File(Webapp);
		if (PassIO.exists(fCartellaWebapp)) {
			try {
				PassIO.remove(fCartellaWebapp.getPath());
				SysEnv.logger.info("applicata patch v651 cioe' cancellata dir binloc/webapp");
			} catch (Exception ex) {
				SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaWebapp.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaWebapp.getPath() + " " + ex.getMessage());
				throw e;
			}
		}
	}
		
		/**
		 * Same delete-then-recreate order as patchV651, applied to prog/mxwin. A removal failure
		 * throws DIR_REMOVE_ERR before the re-creation is reached; a creation failure throws
		 * DIR_CREATE_ERR.
		 */
		public static void patchV660(RequestInstallServer iR) throws SetupException {
			// DA CANCELLARE LA CARTELLA PROG/MXWIN
			String Mxwin = PassIO.catURL(iR.dirDestProg, "prog/mxwin").getPath();
			File fCartellaMxwin = new File(Mxwin);
			if (PassIO.exists(fCartellaMxwin)) {
				try {
					PassIO.remove(fCartellaMxwin.getPath());
					SysEnv.logger.info("applicata patch v660 cioe' cancellata dir prog/mxwin");
				} catch (Exception ex) {
					SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaMxwin.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fCartellaMxwin.getPath() + " " + ex.getMessage());
					throw e;
				}
			}
				// DA RICREARE LA CARTELLA VUOTA
			    
				try
				{
				// Runs even when the folder did not exist before, so on success prog/mxwin always
				// ends up present and empty.
				FileUtils.forceMkdir(fCartellaMxwin);
				SysEnv.logger.info("ricreata cartella mxwin vuota");
				}
				catch(Exception ex) {
					SetupException e = new SetupException(SetupError.DIR_CREATE_ERR,  fCartellaMxwin.getPath());
					SysEnv.logger.error("Impossibile creare " + fCartellaMxwin.getPath()+ " " + ex.getMessage());
					throw e;
					
				}
		
	}
	/**
	 * Live-sync removal of prog/mxwin under uDest. Unlike patchV660 it does not create the folder
	 * again.
	 */
	public static void patchV660Livesync(URL uDest) throws SetupException {
		// DA CANCELLARE LA CARTELLA PROG/MXWIN
		String Mxwin = PassIO.catURL(uDest, "prog/mxwin").getPath();
		File fCartellaMxwin = new File(Mxwin);
		if (PassIO.exists(fCartellaMxwin)) {
			try {
				PassIO.remove(fCartellaMxwin.getPath());
				SysEnv.logger.info("applicata patch v660 cioe' cancellata dir mxwin");
			} catch (Exception ex) {
				SetupException e = new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaMxwin.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaMxwin.getPath() + " " + ex.getMessage());
				throw e;
			}
		}
		
	}	
	/**
	 * Bulk cleanup under dirDestProg: first whole folders, then files from five fixed lists, then
	 * the manuale/pass/stisa folder and the manuale/pass file list. Each target is checked with
	 * PassIO.exists and removed on its own; a failure is only logged and the next target is tried,
	 * so one stuck file does not block the rest.
	 */
	public static void patchV840(RequestInstallServer iR) throws SetupException {
		// bindatidr is removed as a whole folder, with everything under it.
		String Bindatidr = PassIO.catURL(iR.dirDestProg, "bindatidr").getPath();
		File fCartellaBindatidr = new File(Bindatidr);
		if (PassIO.exists(fCartellaBindatidr)) {
			try {
				PassIO.remove(fCartellaBindatidr.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaBindatidr.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaBindatidr.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaBindatidr.getPath() + " " + ex.getMessage());
			}
		}

		// gerico, binloc/webappdati and prog/mxshaker/java/linux follow the same exists, remove
		// and log steps as bindatidr, each on its own.
		String Gerico = PassIO.catURL(iR.dirDestProg, "gerico").getPath();
		File fCartellaGerico = new File(Gerico);
		if (PassIO.exists(fCartellaGerico)) {
			try {
				PassIO.remove(fCartellaGerico.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaGerico.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaGerico.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaGerico.getPath() + " " + ex.getMessage());
			}
		}

		String Webappdati = PassIO.catURL(iR.dirDestProg, "binloc/webappdati").getPath();
		File fCartellaWebappdati = new File(Webappdati);
		if (PassIO.exists(fCartellaWebappdati)) {
			try {
				PassIO.remove(fCartellaWebappdati.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaWebappdati.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaWebappdati.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaWebappdati.getPath() + " " + ex.getMessage());
			}
		}

		String ProgMxshakerJavaLinux = PassIO.catURL(iR.dirDestProg, "prog/mxshaker/java/linux").getPath();
		File fCartellaProgMxshakerJavaLinux = new File(ProgMxshakerJavaLinux);
		if (PassIO.exists(fCartellaProgMxshakerJavaLinux)) {
			try {
				PassIO.remove(fCartellaProgMxshakerJavaLinux.getPath());
				SysEnv.logger
						.info("applicata patch v840 cioe' cancellata dir " + fCartellaProgMxshakerJavaLinux.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaProgMxshakerJavaLinux.getPath());
				SysEnv.logger.error(
						"Impossibile rimuovere " + fCartellaProgMxshakerJavaLinux.getPath() + " " + ex.getMessage());
			}
		}

		// Each list method returns a new ArrayList, so the empty list made here is replaced at
		// once. Entries are joined to the folder prefix, for example d4ai.22 becomes
		// bindati/d4ai.22 under dirDestProg.
		List<String> FileDaCancellare = new ArrayList<String>();
		FileDaCancellare = RiempiElencoFileBindati();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(iR.dirDestProg, "bindati/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		// clear() empties the list just processed before the variable points to the next one. Each
		// list is built fresh on every call, so nothing carries over between loops or between
		// runs.
		FileDaCancellare.clear();

		FileDaCancellare = RiempiElencoFileBinlocModstnCmvrol1__stprol1();
		for (String szTmp : FileDaCancellare) {
			// The lookup folder is whatever this path string says, binloc/modstn/cmvrol1_-stprol1.
			// The list method's name does not affect where the files are searched.
			String szDaCancellare = PassIO.catURL(iR.dirDestProg, "binloc/modstn/cmvrol1_-stprol1/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		FileDaCancellare = RiempiElencoFileProgMxadpProgIndiciDbschema();
		for (String szTmp : FileDaCancellare) {
			// The single dbschema name, spaces included, is joined to this prefix exactly as
			// written.
			String szDaCancellare = PassIO.catURL(iR.dirDestProg, "prog/mxadp/prog/indici/dbschema/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		// Each of the 289 binloc names is checked. Only names that are present are removed and
		// logged, so a tree lacking most of them produces few log lines.
		FileDaCancellare = RiempiElencoFileBinloc();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(iR.dirDestProg, "binloc/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		// laser files are handled the same way. A base name listed with both a .pcl and a .pdf
		// extension is checked twice, once for each file.
		FileDaCancellare = RiempiElencoFileLaser();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(iR.dirDestProg, "laser/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		// The stisa subfolder is removed as a whole before the loose files of manuale/pass are
		// processed; both sit under the same parent.
		String Stisa = PassIO.catURL(iR.dirDestProg, "manuale/pass/stisa").getPath();
		File fCartellaStisa = new File(Stisa);
		if (PassIO.exists(fCartellaStisa)) {
			try {
				PassIO.remove(fCartellaStisa.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaStisa.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaStisa.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaStisa.getPath() + " " + ex.getMessage());
			}
		}

		// Last list of the method; it is not cleared afterwards because the method ends here.
		FileDaCancellare = RiempiElencoFileManualepass();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(iR.dirDestProg, "manuale/pass/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
	}

	/**
	 * Same steps in the same order as patchV840, resolved against uDest instead of dirDestProg,
	 * with failures likewise logged and skipped. A path or list change made in one of the two
	 * methods needs the same change in the other for both trees to end up alike.
	 */
	public static void patchV840Livesync(URL uDest) throws SetupException {
		String Bindatidr = PassIO.catURL(uDest, "bindatidr").getPath();
		File fCartellaBindatidr = new File(Bindatidr);
		if (PassIO.exists(fCartellaBindatidr)) {
			try {
				PassIO.remove(fCartellaBindatidr.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaBindatidr.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaBindatidr.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaBindatidr.getPath() + " " + ex.getMessage());
			}
		}

		// gerico, then binloc/webappdati and prog/mxshaker/java/linux, are each removed whole when
		// present, as in patchV840.
		String Gerico = PassIO.catURL(uDest, "gerico").getPath();
		File fCartellaGerico = new File(Gerico);
		if (PassIO.exists(fCartellaGerico)) {
			try {
				PassIO.remove(fCartellaGerico.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaGerico.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaGerico.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaGerico.getPath() + " " + ex.getMessage());
			}
		}

		String Webappdati = PassIO.catURL(uDest, "binloc/webappdati").getPath();
		File fCartellaWebappdati = new File(Webappdati);
		if (PassIO.exists(fCartellaWebappdati)) {
			try {
				PassIO.remove(fCartellaWebappdati.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaWebappdati.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaWebappdati.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaWebappdati.getPath() + " " + ex.getMessage());
			}
		}

		String ProgMxshakerJavaLinux = PassIO.catURL(uDest, "prog/mxshaker/java/linux").getPath();
		File fCartellaProgMxshakerJavaLinux = new File(ProgMxshakerJavaLinux);
		if (PassIO.exists(fCartellaProgMxshakerJavaLinux)) {
			try {
				PassIO.remove(fCartellaProgMxshakerJavaLinux.getPath());
				SysEnv.logger
						.info("applicata patch v840 cioe' cancellata dir " + fCartellaProgMxshakerJavaLinux.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaProgMxshakerJavaLinux.getPath());
				SysEnv.logger.error(
						"Impossibile rimuovere " + fCartellaProgMxshakerJavaLinux.getPath() + " " + ex.getMessage());
			}
		}

		// The same five shared list methods drive the file loops, so editing a list changes what
		// both V840 variants delete.
		List<String> FileDaCancellare = new ArrayList<String>();
		FileDaCancellare = RiempiElencoFileBindati();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(uDest, "bindati/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		FileDaCancellare = RiempiElencoFileBinlocModstnCmvrol1__stprol1();
		for (String szTmp : FileDaCancellare) {
			// The folder string here matches the one in patchV840 character for character, so both
			// variants look in the same relative place.
			String szDaCancellare = PassIO.catURL(uDest, "binloc/modstn/cmvrol1_-stprol1/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		FileDaCancellare = RiempiElencoFileProgMxadpProgIndiciDbschema();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(uDest, "prog/mxadp/prog/indici/dbschema/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		FileDaCancellare = RiempiElencoFileBinloc();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(uDest, "binloc/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		FileDaCancellare = RiempiElencoFileLaser();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(uDest, "laser/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
		FileDaCancellare.clear();

		// stisa is removed before the manuale/pass list, in the same order as in patchV840.
		String Stisa = PassIO.catURL(uDest, "manuale/pass/stisa").getPath();
		File fCartellaStisa = new File(Stisa);
		if (PassIO.exists(fCartellaStisa)) {
			try {
				PassIO.remove(fCartellaStisa.getPath());
				SysEnv.logger.info("applicata patch v840 cioe' cancellata dir " + fCartellaStisa.getPath());
			} catch (Exception ex) {
				new SetupException(SetupError.DIR_REMOVE_ERR, fCartellaStisa.getPath());
				SysEnv.logger.error("Impossibile rimuovere " + fCartellaStisa.getPath() + " " + ex.getMessage());
			}
		}

		// The manuale/pass names are resolved under uDest, and each one is removed only if it
		// exists.
		FileDaCancellare = RiempiElencoFileManualepass();
		for (String szTmp : FileDaCancellare) {
			String szDaCancellare = PassIO.catURL(uDest, "manuale/pass/" + szTmp).getPath();
			File fTmp = new File(szDaCancellare);
			if (PassIO.exists(fTmp)) {
				try {
					PassIO.remove(fTmp.getPath());
					SysEnv.logger.info("applicata patch v840 cioe' cancellato file " + fTmp.getPath());
				} catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * Removes files from prog in two passes. The first takes the names from
	 * RiempiElencoFileCeftools, each only if it exists. The second takes the two names from
	 * RiempiElencoFileCeftoolsLink and calls remove without any existence check.
	 */
	public static void patchV845(RequestInstallServer iR) throws SetupException 
	{
		List<String> FileDaCancellare = new ArrayList<String>();
	
	           
		            // Each list is built fresh by its method, so this assignment replaces the
		            // empty list created just above.
		            FileDaCancellare = RiempiElencoFileCeftools();
					for (String szTmp : FileDaCancellare) 
					{
							
							// Names are joined as /prog/<name>. How the leading slash is combined
							// with dirDestProg depends on PassIO.catURL.
							String szDaCancellare = PassIO.catURL(iR.dirDestProg, "/prog/"+szTmp).getPath();
							
							File fTmp = new File(szDaCancellare);
							if (PassIO.exists(fTmp)) {
								try {
									PassIO.remove(fTmp.getPath());
									SysEnv.logger.info("applicata patch v845 cioe' cancellato file " + fTmp.getPath());
								} catch (Exception ex) {
									new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
									SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
								}
							}
					}

					FileDaCancellare.clear();
// Secondo giro per i link
					
				List<String> FileDaCancellare01 = new ArrayList<String>();
				
			    // In the second pass the versioned library named in the first list is already
			    // gone. Each link name goes straight to remove: the success line is logged
			    // whenever remove returns without throwing, and any exception is logged before the
			    // loop moves on.
			    FileDaCancellare01=RiempiElencoFileCeftoolsLink();
				for (String szTmp : FileDaCancellare01) 
				{
				
					String szDaCancellare = PassIO.catURL(iR.dirDestProg, "/prog/"+szTmp).getPath();
					
					
					
					File fTmp = new File(szDaCancellare);
					try {
					        PassIO.remove(fTmp.getPath());
							SysEnv.logger.info("applicata patch v845 link cioe' cancellato file " + fTmp.getPath());
					     } catch (Exception ex) {
								new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
								SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
					     }
					
					
				}
				FileDaCancellare01.clear();
		
	}
	
	/**
	 * Live-sync version of patchV845 against uDest, with the same two passes in the same order.
	 */
	public static void patchV845Livesync(URL uDest) throws SetupException {
		List<String> FileDaCancellare = new ArrayList<String>();
		
        
         // The first pass checks each of the 21 names for existence before removing it.
         FileDaCancellare = RiempiElencoFileCeftools();
		for (String szTmp : FileDaCancellare) 
		{
				// The path is built from uDest with the same /prog/ prefix used in patchV845.
				String szDaCancellare = PassIO.catURL(uDest, "/prog/"+szTmp).getPath();
				
				File fTmp = new File(szDaCancellare);
				if (PassIO.exists(fTmp)) {
					try {
						PassIO.remove(fTmp.getPath());
						SysEnv.logger.info("applicata patch v845 cioe' cancellato file " + fTmp.getPath());
					} catch (Exception ex) {
						new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
						SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
					}
				}
		}

		FileDaCancellare.clear();
// Secondo giro per i link
		
	List<String> FileDaCancellare01 = new ArrayList<String>();
	
	// The link names again go to remove without an existence check; failures are logged and the
	// loop continues.
	FileDaCancellare01=RiempiElencoFileCeftoolsLink();
	for (String szTmp : FileDaCancellare01) 
	{
	
		String szDaCancellare = PassIO.catURL(uDest, "/prog/"+szTmp).getPath();
		
		
		
		File fTmp = new File(szDaCancellare);
		try {
		        PassIO.remove(fTmp.getPath());
				SysEnv.logger.info("applicata patch v845 link cioe' cancellato file " + fTmp.getPath());
		     } catch (Exception ex) {
					new SetupException(SetupError.DIR_REMOVE_ERR, fTmp.getPath());
					SysEnv.logger.error("Impossibile rimuovere " + fTmp.getPath() + " " + ex.getMessage());
		     }
		
		
	}
	FileDaCancellare01.clear();

}



		/**
		 * Returns a new two-entry list on every call. The second pass of both V845 methods removes
		 * these names without first checking that they exist.
		 */
		static List<String> RiempiElencoFileCeftoolsLink() 
		{
			List<String> elenco = new ArrayList<String>();
			elenco.add("libstdc++.so");
			elenco.add("libstdc++.so.6");
			
			return elenco;
		}
		
		/**
		 * Returns a new list of 21 names, each checked for existence before removal under prog. It
		 * holds both .so and .dll/.exe names, and because only files that are present get removed,
		 * one list serves either kind of installation.
		 */
		static List<String> RiempiElencoFileCeftools() 
		{
			List<String> elenco = new ArrayList<String>();
			elenco.add("cef_100_percent_linux.pak");
			elenco.add("cef_100_percent.pak");
			elenco.add("cef_200_percent_linux.pak");
			elenco.add("cef_200_percent.pak");
			elenco.add("cef_extensions_linux.pak");
			elenco.add("cef_extensions.pak");
			elenco.add("cef_linux.pak");
			elenco.add("cef.pak");
			elenco.add("cef-pdf");
			elenco.add("it_linux.pak");
			elenco.add("it.pak");
			elenco.add("icudtl.dat");
			elenco.add("libcef.so");
			elenco.add("mxcefhtmltopdf.sh");
			elenco.add("natives_blob.bin");
			elenco.add("snapshot_blob.bin");
			elenco.add("v8_context_snapshot.bin");
			elenco.add("libstdc++.so.6.0.26");
			elenco.add("libcef.dll");
			elenco.add("mxcefhtmltopdf.exe");
			elenco.add("chrome_elf.dll");
			return elenco;
		}
	
	/**
	 * Three names looked up under bindati by both V840 variants. Each entry is joined to the
	 * folder path exactly as written, so any spaces in it are part of the name looked up.
	 */
	static List<String> RiempiElencoFileBindati() 
	{
		List<String> elenco = new ArrayList<String>();
		elenco.add("d4ai.22");
		elenco.add("d4pr.22");
		elenco.add("tabcam ");
		
		return elenco;
	}

	/**
	 * These names contain spaces and are used exactly as written, under
	 * binloc/modstn/cmvrol1_-stprol1.
	 */
	static List<String> RiempiElencoFileBinlocModstnCmvrol1__stprol1() {
		List<String> elenco = new ArrayList<String>();
		elenco.add("sfondo chiaro con riga sotto .png");
		elenco.add("sfondo scuro senza riga.png");
		elenco.add("sfondo scuro.png");
		return elenco;
	}
	
	/**
	 * A single entry for prog/mxadp/prog/indici/dbschema. It is still returned as a list so the
	 * caller can reuse the same loop as for the other folders.
	 */
	static List<String> RiempiElencoFileProgMxadpProgIndiciDbschema() {
		List<String> elenco = new ArrayList<String>();
		elenco.add("gendoc_tabelle_19_5 - Copia.csv");		
		
		return elenco;
	}
	
	/**
	 * 289 names removed from binloc when present. Matching is by exact string, so on a
	 * case-sensitive file system each name matches only a file with exactly that case.
	 */
	static List<String> RiempiElencoFileBinloc() 
	{
		List<String> elenco = new ArrayList<String>();
		elenco.add("codistat.txt");
		elenco.add("cogec");
		elenco.add("cokcc");
		elenco.add("cokpc");
		elenco.add("comsk");
		elenco.add("cuocts.22");
		elenco.add("cuofrs.22");
		elenco.add("cuoist.22");	
		elenco.add("cuolas.22");
		elenco.add("cuolbs.22");
		elenco.add("cuolds.22");
		elenco.add("cuopes.22");
		elenco.add("cuslas.22");
		elenco.add("cuslbs.22");
		elenco.add("cuslds.22");
		elenco.add("cuspes.22");
		elenco.add("d4bs.22");
		elenco.add("d4cc.22");
		elenco.add("d4dv.22");
		elenco.add("d7frs.22");
		elenco.add("d7msk");
		elenco.add("d7oys.22");
		elenco.add("d7s2s.22");
		elenco.add("d7sdi.22");
		elenco.add("d7sfs.22");
		elenco.add("d7sgs.22");
		elenco.add("d7shs.22");
		elenco.add("d7sis.22");
		elenco.add("d7sks.22");
		elenco.add("d7sls.22");
		elenco.add("d7sms.22");
		elenco.add("d7sos.22");
		elenco.add("d7sps.22");
		elenco.add("d7sqs.22");
		elenco.add("d7sts.22");
		elenco.add("d7svs.22");
		elenco.add("d7sxs.22");
		elenco.add("iv11tr");
		elenco.add("iv74s.22");
		elenco.add("ivbas.22");
		elenco.add("ivfrs.22");
		elenco.add("ivmds.22");
		elenco.add("ivmsk");
		elenco.add("ivpcs.22");
		elenco.add("ivprs.22");
		// A name listed twice would only cost a second existence check, because the first match
		// has already removed the file.
		elenco.add("cdattset.21");
		elenco.add("cdattset.22");
		elenco.add("codisa.21");
		elenco.add("codisa.22");
		elenco.add("sgam03.19");
		elenco.add("stse100.21");
		elenco.add("stse100.22");
		elenco.add("d5msk");
		elenco.add("d2msk");
		elenco.add("d3msk");
		elenco.add("d4msk");
		elenco.add("730_tut.22");
		elenco.add("adge.22");
		elenco.add("adkc.22");
		elenco.add("adkp.22");
		elenco.add("d334.22");
		elenco.add("d3aut.22");
		elenco.add("d3bcs.22");
		elenco.add("d3bds.22");
		elenco.add("d3dus.22");
		elenco.add("d3rcs.22");
		elenco.add("d3trs.22");
		elenco.add("d3uns.22");
		elenco.add("d4acs.22");
		elenco.add("d4aut.22");
		elenco.add("d4ces.22");
		elenco.add("d4dis.22");
		elenco.add("d4fcs.22");
		elenco.add("d4irs.22");
		elenco.add("d4ivs.22");
		elenco.add("d4lms.22");
		elenco.add("d4mds.22");
		elenco.add("d4nrs.22");
		elenco.add("d4prs.22");
		elenco.add("d4ras.22");
		elenco.add("d4rbs.22");
		elenco.add("d4rcs.22");
		elenco.add("d4rds.22");
		elenco.add("d4res.22");
		elenco.add("d4rfs.22");
		elenco.add("d4rgs.22");
		elenco.add("d4rhs.22");
		elenco.add("d4rls.22");
		elenco.add("d4rms.22");
		elenco.add("d4rns.22");
		elenco.add("d4rps.22");
		elenco.add("d4rqs.22");
		elenco.add("d4rrs.22");
		elenco.add("d4rss.22");
		elenco.add("d4rts.22");
		elenco.add("d4rus.22");
		elenco.add("d4rws.22");
		elenco.add("d4rxs.22");
		elenco.add("d4trs.22");
		elenco.add("d5acs.22");
		elenco.add("d5dis.22");
		elenco.add("d5fcs.22");
		elenco.add("d5frs.22");
		elenco.add("d5irs.22");
		elenco.add("d5ivs.22");
		elenco.add("d5ops.22");
		elenco.add("d5prd.22");
		elenco.add("d5ras.22");
		elenco.add("d5rbs.22");
		elenco.add("d5rds.22");
		elenco.add("d5res.22");
		elenco.add("d5rfs.22");
		elenco.add("d5rgs.22");
		elenco.add("d5rhs.22");
		elenco.add("d5rjs.22");
		elenco.add("d5rls.22");
		elenco.add("d5rms.22");
		elenco.add("d5rns.22");
		elenco.add("d5ros.22");
		elenco.add("d5rps.22");
		elenco.add("d5rqs.22");
		elenco.add("d5rss.22");
		elenco.add("d5rts.22");
		elenco.add("d5rus.22");
		elenco.add("d5rvs.22");
		elenco.add("d5rws.22");
		elenco.add("d5rxs.22");
		elenco.add("d5trs.22");
		elenco.add("d6acs.22");
		elenco.add("d6ces.21");
		elenco.add("d6dis.22");
		elenco.add("d6fcs.22");
		elenco.add("d6frs.22");
		elenco.add("d6gcs.22");
		elenco.add("d6gns.22");
		elenco.add("d6irs.22");
		elenco.add("d6ivs.22");
		elenco.add("d6msk");
		elenco.add("d6nis.22");
		elenco.add("d6ops.22");
		elenco.add("d6pns.22");
		elenco.add("d6prd.22");
		elenco.add("d6ras.22");
		elenco.add("d6rbs.22");
		elenco.add("d6rfs.22");
		elenco.add("d6rhs.22");
		elenco.add("d6ris.22");
		elenco.add("d6rjs.22");
		elenco.add("d6rks.22");
		elenco.add("d6rls.22");
		elenco.add("d6rms.22");
		elenco.add("d6rns.22");
		elenco.add("d6ros.22");
		elenco.add("d6rqs.22");
		elenco.add("d6rss.22");
		elenco.add("d6rts.21");
		elenco.add("d6rus.22");
		elenco.add("d6rvs.22");
		elenco.add("d6rxs.22");
		elenco.add("d6rzs.22");
		elenco.add("d6tns.22");
		elenco.add("d6trs.22");
		elenco.add("d8acs.22");
		elenco.add("d8ces.21");
		elenco.add("d8dis.22");
		elenco.add("d8fcs.22");
		elenco.add("d8frs.22");
		elenco.add("d8irs.22");
		elenco.add("d8ivs.22");
		elenco.add("d8msk");
		elenco.add("d8ops.22");
		elenco.add("d8pns.22");
		elenco.add("d8ras.22");
		elenco.add("d8rbs.22");
		elenco.add("d8rcs.22");
		elenco.add("d8rds.22");
		elenco.add("d8res.22");
		elenco.add("d8rfs.22");
		elenco.add("d8rgs.22");
		elenco.add("d8rhs.22");
		elenco.add("d8ris.22");
		elenco.add("d8rks.22");
		elenco.add("d8rls.22");
		elenco.add("d8rms.22");
		elenco.add("d8rns.22");
		elenco.add("d8ros.22");
		elenco.add("d8rqs.22");
		elenco.add("d8rss.22");
		elenco.add("d8rts.21");
		elenco.add("d8rus.22");
		elenco.add("d8rws.22");
		elenco.add("d8rxs.22");
		elenco.add("d8rzs.22");
		elenco.add("d8trs.22");
		elenco.add("d9ccs.22");
		elenco.add("d9cks.22");
		elenco.add("d9cns.22");
		elenco.add("d9css.22");
		elenco.add("d9frs.22");
		elenco.add("d9mes.22");
		elenco.add("d9mfs.22");
		elenco.add("d9mrs.22");
		elenco.add("d9msk");
		elenco.add("d9mxs.22");
		elenco.add("d9nes.22");
		elenco.add("d9nfs.22");
		elenco.add("d9nis.22");
		elenco.add("d9nrs.22");
		elenco.add("d9nxs.22");
		elenco.add("dxdc.22");
		elenco.add("dximu");
		elenco.add("dxvos.22");
		elenco.add("imuenc");
		elenco.add("irap_fr_tb.22");
		elenco.add("irap_qu_tb.22");
		elenco.add("isaind21.dat");
		elenco.add("isaind21.key");
		elenco.add("isaind22.dat");
		elenco.add("isaind22.key");
		elenco.add("mes730.txt");
		elenco.add("mobisa.21");
		elenco.add("mobisa.22");
		elenco.add("sgcattes");
		elenco.add("sgdecass.11");
		elenco.add("sgisa.j01");
		elenco.add("sgisa.j02");
		elenco.add("sgisa.k01");
		elenco.add("sgisa.k02");
		elenco.add("sgisa.l01");
		elenco.add("sgisa.m01");
		elenco.add("sgtm88.11");
		elenco.add("sgug61.11");
		elenco.add("sgug99u.15");
		elenco.add("srvisagg.j01");
		elenco.add("srvisagg.k01");
		elenco.add("srvisagg.l01");
		elenco.add("srvisagg.m01");
		elenco.add("sscodreg");
		elenco.add("vartelqac");
		elenco.add("sgele.i01");
		// From here several entries begin with a capital letter. On Linux they match only files
		// with that exact case, while Windows file names ignore case by default.
		elenco.add("Isaind19.dat");
		elenco.add("Isaind20.dat");
		elenco.add("Isaind19.key");
		elenco.add("Isaind20.key");
		elenco.add("D8rts.21");
		elenco.add("734_int.22");	
		elenco.add("Drap_richiesto.ini");
		elenco.add("Liveupdate.ini");
		elenco.add("Mxs2012");
		elenco.add("Mxs2013");
		elenco.add("Mxs2014");
		elenco.add("Mxs2015");
		elenco.add("Mxs2016");
		elenco.add("Prg2012");
		elenco.add("Prg2013");
		elenco.add("Prg2014");
		elenco.add("Prg2015");
		elenco.add("Prg2016");
		elenco.add("Pxc2012");
		elenco.add("Pxc2013");
		elenco.add("Pxc2014");
		elenco.add("Pxc2015");
		elenco.add("Pxc2016");
		// The tail of the list holds older suffixes such as .17 to .21 next to the .22 ones above;
		// each entry is a separate name and is checked on its own.
		elenco.add("bindatilocdr_ver.ini");
		elenco.add("cdattset.17");
		elenco.add("cdattset.18");
		elenco.add("cdattset.19");
		elenco.add("cdattset.20");
		elenco.add("commb");
		elenco.add("convcd.dr");
		elenco.add("d334.21");
		elenco.add("d4ic.22");
		elenco.add("d9nxs.21");
		elenco.add("dxvos.21");
		elenco.add("efkt.22");
		elenco.add("eftr.22");
		elenco.add("elks.22");
		elenco.add("elkt.22");
		elenco.add("eltr.22");
		elenco.add("irap_fr_tb.21");
		elenco.add("irap_qu_tb.21");
		elenco.add("ivtr.19");
		elenco.add("ivtr.20");
		elenco.add("parrdm2011.def");
		elenco.add("parrdm2012.def");
		elenco.add("racateco.txt");
		elenco.add("sostentr.txt");
		elenco.add("stse100.20");
		elenco.add("vardipcu770");
		
		return elenco;
	}
	
	/**
	 * 814 names removed from laser when present. The list is rebuilt on each call, so its length
	 * only adds to the number of existence checks in the two V840 methods.
	 */
	static List<String> RiempiElencoFileLaser() 
	{
		List<String> elenco = new ArrayList<String>();		
		elenco.add("77oh.pdf");
		elenco.add("77oi.pdf");
		elenco.add("77om.pdf");
		elenco.add("77op.pdf");
		elenco.add("77os.pdf");
		elenco.add("77ov.pdf");
		elenco.add("i11va.pdf");
		elenco.add("i11vb.pdf");
		elenco.add("i11vc.pdf");
		elenco.add("i11ve.pdf");
		elenco.add("i11vj.pdf");
		elenco.add("i11vh.pdf");
		elenco.add("i11vn.pdf");
		elenco.add("i11vl.pdf");
		elenco.add("i11vp.pdf");
		elenco.add("i11vt.pdf");
		elenco.add("i11vx.pdf");
		elenco.add("i11vg.pdf");
		elenco.add("i26vv.pdf");
		elenco.add("i26vy.pdf");
		elenco.add("i11pc.pdf");
		elenco.add("77of1.pdf");
		elenco.add("77of2.pdf");
		elenco.add("77og1.pdf");
		elenco.add("77og2.pdf");
		elenco.add("77ok1.pdf");
		elenco.add("77ok2.pdf");
		elenco.add("77ol1.pdf");
		elenco.add("77ol2.pdf");
		elenco.add("77oo1.pdf");
		elenco.add("77oo2.pdf");
		elenco.add("77oq1.pdf");
		elenco.add("77oq2.pdf");
		elenco.add("77odi.pdf");
		elenco.add("77ot1.pdf");
		elenco.add("77ot2.pdf");
		elenco.add("77ot3.pdf");
		elenco.add("77ot4.pdf");
		elenco.add("77ox1.pdf");
		elenco.add("77ox2.pdf");
		elenco.add("77oy1.pdf");
		elenco.add("77oy2.pdf");
		elenco.add("cuoct.pdf");
		elenco.add("cuofr.pdf");
		elenco.add("cuope.pdf");
		elenco.add("cuspe.pdf");
		elenco.add("i11fr1.pdf");
		elenco.add("i11fr2.pdf");
		elenco.add("i11vf1.pdf");
		elenco.add("i11vf2.pdf");
		elenco.add("i11vo1.pdf");
		elenco.add("i11vo2.pdf");
		elenco.add("i26vs1.pdf");
		elenco.add("i26vs2.pdf");
		elenco.add("i11741.pdf");
		elenco.add("i11742.pdf");
		elenco.add("i11743.pdf");
		elenco.add("ibase1.pdf");
		elenco.add("ibase2.pdf");
		elenco.add("ibase3.pdf");
		elenco.add("ibase4.pdf");
		elenco.add("ibase5.pdf");
		elenco.add("ibase6.pdf");
		elenco.add("ibase7.pdf");
		elenco.add("ibase8.pdf");
		elenco.add("ibase9.pdf");
		elenco.add("77ofr1.pdf");
		elenco.add("77ofr2.pdf");
		elenco.add("77ofr3.pdf");
		elenco.add("cuolb1.pdf");
		elenco.add("cuold1.pdf");
		elenco.add("cuold2.pdf");
		elenco.add("cuold3.pdf");
		elenco.add("cuold4.pdf");
		elenco.add("cuold5.pdf");
		elenco.add("cuold6.pdf");
		elenco.add("cuold7.pdf");
		elenco.add("cuold8.pdf");
		elenco.add("cuold9.pdf");
		elenco.add("cuola1.pdf");
		elenco.add("cusla1.pdf");
		elenco.add("cuslb1.pdf");
		elenco.add("cusld1.pdf");
		elenco.add("cusld2.pdf");
		elenco.add("cusld3.pdf");
		elenco.add("cusld4.pdf");
		elenco.add("cusld5.pdf");
		elenco.add("ibase10.pdf");
		elenco.add("cuistr1.pdf");
		elenco.add("cuistr2.pdf");
		elenco.add("cuistr3.pdf");
		elenco.add("cuistr4.pdf");
		elenco.add("cuistr5.pdf");
		elenco.add("iva_tr_1.pdf");
		elenco.add("iva_tr_2.pdf");
		elenco.add("iva_tr_3.pdf");
		elenco.add("iva_tr_4.pdf");
		elenco.add("iva_tr_5.pdf");
		// From here the earlier pdf names repeat with a .pcl extension. Each form is its own
		// entry, so a file is removed only if its exact extension is listed.
		elenco.add("77oh.pcl");
		elenco.add("77oi.pcl");
		elenco.add("77om.pcl");
		elenco.add("77op.pcl");
		elenco.add("77os.pcl");
		elenco.add("77ov.pcl");
		elenco.add("i11va.pcl");
		elenco.add("i11vb.pcl");
		elenco.add("i11vc.pcl");
		elenco.add("i11ve.pcl");
		elenco.add("i11vj.pcl");
		elenco.add("i11vh.pcl");
		elenco.add("i11vn.pcl");
		elenco.add("i11vl.pcl");
		elenco.add("i11vp.pcl");
		elenco.add("i11vt.pcl");
		elenco.add("i11vx.pcl");
		elenco.add("i11vg.pcl");
		elenco.add("i26vv.pcl");
		elenco.add("i26vy.pcl");
		elenco.add("i11pc.pcl");
		elenco.add("77of1.pcl");
		elenco.add("77of2.pcl");
		elenco.add("77og1.pcl");
		elenco.add("77og2.pcl");
		elenco.add("77ok1.pcl");
		elenco.add("77ok2.pcl");
		elenco.add("77ol1.pcl");
		elenco.add("77ol2.pcl");
		elenco.add("77oo1.pcl");
		elenco.add("77oo2.pcl");
		elenco.add("77oq1.pcl");
		elenco.add("77oq2.pcl");
		elenco.add("77odi.pcl");
		elenco.add("77ot1.pcl");
		elenco.add("77ot2.pcl");
		elenco.add("77ot3.pcl");
		elenco.add("77ot4.pcl");
		elenco.add("77ox1.pcl");
		elenco.add("77ox2.pcl");
		elenco.add("77oy1.pcl");
		elenco.add("77oy2.pcl");
		elenco.add("cuoct.pcl");
		elenco.add("cuofr.pcl");
		elenco.add("cuope.pcl");
		elenco.add("cuspe.pcl");
		elenco.add("i11fr1.pcl");
		elenco.add("i11fr2.pcl");
		elenco.add("i11vf1.pcl");
		elenco.add("i11vf2.pcl");
		elenco.add("i11vo1.pcl");
		elenco.add("i11vo2.pcl");
		elenco.add("i26vs1.pcl");
		elenco.add("i26vs2.pcl");
		elenco.add("i11741.pcl");
		elenco.add("i11742.pcl");
		elenco.add("i11743.pcl");
		elenco.add("ibase1.pcl");
		elenco.add("ibase2.pcl");
		elenco.add("ibase3.pcl");
		elenco.add("ibase4.pcl");
		elenco.add("ibase5.pcl");
		elenco.add("ibase6.pcl");
		elenco.add("ibase7.pcl");
		elenco.add("ibase8.pcl");
		elenco.add("ibase9.pcl");
		elenco.add("77ofr1.pcl");
		elenco.add("77ofr2.pcl");
		elenco.add("77ofr3.pcl");
		elenco.add("cuolb1.pcl");
		elenco.add("cuold1.pcl");
		elenco.add("cuold2.pcl");
		elenco.add("cuold3.pcl");
		elenco.add("cuold4.pcl");
		elenco.add("cuold5.pcl");
		elenco.add("cuold6.pcl");
		elenco.add("cuold7.pcl");
		elenco.add("cuold8.pcl");
		elenco.add("cuold9.pcl");
		elenco.add("cuola1.pcl");
		elenco.add("cusla1.pcl");
		elenco.add("cuslb1.pcl");
		elenco.add("cusld1.pcl");
		elenco.add("cusld2.pcl");
		elenco.add("cusld3.pcl");
		elenco.add("cusld4.pcl");
		elenco.add("cusld5.pcl");
		elenco.add("ibase10.pcl");
		elenco.add("cuistr1.pcl");
		elenco.add("cuistr2.pcl");
		elenco.add("cuistr3.pcl");
		elenco.add("cuistr4.pcl");
		elenco.add("cuistr5.pcl");
		elenco.add("iva_tr_1.pcl");
		elenco.add("iva_tr_2.pcl");
		elenco.add("iva_tr_3.pcl");
		elenco.add("iva_tr_4.pcl");
		elenco.add("iva_tr_5.pcl");
		// From here .pcl and .pdf entries mostly come in pairs for the same base name, which
		// removes both printable forms together.
		elenco.add("73_autocert1.pdf");
		elenco.add("73_autocert10.pdf");
		elenco.add("73_autocert11.pdf");
		elenco.add("73_autocert12.pdf");
		elenco.add("73_autocert2.pdf");
		elenco.add("73_autocert3.pdf");
		elenco.add("73_autocert4.pdf");
		elenco.add("73_autocert5.pdf");
		elenco.add("73_autocert6.pdf");
		elenco.add("73_autocert7.pdf");
		elenco.add("73_autocert8.pdf");
		elenco.add("73_autocert9.pdf");
		elenco.add("73_delegacons.pcl");
		elenco.add("73_delegacons.pdf");
		elenco.add("730_1_1.pcl");
		elenco.add("730_1_1.pdf");
		elenco.add("730_1_2.pcl");
		elenco.add("730_1_2.pdf");
		elenco.add("730_1_3.pcl");
		elenco.add("730_1_3.pdf");
		elenco.add("730_1_4.pcl");
		elenco.add("730_1_4.pdf");
		elenco.add("730_1_5.pcl");
		elenco.add("730_1_5.pdf");
		elenco.add("730_2.pcl");
		elenco.add("730_2.pdf");
		elenco.add("730_2_sost.pcl");
		elenco.add("730_2_sost.pdf");
		elenco.add("730_3_1.pcl");
		elenco.add("730_3_1.pdf");
		elenco.add("730_3_2.pcl");
		elenco.add("730_3_2.pdf");
		elenco.add("730_3_3.pcl");
		elenco.add("730_3_3.pdf");
		elenco.add("730_3_4.pcl");
		elenco.add("730_3_4.pdf");
		elenco.add("730_4.pcl");
		elenco.add("730_4.pdf");
		elenco.add("730_4_int.pcl");
		elenco.add("730_4_int.pdf");
		elenco.add("730_5_2mille.pcl");
		elenco.add("730_5_2mille.pdf");
		elenco.add("730_5_8mille.pcl");
		elenco.add("730_5_8mille.pdf");
		elenco.add("730CONT1.pcl");
		elenco.add("730CONT1.pdf");
		elenco.add("730RICE.pcl");
		elenco.add("730RICE.pdf");
		elenco.add("74_autocert1.pdf");
		elenco.add("74_autocert10.pdf");
		elenco.add("74_autocert11.pdf");
		elenco.add("74_autocert2.pdf");
		elenco.add("74_autocert3.pdf");
		elenco.add("74_autocert4.pdf");
		elenco.add("74_autocert5.pdf");
		elenco.add("74_autocert6.pdf");
		elenco.add("74_autocert7.pdf");
		elenco.add("74_autocert8.pdf");
		elenco.add("74_autocert9.pdf");
		elenco.add("74a.pcl");
		elenco.add("74a.pdf");
		elenco.add("74ac.pcl");
		elenco.add("74ac.pdf");
		elenco.add("74b.pcl");
		elenco.add("74b.pdf");
		elenco.add("74c.pcl");
		elenco.add("74c.pdf");
		elenco.add("74ce1.pcl");
		elenco.add("74ce1.pdf");
		elenco.add("74ce2.pcl");
		elenco.add("74ce2.pdf");
		elenco.add("74d.pcl");
		elenco.add("74d.pdf");
		elenco.add("74di.pcl");
		elenco.add("74di.pdf");
		elenco.add("74e.pcl");
		elenco.add("74e.pdf");
		elenco.add("74f1.pcl");
		elenco.add("74f1.pdf");
		elenco.add("74f2.pcl");
		elenco.add("74f2.pdf");
		elenco.add("74fc1.pcl");
		elenco.add("74fc1.pdf");
		elenco.add("74fc2.pcl");
		elenco.add("74fc2.pdf");
		elenco.add("74fr1.pcl");
		elenco.add("74fr1.pdf");
		elenco.add("74fr2.pcl");
		elenco.add("74fr2.pdf");
		elenco.add("74fr3.pcl");
		elenco.add("74fr3.pdf");
		elenco.add("74fr4.pcl");
		elenco.add("74fr4.pdf");
		elenco.add("74fr5.pcl");
		elenco.add("74fr5.pdf");
		elenco.add("74g1.pcl");
		elenco.add("74g1.pdf");
		elenco.add("74g2.pcl");
		elenco.add("74g2.pdf");
		elenco.add("74h.pcl");
		elenco.add("74h.pdf");
		elenco.add("74l1.pcl");
		elenco.add("74l1.pdf");
		elenco.add("74l2.pcl");
		elenco.add("74l2.pdf");
		elenco.add("74lm.pcl");
		elenco.add("74lm.pdf");
		elenco.add("74lm2.pcl");
		elenco.add("74lm2.pdf");
		elenco.add("74m1.pcl");
		elenco.add("74m1.pdf");
		elenco.add("74m2.pcl");
		elenco.add("74m2.pdf");
		elenco.add("74m3.pcl");
		elenco.add("74m3.pdf");
		elenco.add("74n1.pcl");
		elenco.add("74n1.pdf");
		elenco.add("74n2.pcl");
		elenco.add("74n2.pdf");
		elenco.add("74nr.pcl");
		elenco.add("74nr.pdf");
		elenco.add("74p1.pcl");
		elenco.add("74p1.pdf");
		elenco.add("74p2.pcl");
		elenco.add("74p2.pdf");
		elenco.add("74pa.pcl");
		elenco.add("74pa.pdf");
		elenco.add("74pf.pcl");
		elenco.add("74pf.pdf");
		elenco.add("74q1.pcl");
		elenco.add("74q1.pdf");
		elenco.add("74q2.pcl");
		elenco.add("74q2.pdf");
		elenco.add("74r.pcl");
		elenco.add("74r.pdf");
		elenco.add("74s1.pcl");
		elenco.add("74s1.pdf");
		elenco.add("74s2.pcl");
		elenco.add("74s2.pdf");
		elenco.add("74s3.pcl");
		elenco.add("74s3.pdf");
		elenco.add("74s4.pcl");
		elenco.add("74s4.pdf");
		elenco.add("74s5.pcl");
		elenco.add("74s5.pdf");
		elenco.add("74t.pcl");
		elenco.add("74t.pdf");
		elenco.add("74tr.pcl");
		elenco.add("74tr.pdf");
		elenco.add("74u1.pcl");
		elenco.add("74u1.pdf");
		elenco.add("74u2.pcl");
		elenco.add("74u2.pdf");
		elenco.add("74v.pcl");
		elenco.add("74v.pdf");
		elenco.add("74w.pcl");
		elenco.add("74w.pdf");
		elenco.add("74x1.pcl");
		elenco.add("74x1.pdf");
		elenco.add("74x2.pcl");
		elenco.add("74x2.pdf");
		elenco.add("750.pcl");
		elenco.add("750.pdf");
		elenco.add("750_1.pcl");
		elenco.add("750_1.pdf");
		elenco.add("750_Pr_norm.pcl");
		elenco.add("750_Pr_norm.pdf");
		elenco.add("750ac.pcl");
		elenco.add("750ac.pdf");
		elenco.add("750di.pcl");
		elenco.add("750di.pdf");
		elenco.add("750fc.pcl");
		elenco.add("750fc.pdf");
		elenco.add("750fc_1.pcl");
		elenco.add("750fc_1.pdf");
		elenco.add("750op.pcl");
		elenco.add("750op.pdf");
		elenco.add("750ra.pcl");
		elenco.add("750ra.pdf");
		elenco.add("750rb.pcl");
		elenco.add("750rb.pdf");
		elenco.add("750rd.pcl");
		elenco.add("750rd.pdf");
		elenco.add("750re.pcl");
		elenco.add("750re.pdf");
		elenco.add("750rf.pcl");
		elenco.add("750rf.pdf");
		elenco.add("750rf_1.pcl");
		elenco.add("750rf_1.pdf");
		elenco.add("750rg.pcl");
		elenco.add("750rg.pdf");
		elenco.add("750rh.pcl");
		elenco.add("750rh.pdf");
		elenco.add("750rj.pcl");
		elenco.add("750rj.pdf");
		elenco.add("750rj_2.pcl");
		elenco.add("750rj_2.pdf");
		elenco.add("750rl.pcl");
		elenco.add("750rl.pdf");
		elenco.add("750rm.pcl");
		elenco.add("750rm.pdf");
		elenco.add("750rn.pcl");
		elenco.add("750rn.pdf");
		elenco.add("750rn_1.pcl");
		elenco.add("750rn_1.pdf");
		elenco.add("750ro.pcl");
		elenco.add("750ro.pdf");
		elenco.add("750ro_1.pcl");
		elenco.add("750ro_1.pdf");
		elenco.add("750rp.pcl");
		elenco.add("750rp.pdf");
		elenco.add("750rq.pcl");
		elenco.add("750rq.pdf");
		elenco.add("750rq_2.pcl");
		elenco.add("750rq_2.pdf");
		elenco.add("750rq_3.pcl");
		elenco.add("750rq_3.pdf");
		elenco.add("750rs.pcl");
		elenco.add("750rs.pdf");
		elenco.add("750rs_1.pcl");
		elenco.add("750rs_1.pdf");
		elenco.add("750rs_2.pcl");
		elenco.add("750rs_2.pdf");
		elenco.add("750rs_3.pcl");
		elenco.add("750rs_3.pdf");
		elenco.add("750rs_4.pcl");
		elenco.add("750rs_4.pdf");
		elenco.add("750rs_5.pcl");
		elenco.add("750rs_5.pdf");
		elenco.add("750rt.pcl");
		elenco.add("750rt.pdf");
		elenco.add("750ru.pcl");
		elenco.add("750ru.pdf");
		elenco.add("750ru_1.pcl");
		elenco.add("750ru_1.pdf");
		elenco.add("750rv.pcl");
		elenco.add("750rv.pdf");
		elenco.add("750rv_1.pcl");
		elenco.add("750rv_1.pdf");
		elenco.add("750rw.pcl");
		elenco.add("750rw.pdf");
		elenco.add("750rx.pcl");
		elenco.add("750rx.pdf");
		elenco.add("750rx_1.pcl");
		elenco.add("750rx_1.pdf");
		elenco.add("750tr.pcl");
		elenco.add("750tr.pdf");
		elenco.add("760.pcl");
		elenco.add("760.pdf");
		elenco.add("760_1.pcl");
		elenco.add("760_1.pdf");
		elenco.add("760ac.pcl");
		elenco.add("760ac.pdf");
		elenco.add("760ce.pcl");
		elenco.add("760ce.pdf");
		elenco.add("760ce_1.pcl");
		elenco.add("760ce_1.pdf");
		elenco.add("760di.pcl");
		elenco.add("760di.pdf");
		elenco.add("760fc.pcl");
		elenco.add("760fc.pdf");
		elenco.add("760fc_1.pcl");
		elenco.add("760fc_1.pdf");
		elenco.add("760gc.pcl");
		elenco.add("760gc.pdf");
		elenco.add("760gc_1.pcl");
		elenco.add("760gc_1.pdf");
		elenco.add("760gn.pcl");
		elenco.add("760gn.pdf");
		elenco.add("760gn_1.pcl");
		elenco.add("760gn_1.pdf");
		elenco.add("760ni.pcl");
		elenco.add("760ni.pdf");
		elenco.add("760op.pcl");
		elenco.add("760op.pdf");
		elenco.add("760pn.pcl");
		elenco.add("760pn.pdf");
		elenco.add("760pn_1.pcl");
		elenco.add("760pn_1.pdf");
		elenco.add("760ra.pcl");
		elenco.add("760ra.pdf");
		elenco.add("760rb.pcl");
		elenco.add("760rb.pdf");
		elenco.add("760rf.pcl");
		elenco.add("760rf.pdf");
		elenco.add("760rf_1.pcl");
		elenco.add("760rf_1.pdf");
		elenco.add("760rf_2.pcl");
		elenco.add("760rf_2.pdf");
		elenco.add("760rh.pcl");
		elenco.add("760rh.pdf");
		elenco.add("760ri.pcl");
		elenco.add("760ri.pdf");
		elenco.add("760rj.pcl");
		elenco.add("760rj.pdf");
		elenco.add("760rj_2.pcl");
		elenco.add("760rj_2.pdf");
		elenco.add("760rk.pcl");
		elenco.add("760rk.pdf");
		elenco.add("760rl.pcl");
		elenco.add("760rl.pdf");
		elenco.add("760rm.pcl");
		elenco.add("760rm.pdf");
		elenco.add("760rn.pcl");
		elenco.add("760rn.pdf");
		elenco.add("760ro.pcl");
		elenco.add("760ro.pdf");
		elenco.add("760rq.pcl");
		elenco.add("760rq.pdf");
		elenco.add("760rq_2.pcl");
		elenco.add("760rq_2.pdf");
		elenco.add("760rq_3.pcl");
		elenco.add("760rq_3.pdf");
		elenco.add("760rq_4.pcl");
		elenco.add("760rq_4.pdf");
		elenco.add("760rq_5.pcl");
		elenco.add("760rq_5.pdf");
		elenco.add("760rs.pcl");
		elenco.add("760rs.pdf");
		elenco.add("760rs_1.pcl");
		elenco.add("760rs_1.pdf");
		elenco.add("760rs_2.pcl");
		elenco.add("760rs_2.pdf");
		elenco.add("760rs_3.pcl");
		elenco.add("760rs_3.pdf");
		elenco.add("760rs_4.pcl");
		elenco.add("760rs_4.pdf");
		elenco.add("760rs_5.pcl");
		elenco.add("760rs_5.pdf");
		elenco.add("760rs_6.pcl");
		elenco.add("760rs_6.pdf");
		elenco.add("760rs_7.pcl");
		elenco.add("760rs_7.pdf");
		elenco.add("760rs_8.pcl");
		elenco.add("760rs_8.pdf");
		elenco.add("760rs_9.pcl");
		elenco.add("760rs_9.pdf");
		elenco.add("760rt.pcl");
		elenco.add("760rt.pdf");
		elenco.add("760ru.pcl");
		elenco.add("760ru.pdf");
		elenco.add("760ru_1.pcl");
		elenco.add("760ru_1.pdf");
		elenco.add("760rv.pcl");
		elenco.add("760rv.pdf");
		elenco.add("760rv_1.pcl");
		elenco.add("760rv_1.pdf");
		elenco.add("760rv_2.pcl");
		elenco.add("760rv_2.pdf");
		elenco.add("760rx.pcl");
		elenco.add("760rx.pdf");
		elenco.add("760rx_1.pcl");
		elenco.add("760rx_1.pdf");
		elenco.add("760rx_2.pcl");
		elenco.add("760rx_2.pdf");
		elenco.add("760rz.pcl");
		elenco.add("760rz.pdf");
		elenco.add("760rz_1.pcl");
		elenco.add("760rz_1.pdf");
		elenco.add("760tn.pcl");
		elenco.add("760tn.pdf");
		elenco.add("760tn_1.pcl");
		elenco.add("760tn_1.pdf");
		elenco.add("760tr.pcl");
		elenco.add("760tr.pdf");
		elenco.add("78a.pcl");
		elenco.add("78a.pdf");
		elenco.add("78ac.pcl");
		elenco.add("78ac.pdf");
		elenco.add("78b.pcl");
		elenco.add("78b.pdf");
		elenco.add("78c.pcl");
		elenco.add("78c.pdf");
		elenco.add("78ce1.pcl");
		elenco.add("78ce1.pdf");
		elenco.add("78ce2.pcl");
		elenco.add("78ce2.pdf");
		elenco.add("78d.pcl");
		elenco.add("78d.pdf");
		elenco.add("78di.pcl");
		elenco.add("78di.pdf");
		elenco.add("78e.pcl");
		elenco.add("78e.pdf");
		elenco.add("78f1.pcl");
		elenco.add("78f1.pdf");
		elenco.add("78f2.pcl");
		elenco.add("78f2.pdf");
		elenco.add("78fc1.pcl");
		elenco.add("78fc1.pdf");
		elenco.add("78fc2.pcl");
		elenco.add("78fc2.pdf");
		elenco.add("78fr1.pcl");
		elenco.add("78fr1.pdf");
		elenco.add("78fr2.pcl");
		elenco.add("78fr2.pdf");
		elenco.add("78g1.pcl");
		elenco.add("78g1.pdf");
		elenco.add("78g2.pcl");
		elenco.add("78g2.pdf");
		elenco.add("78h.pcl");
		elenco.add("78h.pdf");
		elenco.add("78i.pcl");
		elenco.add("78i.pdf");
		elenco.add("78k.pcl");
		elenco.add("78k.pdf");
		elenco.add("78l.pcl");
		elenco.add("78l.pdf");
		elenco.add("78m.pcl");
		elenco.add("78m.pdf");
		elenco.add("78n.pcl");
		elenco.add("78n.pdf");
		elenco.add("78o.pcl");
		elenco.add("78o.pdf");
		elenco.add("78op.pcl");
		elenco.add("78op.pdf");
		elenco.add("78pa.pcl");
		elenco.add("78pa.pdf");
		elenco.add("78pn1.pcl");
		elenco.add("78pn1.pdf");
		elenco.add("78pn2.pcl");
		elenco.add("78pn2.pdf");
		elenco.add("78q1.pcl");
		elenco.add("78q1.pdf");
		elenco.add("78q2.pcl");
		elenco.add("78q2.pdf");
		elenco.add("78q3.pcl");
		elenco.add("78q3.pdf");
		elenco.add("78s1.pcl");
		elenco.add("78s1.pdf");
		elenco.add("78s2.pcl");
		elenco.add("78s2.pdf");
		elenco.add("78s3.pcl");
		elenco.add("78s3.pdf");
		elenco.add("78s4.pcl");
		elenco.add("78s4.pdf");
		elenco.add("78s5.pcl");
		elenco.add("78s5.pdf");
		elenco.add("78s6.pcl");
		elenco.add("78s6.pdf");
		elenco.add("78s7.pcl");
		elenco.add("78s7.pdf");
		elenco.add("78t.pcl");
		elenco.add("78t.pdf");
		elenco.add("78tr.pcl");
		elenco.add("78tr.pdf");
		elenco.add("78u1.pcl");
		elenco.add("78u1.pdf");
		elenco.add("78u2.pcl");
		elenco.add("78u2.pdf");
		elenco.add("78w.pcl");
		elenco.add("78w.pdf");
		elenco.add("78x1.pcl");
		elenco.add("78x1.pdf");
		elenco.add("78x2.pcl");
		elenco.add("78x2.pdf");
		elenco.add("78z1.pcl");
		elenco.add("78z1.pdf");
		elenco.add("78z2.pcl");
		elenco.add("78z2.pdf");
		elenco.add("79ana.pcl");
		elenco.add("79ana.pdf");
		elenco.add("79cc.pcl");
		elenco.add("79cc.pdf");
		elenco.add("79ck.pcl");
		elenco.add("79ck.pdf");
		elenco.add("79cn.pcl");
		elenco.add("79cn.pdf");
		elenco.add("79cs.pcl");
		elenco.add("79cs.pdf");
		elenco.add("79cs_2.pcl");
		elenco.add("79cs_2.pdf");
		elenco.add("79cs_3.pcl");
		elenco.add("79cs_3.pdf ");
		elenco.add("79inf.pcl");
		elenco.add("79inf.pdf");
		elenco.add("79me.pcl");
		elenco.add("79me.pdf");
		elenco.add("79me_1.pcl");
		elenco.add("79me_1.pdf ");
		elenco.add("79me_2.pcl");
		elenco.add("79me_2.pdf ");
		elenco.add("79mf.pcl");
		elenco.add("79mf.pdf");
		elenco.add("79mr.pcl");
		elenco.add("79mr.pdf");
		elenco.add("79mx.pcl");
		elenco.add("79mx.pdf");
		elenco.add("79mx_1.pcl");
		elenco.add("79mx_1.pdf");
		elenco.add("79ne.pcl");
		elenco.add("79ne.pdf");
		elenco.add("79ne_2.pcl");
		elenco.add("79ne_2.pdf");
		elenco.add("79nf.pcl");
		elenco.add("79nf.pdf");
		elenco.add("79nf_1.pcl");
		elenco.add("79nf_1.pdf");
		elenco.add("79ni.pcl");
		elenco.add("79ni.pdf");
		elenco.add("79nr.pcl");
		elenco.add("79nr.pdf");
		elenco.add("79nx.pcl");
		elenco.add("79nx.pdf");
		elenco.add("79nx_2.pcl");
		elenco.add("79nx_2.pdf");
		elenco.add("79nx_3.pcl");
		elenco.add("79nx_3.pdf");
		elenco.add("79nx_4.pcl");
		elenco.add("79nx_4.pdf");
		elenco.add("ge0.pcl");
		elenco.add("ge0.pdf");
		elenco.add("imu_enc1.pcl");
		elenco.add("imu_enc1.pdf");
		elenco.add("imu_enc2.pcl");
		elenco.add("imu_enc2.pdf");
		elenco.add("imu_enc3.pcl");
		elenco.add("imu_enc3.pdf");
		elenco.add("imu_enc4.pcl");
		elenco.add("imu_enc4.pdf");
		elenco.add("imu_enc5.pcl");
		elenco.add("imu_enc5.pdf");
		elenco.add("imu0.pcl");
		elenco.add("imu0.pdf");
		elenco.add("imu1com.pcl");
		elenco.add("imu1com.pdf");
		elenco.add("imu1con.pcl");
		elenco.add("imu1con.pdf");
		elenco.add("imu2.pcl");
		elenco.add("imu2.pdf");
		elenco.add("imu3.pcl");
		elenco.add("imu3.pdf");
		elenco.add("irap_1.pcl");
		elenco.add("irap_1.pdf");
		elenco.add("irap_2.pcl");
		elenco.add("irap_2.pdf");
		elenco.add("irapic.pcl");
		elenco.add("irapic.pdf");
		elenco.add("irapic2.pcl");
		elenco.add("irapic2.pdf");
		elenco.add("irapie.pcl");
		elenco.add("irapie.pdf");
		elenco.add("irapie2.pcl");
		elenco.add("irapie2.pdf");
		elenco.add("irapik.pcl");
		elenco.add("irapik.pdf");
		elenco.add("irapip.pcl");
		elenco.add("irapip.pdf");
		elenco.add("irapip2.pcl");
		elenco.add("irapip2.pdf");
		elenco.add("irapiq.pcl");
		elenco.add("irapiq.pdf");
		elenco.add("irapiq2.pcl");
		elenco.add("irapiq2.pdf");
		elenco.add("irapir.pcl");
		elenco.add("irapir.pdf");
		elenco.add("irapir2.pcl");
		elenco.add("irapir2.pdf");
		elenco.add("irapis.pcl");
		elenco.add("irapis.pdf");
		elenco.add("irapis2.pcl");
		elenco.add("irapis2.pdf");
		elenco.add("irapis3.pcl");
		elenco.add("irapis3.pdf");
		elenco.add("irapis4.pcl");
		elenco.add("irapis4.pdf");
		elenco.add("pf_pr_utili_1.pcl");
		elenco.add("pf_pr_utili_1.pdf");
		elenco.add("replico_pf.pcl");
		elenco.add("replico_pf.pdf");
		elenco.add("replico_sc.pcl");
		elenco.add("replico_sc.pdf");
		elenco.add("replico_sp.pcl");
		elenco.add("replico_sp.pdf");
		elenco.add("sc_prosp_utili.pcl");
		elenco.add("sc_prosp_utili.pdf");
		elenco.add("sc_prosp_utili1.pcl");
		elenco.add("sc_prosp_utili1.pdf");
		elenco.add("sp_prosp_utili.pcl");
		elenco.add("sp_prosp_utili.pdf");
		elenco.add("sp_prosp_utili1.pcl");
		elenco.add("sp_prosp_utili1.pdf");
		// A final group of mixed names. Entries such as d4prs.20 are searched for under laser, not
		// binloc, because this list is only ever joined to the laser folder.
		elenco.add("74l.pcl");
		elenco.add("74l.pdf");
		elenco.add("760pcl.pcl");
		elenco.add("77fr1.pcl");
		elenco.add("77fr2.pcl");
		elenco.add("77fr3.pcl");
		elenco.add("77ox.pcl");
		elenco.add("77ox.pdf");
		elenco.add("77sq1.pdf");
		elenco.add("77sq2.pdf");
		elenco.add("78s8.pcl");
		elenco.add("78s8.pdf");
		elenco.add("79nx_5.pcl");
		elenco.add("79nx_5.pdf");
		elenco.add("7xpp.pcl");
		elenco.add("7xpp.pdf");
		elenco.add("cuola.pdf");
		elenco.add("cuspe1.pcl");
		elenco.add("cuspe1.pdf");
		elenco.add("d4prs.20");
		elenco.add("d4rps.20");
		elenco.add("d4rqs.20");
		elenco.add("d4rrs.20");
		elenco.add("ici1com.pcl");
		elenco.add("ici1com.pdf");
		elenco.add("ici1con.pcl");
		elenco.add("ici1con.pdf");
		elenco.add("ici1mec.pcl");
		elenco.add("ici1mec.pdf");
		elenco.add("ici2.pcl");
		elenco.add("ici2.pdf");
		elenco.add("icicc.pcl");
		elenco.add("irapis1.pcl");
		elenco.add("irapis1.pdf");
		elenco.add("iraps3.pcl");
		elenco.add("irpis.pdf");
		elenco.add("t4w.pdf");
		

		
		return elenco;
	}
	
	/**
	 * 56 names under manuale/pass, processed after the stisa subfolder has been removed. Entries
	 * with no extension, such as man0, are matched as whole names and passed to the same
	 * PassIO.remove call that removes folders elsewhere.
	 */
	static List<String> RiempiElencoFileManualepass() {
		List<String> elenco = new ArrayList<String>();
		elenco.add("istr_pdf.ini");
		elenco.add("istr_cun_mod.pdf");
		elenco.add("istr_cun_spt.pdf");
		elenco.add("istr_iva_11_mod.pdf");
		elenco.add("istr_iva_1b_mod.pdf");
		elenco.add("istr_iva_11_spt.pdf");
		elenco.add("istr_770_se_mod.pdf");
		elenco.add("istr_770_se_spt.pdf");
		elenco.add("istr_iva_tr_mod.pdf");
		elenco.add("istr_iva_tr_spt.pdf");
		elenco.add("istr_imu_mod.pdf");
		elenco.add("istr_imu_spt.pdf");
		elenco.add("istr_irp_mod.pdf");
		elenco.add("istr_irp_spt.pdf");
		elenco.add("istr_730_mod.pdf");
		elenco.add("istr_730_cir.pdf");
		elenco.add("istr_730_spt.pdf");
		elenco.add("istr_upf_spt.pdf");
		elenco.add("istr_usc_mod.pdf");
		elenco.add("istr_usc_spt.pdf");
		elenco.add("istr_usp_mod.pdf");
		elenco.add("istr_usp_spt.pdf");
		elenco.add("istr_enc_mod.pdf");
		elenco.add("istr_enc_spt.pdf");
		elenco.add("istr_cnm_mod.pdf");
		elenco.add("istr_cnm_spt.pdf");
		elenco.add("istr_upf_mod1.pdf");
		elenco.add("istr_upf_mod2.pdf");
		elenco.add("istr_upf_mod3.pdf");
		elenco.add("istr_imu_enc_mod.pdf");
		elenco.add("istr_imu_enc_spt.pdf");
		// These names have no extension and are looked up as exact file or folder names under
		// manuale/pass.
		elenco.add("hlp740pc");
		elenco.add("hlp750pc");
		elenco.add("hlp760pc");
		elenco.add("hlp780pc");
		elenco.add("hlp790pc");
		elenco.add("mxman9");
		elenco.add("hlp770ospc");
		elenco.add("hlp770pc");
		elenco.add("hlpi11pc");
		elenco.add("istr_770_se.pdf");
		elenco.add("istr_iva_74_mod.pdf");
		elenco.add("istr_iva_74_spt.pdf");
		elenco.add("man0");
		elenco.add("man1");
		elenco.add("man2");
		elenco.add("man3");
		elenco.add("man4");
		elenco.add("man5");
		elenco.add("man5a");
		elenco.add("man6");
		elenco.add("man7");
		elenco.add("man7a");
		elenco.add("man8");
		elenco.add("man9a");
		elenco.add("mxman9a");		
		return elenco;
	}
	
}
