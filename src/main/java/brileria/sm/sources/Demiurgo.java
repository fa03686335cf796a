/*
 * Reads the demiurgo ini file named by SysEnv DEMIURGO and exposes its version and drap_richiesto
 * data through FonteDati. The single instance copies the header version and drap keys into an
 * installa.ini in a new temp dir and points radice there. It also maps every component of the
 * distribution named by the tsp key to a source URL from getComponentURL. The getters still read
 * the original file held in verscompini. getInstance returns null when DEMIURGO is unset, and
 * PassRepo relies on this to fall back to RepoSource.
 */
package brileria.sm.sources;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import brileria.sm.components.Componente;
import brileria.sm.components.ComponenteEnum;
import brileria.sm.components.ComponentiServer;
import brileria.sm.setup.EntitySource;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * fonte di informazioni per i dati delle risorse fornite dal demiurgo -
 * 
 * 
 */
public class Demiurgo extends FonteDati {

    /**
     * URL of the temp directory that holds the generated installa.ini.
     */
    public EntitySource radice = null;
    /**
     * One entry per component of the tsp distribution, plus MXWORDADDIN. The wrapped URL is null
     * when getComponentURL finds no version or prefix.
     */
    public Map<ComponenteEnum, EntitySource> componenti;    
    private static Demiurgo istanza = null;
    
    //File con i dati di versione e piattaforma fornite da demiurgo
    private String verscompini=null;    

    /**
     * Creates the instance only when DEMIURGO is set. While DEMIURGO is null, every call returns
     * null and tries again on the next call.
     */
    public static Demiurgo getInstance() {
        if (istanza == null && SysEnv.getInstance().DEMIURGO != null) {
            istanza = new Demiurgo(SysEnv.getInstance().DEMIURGO);
        }
        return istanza;
    }

    private Demiurgo() {
    }

    private Demiurgo(String file) {
        try {
            verscompini=file;
            //tsp
            String tsp = PassIni.getIniString(file, "tsp", "tsp", "");
            //versione
            String cappello = PassIni.getIniString(file, "Installazione", "Versione", null);
            //drap richiesto
            String szDrapRichiestoAnno = PassIni.getIniString(file, "drap_richiesto", "Anno", "");
            String szDrapRichiestoVersione = PassIni.getIniString(file, "drap_richiesto", "Versione", "");
            String szDrapRichiestoContenitore = PassIni.getIniString(file, "drap_richiesto", "VersioneContenitore", "");
            String szDrapRichiestoVersioneCompletamento = PassIni.getIniString(file, "drap_richiesto", "VersioneCompletamento", "");
            String szDrapRichiestoContenitoreCompletamento = PassIni.getIniString(file, "drap_richiesto", "VersioneContenitoreCompletamento", "");
            //costruzione di un installa.ini alternativo
            File dir = PassIO.createTempDir();
            // Writing these keys lets radice act like a repository root whose installa.ini carries
            // only this file's version and drap data.
            PassIni.putIniString(dir.getAbsolutePath() + SysEnv.getInstance().FS + "installa.ini", "Installazione", "Versione", cappello);
            PassIni.putIniString(dir.getAbsolutePath() + SysEnv.getInstance().FS + "installa.ini", "drap_richiesto", "Anno", szDrapRichiestoAnno);
            PassIni.putIniString(dir.getAbsolutePath() + SysEnv.getInstance().FS + "installa.ini", "drap_richiesto", "Versione", szDrapRichiestoVersione);
            PassIni.putIniString(dir.getAbsolutePath() + SysEnv.getInstance().FS + "installa.ini", "drap_richiesto", "Versionecontenitore", szDrapRichiestoContenitore);
            PassIni.putIniString(dir.getAbsolutePath() + SysEnv.getInstance().FS + "installa.ini", "drap_richiesto", "VersioneCompletamento", szDrapRichiestoVersioneCompletamento);
            PassIni.putIniString(dir.getAbsolutePath() + SysEnv.getInstance().FS + "installa.ini", "drap_richiesto", "VersionecontenitoreCompletamento", szDrapRichiestoContenitoreCompletamento);

            radice = new EntitySource(PassIO.toURL(dir));
            componenti = new HashMap<ComponenteEnum, EntitySource>();
            //mettiamo nel repo tutti i componenti della distribuzione indicata da tsp
            ComponentiServer lista = new ComponentiServer(Tsp.get(Integer.parseInt(tsp)));
            for (ComponenteEnum c : lista.values()) {
                componenti.put(c, new EntitySource(getComponentURL(c)));
            }
           
            //aggiungo anche MXWORDADDIN fuori dall'elenco lista
            componenti.put(ComponenteEnum.MXWORDADDIN, new EntitySource(getComponentURL(ComponenteEnum.MXWORDADDIN)));
        } catch (IOException ex) {
            // Any I/O failure while reading or writing the ini files ends the process with exit
            // code 1 after a fatal log.
            SysEnv.logger.fatal(ex.getLocalizedMessage());
            System.exit(1);
        }
    }

     /**
      * The version is the value of c.keyversione in section componenti, and the prefix comes from
      * section linux or windows. With prefix P, rpath R and version V, the result is
      * PassIO.catURL(P, "R/V/vendita"). Returns null when the version or prefix is missing or
      * empty, or when the prefix is not a valid URL; in that last case the error is logged.
      */
     public URL getComponentURL(ComponenteEnum c) {
        URL rc=null;
        String prefix=null;
       String versione = PassIni.getIniString(verscompini, "componenti", c.keyversione, null);
       if (versione!=null && versione.length()>0){
           // Only LINUX reads section linux; every other SONAME uses section windows.
           if (SysEnv.getInstance().SONAME==SO.LINUX){
                prefix=PassIni.getIniString(verscompini, "linux", "prefix",null );
           }else {
                prefix=PassIni.getIniString(verscompini, "windows", "prefix",null );                
           }
           if (prefix!=null && prefix.length()>0){            
            try {
                rc = PassIO.catURL(new URL(prefix), c.rpath + "/" + versione+"/vendita");
            } catch (MalformedURLException ex) {
                SysEnv.logger.error(ex.getLocalizedMessage());
            }
        }
       }       
        return rc;
   }

    /**
     * The version is read at the URL from getComponentURL, which may be null as described there.
     */
    public String getVersioneComponente(ComponenteEnum c ) throws SetupException{
        return Componente.getSourceVersion(c,getComponentURL(c));
    }

    public String getVersioneCappello() throws SetupException {
        return FonteDati.getVersioneCappello(verscompini);
    }

    /**
     * The drap getters apply the shared FonteDati helpers to verscompini, the same helpers
     * RepoSource applies to its installa.ini.
     */
    public String getDrapRichiestoAnno() {
        return FonteDati.getDrapRichiestoAnno(verscompini);
    }

    public String getDrapRichiestoVersione() {
        return FonteDati.getDrapRichiestoVersione(verscompini);
    }

    public String getDrapRichiestoContenitore() {
        return FonteDati.getDrapRichiestoContenitore(verscompini);
    }

    public String getDrapRichiestoVersioneCompletamento() {
        return FonteDati.getDrapRichiestoVersioneCompletamento(verscompini);
    }

    public String getDrapRichiestoContenitoreCompletamento() {
        return FonteDati.getDrapRichiestoContenitoreCompletamento(verscompini);
    }

    /**
     * Always accepts the platform, unlike the ini-based check in FonteDati.
     */
    public boolean piattaformaGestita(Piattaforma p) {
       return true;
    }
}
