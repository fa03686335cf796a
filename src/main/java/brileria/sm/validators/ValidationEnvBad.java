/*
 * Unconditionally throws SetupException with UNRECOGNIZED_SO; valida never returns normally.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationEnvBad implements Validation {
    @Override
    public void valida() throws SetupException {
        throw new SetupException(SetupError.UNRECOGNIZED_SO);
    }
}
