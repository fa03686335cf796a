/*
 * Checks that an installation id is already registered, throwing INST_NOT_FOUND otherwise. The
 * server target is looked up in the server-side register, MXDESK and JDESK in the client-side one;
 * any other target, including null, passes with no lookup.
 */
package brileria.sm.validators;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Target;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationIdExists implements Validation {
	private String id = null;
	private Target tipo = null;

	private ValidationIdExists() {
	}

	public ValidationIdExists(String id, Target tipo) {
		this.id = id;
		this.tipo = tipo;
	}

	/**
	 * Controlla che a livello di base del registro esista una chiave di nome
	 * <em>id</em>.
	 * 
	 */

	@Override
	public void valida() throws SetupException
	{
		if(tipo == Target.SERVER)
		{
			RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.SERVER);
			if(!r.exist(id))
			{
				throw new SetupException(SetupError.INST_NOT_FOUND,"(id="+id+")");
			}
		}
		// The two target branches are separate ifs that cannot both match, so at most one register
		// is read for each call.
		if((tipo == Target.MXDESK)||(tipo == Target.JDESK))
		{
			RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
			if(!r.exist(id))
			{
				throw new SetupException(SetupError.INST_NOT_FOUND,"(id="+id+")");
			}
		}
	} // valida
	
} // class
