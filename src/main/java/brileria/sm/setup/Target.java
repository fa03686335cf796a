/*
 * Installation targets, each with a numeric codice; get returns the target with that code, or null
 * when none matches.
 */
package brileria.sm.setup;

public enum Target {

    SERVER(2),
    MXDESK(0),
    JDESK(1),
    AUTOON(3),
    SFPP(4);
    public final int codice;


    Target(int codice) {
        this.codice = codice;
    }

    static public Target get(int codice) {
        for (Target t : Target.values()) {
            if (t.codice == codice) {
                return t;
            }
        }
        return null;
    }
}
