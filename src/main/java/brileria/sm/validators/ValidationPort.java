package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Validazione port. <p>  
* 
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * porta compresa tra 1024 e 65530  
 
 */

public class ValidationPort implements Validation {
	private int porta;

	private ValidationPort() {
	}

	/**
	 * @param porta
	 */
	public ValidationPort(int porta) {
		super();
		this.porta = porta;
	}

	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {
		// Both bounds are inclusive. 1024 and 65530 pass, while 1023 and 65531 fail.
		if (!(porta >= 1024 && porta <= 65530))
			throw new SetupException(SetupError.INVALID_PORT, "Valore ammesso tra 1024 e 65530." );
	}

}
