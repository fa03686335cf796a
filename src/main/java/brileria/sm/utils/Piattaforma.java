/*
 * Pairs an architecture with an operating system and turns the pair into platform directory names.
 * The constructors take both values, take the arch and use SysEnv's current OS, or take both from
 * SysEnv. The getters map the pair to fixed strings and return null for any OS other than WINDOWS
 * or LINUX.
 */
package brileria.sm.utils;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("piattaforma")
public class Piattaforma {
    public final Arch arch;
    public final SO   so;

    public Piattaforma(Arch arch, SO so) {
        this.so = so;
        this.arch = arch;
    }

    /**
     * Usa il sistema operativo corrente con l'architettura indicata
     */
    public Piattaforma(Arch arch) {
        this.so = SysEnv.getInstance().SONAME;
        this.arch = arch;
    }

    /**
     * Va a prendere la piattaforma corrente
     */
    public Piattaforma() {
        this.so = SysEnv.getInstance().SONAME;
        this.arch = SysEnv.getInstance().ARCH;
    }

    // Gestione tabella di conversione Piattaforma / Sistema operativo
    public String getDirSoArch() {
        if (so == SO.WINDOWS) {
            // Any arch other than X86_32 counts as 64-bit here, so WINDOWS with any other arch
            // gives "win64".
            if (arch == Arch.X86_32)
                return "win32";
            else
                return "win64";
        } else if (so == SO.LINUX) {
            if (arch == Arch.X86_32)
                return "linux";
            else
                return "linux64";
        } else
            return null;
    }

    /**
     * Same table as getDirSoArch except that 32-bit Windows maps to "win32c"; 64-bit Windows and
     * both Linux cases return the same strings.
     */
    public String getDirSoArchC() {
        if (so == SO.WINDOWS) {
            if (arch == Arch.X86_32)
                return "win32c";
            else
                return "win64";
        } else if (so == SO.LINUX) {
            if (arch == Arch.X86_32)
                return "linux";
            else
                return "linux64";
        } else
            return null;
    }

    /**
     * Ignores arch entirely, so a 64-bit Linux platform still gives "linux".
     */
    public String getDirSo() {
        if (so == SO.WINDOWS)
            return "win32";
        else if (so == SO.LINUX)
            return "linux";
        else
            return null;
    }
}
