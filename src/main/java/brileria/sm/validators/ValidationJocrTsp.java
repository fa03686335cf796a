package brileria.sm.validators;

import brileria.sm.setup.Tsp;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Jocr e' supportato solo su Tsp.PASSCOM
 * 
 * 
 */
public class ValidationJocrTsp implements Validation {

	// tipo
	Tsp tsp = null;
	boolean jocr = false;

	private ValidationJocrTsp() {
	} // costruttore

	/**
	 * 
	 * @param tsp
	 *            tipo di tsp {@link brileria.sm.setup.Tsp}
	 * @param jocr
	 *            jocr
	 */
	public ValidationJocrTsp(Tsp tsp, boolean jocr) {
		this.tsp = tsp;
		this.jocr = jocr;
	} // costruttore

	/**
	 * Verifica sulla combinazione tipo/componente Jocr
	 * 
	 */
	public void valida() throws SetupException {
		// With jocr false any tsp passes. With jocr true, every value except Tsp.PASSCOM fails,
		// null included.
		if (jocr) {
			if (tsp != Tsp.PASSCOM) {
				throw new SetupException(SetupError.NOT_PERMITTED, "Il componente Jocr e' installabile/aggiornabile solo su " + Tsp.PASSCOM);

			}
		}
	} // valida
} // class
