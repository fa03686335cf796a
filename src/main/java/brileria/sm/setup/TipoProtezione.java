/*
 * The two kinds of protection: hardware or software.
 */
package brileria.sm.setup;

public enum TipoProtezione {
    HARDWARE,
    SOFTWARE
}
