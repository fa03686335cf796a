/*
 * Rejects a password with any character outside printable ASCII from '!' to '~', or with any of
 * the five XML-reserved characters. valida stops at the first offending character.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * 
 * Verifica che la password contenga solo caratteri ammessi: i file request la scrivono
 * nell'xml senza escape, un byte per carattere
 * 
 */
public class ValidationFiltroCaratteri implements Validation {

	// attributi
	private String password = null; // la password da validare

	// caratteri ascii stampabili esclusi quelli riservati dell'xml
	private final static String NONAMMESSI = "<>&\"'";

	// costruttori
	private ValidationFiltroCaratteri() {
	} // costruttore

	/**
	 * 
	 * @param password
	 *            la password da validare
	 */
	public ValidationFiltroCaratteri(String password) {
		this.password = password;
	} // costruttore

	/**
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             CHAR_NOT_ALLOWED se la password contiene un carattere non ammesso
	 */
	public void valida() throws SetupException {
		char c;
		for (int i = 0; i < password.length(); i++) {
			c = password.charAt(i);
			// "Passw0rd.1" passes and "pass word" fails on the space. An accented letter fails
			// because it lies above '~'. An empty password passes, since the loop never runs.
			if (c <= ' ' || c > '~' || NONAMMESSI.indexOf(c) >= 0)
				throw new SetupException(SetupError.CHAR_NOT_ALLOWED, "Carattere non ammesso nella password: spazi, lettere accentate e " + NONAMMESSI);
		} // for
	} // valida
} // class
