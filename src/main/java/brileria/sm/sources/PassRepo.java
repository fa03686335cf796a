/*
 * Single entry point to installation metadata and archives. The singleton picks its FonteDati
 * once: Demiurgo when one is configured, otherwise the RepoSource singleton. It forwards the
 * version, drap and platform queries to that source. It also caches one ServerSource per
 * architecture and OS pair and builds JDeskSource only on first request. An archive name such as
 * jdesk.zip also serves as the installa.ini section holding its size and checksum.
 */
package brileria.sm.sources;

import java.util.HashMap;
import java.util.Map;

import brileria.sm.utils.Arch;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupException;

/**
 * in qualità di singleton mantiene i dati delle sorgenti informative in grado
 * di fornire risorse --- PassRepo contiene le informazioni sulla sorgente
 * alternativa ----
 *
 */
public class PassRepo extends FonteDati {

    public static final String ARCHIVIOBASE = "programmi-base.zip";
    public static final String ARCHIVIODR = "programmi-dr.zip";
    public static final String ARCHIVIODRVPRO = "driver-dp.zip";
    public static final String ARCHIVIOCONF = "programmi-conf.zip";
    public static final String ARCHIVIOJDESK = "jdesk.zip";
    public static final String REGISTROBASE = "registro-base.xml";
    public static final String REGISTRODR = "registro-dr.xml";
    public static final String REGISTROJDESK = "registro-jdesk.xml";
    public static final String REGISTROCONF = "registro-conf.xml";
    /**
     * The key is arch.toString() + so.toString(), so each pair is built once and then reused.
     */
    private Map<Object, ServerSource> map = new HashMap<Object, ServerSource>();
    private JDeskSource jDeskSource = null;
    private static PassRepo istanza = null;
    private FonteDati fonte = null;

    private PassRepo() throws SetupException {
        // Demiurgo.getInstance returns null when no demiurgo file is configured, and that null
        // triggers the fallback.
        fonte = Demiurgo.getInstance();
        if (fonte == null) {
            fonte = RepoSource.getInstance();
        }
    }

    public static PassRepo getInstance() throws SetupException {
        if (istanza == null) {
            istanza = new PassRepo();
        }
        return istanza;
    }

    /**
     * restituisce l'istanza di ServerSource che contiene gli archivi di
     * installazione base e dr per la coppia (arch,so)
     *
     * @param arch architettura del file da scaricare
     * @param so sistema operativo richiesto
     * @return ServerSource della coppia (arch,so) richiesta
     * @throws SetupException errore durante la costruzione
     */
    public ServerSource getServerSource(Arch arch, SO so) throws SetupException {
        ServerSource ss = null;
        // If the ServerSource constructor throws, nothing is cached for that pair, so the next
        // call tries again.
        ss = map.get(arch.toString() + so.toString());
        if (ss == null) {
            ss = new ServerSource(arch, so);
            map.put(arch.toString() + so.toString(), ss);
        }
        return ss;
    }

    /**
     * A JDeskSource error therefore surfaces here on first use, not when PassRepo is created.
     */
    public JDeskSource getJDeskSource() throws SetupException {
        //istanziare su richiesta x consentire a PassRepo di operare anche senza jdesk
        if (jDeskSource == null) {
            jDeskSource = new JDeskSource();
        }
        return jDeskSource;
    }

    /**
     * This and the queries below pass straight to fonte.
     */
    public String getVersioneCappello() throws SetupException {
        return fonte.getVersioneCappello();
    }

    public String getDrapRichiestoAnno() {
        return fonte.getDrapRichiestoAnno();
    }

    public String getDrapRichiestoVersione() {
        return fonte.getDrapRichiestoVersione();
    }

    public String getDrapRichiestoContenitore() {
        return fonte.getDrapRichiestoContenitore();
    }

    public String getDrapRichiestoVersioneCompletamento() {
        return fonte.getDrapRichiestoVersioneCompletamento();
    }

    public String getDrapRichiestoContenitoreCompletamento() {
        return fonte.getDrapRichiestoContenitoreCompletamento();
    }

    public boolean piattaformaGestita(Piattaforma p) {
        return fonte.piattaformaGestita(p);
    }
}
