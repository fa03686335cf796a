/*
 * Removes one server installation, found by its id in the server registry. It reads the install
 * paths from a RealServer, then stops and deletes the main service, the mxagent service and, when
 * confinst.ini flags it, the mxappsrv service. Optionally it deletes the data, program, config and
 * mxappsrv directories, and last it removes the registry entry and the icons. Only a failure on
 * the main service, or an IOException while deleting directories, aborts the run; the mxagent and
 * mxappsrv steps just log and go on. The fixed order lets services stop before their directories
 * go, and keeps the registry entry until everything before it has succeeded.
 */
package brileria.sm.commands;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealMxagentService;
import brileria.sm.setup.RealMxappsrvService;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.RealService;
import brileria.sm.setup.RequestRemoveServer;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.ServizioMxagentFactory;
import brileria.sm.utils.ServizioMxappsrvFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShortCuts;
import brileria.sm.utils.ShortCutsFactory;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.SysEnv;

/**
 *  Rimozione del lato installazione server.
 */
public class CmdRemoveServer extends Cmd {

    /**
     * Supplies the id and the deletePaths flag, and is set only by the constructor.
     */
    private RequestRemoveServer rR = null;

    /**
     * Implementazione comando.
     * <br>Phase 1:ricerca servizio
     * <br>Phase 2:stop servizio
     * <br>Phase 3:cancellazione servizio
     * @throws SetupException
     */
    @Override
    public void execute() throws SetupException {
        // Progress is reported at 10, 20, 50 and 100 as execute moves through its phases.
        Cmd.progress(10);

        //apro il registro installazioni server
        RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.SERVER);

        //se l'entry del registro e' stata cancellata si torna indietro
        if (!r.exist(rR.id)) {
            // Nothing has been stopped or deleted yet, so a missing entry leaves the system
            // unchanged.
            SetupException e = new SetupException(SetupError.INST_NOT_FOUND);
            throw e;
        }

        //crea l'oggetto server
        RealServer rS = new RealServer(rR.id);

        // RealServer gives dirProg, dirDestProg, dirDestDati and dirDestProgConf, which every
        // later step uses.
        Cmd.progress(20);

        //prova a cercare il servizio
        RealService s = ServizioFactory.getServizioEsistente(rS.dirProg, rS.dirDestProgConf);

        //se il servizio non esiste
        if (s == null) {
            // A missing main service is not an error; mxagent, mxappsrv and the rest of the
            // cleanup still run.
            SysEnv.logger.info("il servizio " + rR.id + " non esiste (non verra' effettuata la rimozione)");
        } else {

            //se trovato il servizio e in funzione prova a fermarlo
            if ((s.status() == StatoServizio.SERVICE_RUNNING) && (!s.stop())) {
                throw new SetupException(SetupError.SERVICE_ERROR,
                        "Stop servizio " + s.serviceId);
            }
            SysEnv.logger.info("rimozione servizio " + s.serviceId);

            //prova a cancellare il servizio
            if (!ServizioFactory.del(s.serviceId, rS.dirProg)) {
                // A failed delete aborts before mxagent, mxappsrv, the directories and the
                // registry entry are touched.
                throw new SetupException(SetupError.SERVICE_ERROR,
                        "Servizio " + s.serviceId);
            }
            
        }
        
        
        //mxagent
        //prova a cercare il servizio
        RealMxagentService mxs = ServizioMxagentFactory.getServizioEsistente(rS.dirProg, rS.dirDestProgConf);

        //se il servizio esiste
        if (mxs != null) {

            //se trovato il servizio e in funzione prova a fermarlo
            if (mxs.running()) {
                // Unlike the main service, a failed mxagent stop is only logged, and the wait
                // below follows anyway.
                SysEnv.logger.info("arresto del servizio mxagent");
                if (!mxs.stop()) {
                    SysEnv.logger.info("warning: arresto del servizio mxagent non riuscito. Proseguo ugualmente");
                }
                // WAITINGTIME is in milliseconds and the log uses integer division, so 5000 logs 5
                // seconds and 1500 logs 1.
                SysEnv.logger.info("attesa di " + (SysEnv.getInstance().WAITINGTIME / 1000) + " secondi affinche' il servizio mxagent si fermi.");
                try {
                    // An interrupt only cuts the wait short and is logged, and removal goes on.
                    Thread.sleep(SysEnv.getInstance().WAITINGTIME);
                } catch (InterruptedException ex) {
                    SysEnv.logger.info("errore attesa " + (SysEnv.getInstance().WAITINGTIME / 1000) + " secondi affinche' il servizio mxagent si fermi: " + ex);
                }
            }
            
            //prova a cancellare il servizio

            if (!ServizioMxagentFactory.del(mxs.serviceId, rS.dirDestProgConf)) {
                // Deletion is tried even when the stop failed, and its failure does not stop the
                // command.
                SysEnv.logger.info("warning: cancellazione del servizio mxagent non riuscito. Proseguo ugualmente");
            }
        }
        
        //mxappsrv
        URL uMxappsrv = null;
        
        //creo il percorso di default di mxappsrv
        try {
            // Builds the mxappsrv path as a sibling of the program directory. For a program path
            // of /opt/srv/ the trailing separator is dropped, giving /opt/srv_mxappsrv. If the URL
            // cannot be built, uMxappsrv stays null.
            uMxappsrv = new URL("file", "", FilenameUtils.normalizeNoEndSeparator(rS.dirDestProg.getPath()) + "_mxappsrv");
        } catch (MalformedURLException ex) {
            SysEnv.logger.info("MalformedURLException in rimozione mxappsrv.");
        }
        // The flag is read from confinst.ini in the config directory, and a missing key gives "".
        String szVersione = PassIni.getIniString(PassIO.catURL(rS.dirDestProgConf, "confinst.ini").getPath(), "Installazione","InstallMxappsrv", "");
        
        // An empty value or "0" means mxappsrv was not installed. Any other text, such as a
        // version string, starts the lookup.
        if (!szVersione.equals("") && !szVersione.equals("0")) {
            //prova a cercare il servizio
            RealMxappsrvService mxapp = ServizioMxappsrvFactory.getServizioEsistente(uMxappsrv, rS.dirDestProgConf);

            //se il servizio esiste
            if (mxapp != null) {

                //se trovato il servizio e in funzione prova a fermarlo
                if (mxapp.running()) {
                    SysEnv.logger.info("arresto del servizio mxappsrv");
                    if (!mxapp.stop()) {
                        SysEnv.logger.info("warning: arresto del servizio mxappsrv non riuscito. Proseguo ugualmente");
                    }
                    SysEnv.logger.info("attesa di " + (SysEnv.getInstance().WAITINGTIME / 1000) + " secondi affinche' il servizio mxappsrv si fermi.");
                    try {
                        Thread.sleep(SysEnv.getInstance().WAITINGTIME);
                    } catch (InterruptedException ex) {
                        SysEnv.logger.info("errore attesa " + (SysEnv.getInstance().WAITINGTIME / 1000) + " secondi affinche' il servizio mxappsrv si fermi: " + ex);
                    }
                }
                
                //prova a cancellare il servizio
                if (!ServizioMxappsrvFactory.del(mxapp.serviceId, uMxappsrv, mxapp.szVersione, mxapp.szTomcat, mxapp.szJava)) {
                    // mxappsrv deletion is given the version, Tomcat and Java values the service
                    // object holds, and its failure is only logged.
                    SysEnv.logger.info("warning: cancellazione del servizio mxappsrv non riuscito. Proseguo ugualmente");
                }
                
                // A second wait of twice WAITINGTIME comes after the delete, so 5000 ms gives 10
                // seconds. It happens only when an mxappsrv service was found.
                SysEnv.logger.info("attesa di " + (SysEnv.getInstance().WAITINGTIME/1000*2) + " secondi che il servizio mxappsrv venga rimosso");
                try {
                     Thread.sleep(SysEnv.getInstance().WAITINGTIME*2);
                     } catch (InterruptedException ex) {
                     SysEnv.logger.info("errore attesa " + ((SysEnv.getInstance().WAITINGTIME/1000*2)) + " secondi affinche' il servizio mxappsrv si disinstalli: " + ex);
                } 
            }
        } else {
            SysEnv.logger.info("mxappsrv non detectato");
        }
        
       //rimozione delle directory di installazione se richiesto
        if (rR.deletePaths) {            
            //attesa di 10 secondi....
            try {
                // A fixed 10-second pause comes before any directory is deleted, whatever
                // WAITINGTIME is.
                Thread.sleep(10000);
            } catch (InterruptedException ex) {
                SysEnv.logger.info("errore attesa 10 secondi affinche' il servizio di disinstalli ." + ex);
            }    
                
            
            // The deletions share one try block, in the order data, program, config, mxappsrv. An
            // IOException on one of them skips the rest and throws before the registry and icon
            // cleanup.
            try {
                SysEnv.logger.info("rimozione percorso installazione avviata (" + rS.dirDestDati.getPath() + ")");
                PassIO.remove(rS.dirDestDati);
                SysEnv.logger.info("rimozione percorso installazione completata");

                SysEnv.logger.info("rimozione percorso installazione avviata (" + rS.dirDestProg.getPath() + ")");
                PassIO.remove(rS.dirDestProg);
                SysEnv.logger.info("rimozione percorso installazione completata");

                SysEnv.logger.info("rimozione percorso installazione avviata (" + rS.dirDestProgConf.getPath() + ")");
                PassIO.remove(rS.dirDestProgConf);
                SysEnv.logger.info("rimozione percorso installazione completata");
                
                // The mxappsrv directory is removed whenever it exists on disk, even when the ini
                // flag said mxappsrv was not installed.
                if (PassIO.exists(uMxappsrv.getPath())) { 
                    SysEnv.logger.info("rimozione percorso installazione avviata (" + uMxappsrv.getPath() + ")");
                    PassIO.remove(uMxappsrv);
                    SysEnv.logger.info("rimozione percorso installazione completata");
                }
            } catch (IOException ex) {
                throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
            }
        }


        // Reached whether or not deletePaths was set.
        Cmd.progress(50);

        //se servizio eliminato, si puo' eliminare dal registro installazioni
        SysEnv.logger.info("rimozione entry da registro installazioni");
        // Removed only after all earlier steps succeed, so after an earlier exception the entry
        // still passes the exist check on a later run.
        r.del(rR.id);
        SysEnv.logger.info("Cancellazione icone...");
        ShortCuts sk = ShortCutsFactory.getShortCutsClass(rR.id, LatoInstall.SERVER);
        sk.remove();
        SysEnv.logger.info("Cancellazione icone terminata.");
        Cmd.progress(100);
    }

    /** 
     * Costruttore unico.
     * @param r : oggetto di tipo RequestRemoveServer
     */
    public CmdRemoveServer(RequestRemoveServer r) {
        // The request is kept as is, and execute reads its id and deletePaths fields.
        rR = r;

    }
}
