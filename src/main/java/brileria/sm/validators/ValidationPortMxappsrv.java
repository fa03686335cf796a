package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Validazione port. <p>   
* 
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * porta di mxappsrv non valida<br>
 * <i>Criterio 2</i><br>
 * porta di mxappsrv gia' impegnata da mxserver o mxagent<br>
 *  
 */

public class ValidationPortMxappsrv implements Validation {
	/**
	 * Only the mxappsrv port is range-checked, from 1 to 65530. The mxserver and mxagent ports are
	 * just compared against it. It must differ from both and from mxserver + 1: with mxserver on
	 * 5000, both 5000 and 5001 are refused.
	 */
	private int portamxappsrv;
	private int portamxserver;
	private int portamxagent;

	private ValidationPortMxappsrv() {
	}

	/**
	 * @param portamxappsrv
	 * @param portamxserver
	 * @param portamxagent
	 */
	public ValidationPortMxappsrv(int portamxappsrv, int portamxserver,	int portamxagent) {
		super();
		this.portamxappsrv = portamxappsrv;
		this.portamxserver = portamxserver;
		this.portamxagent = portamxagent;
	}

	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {
		// controllare la porta di mxappsrv
		if (portamxappsrv < 1 || portamxappsrv > 65530)
			throw new SetupException(SetupError.INVALID_PORT, "Valore ammesso tra 1 e 65530." );
		// controllare che la porta di mxserver non sia uguale a quella di mxappsrv
		if (portamxappsrv==portamxserver)
			throw new SetupException(SetupError.INVALID_PORT, "Impossibile usare la stessa porta." );
		// controllare la porta di mxserver + 1
		if (portamxappsrv==portamxserver + 1)
			throw new SetupException(SetupError.INVALID_PORT, "La porta di mxserver + 1 e' gia' impegnata." );
		// controllare che la porta di mxappsrv non sia uguale alla porta di mxagent
		if (portamxappsrv==portamxagent)
			throw new SetupException(SetupError.INVALID_PORT, "La porta di mxappsrv e' gia' impegnata da mxagent." );
		
		

	}

}
