package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Esegue un controllo sintattico del username per autenticazione proxy.
 * 
 * Il controllo da esito positivo se il valore username non e' nullo o vuoto.
 
 */
public class ValidationProxyAuthUsername implements Validation {
	private String username = null;

	private ValidationProxyAuthUsername() {
	}

	/**
	 * Costruisce il validatore per il username autenticazione proxy.
	 * @param username valore stringa username.
	 */
	public ValidationProxyAuthUsername(final String username) {
		super();
		this.username = username;
	}
	
	/**
	 * Only presence is checked, so null or empty fails and any non-empty value passes, even
	 * blanks. Failure uses the generic error code.
	 */
	@Override
	public void valida() throws SetupException {
		if(username == null || username.isEmpty()){
			throw new SetupException(SetupError.ERRORE_GENERICO, "username autenticazione proxy non specificato o non valido");
		}
	}
}
