/*
 * Choice between copying with subdirectories or without them.
 */
package brileria.sm.setup;

public enum TipoCopy {

    INCLUDE_SUBDIR,
    EXCLUDE_SUBDIR,
}
