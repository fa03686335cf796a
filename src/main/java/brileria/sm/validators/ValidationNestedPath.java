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
		// indexOf is a substring test, not a prefix test. Identical paths fail, and so do
		// "/opt/app" and "/opt/app2", and "/opt/a" and "/data/opt/a".
		if (path1.getPath().indexOf(path2.getPath()) != -1) {
			throw new SetupException(SetupError.PATH_NESTED, 
					"(" + path1.getPath() + " - " + path2.getPath() + ")");
		}
		if (path2.getPath().indexOf(path1.getPath()) != -1) {
			throw new SetupException(SetupError.PATH_NESTED, 
					"(" + path2.getPath() + " - " + path1.getPath() + ")");
		}
	}

}
