package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestRemoveMxDesk;
import brileria.sm.setup.Target;
import brileria.sm.utils.SetupException;

/**
 * Validazione parametri di una rimozione client MxDesk. <p>  
* <p>
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * lato installazione MxDesk<br> 
 * <i>Criterio 2</i><br>
 * pid di riferimento<br> 
 * 
 */
public class ValidationRRMxDesk implements Validation {

	List<Validation> validatori = new ArrayList<Validation>();
	RequestRemoveMxDesk rR = null;
	
    private ValidationRRMxDesk() {
		super();
	}

    /**
     * The validators are built here, so rR must be non-null and rR.id is read at construction.
     * valida() runs them in order and stops at the first failure.
     */
    public ValidationRRMxDesk(RequestRemoveMxDesk rR) {
        super();
        this.rR = rR;

    	// Criterio 1
    	validatori.add( ValidationFactory.getValidationEnv(LatoInstall.CLIENT));
    	// Criterio 2
    	validatori.add( new ValidationIdExists(rR.id, Target.MXDESK));

    }

    @Override
	public void valida() throws SetupException {
    	
    	for(Validation v : validatori){
    		v.valida();
    	}    	
	}
}
