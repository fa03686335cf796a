package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.RequestRemoveServer;
import brileria.sm.utils.SetupException;

/**
 * Validazione parametri di una rimozione server. <p>  
* <p>
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * lato installazione server<br> 
 * <i>Criterio 2</i><br>
 * identificativo gestore di riferimento<br>
 * 
 */
public class ValidationRRS implements Validation {

	List<Validation> validatori = new ArrayList<Validation>();
	RequestRemoveServer rR = null;

	private ValidationRRS() {
		super();
	}

	public ValidationRRS(RequestRemoveServer rR) {
		super();
		this.rR = rR;
	}

	@Override
	public void valida() throws SetupException {
		// Criterio 1
		validatori.add(ValidationFactory.getValidationEnv(LatoInstall.SERVER));

		// Criterio 2
		RealServer real = new RealServer(rR.id);// try to read server installation info
		// RealServer is built from rR.id while valida() runs, before any validator executes. The
		// installation info is therefore read even before the environment check.
		validatori.add(new ValidationTspServer(real.tsp));

		for (Validation v : validatori) {
			v.valida();
		}
	}
}
