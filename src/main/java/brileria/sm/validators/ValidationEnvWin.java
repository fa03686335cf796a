package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationEnvWin implements Validation {
    @Override
    public void valida() throws SetupException {
        // Controllo sistema operativo : Windows XP non e' supportato

        if (System.getProperty("os.name").indexOf("XP") !=- 1) {
            throw new SetupException(SetupError.UNSUPPORTED_SO, "Windows XP.");
        }

        // Logged only after the XP check passes.
        SysEnv.logger.info("controllo sistema operativo.");

        // Controllo sistema operativo : Windows 2003 server non e'
        // piu' supportato
        if (System.getProperty("os.name").indexOf("Windows 2003") !=- 1) {
            throw new SetupException(SetupError.UNSUPPORTED_SO, "Windows 2003 server.");
        }

        SysEnv.logger.info("sistema operativo supportato.");
    }
}
