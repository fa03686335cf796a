package brileria.sm.validators;

import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationJRE4JDesk implements Validation {
	URL path = null;

	private ValidationJRE4JDesk() {
	} // costruttore

	/**
	 * 
	 * @param path
	 *            URL da validare
	 */
	public ValidationJRE4JDesk(URL path) {
		this.path = path;
	} // costruttore

	/**
	 * Verifica che path sia una directory e che contenga il file java
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             {@see brileria.sm.utils.SetupError#INVALID_JRE}
	 */
	public void valida() throws SetupException {
		// Both conditions must hold. The path must be a directory, and it must contain a file
		// named exactly "java". Either failure gives the same INVALID_JRE.
		if (PassIO.isDir(path)) {

			if (PassIO.isFile(PassIO.catURL(path, "java"))) {
				return;
			}
		}
		throw new SetupException(SetupError.INVALID_JRE);
	} // valida
} // class
