package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallJDesk;
import brileria.sm.utils.SetupException;

/**
 * Validazione parametri di una installazione client JDesk. <p>  
* <p>
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * lato installazione JDesk<br> 
 * <i>Criterio 2</i><br>
 * pid di riferimento<br> 
 * <i>Criterio 3</i><br>
 * owner di riferimento<br> 
 * <i>Criterio 4</i><br>
 * path installazione JDesk<br>
 * <i>Criterio 5</i><br>
 * JRE per JDesk<br>
 * <i>Criterio 6</i><br>
 * porta del server di riferimento<br>
 * <i>Criterio 7</i><br>
 * connettivita' in linea<br>
 */
public class ValidationRIJD implements Validation {

	/**
	 * valida() appends its validators to this list and then runs every entry in it.
	 */
	List<Validation> validatori = new ArrayList<Validation>();
	RequestInstallJDesk iR = null; 

   
    private ValidationRIJD() {
		super();
	}

    public ValidationRIJD(RequestInstallJDesk request) {

        this.iR = request;  
      }

    @Override
	public void valida() throws SetupException {

    	// Criterio 1
    	validatori.add( ValidationFactory.getValidationEnv(LatoInstall.CLIENT));
    	// Criterio 2
    	validatori.add( ValidationFactory.getValidationIdSyntax(iR.id));
    	// The syntax check comes before the existence check, so a malformed id fails with the
    	// syntax error.
    	validatori.add( ValidationFactory.getValidationId(iR.id, LatoInstall.CLIENT));
    	// Criterio 3
    	validatori.add( ValidationFactory.getValidationOwner(iR.owner, iR.tsp));
    	// Criterio 4
    	validatori.add( ValidationFactory.getValidationFreePath(iR.dirDest, iR.tsp));
    	// Criterio 5
    	validatori.add( ValidationFactory.getValidationJRE4JDesk(iR.jrePath));
    	// Criterio 6
    	validatori.add( ValidationFactory.getValidationPort(iR.serverPort, iR.tsp));
    	// Criterio 7
    	validatori.add(ValidationFactory.getValidationOnLine());
    	
    	// The checks run in insertion order and stop at the first SetupException, so later
    	// criteria, including the online check, are skipped.
    	for(Validation v : validatori){
    		v.valida();
    	}
    	
	}
   
}
