/*
 * Lists the distributions, each with a tsp code, a product code and variant, a description and a
 * 64-bit support flag. get looks one up either by tsp code or by constant name.
 */
package brileria.sm.setup;

public enum Tsp {

    NESSUNO(0, 0,0, "Nessuno", false),
    PASSCOM(2,  3,0, "Passcom", true),
    PASSCOMSFPP(3,  5,0, "Passcom server farm", true),
    MEXAL(9,    3,2, "Mexal", true),
    AUTOONZIP(99, 99, 0, "AutoOn ModB zip", false),    
    ALWAYSONESTERNO(11, 6, 0, "Alway on esterno installazione", false),
    MEXALEXPRESS  (17, 3, 2,"MEXALEXPRESS",true),
    PASSCOMEXPRESS(19, 3, 2,"PASSCOMEXPRESS",true),
    RILASCIO(98, 98,0, "rilascio generico programmi", false);
    public final int tsp;
    public final int codiceProdotto;
    public final int codiceProdottoVariante;
    public final String descrizione;
    public final boolean support64Bit;

    Tsp(int tsp, int codiceProdotto, int codiceProdottoVariante, String descrizione, boolean support64Bit) {
        this.tsp = tsp;
        this.codiceProdotto = codiceProdotto;
        this.codiceProdottoVariante=codiceProdottoVariante;
        this.descrizione = descrizione;
        this.support64Bit = support64Bit;
    }

    /**
     * Returns the first constant whose tsp equals itsp, or null; for example, 9 gives MEXAL and 5
     * gives null.
     */
    public static Tsp get(int itsp) {
        for (Tsp t : Tsp.values()) {
            if (t.tsp == itsp) {
                return t;
            }
        }
        return null;
    }

    /**
     * Matches the enum constant name, not descrizione, after all spaces are removed from the
     * argument, so "PASSCOM SFPP" finds PASSCOMSFPP. The comparison is case-sensitive and returns
     * null when nothing matches.
     */
    public static Tsp get(String szDescrizione) {
        for (Tsp t : Tsp.values()) {
            szDescrizione = szDescrizione.replaceAll(" ", "");
            if (t.toString().equals(szDescrizione)) {
                return t;
            }
        }
        return null;
    }
}
