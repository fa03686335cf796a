package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.setupnative;

/**
 * 
 * Verifica che il proprietario sia ammesso e correttamente definito
 * 
 */
public class ValidationOwnerWin implements Validation {

	// attributi
	private String owner = null; // il proprietario da validare

	// costruttori
	private ValidationOwnerWin() {
	} // costruttore

	/**
	 * 
	 * @param owner
	 *            il proprietario da validare
	 */
	public ValidationOwnerWin(String owner) {
		this.owner = owner;
	} // costruttore

	/**
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             INVALID_USER_WIN se l'utente non esiste
	 */
	public void valida() throws SetupException {

		// An owner containing a backslash is not looked up and passes.
		if (!owner.contains("\\")) {
			setupnative fn = new setupnative();
			String szTmp = fn.GetUserInfo(owner, "");
			// Only the exact result "NO" rejects the owner. Any other returned string is accepted.
			if (szTmp.equals("NO"))
				throw new SetupException(SetupError.INVALID_USER_WIN, "Valore=\"" + owner + "\"");
		}
	} // valida
}
