/*
 * Fails for a Linux server whose distribution was not detected, reporting the description from
 * Distro.getDistroDesc or "<sconosciuto>" when that read fails. It also fails for four 32-bit
 * distributions with ARCH_32_DISCONTINUED; any other detected distribution passes.
 */
package brileria.sm.validators;

import java.io.IOException;

import brileria.sm.utils.Distro;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

class ValidationEnvLinServer implements Validation {

    public ValidationEnvLinServer() {
    }

    @Override
    public void valida() throws SetupException {
        String descri=null;
        // The undetected case must be handled first, since a null DISTRO can match none of the
        // 32-bit entries below.
        if(SysEnv.getInstance().DISTRO==null) {
            try {
               descri= Distro.getDistroDesc();
            } catch(IOException ex) {
               descri="<sconosciuto>";
            }
            throw new SetupException(SetupError.UNRECOGNIZED_DISTRO, descri);
        }
        if( SysEnv.getInstance().DISTRO == Distro.CENTOS_06_32 ||
                SysEnv.getInstance().DISTRO == Distro.SLES_11_32 ||
                SysEnv.getInstance().DISTRO == Distro.RHES_05_32 ||
                SysEnv.getInstance().DISTRO == Distro.RHES_06_32
        ) {
            throw new SetupException(SetupError.ARCH_32_DISCONTINUED, descri);
        }
    }
}
