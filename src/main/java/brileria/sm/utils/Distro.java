/*
 * Recognises the running Linux distribution. The first line of the release text is matched against
 * one regular expression per constant, limited to the architecture that uname -m reports.
 * Constants are tried in declaration order and the first match wins. An unknown text or
 * architecture yields null.
 */
package brileria.sm.utils;

import java.io.IOException;

/**
 * Distribuzioni Linux supportate, riconosciute dal testo di /etc/redhat-release o
 * /etc/SuSE-release e dall'architettura riportata da "uname -m".
 * Viene usata dal costruttore di SysEnv: non deve chiamare SysEnv.getInstance().
 */
public enum Distro {

	CENTOS_06_32("^CentOS release 6\\..*", Arch.X86_32, 1, ServiceManager.SYSV),
	RHES_05_32("^Red Hat Enterprise Linux Server release 5\\..*", Arch.X86_32, 1, ServiceManager.SYSV),
	RHES_06_32("^Red Hat Enterprise Linux Server release 6\\..*", Arch.X86_32, 1, ServiceManager.SYSV),
	SLES_09_32("^SUSE (LINUX|Linux) Enterprise Server 9 .*", Arch.X86_32, 2, ServiceManager.SYSV),
	SLES_11_32("^SUSE (LINUX|Linux) Enterprise Server 11 .*", Arch.X86_32, 2, ServiceManager.SYSV),
	ROCKY_09_64("^Rocky Linux release 9\\..*", Arch.X86_64, 1, ServiceManager.SYSTEMD);

	/**
	 * gestore dei servizi della distribuzione
	 */
	public enum ServiceManager {
		SYSV,
		SYSTEMD
	}

	private final String release; // espressione regolare sulla prima riga del file di release
	public final Arch arch;
	public final boolean support32;
	public final boolean support64;
	public final int sysfam; // famiglia: 1 redhat, 2 suse
	public final ServiceManager sm;

	Distro(String release, Arch arch, int sysfam, ServiceManager sm) {
		this.release = release;
		this.arch = arch;
		// support32 and support64 only mirror arch, so exactly one of them is true.
		this.support32 = arch == Arch.X86_32;
		this.support64 = arch == Arch.X86_64;
		this.sysfam = sysfam;
		this.sm = sm;
	}

	/**
	 * Riconosce la distribuzione corrente; null se non supportata.
	 */
	public static Distro getDistro() throws IOException {
		String rel = PassIOLin.getDistro();
		if (rel == null)
			return null;
		return riconosci(rel, PassIOLin.getArch());
	}

	/**
	 * Testo del file di release, o di /proc/version se manca: serve a dire quale distribuzione
	 * non e' supportata.
	 */
	public static String getDistroDesc() throws IOException {
		String rel = PassIOLin.getDistro();
		return rel != null ? rel : PassIOLin.getDistroProcVersion();
	}

	/**
	 * Associa il testo di release e l'output di "uname -m" ad una distribuzione; null se nessuna
	 * corrisponde.
	 */
	static Distro riconosci(String rel, String unameM) {
		if (rel == null || unameM == null)
			return null;
		// The first trim drops leading blank lines, so the first line with text is matched, e.g.
		// "CentOS release 6.10 (Final)".
		String riga = rel.trim().split("\\r?\\n")[0].trim();
		Arch a;
		// x86_64 maps to X86_64, and i386 through i686 map to X86_32. Any other machine name is
		// unsupported.
		if (unameM.trim().equals("x86_64"))
			a = Arch.X86_64;
		else if (unameM.trim().matches("^i[3-6]86$"))
			a = Arch.X86_32;
		else
			return null;
		for (Distro d : values()) {
			// For example, the CentOS 6 line with x86_64 finds no 64-bit CentOS constant, so the
			// result is null.
			if (d.arch == a && riga.matches(d.release))
				return d;
		}
		return null;
	}

}
