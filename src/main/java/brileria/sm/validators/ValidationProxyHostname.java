package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Esegue un controllo sintattico dell'hostname.
 * 
 * Il controllo da esito positivo se il valore dell'hostname non e' nullo o vuoto.
 
 */
public class ValidationProxyHostname implements Validation {
	private String hostname = null;

	private ValidationProxyHostname() {
	}

	/**
	 * Costruisce il validatore per l'hostname.
	 * @param hostname l'indirizzo hostname.
	 */
	public ValidationProxyHostname(final String hostname) {
		super();
		this.hostname = hostname;
	}
	
	/**
	 * Only presence is checked, so null or empty fails and any non-empty value passes, even
	 * blanks. Failure uses the generic error code.
	 */
	@Override
	public void valida() throws SetupException {
		if(this.hostname == null || this.hostname.isEmpty()){
			throw new SetupException(SetupError.ERRORE_GENERICO, "hostname/ip proxy non specificato o non valido");
		}
	}
}
