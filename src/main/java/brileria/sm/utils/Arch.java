/*
 * The architectures handled; each prints as the lowercase name used in configuration and
 * repository paths.
 */
package brileria.sm.utils;

/**
 * Architetture gestite; il nome in minuscolo e' quello usato nei file xml, in confinst.ini e
 * nei percorsi del repository (server/<so>/<arch>).
 */
public enum Arch {

	X86_32("x86_32"),
	X86_64("x86_64");

	private final String value;

	Arch(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

}
