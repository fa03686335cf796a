package brileria.sm.validators;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * 
 * Verifica che il proprietario sia ammesso e correttamente definito
 * 
 */
public class ValidationOwnerLin implements Validation {

	// attributi
	String owner = null; // il proprietario da validare

	// costruttori
	private ValidationOwnerLin() {
	} // costruttore

	/**
	 * 
	 * @param owner
	 *            il proprietario da validare
	 */
	public ValidationOwnerLin(String owner) {
		this.owner = owner;
	} // costruttore

	/**
	 * La stringa <em>owner</em> non deve essere vuota o uguale a <em>root</em>,
	 * deve essere un utente esistente con home valida e shell /bin/bash
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             errori possibili sono:
	 *             <ul>
	 *             <li>INVALID_USER_ROOT</li>
	 *             <li>INVALID_USER</li>
	 *             <li>INVALID_USER_HOME</li>
	 *             <li>INVALID_USER_SHELL</li>
	 *             </ul>
	 */
	public void valida() throws SetupException {
		// An owner containing a backslash skips every check below and passes.
		if (!owner.contains("\\")) {
			// The empty string is reported with the same INVALID_USER_ROOT error as "root".
			if (owner.length() == 0 || owner.equals("root")) { // sanity check
				throw new SetupException(SetupError.INVALID_USER_ROOT, "Valore=\"" + owner + "\"");
			}
			if (!PassIOLin.existUser(owner)) {
				throw new SetupException(SetupError.INVALID_USER, "Valore=\"" + owner + "\"");
			}
			// effettuiamo il controllo sulla home esistente
			String home = PassIOLin.getUserHome(owner);
			// An empty home and a home that is not a directory both give INVALID_USER_HOME. The
			// message shows the home value, not the owner.
			if (home.equals("")) {
				throw new SetupException(SetupError.INVALID_USER_HOME, "Valore=\"" + home + "\"");
			}
			if (!PassIO.isDir(home)) {
				throw new SetupException(SetupError.INVALID_USER_HOME, "Valore=\"" + home + "\"");
			}
			// effettuiamo il controllo sulla SHELL
			String shell = PassIOLin.getUserShell(owner);
			// This is an exact string match. "/bin/sh" or "/usr/bin/bash" are rejected.
			boolean bShell = !shell.equals("/bin/bash");
			if (bShell)
				throw new SetupException(SetupError.INVALID_USER_SHELL, "Valore=\"" + shell + "\"");
		}
	} // valida

	public static void main(String[] args) {
		// These sample values are checked against the accounts of the machine running it, so the
		// output depends on that host.
		String[] values = { "", "root", "testuser", "mexaladm", "badshell" };
		for (int i = 0; i < values.length; i++)
			try {
				ValidationOwnerLin v = new ValidationOwnerLin(values[i]);
				v.valida();
			} catch (SetupException ex) {
				System.out.println(ex.getSetupError().getDescrizione());
			}

	}

} // class
