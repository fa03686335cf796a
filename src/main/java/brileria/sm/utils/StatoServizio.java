/*
 * Windows service states, each pairing a numeric code with a text description; getCodice and
 * getDescrizione expose them.
 */
package brileria.sm.utils;

public enum StatoServizio {
    
    /**
     * Code 0 means unknown; codes 1 to 7 follow the values of the same-named Windows SERVICE_*
     * status constants.
     */
    SERVICE_UNKNOWN(0,"service status sconosciuto"),
    SERVICE_STOPPED(1,"service stopped"),
    SERVICE_START_PENDING(2,"service start pending"),
    SERVICE_STOP_PENDING(3,"service stop pending"),
    SERVICE_RUNNING(4,"service running"),
    SERVICE_CONTINUE_PENDING(5,"service continue pending"),
    SERVICE_PAUSE_PENDING(6,"service pause pending"),
    SERVICE_PAUSED(7,"service paused");

    private String descrizione;
    private int codice;

    StatoServizio(int codice, String descrizione) {
        this.descrizione = descrizione;
        this.codice = codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public int getCodice() {
        return codice;
    }
    
}
