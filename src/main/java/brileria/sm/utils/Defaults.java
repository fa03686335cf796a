/*
 * Proposed values for a new installation. setDefaults must run first, since until then every
 * getter returns null or 0.
 */
package brileria.sm.utils;

import java.io.File;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Tsp;

/**
 * Valori proposti per una nuova installazione: nome, porta e percorsi derivano dal prodotto.
 * La cartella radice contiene programmi e dati.
 */
public class Defaults {

	private String nomeInstallazione;
	private int porta;
	private String pathRadiceSrv;
	private String pathProgrammi;
	private String pathDati;
	private String pathJVM;

	public Defaults() {
	}

	/**
	 * Repository usato quando manca setup.tree: la cartella da cui si avvia il setup, cioe' la
	 * cartella di rilascio che contiene setup-server.sh.
	 */
	public static String getDefaultTree() {
		// A file URI of the working directory, ending in a slash when that directory exists.
		return new File(System.getProperty("user.dir")).toURI().toString();
	}

	public void setDefaults(Tsp tsp, LatoInstall lato) {
		// A null or NESSUNO product gives the name server; any other product gives its name in
		// lower case.
		nomeInstallazione = (tsp == null || tsp == Tsp.NESSUNO) ? "server" : tsp.toString().toLowerCase();
		porta = 9000;
		// On Linux with no product this yields /opt/server, /opt/server/programmi and
		// /opt/server/dati. On Windows the root is C:\server instead.
		String base = SysEnv.getInstance().SONAME == SO.WINDOWS ? "C:\\" : "/opt/";
		String fs = SysEnv.getInstance().FS;
		pathRadiceSrv = base + nomeInstallazione;
		pathProgrammi = pathRadiceSrv + fs + "programmi";
		pathDati = pathRadiceSrv + fs + "dati";
		// The JVM running the setup is proposed as the server's JVM.
		pathJVM = System.getProperty("java.home");
	}

	public String getNomeInstallazione() {
		return nomeInstallazione;
	}

	public int getPorta() {
		return porta;
	}

	public String getPathProgrammi() {
		return pathProgrammi;
	}

	public String getPathDati() {
		return pathDati;
	}

	public String getPathRadiceSrv() {
		return pathRadiceSrv;
	}

	public String getPathJVM() {
		return pathJVM;
	}

}
