package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationLoginWin implements Validation {

	boolean login = false;

	private ValidationLoginWin() {
	} // costruttore

	/**
	 * 
	 * @param login
	 */
	public ValidationLoginWin(boolean login) {
		this.login = login;
	} // costruttore

	/**
	 * Verifica che la login sia richiesta solo su sistemi non WORKSTATION
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             Exception
	 */
	public void valida() throws SetupException {
		// When no login is requested, the product type is never consulted.
		if (!login)
			return;

		if (login) {
			// 3 = server, 2 = domain controller
			if (SysEnv.getInstance().WPRODUCTTYPE == 3)
				return;
			if (SysEnv.getInstance().WPRODUCTTYPE == 2)
				return;
		}
		// Any other WPRODUCTTYPE value, such as 1, reaches this point and is rejected.
		throw new SetupException(SetupError.LOGIN_NOT_PERMITTED, "la login di MxServer non e' disponibile sui sistemi di categoria WORKSTATION");

	} // valida
}
