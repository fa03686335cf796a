/*
 * Controls the service on Windows through native service-control calls keyed by the service id,
 * and turns the returned state code into a StatoServizio. Active connections are found by running
 * the executable with the service port. Its output is redirected to a file named file in the
 * working directory, and that file is then scanned for the connection count.
 */
package brileria.sm.setup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.WndExec;
import brileria.sm.utils.setupnative;

public class RealServiceWin extends RealService {

	/**
	 * Normalized executable path, set by the public constructor.
	 */
	private String szPathExe = null;

	@SuppressWarnings("unused")
	private RealServiceWin() {
		this.szPathExe = null;

	}

	public RealServiceWin(final URL dirProg, final URL dirConf) throws SetupException {
		super(dirProg, dirConf);
		this.szPathExe = FilenameUtils.normalize(this.fileExe.getPath());
	}

	@Override
	public boolean start() {
		String szRitorno = "";
		setupnative fn = new setupnative();
		szRitorno = fn.StartService(this.serviceId);
		SysEnv.logger.info("Ritorno start servizio " + this.serviceId + "=" + szRitorno);
		// Only the exact reply "OK" counts as success.
		if (szRitorno.equals("OK"))
			return true;
		else
			return false;

	}

	@Override
	public boolean stop() {
		String szRitorno = "";
		setupnative fn = new setupnative();
		szRitorno = fn.StopService(this.serviceId);
		SysEnv.logger.info("Ritorno stop servizio " + this.serviceId + "=" + szRitorno);
		if (szRitorno.equals("OK"))
			return true;
		else
			return false;
	}

	public static StatoServizio cod2Status(final int codice) {
		StatoServizio stato = StatoServizio.SERVICE_UNKNOWN;
		// Codes 1 to 7 map to the states in that order, so 4 gives SERVICE_RUNNING; any other code
		// gives SERVICE_UNKNOWN.
		switch (codice) {
		case 1:
			stato = StatoServizio.SERVICE_STOPPED;
			break; // 0x00000001
		case 2:
			stato = StatoServizio.SERVICE_START_PENDING;
			break; // 0x00000002
		case 3:
			stato = StatoServizio.SERVICE_STOP_PENDING;
			break; // 0x00000003
		case 4:
			stato = StatoServizio.SERVICE_RUNNING;
			break; // 0x00000004
		case 5:
			stato = StatoServizio.SERVICE_CONTINUE_PENDING;
			break; // 0x00000005
		case 6:
			stato = StatoServizio.SERVICE_PAUSE_PENDING;
			break; // 0x00000006
		case 7:
			stato = StatoServizio.SERVICE_PAUSED;
			break; // 0x00000007
		}
		return stato;

	}

	@Override
	public StatoServizio status() {
		String szRitorno = "";

		setupnative fn = new setupnative();
		szRitorno = fn.StatusService(this.serviceId);
		SysEnv.logger.info("Ritorno status servizio " + this.serviceId + "=" + szRitorno);

		// The native reply is parsed as a decimal code and mapped through cod2Status.
		return cod2Status(Integer.parseInt(szRitorno));
	}

	@Override
	public boolean running() {
		final StatoServizio statoservizio = status();
		if (statoservizio == StatoServizio.SERVICE_RUNNING)
			return true;
		else
			return false;
	}

	@Override
	public String getactiveconnections() {

		// Returns "1" if connections are active, "0" if there are none, and a message text
		// otherwise.
		String szRitorno = "Errore";
		String szTmp = "";
		int iConnessioniAttive = -1;

		// esegue mxserver --info redirigendo l'output su file e ne legge il numero
		// di connessioni attive

		final String szCommand = this.szPathExe;
		String szParameters = "";

		FileReader file_reader = null;
		BufferedReader reader = null;

		// se gia' esiste file lo elimina
		File pFile = new File("file");
		// Deleting the previous output first means an old count is not read when the new run
		// writes no file.
		if (pFile.exists())
			pFile.delete();

		pFile = null;

		// Arguments are separated by ##, and the > and file entries send the output into the file
		// read below.
		szParameters = "--port=" + this.porta + "##" + "--info##" + "--exc01##" + ">##" + "file" + "##";

		WndExec wndEx = new WndExec(szCommand, szParameters, 6);

		int retCode = -1;
		retCode = wndEx.CommandExec();

		// A non-zero code only sets a message, and a count found in the file later still replaces
		// it.
		if (retCode == 0)
			szRitorno = "0";
		else
			szRitorno = "Errore lancio comando di info su connessioni attive.";

		pFile = new File("file");

		try {
			if (pFile.exists()) {
				file_reader = new FileReader(pFile);
				reader = new BufferedReader(file_reader);
				String sLine;

				while ((sLine = reader.readLine()) != null) {

					// salta eventuali linee vuote
					if (sLine.length() == 0)
						continue;

					SysEnv.logger.info("riga letta dal file:" + sLine);

					// es: ... INFO - Connessioni attive:016 - Sessioni attive:017 - ...
					final String PATTERN = "Connessioni attive:";
					int iPos = sLine.indexOf(PATTERN);
					// Exactly three characters after the label are taken, so "Connessioni
					// attive:016 - ..." gives "016", which is 16, and the result "1". When several
					// lines match, the last one decides.
					if (iPos > -1) {
						// trovato pattern devo tirare solo i tre numeri relativi alle connessioni
						szTmp = sLine.substring(iPos + PATTERN.length(), iPos + PATTERN.length() + 3);

						try {
							szTmp = removeLeadingWhiteSpace(szTmp);

							iConnessioniAttive = Integer.parseInt(szTmp);
						} catch (final Exception ex) {
							// in caso di errore si considera almeno una connessione attiva
							iConnessioniAttive = 1;
						}

						if (iConnessioniAttive > 0)
							szRitorno = "1";
						else
							szRitorno = "0";
					}
				}

				reader.close();

			} else
				szRitorno = "il file di output del servizio non e' stato creato.";

		} catch (final Exception ex) {
			szRitorno = ex.getMessage();

		} finally {

			reader = null;
			file_reader = null;
		}

		// When no line held the label, this message replaces any earlier result, even after a zero
		// exit code.
		if (iConnessioniAttive == -1)
			szRitorno = "il file di output non conteneva le informazioni richieste";

		return szRitorno;

	}

	/**
	 * Strips leading spaces and tabs one at a time and then trims the rest, so "  7 " gives "7";
	 * an empty or all-blank string gives "".
	 */
	private static String removeLeadingWhiteSpace(String sLine) {
		boolean bStop;
		char ch;

		bStop = false;
		while (!bStop) {
			if (sLine.length() == 0) {
				bStop = true;
				continue;
			}

			ch = sLine.charAt(0);
			if (ch == ' ' || ch == '\t')
				sLine = sLine.substring(1);
			else
				return sLine.trim();
		}

		return "";

	}

}
