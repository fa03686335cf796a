/*
 * Rejects a requested architecture the host cannot run. On Linux it consults the detected
 * distribution's support32 and support64 flags, passing when no distribution was detected; on any
 * other OS only a 32-bit request on a host whose IS2016SERVER is "1" fails, unless
 * NOCHECKIS2016SERVER equals 1.
 */
package brileria.sm.validators;

import brileria.sm.utils.Arch;
import brileria.sm.utils.Distro;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationDistroArch implements Validation {
    private final Arch arch;

    private ValidationDistroArch() {
        arch= null;
    }
    public ValidationDistroArch(Arch arch) {
        this.arch= arch;
    }

    @Override
    public void valida() throws SetupException {
        if(SysEnv.getInstance().SONAME==SO.LINUX) {
            Distro d= SysEnv.getInstance().DISTRO;
            if(d != null) {
                // Example: X86_64 on a distribution with support64 false throws
                // ARCH_NOT_SUPPORTED; other Arch values pass.
                if (arch == Arch.X86_32 && !d.support32) {
                    throw new SetupException(SetupError.ARCH_NOT_SUPPORTED);
                }
                if (arch == Arch.X86_64 && !d.support64) {
                    throw new SetupException(SetupError.ARCH_NOT_SUPPORTED);
                }
            }
        } else {
            if(arch== Arch.X86_32 && SysEnv.getInstance().IS2016SERVER.equals("1") && SysEnv.getInstance().NOCHECKIS2016SERVER!=1) {
                throw new SetupException(SetupError.ARCH_NOT_SUPPORTED);
            }
        }
    }
}
