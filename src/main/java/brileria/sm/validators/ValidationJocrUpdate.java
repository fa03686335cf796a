package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Impedisce di rimuovere o di non aggiornare il componente Jocr quando e'
 * gia' presente.
 * 
 */
public class ValidationJocrUpdate implements Validation {

	boolean request = false;
	boolean real = false;

	private ValidationJocrUpdate() {
	} // costruttore

	/**
	 * 
	 * @param request
	 *            componente richiesto
	 * @param real
	 *            componente presente
	 */
	public ValidationJocrUpdate(boolean request, boolean real) {
		this.request = request;
		this.real = real;
	} // costruttore

	/**
	 * Verifica che il componente presente sia anche richiesto
	 * 
	 */
	public void valida() throws SetupException {
		SysEnv.logger.info("validazione Jocr");
		// This fails only when the component is present and not requested. Adding it (false to
		// true) and keeping it (true to true) both pass.
		if ((real != request) && (real == true)) {
			throw new SetupException(SetupError.NOT_PERMITTED, "Non e' possibile rimuovere o non aggiornare il componente");
		}
	} // valida
}
