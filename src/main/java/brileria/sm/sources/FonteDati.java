/*
 * Common base for the two sources of installation metadata, Demiurgo and RepoSource, which
 * PassRepo holds through this type. PassRepo delegates to the abstract getters. The static helpers
 * read the same ini keys from whatever file a subclass passes. The drap helpers return an empty
 * string when a key is missing.
 */
package brileria.sm.sources;

import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
* datasource astratta, serve per mantenere coerenza di interfacce tra PassRepo e Demiurgo 
*
*/
abstract class FonteDati {

    public abstract String getVersioneCappello() throws SetupException;
    public abstract String getDrapRichiestoAnno() ;    
    public abstract String getDrapRichiestoVersione();
    public abstract String getDrapRichiestoContenitore();
    public abstract String getDrapRichiestoVersioneCompletamento() ;
    public abstract String getDrapRichiestoContenitoreCompletamento() ;
    public abstract boolean piattaformaGestita(Piattaforma p);


    /**
     * A missing or empty Installazione/Versione raises KEYINI_NOT_FOUND, with a message naming the
     * file, section and key.
     */
    protected static String getVersioneCappello(String file) throws SetupException {
        String tmp = PassIni.getIniString(file, "Installazione", "Versione", "");
        if (tmp.isEmpty()) {
            throw new SetupException(SetupError.KEYINI_NOT_FOUND, "File=" + file + " sezione=Installazione key=Versione");
        }
        return tmp;
    }

    protected static String getDrapRichiestoAnno(String file) {
        return PassIni.getIniString(file, "drap_richiesto", "Anno", "");
    }

    protected static String getDrapRichiestoVersione(String file) {
        return PassIni.getIniString(file, "drap_richiesto", "Versione", "");
    }

    protected static String getDrapRichiestoContenitore(String file) {
        return PassIni.getIniString(file, "drap_richiesto", "VersioneContenitore", "");
    }

    protected static String getDrapRichiestoVersioneCompletamento(String file) {
        return PassIni.getIniString(file, "drap_richiesto", "VersioneCompletamento", "");
    }

    protected static String getDrapRichiestoContenitoreCompletamento(String file) {
        return PassIni.getIniString(file, "drap_richiesto", "VersioneContenitoreCompletamento", "");
    }

    /**
     * Both so and arch must match the platform, ignoring case. If either key is missing or empty
     * the platform is accepted, so so=LINUX with no arch returns true for any p.
     */
    protected static boolean piattaformaGestita(String file, Piattaforma p) {
        String so = PassIni.getIniString(file, "piattaforma", "so", "");
        String arch = PassIni.getIniString(file, "piattaforma", "arch", "");
        if (so.isEmpty() || arch.isEmpty()) {
            return true;
        } //in assenza di informazioni su piattaforma supportata si procede
        return so.equalsIgnoreCase(p.so.toString()) && arch.equalsIgnoreCase(p.arch.toString());
    }
}
