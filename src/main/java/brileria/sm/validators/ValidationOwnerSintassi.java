package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * 
 * Verifica che non vi siano spazi nella stringa dell' owner
 * 
 */
public class ValidationOwnerSintassi implements Validation {

	// attributi
	private String owner = null; // il proprietario da validare

	// costruttori
	private ValidationOwnerSintassi() {
	} // costruttore

	/**
	 * 
	 * @param owner
	 *            il proprietario da validare
	 */
	public ValidationOwnerSintassi(String owner) {
		this.owner = owner;
	} // costruttore

	/**
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             CHAR_NOT_ALLOWED se il nome contiene spazi
	 */
	public void valida() throws SetupException {
		char c;
		for (int i = 0; i < owner.length(); i++) {
			c = owner.charAt(i);
			// Only the plain space character is rejected. Tabs and other whitespace pass, and an
			// empty owner passes too.
			if (c == ' ')
				throw new SetupException(SetupError.CHAR_NOT_ALLOWED, "Non e' ammesso lo spazio nel nome utente.");

		} // for
	} // valida
} // class
