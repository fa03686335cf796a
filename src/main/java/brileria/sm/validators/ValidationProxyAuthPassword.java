package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Esegue un controllo sintattico della password per autenticazione proxy.
 * 
 * Il controllo da esito positivo se il valore password non e' nullo o vuoto.
 
 */
public class ValidationProxyAuthPassword implements Validation {
	private String password = null;

	private ValidationProxyAuthPassword() {
	}

	/**
	 * Costruisce il validatore per la password autenticazione proxy.
	 * @param password valore stringa password.
	 */
	public ValidationProxyAuthPassword(final String password) {
		super();
		this.password = password;
	}
	
	/**
	 * Only presence is checked, so null or empty fails and any non-empty value passes, even
	 * blanks. Failure uses the generic error code.
	 */
	@Override
	public void valida() throws SetupException {
		if(password == null || password.isEmpty()){
			throw new SetupException(SetupError.ERRORE_GENERICO, "password autenticazione proxy non specificata o non valida");
		}
	}
}
