/*
 * Setup check contract: valida passes silently or throws SetupException.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupException;

public interface Validation {
    public void valida() throws SetupException;
}
