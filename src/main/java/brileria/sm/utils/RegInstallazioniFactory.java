/*
 * Chooses the registry file for an install side. On Linux it uses a fixed path under /etc;
 * elsewhere it uses a file in SysEnv's SYSTEMROOT. Server and client use differently named files,
 * and any other side yields null.
 */
package brileria.sm.utils;

import brileria.sm.setup.LatoInstall;

public class RegInstallazioniFactory {

    public static RegInstallazioni GetRegInstallazioniClass(LatoInstall tipo) {

        if (tipo == LatoInstall.SERVER)
            if (SysEnv.getInstance().SONAME == SO.LINUX)
                return new RegInstallazione("/etc/mxinst.ini");
            else
                return new RegInstallazione(SysEnv.getInstance().SYSTEMROOT + "\\pxinst.ini");
        else if (tipo == LatoInstall.CLIENT)
            if (SysEnv.getInstance().SONAME == SO.LINUX)
                return new RegInstallazione("/etc/pxinst.ini");
            else
                return new RegInstallazione(SysEnv.getInstance().SYSTEMROOT + "\\mxinst.ini");
        else
            return null;
    }
}
