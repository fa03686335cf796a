/*
 * Passes only when SysEnv's CURUSER equals exactly "root", compared as a case-sensitive name
 * string; any other user throws INVALID_CURUSER.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationEnvLin implements Validation {
    @Override
    public void valida() throws SetupException {
        //verifica che sia root
        if(!SysEnv.getInstance().CURUSER.equals("root")) {
            throw new SetupException(SetupError.INVALID_CURUSER, "L'utente corrente non e' root");
        }
    }
}
