package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.utils.SetupException;

/**
 * Validazione parametri di una installazione client MxDesk. <p>  
* <p>
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * lato installazione MxDesk<br> 
 * <i>Criterio 2</i><br>
 * pid di riferimento<br> 
 * <i>Criterio 4</i><br>
 * path installazione MxDesk<br>
 * 
 */
public class ValidationRIMxDesk implements Validation {

	/**
	 * valida() appends its validators to this list and then runs every entry in it.
	 */
	List<Validation> validatori = new ArrayList<Validation>();
	RequestInstallMxDesk iR = null;

    
    private ValidationRIMxDesk() {
		super();
	}

    public ValidationRIMxDesk(RequestInstallMxDesk request) {

        this.iR = request;  
      }

    @Override
	public void valida() throws SetupException {
    	// Criterio 1
    	validatori.add( ValidationFactory.getValidationEnv(LatoInstall.CLIENT));
    	// Criterio 2
    	validatori.add( ValidationFactory.getValidationId(iR.id, LatoInstall.CLIENT));
    	// Criterio 4
    	validatori.add( ValidationFactory.getValidationFreePath(iR.dirDest, iR.tsp));
    	
    	// The checks run in insertion order and stop at the first failure. Here the id goes
    	// straight to the existence check without a syntax check.
    	for(Validation v : validatori){
    		v.valida();
    	}
	}
   
}
