/*
 * Checks a local Windows account's password through the native setupnative.TestaPassword call with
 * an empty domain, turning its string result into an INVALID_PASSWORD SetupException. Owners that
 * contain a backslash are not checked. "0" is the only result accepted; codes 2, 3, 5, 6 and 7
 * each get their own message naming the owner, and any other result gets a generic message.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.setupnative;

/**
 * Validazione password di sistema per piattaforma Windows. <p>
 * 
 * Gli account devono essere di tipo locale. 
 
* 
 */
public class ValidationPasswordWin implements Validation {
	String owner = null;
	String password = null;

	private ValidationPasswordWin() {
	};

	/**
	 * @param owner
	 * @param password
	 */
	public ValidationPasswordWin(final String owner, final String password) {
		super();
		this.owner = owner;
		this.password = password;
	}

	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {
		// no domini o account di rete in Windows
		if (!owner.contains("\\")) {
			setupnative fn = new setupnative();
			String szTmp3 =  fn.TestaPassword("", owner, password); // il domain server va lasciato vuoto
			// The result is compared as a string, so a value such as "00" or " 0" matches none of
			// the known codes and falls to the last branch as a wrong password.
			if (szTmp3.equals("2"))
				throw new SetupException(SetupError.INVALID_PASSWORD,"Errore codice 1909. L'account di riferimento e' momentaneamente bloccato e non e' consentito l'accesso (utente \"" + owner +"\")");
			else if (szTmp3.equals("3"))
				throw new SetupException(SetupError.INVALID_PASSWORD,"Errore codice 1331. Account attualmente disattivato (utente \"" + owner +"\")");
			else if (szTmp3.equals("5"))
				throw new SetupException(SetupError.INVALID_PASSWORD,"Errore codice 1326. Nome utente sconosciuto o password non valida (utente \"" + owner +"\")");
			else if (szTmp3.equals("6"))
				throw new SetupException(SetupError.INVALID_PASSWORD,"Errore codice 1330. La password dell'account specificato e' scaduta (utente \"" + owner +"\")");
			else if (szTmp3.equals("7"))
				throw new SetupException(SetupError.INVALID_PASSWORD,"Errore codice 1907. L'utente deve modificare la password prima di accedere la prima volta (utente \"" + owner +"\")");
			else if(!szTmp3.equals("0"))
				throw new SetupException(SetupError.INVALID_PASSWORD,"Password errata");
		}
	}

}
