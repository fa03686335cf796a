/*
 * Allows the mxagent release request only when SysEnv's DEMIURGO value is set and not empty.
 * Otherwise valida throws an ERRORE_GENERICO SetupException with the fixed message. The stored
 * request is not read by the check.
 */
package brileria.sm.validators;

import brileria.sm.setup.RequestInstallComponentMxagent;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Validazione RequestInstallComponentMxagent. <p> 
* 
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * verifica la modalita' demiurgica  
 
 */
public class ValidationRMxagent  implements Validation{

	/**
	 * Set by the constructor but not read by valida, so the outcome depends only on the global
	 * SysEnv state.
	 */
	private RequestInstallComponentMxagent iR = null;	
	private static final String MESSAGGIOVALIDAZIONE = "Il rilascio di mxagent e' ammesso solo in modalita' demiurgica";
	
	private ValidationRMxagent() {
	}

	/**
	 * Costruttore.
	 * @param requestInstallComponentMxagent
	 */
	public ValidationRMxagent(RequestInstallComponentMxagent requestInstallComponentMxagent) {
		super();
		this.iR = requestInstallComponentMxagent;
	}

	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {
		// mente demiurgica
		if(SysEnv.getInstance().DEMIURGO == null || SysEnv.getInstance().DEMIURGO.isEmpty()){
			// Null and empty DEMIURGO are treated the same way. Any non-empty value passes,
			// whatever it contains.
			throw new SetupException(SetupError.ERRORE_GENERICO, MESSAGGIOVALIDAZIONE);
		}
	}
}
