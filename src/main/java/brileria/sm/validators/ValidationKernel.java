package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Verifica che il kernel sia del tipo supportato (2.6.x o 3.x)
 * 
 * 
 */
public class ValidationKernel implements Validation {
	public void valida() throws SetupException {
		String kernel = SysEnv.getInstance().SOVERSION;
		// This is a prefix match: "2.6.32" and "3.10" pass, while "2.4.x" and "4.x" fail.
		if (kernel.startsWith("2.6.") || kernel.startsWith("3.")) {
			return;
		}
		throw new SetupException(SetupError.INVALID_KERNEL, SysEnv.getInstance().SOVERSION);
	}
}
