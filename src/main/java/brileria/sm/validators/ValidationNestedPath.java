package brileria.sm.validators;

import java.net.URL;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationNestedPath implements Validation {

	// attributi
	private URL path1 = null; // l'URL da validare
	private URL path2 = null; // l'URL da validare

	// costruttori
	private ValidationNestedPath() {
	} // costruttore

	/**
	 * 
	 * @param path1
	 *            primo percorso
	 * @param path2
	 *            secondo percorso
	 */
	public ValidationNestedPath(URL path1, URL path2) {
		this.path1 = path1;
		this.path2 = path2;
	} // costruttore

	/**
	 * Verifica che entrambi gli URL siano di tipo file e che nessuno dei due
	 * percorsi contenga l'altro.
	 * 
	 */
	public void valida() throws SetupException {
		if (!path1.getProtocol().equalsIgnoreCase("file")) { // sanity check
			throw new SetupException(SetupError.URL_NOT_FILE, "(" + path1.toString() + ")");
		}
		if (!path2.getProtocol().equalsIgnoreCase("file")) { // sanity check
			throw new SetupException(SetupError.URL_NOT_FILE, "(" + path2.toString() + ")");
		}
		// test di prefisso sulle directory: percorsi identici o annidati falliscono,
		// "/opt/app" e "/opt/app2" no.
		if (contiene(path2.getPath(), path1.getPath())) {
			throw new SetupException(SetupError.PATH_NESTED, 
					"(" + path1.getPath() + " - " + path2.getPath() + ")");
		}
		if (contiene(path1.getPath(), path2.getPath())) {
			throw new SetupException(SetupError.PATH_NESTED, 
					"(" + path2.getPath() + " - " + path1.getPath() + ")");
		}
	}

	// su Windows i percorsi scritti nella procedura guidata usano "\" come separatore
	private static boolean contiene(String padre, String figlio) {
		String p = padre.replace('\\', '/');
		String f = figlio.replace('\\', '/');
		p = p.endsWith("/") ? p : p + "/";
		f = f.endsWith("/") ? f : f + "/";
		return f.startsWith(p);
	}

}
