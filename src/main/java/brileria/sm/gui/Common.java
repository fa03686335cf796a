/*
 * Holds the installer's shared state as public static fields that the dialogs and the code driving
 * them read and write directly. A dialog's button handler stores the pressed button in
 * tastoPremuto and hides the dialog, so the caller must read that field after the dialog returns
 * and before it shows the next one. Fields without an initializer start at the Java defaults:
 * false, 0 or null.
 */
package brileria.sm.gui;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Target;
import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.Arch;

/**
 * Classe che contiene tutte le variabili
 * da esportare nelle varie JDLG
 */
public class Common {
	
    public static String szRitorno = "";
    
    public static boolean bgCiclo = true; // la uso per indicare quando ho terminato un determinato ciclo
    public static boolean bgCicloServer = true; // per indicare quando terminare il ciclo dei parametri server
    public static boolean bgCicloClient = true; // per indicare quando terminare il ciclo dei parametri client
    
    /**
     * Each holds a Mask value and stays null until assigned.
     */
    public static Mask iMask;
    public static Mask iMaskServer;
    public static Mask iMaskClient;
    
    /**
     * Null until an Arch is assigned.
     */
    public static Arch arch = null;

    /**
     * Declaration order fixes ordinal() and the order of values(), so reordering the constants
     * changes any code that relies on either.
     */
    public enum Mask {
        USCITA,
        CHIEDIPRODOTTO,
        DISCLAIMER,
        CHIEDICLIENTSERVER,
        INSTUPDREMSERVER,
        INSTUPDREMCLIENT,
        CHIEDICOMPONENTISERVER,
        CHIEDICOMPONENTICLIENT,
        CHIEDIPERCORSISERVER,
        CHIEDIPERCORSICLIENT,
        DATISERVER,
        DATISERVERFORCLIENT,
        RIEPILOGO,
        LOGINFORCLIENT,
        DATIFORADP,
        CERTIFICATI
    }

    public static String szCodiceProdottoInterno;
    public static String szCodiceProdottoInternoVariante;

    public static LatoInstall latoInstallSelezionato;

    public enum TipoOperazione {
        INSTALL,
        UPDATE,
        REMOVE
    }

    public static TipoOperazione tipoOperazione;

    /**
     * The two dialogs shown set only AVANTI, INDIETRO and USCITA.
     */
    public enum TastoPremuto {
        INDIETRO,
        AVANTI,
        USCITA,
        OK,
        CANCEL
    }

    public static String NomeInstallazione;

    /**
     * Overwritten on every button press and never reset between dialogs, so it holds the last
     * press until the next one.
     */
    public static TastoPremuto tastoPremuto;

    public static boolean bRedditi;
    public static boolean bRedditiOld;
    public static boolean bPresenzaFlagRedditiInFileLicenza;
    public static boolean bPresenzaTspInFileLicenza;
    public static boolean bRedditiInFileLicenza;

    public static boolean bAdp;
    public static boolean bAdpOld;
    public static boolean bJOCR;
    public static boolean bJOCROld;
    public static boolean bMxecr;
    public static boolean bMxecrOld;
    public static boolean bMxsign;
    public static boolean bMxsignOld;

    public static Tsp tspSelezionato;

    public static String szPathProgrammi;
    public static String szPathDati;
    public static String szPathRadiceSrv;
    /**
     * Port numbers are 0 until assigned.
     */
    public static int iPorta;
    public static int iPortaMxagent;
    public static String szPathSfondo;
    
    public static String szLogin;

    public static boolean bRichiestaLogin;
    public static String szUser;
    public static String szPassword;
    public static String szAddressServer;
    public static String szAccessoServerADP;

    public static Target target;
    public static String szPathCertificati;
    public static String szPathJVM;

    public static String szVersioneCappello;
    public static String szDrapRichiestoAnno;

    public static String szDrapRichiestoVersione;
    public static String szDrapRichiestoContenitore;
    public static String szDrapRichiestoVersioneCompletamento;
    public static String szDrapRichiestoContenitoreCompletamento;

    public static String szOwner;

    /**
     * Flag di avvio del server
     */
    public static boolean bAvviaServer;

    public static TipoProtezione tipoProtezione;

	/**
	 * Flag di eliminazione delle cartelle dati e programmi
	 */
    public static boolean deletePaths;
    
	/**
	 * Percorso della cartella template
	 */
    public static String templatePath = null;
    
    /**
     * The skip flags all start false.
     */
    public static boolean skipProg = false;
    public static boolean skipLink = false;
    public static boolean skipService = false;
    public static boolean CodiciContrattiInterni=false;
    /**
     * Flag per la gestione della pulizia della cartella programmi
     */
    public static boolean PulisciCartellaProgrammi=false;

}
