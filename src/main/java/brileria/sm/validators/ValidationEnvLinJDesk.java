/*
 * Runs each held validator in list order, here only the ValidationKernel added by the constructor,
 * stopping at the first SetupException; an undetected Linux distribution then only logs a warning
 * instead of failing.
 */
package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.Messaggi;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

class ValidationEnvLinJDesk implements Validation {
    List<Validation> validatori= new ArrayList<>();

    public ValidationEnvLinJDesk() {
        validatori.add(new ValidationKernel());
    }

    @Override
    public void valida() throws SetupException {
        for(Validation v : validatori)
            v.valida();

        //advice
        if(SysEnv.getInstance().DISTRO==null)
            SysEnv.logger.warn(Messaggi.DISTROJDESK.getText4Log());
    }
}
