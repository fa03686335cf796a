/*
 * Updates an existing server installation. It runs the version patches and stops the running
 * mxserver service, then calls the superclass execute for the shared steps. Outside LIVESYNCSWI
 * mode it then reinstalls or refreshes the Mxagent component (conf files, registry keys, ports,
 * service, context.xml, firewall, start). After that it re-adds the mxserver service, rewrites
 * flags and stale state files, and copies the enabled web application wars. The request iR and the
 * SysEnv singleton hold all shared state. MODEOPERATION "LIVESYNCSWI" and Tsp.PASSCOMSFPP decide
 * which of these steps run.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import brileria.sm.gui.Common;
import brileria.sm.setup.PassStream;
import brileria.sm.setup.Patch;
import brileria.sm.setup.RealMxagentService;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.RealService;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.PassRepo;
import brileria.sm.sources.ServerSource;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.PassXML;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.ServizioMxagentFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.SysEnv;

/**
 * Abstract because concrete subclasses set iR before calling execute, then add their own platform
 * steps after super.execute() returns.
 */
public abstract class CmdUpdateServer extends CmdInstallUpdateServer {
    @Override
    public void execute() throws SetupException {
        /* patch vari */
        Patch.patchV572(iR);
        // For PASSCOMSFPP installs no mxserver service is looked up or stopped.
        if (iR.tsp != Tsp.PASSCOMSFPP) {
            // Built from iR.id to locate the program and conf directories of the installation
            // being updated.
            RealServer r = new RealServer(iR.id);
            // A null result means no service is registered, so the stop and wait are skipped
            // entirely.
            RealService s = ServizioFactory.getServizioEsistente(r.dirProg, r.dirDestProgConf);
            if (s != null && s.running()) {
                SysEnv.logger.info("arresto del servizio mxserver");
                // Unlike the mxagent stop further down, a failed mxserver stop aborts the update
                // with SERVICE_ERROR.
                if (!s.stop())
                    throw new SetupException(SetupError.SERVICE_ERROR, "Stop servizio " + s.serviceId);
                // The logged seconds use integer division, so WAITINGTIME 1500 logs 1 + 2 = 3
                // seconds while the sleep below lasts 3.5 s.
                SysEnv.logger.info("attesa di " + (SysEnv.getInstance().WAITINGTIME / 1000 + 2) + " secondi affinche' il servizio mxserver si fermi.");
                try {
                    // Sleeps WAITINGTIME plus 2000 ms; with WAITINGTIME 10000 that is 12 s before
                    // the patches touch the files.
                    Thread.sleep(SysEnv.getInstance().WAITINGTIME + 2000);
                }
                catch (InterruptedException ex) {
                    // An interruption is only logged; the update continues with a shorter wait.
                    SysEnv.logger.info("errore attesa " + (SysEnv.getInstance().WAITINGTIME / 1000 + 2) + " secondi affinche' il servizio mxserver si fermi: " + ex);
                }
                // Only in LIVESYNCSWI mode, and only after a real stop, mxserver_stato=1 is
                // written to flag.ini in WORKDIR to tell mxagent the server is down.
                if (SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
                    SysEnv.logger.info("segnalo a mxagent che il server e' stato arrestato");
                    PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini",  "stato", "mxserver_stato", "1");
                }
            }
        }
        // These three patches run in every mode, after the service stop.
        Patch.patchv578(iR);
        Patch.patchV623(iR);
        Patch.patchV630(iR);
        
        // In LIVESYNCSWI mode these four patches are skipped.
        if (!SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
            Patch.patchV651(iR);
            Patch.patchV660(iR);
            Patch.patchV840(iR);
            Patch.patchV845(iR);
        }
        //Fine Patch
        
        super.execute();

        // Everything below, Mxagent and mxserver service work and webapp copies, is skipped for
        // PASSCOMSFPP.
        if (iR.tsp != Tsp.PASSCOMSFPP) {
            // A fresh RealServer read after super.execute(); on Linux its serviceId may become the
            // Mxagent service name.
            RealServer r = new RealServer(iR.id);
            if (!SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
                // 0 means remove and recreate the Mxagent service; 1 means keep the existing
                // service and only refresh its credentials.
                int iModoInstMxagent = 0;
                String szTmp = r.getVersioneSpecifica("InstallMxagent");
                if (!szTmp.equals("") && !szTmp.equals("0")) {
                    String szTmp1;
                    szTmp1 = r.getValoreCustom("Mxagent", "InstallMxagentServer");
                    // Plain lexicographic string comparison, which orders versions only if they
                    // are five zero-padded digits: "01250" gives 0, while "01300" and "01410" give
                    // 1.
                    if (szTmp1.compareTo("01300") < 0)
                        iModoInstMxagent = 0;
                    else
                        iModoInstMxagent = 1; //la chiave installmxagent e' >= 13.00: non si disinstalla
                }
                else
                    iModoInstMxagent = 0; //se non c'e' il valore per la versione specifica disinstallo
                // Both directory arguments are the conf program directory, where Mxagent lives.
                RealMxagentService sa = ServizioMxagentFactory.getServizioEsistente(iR.dirDestProgConf, iR.dirDestProgConf);
                if (sa != null) {
                    //stoppiamo il servizio
                    if (sa.running()) {
                        SysEnv.logger.info("arresto del servizio mxagent");
                        // A failed stop is only logged here, and the wait still follows.
                        if (!sa.stop())
                            SysEnv.logger.info("warning: arresto del servizio mxagent non riuscito. Proseguo ugualmente");
                        SysEnv.logger.info("Elaborazione Mxagent: attesa " + (SysEnv.getInstance().WAITMXAGENT / 1000) + " secondi di stop servizio....");
                        try {
                            // Waits WAITMXAGENT ms so the service has time to stop before it is
                            // deleted or its files are replaced.
                            Thread.sleep(SysEnv.getInstance().WAITMXAGENT);
                        }
                        catch (InterruptedException ex) {
                            SysEnv.logger.info("errore attesa " + (SysEnv.getInstance().WAITMXAGENT / 1000) + " secondi affinche' il servizio mxagent si fermi: " + ex);
                        }
                    }
                    // The existing service is deleted only in mode 0; in mode 1 it stays
                    // registered and is updated later.
                    if (iModoInstMxagent == 0) {
                        // cancelliamo il servizio
                        SysEnv.logger.info("Rimozione servizio Mxagent necessaria, versione di origine inferiore a 01300");
                        SysEnv.logger.info("Tentativo di rimozione del servizio mxagent...");
                        // A failed deletion is logged and the update continues.
                        if (!ServizioMxagentFactory.del(sa.serviceId, iR.dirDestProgConf))
                            SysEnv.logger.info("warning: cancellazione del servizio mxagent non riuscito. Proseguo ugualmente");
                    }
                    else
                        SysEnv.logger.info("Rimozione del servizio mxagent saltata, versione di origine superiore o uguale a 01300");
                }

                SysEnv.logger.info("Installazione/aggiornamento componente Mxagent");
                String tmpNomeInstallazione = "";
                // With DEMIURGO set, the conf directory is filled by Macro.popolaConf. Otherwise
                // it is extracted from programmi-conf.zip in the repository server source.
                if (SysEnv.getInstance().DEMIURGO != null) {
                    Piattaforma piattaforma = null;
                    // On Linux the architecture comes from the detected distro; elsewhere it comes
                    // from the request.
                    if (SysEnv.getInstance().SONAME == SO.LINUX) {
                        piattaforma = new Piattaforma(SysEnv.getInstance().DISTRO.arch);
                    }
                    else {
                        piattaforma = new Piattaforma(iR.arch);
                    }

                    SysEnv.logger.info("popolamento directory dei programmi conf con " + piattaforma.arch + " bit");
                    try {
                        Macro.popolaConf(iR.dirDestProgConf, piattaforma);
                    }
                    catch (Exception ex) {
                        // Any exception is wrapped as FILE_COPY_ERR carrying only its message.
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }
                    SysEnv.logger.info("popolamento directory dei programmi conf completato");
                }
                else {
                    URL zip = null;
                    // The server source is chosen by request architecture and OS name.
                    ServerSource ss = PassRepo.getInstance().getServerSource(iR.arch, SysEnv.getInstance().SONAME);
                    SysEnv.logger.info("decompressione directory dei programmi conf avviata");
                    zip = PassIO.catURL(ss.radice.getRisorsa(), "programmi-conf.zip");
                    try {
                        // The URL path of the zip is used directly as a filesystem path.
                        PassIO.Unzip(zip.getPath(), iR.dirDestProgConf.getPath());
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }

                    try {
                        // The log directory is created only in this unzip branch, not after
                        // popolaConf.
                        PassIO.creaDirectory(PassIO.catURL(iR.dirDestProgConf, "log"));
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }

                    SysEnv.logger.info("decompressione directory dei programmi conf completata");
                }

                /* scrivo le chiavi in registro */
                SysEnv.logger.info("scrittura chiavi da registro avviata per blocco conf");
                // Both branches must leave registro-conf.xml in the conf directory. It is
                // deserialized into the list of IniReg entries, with an unchecked cast.
                ArrayList<IniReg> set = (ArrayList<IniReg>) PassStream.deserializza(PassIO.catURL(iR.dirDestProgConf, "registro-conf.xml").getPath());
                // Applies the deserialized keys relative to the conf program directory.
                IniReg.aggiornaRegistro(set, iR.dirDestProgConf);
                SysEnv.logger.info("scrittura chiavi da registro completata per blocco conf");
                SysEnv.logger.info("Preparazione installazione servizio mxagent");
                int iPort = 0;
                // An existing plain port is kept across updates; a missing key reads as 0 and
                // triggers a new search.
                iPort = PassIni.getIniInt(PassIO.catURL(iR.dirDestProgConf, "confinst.ini").getPath(), "Mxagent", "PortMxagent", 0);
                if (iPort == 0) {
                    SysEnv.logger.info("Porta mxagent in chiaro non esistente, ne determino una nuova");
                    // Ports to avoid are the server port and port+1, the async DB port, and the
                    // nettuno Port and SSLPort. Missing keys read as 0; with porta 8000 the list
                    // starts {8000, 8001, ...}.
                    int aiPorta[] = {iR.porta, iR.porta + 1, 0, 0, 0};
                    aiPorta[2] = PassIni.getIniInt(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "XDB", "PortAsincDB", 0);
                    aiPorta[3] = PassIni.getIniInt(PassIO.catURL(iR.dirDestDati, "conf/nettuno.properties").getPath(), "nettuno", "Port", 0);
                    aiPorta[4] = PassIni.getIniInt(PassIO.catURL(iR.dirDestDati, "conf/nettuno.properties").getPath(), "nettuno", "SSLPort", 0);
                    // findFreePort returns the chosen port as a string; an empty string means none
                    // was found, which aborts with FREEPORTNOTFOUND.
                    szTmp = ServizioMxagentFactory.findFreePort(aiPorta);
                    if (szTmp.equals(""))
                        throw new SetupException(SetupError.FREEPORTNOTFOUND, " durante installazione mxagent");
                    ArrayList<IniReg> set1 = new ArrayList<IniReg>();
                    // The new port is persisted to confinst.ini and stored in SysEnv.MXAGENTPORTA.
                    set1.add(new IniReg("confinst.ini", "Mxagent", "PortMxagent", szTmp, true));
                    IniReg.aggiornaRegistro(set1, iR.dirDestProgConf);
                    SysEnv.getInstance().MXAGENTPORTA = szTmp;
                    // Parses the chosen port; a non-numeric string would throw
                    // NumberFormatException.
                    iPort = new Integer(szTmp);
                }
                else {
                    SysEnv.logger.info("Porta mxagent in chiaro gia' esistente. Non determino nessuna porta nuova");
                }
                int iPortSSL = 0;
                iPortSSL = PassIni.getIniInt(PassIO.catURL(iR.dirDestProgConf, "confinst.ini").getPath(), "Mxagent", "PortMxagentSSL", 0);
                if (iPortSSL == 0) {
                    SysEnv.logger.info("Porta mxagent criptata non esistente, ne determino una nuova");
                    // The SSL search also excludes porta+3 and the plain mxagent port. With porta
                    // 8000 and iPort 8005 the list is {8000, 8001, 8003, db, nettuno, nettunoSSL,
                    // 8005}.
                    int aiPorta[] = {iR.porta, iR.porta + 1, iR.porta + 3, 0, 0, 0, iPort};
                    aiPorta[3] = PassIni.getIniInt(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "XDB", "PortAsincDB", 0);
                    aiPorta[4] = PassIni.getIniInt(PassIO.catURL(iR.dirDestDati, "conf/nettuno.properties").getPath(), "nettuno", "Port", 0);
                    aiPorta[5] = PassIni.getIniInt(PassIO.catURL(iR.dirDestDati, "conf/nettuno.properties").getPath(), "nettuno", "SSLPort", 0);
                    // Same search as for the plain port, with the SSL exclusion list.
                    szTmp = ServizioMxagentFactory.findFreePort(aiPorta);
                    if (szTmp.equals(""))
                        throw new SetupException(SetupError.FREEPORTNOTFOUND, " durante installazione mxagent per porta criptata");
                    ArrayList<IniReg> set1 = new ArrayList<IniReg>();
                    set1.add(new IniReg("confinst.ini", "Mxagent", "PortMxagentSSL", szTmp, true));
                    IniReg.aggiornaRegistro(set1, iR.dirDestProgConf);
                    // Unlike the plain branch, iPort is not touched; the SSL port is only
                    // persisted and stored in SysEnv.
                    SysEnv.getInstance().MXAGENTPORTASSL = szTmp;
                }
                else {
                    SysEnv.logger.info("Porta mxagent criptata gia' esistente. Non determino nessuna porta nuova");
                }

                // On Linux the name comes from the existing server's serviceId when it differs
                // from iR.id; on other systems it is always iR.id. The service is then named
                // "Mxagent" plus this value.
                if (SysEnv.getInstance().SONAME == SO.LINUX) {
                    if (iR.id.equals(r.serviceId)) {
                        tmpNomeInstallazione = iR.id;
                    }
                    else {
                        tmpNomeInstallazione = r.serviceId;
                    }
                }
                else {
                    tmpNomeInstallazione = iR.id;
                }
                
                // Mode 0 creates the service on the plain port and then adds its description;
                // either failure aborts.
                if (iModoInstMxagent == 0) {
                    // creiamo il servizio
                    if (!ServizioMxagentFactory.add("Mxagent" + tmpNomeInstallazione, iR.owner, iR.passwd, iPort, iR.dirDestProgConf))
                        throw new SetupException(SetupError.SERVICE_ERROR, "Creazione servizio Mxagent" + tmpNomeInstallazione);
                    SysEnv.logger.info("installazione servizio mxagent completata");
                    SysEnv.logger.info("inserisco descrizione del server...");
                    if (!ServizioMxagentFactory.add_description("Mxagent" + tmpNomeInstallazione, iR.dirDestProgConf))
                        throw new SetupException(SetupError.ADD_DESCRIPTION, " Mxagent" + tmpNomeInstallazione);
                    SysEnv.logger.info("descrizione del server aggiunta");
                }
                else {
                    SysEnv.logger.info("Installazione del servizio mxagent saltata, versione di origine superiore o uguale a 01300");
                    if (SysEnv.getInstance().SONAME == SO.LINUX) {
                        SysEnv.logger.info("in linux il servizio non ha credenziali di accesso che necessitano di essere aggiornate.");
                    }
                    else {
                        SysEnv.logger.info("in windows pero' aggiorniamo user e password che potrebbero essere cambiate.");
                    }
                    // In mode 1 user and password are changed on every OS, whatever the log lines
                    // above say; failure aborts with USER_PWD_NOT_CHANGED.
                    if (!ServizioMxagentFactory.change_user_password(iR.dirDestProgConf, "Mxagent" + tmpNomeInstallazione, iR.owner, iR.passwd))
                            throw new SetupException(SetupError.USER_PWD_NOT_CHANGED, " Mxagent" + tmpNomeInstallazione);
                }

                SysEnv.logger.info("configuro il context.xml nella catalinahome/conf");
                PassXML xml = new PassXML();
                // Rewrites catalinahome/conf/context.xml for the conf directory; any result other
                // than "OK" aborts.
                szTmp = xml.AggiornaContextFile(iR.dirDestProgConf.getPath() + SysEnv.getInstance().FS + "catalinahome" + SysEnv.getInstance().FS + "conf" + SysEnv.getInstance().FS + "context.xml", iR.dirDestProgConf.getPath());
                if (!szTmp.equals("OK"))
                    throw new SetupException(SetupError.SERVICE_XML_GEST, " Mxagent" + iR.id);
                SysEnv.logger.info("aggiungiamo la regola nel firewall per mxagent");
                // The result of adding the firewall rule is not checked.
                ServizioMxagentFactory.add_firewall_rule(iR.dirDestProgConf.getPath(), "Mxagent" + tmpNomeInstallazione);
                SysEnv.logger.info("avvio di mxagent...");
                // The service is looked up again after install so it can be started; a null result
                // aborts.
                RealMxagentService s = ServizioMxagentFactory.getServizioEsistente(iR.dirDestProgConf, iR.dirDestProgConf);
                if (s == null)
                    throw new SetupException(SetupError.SERVICE_ERROR, "errore su recupero servizio mxagent installazione" + tmpNomeInstallazione);
                // A failed start does not abort; it only records a notice for the user through
                // putAvviso.
                if (!s.start())
                    putAvviso("Non e' stato possibile avviare il servizio mxagent.\r\nControllare tra i servizi che sia in esecuzione e nel caso avviarlo manualmente.");                
            }

            // 1 means the mxserver service is removed and re-added; the value is also passed on to
            // ServizioFactory.add.
            int ForzaInstallazioneServizioLocal = 0;
            // The service is looked up under dirDestProg/prog, the newly installed program
            // directory.
            RealService s = ServizioFactory.getServizioEsistente(PassIO.catURL(iR.dirDestProg, "prog"), iR.dirDestProgConf);
            // Common.skipService skips both removal and reinstallation of mxserver.
            if (!Common.skipService) {
                //disinstallazione servizio mxserver
                if (SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
                    SysEnv.logger.info("in fase di livsyncswi il servizio mxserver non viene disinstallato ");
                    //setto la descrizione
                    PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizioneswi", "Aggiornamento servizio avviato...");
                }
                else {
                    // && binds tighter than ||, so removal is forced when the configuration flag
                    // is 1, or on Windows when the service status is SERVICE_UNKNOWN. On Linux
                    // with the flag at 0 it is never forced.
                    if (SysEnv.getInstance().FORZAINSTALLAZIONESERVIZIO == 1 || SysEnv.getInstance().SONAME == SO.WINDOWS && s.status() == StatoServizio.SERVICE_UNKNOWN) {
                        ForzaInstallazioneServizioLocal = 1;
                        if (SysEnv.getInstance().FORZAINSTALLAZIONESERVIZIO == 1)
                            SysEnv.logger.info("Aggiornamento servizio mxserver forzato dalla configurazione");
                        if (s.status() == StatoServizio.SERVICE_UNKNOWN)
                            SysEnv.logger.info("Poiche' il servizio mxserver risulta assente, ne viene forzato l'aggiornamento");
                    }
                    //disinstallazione del servizio
                    if (ForzaInstallazioneServizioLocal == 1) {
                        SysEnv.logger.info("aggiornamento servizio mxserver avviato");
                        // Removal is attempted only when a service was found; the wait below
                        // happens either way.
                        if (s != null) {
                            SysEnv.logger.info("rimozione servizio mxserver...");
                            //setto la descrizione
                            if (SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
                                PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizioneswi", "Rimozione servizio...");
                            // A failed removal is logged and the update continues.
                            if (!ServizioFactory.del(s.serviceId, PassIO.catURL(iR.dirDestProg, "prog")))
                                SysEnv.logger.info("Errore in rimozione del servizio " + s.serviceId + ". Proseguo ugualmente.");
                        }
                        SysEnv.logger.info("attesa di " + SysEnv.getInstance().WAITINGTIME / 1000 + " secondi che il servizio mxserver venga rimosso");
                        try {
                            // Waits WAITINGTIME ms after removal, without the extra 2 s used after
                            // the stop.
                            Thread.sleep(SysEnv.getInstance().WAITINGTIME);
                        }
                        catch (InterruptedException ex) {
                            SysEnv.logger.info("errore attesa " + SysEnv.getInstance().WAITINGTIME / 1000 + " secondi secondi affinche' il servizio mxserver si disinstalli: " + ex);
                        }
                    }
                    else
                        SysEnv.logger.info("in fase di aggiornamento il servizio MxServer non viene piu' disinstallato ");
                }

                //installazione servizio mxserver
                if (!SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {  
                    // Re-adds mxserver under the existing service id, or iR.id when none was
                    // found. "true" means success, a leading "0" means failure, and a leading "1"
                    // means a credentials problem whose detail follows. Any other text is accepted
                    // silently.
                    String szRitorno = ServizioFactory.add((s != null) ? s.serviceId : iR.id, iR.owner, iR.passwd, s.oldpassword, iR.porta, PassIO.catURL(iR.dirDestProg, "prog"), iR.protezione, ForzaInstallazioneServizioLocal);
                    if (!szRitorno.equals("true")) {
                        if (szRitorno.startsWith("0")) //caso di fallimento della installazione
                            throw new SetupException(SetupError.SERVICE_ERROR, "Add servizio " + s.serviceId);
                        else
                            if (szRitorno.startsWith("1")) //caso speciale in cui user/password servizio cambiato
                                throw new SetupException(SetupError.SERVICE_PW_ERROR, "Modify servizio " + s.serviceId + " " + szRitorno.substring(1));
                    }
                    SysEnv.logger.info("aggiornamento servizio mxserver completato");
                }

            }
            Cmd.progress(70);

            // Outside LIVESYNCSWI, NotificaMetodoAggiornamentoProgramma is set to 2; in
            // LIVESYNCSWI it is set to 5. Both are written only when the data conf directory
            // exists.
            File fDatiConf = null;
            if (!SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
                fDatiConf = new File(iR.dirDestDati.getPath() + "/conf");
                //ora controllo se esiste la directory dei dati, solo a quel punto modificherò il valore
                if (PassIO.exists(fDatiConf))
                    PassIni.putIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "NotificaMetodoAggiornamentoProgramma", "2");
                //bisogna cancellare pxlivesync.dat se presente
                File fDatiConfPxlivesync = new File(iR.dirDestDati.getPath() + "/conf/pxlivesync.dat");
                // pxlivesync.dat is deleted when present; a failed deletion is only logged.
                if (PassIO.exists(fDatiConfPxlivesync)) {
                    try {
                        SysEnv.logger.info("Cancellazione di " + fDatiConfPxlivesync);
                        PassIO.remove(fDatiConfPxlivesync);
                    }
                    catch (java.io.IOException ex) {
                        SysEnv.logger.info("Errore " + ex.getMessage() + " in cancellazione di " + fDatiConfPxlivesync + " proseguo ugualmente");
                    }
                }
                
                //se presente, il flag.ini viene cancellato e ricreato con fase 0
                File fProgConfFlagIni = new File(iR.dirDestProgConf.getPath() + "/flag.ini");
                // flag.ini is recreated with fase=0 only if it existed before, and even when its
                // deletion failed.
                if (PassIO.exists(fProgConfFlagIni)) {
                    try {
                        SysEnv.logger.info("Cancellazione di " + fProgConfFlagIni);
                        PassIO.remove(fProgConfFlagIni);
                    }
                    catch (java.io.IOException ex) {
                        SysEnv.logger.info("Errore " + ex.getMessage() + " in cancellazione di " + fProgConfFlagIni + " proseguo ugualmente");
                    }
                    SysEnv.logger.info("e ora lo ricreo");
                    PassIni.putIniString(fProgConfFlagIni.getPath(), "stato", "fase", "0");
                }

                //bisogna cancellare la cache.ini se presente
                File fProgConfCacheIni = new File(iR.dirDestProgConf.getPath() + "/cache.ini");
                // cache.ini is deleted when present; a failed deletion is only logged.
                if (PassIO.exists(fProgConfCacheIni)) {
                    try {
                        SysEnv.logger.info("Cancellazione di " + fProgConfCacheIni);
                        PassIO.remove(fProgConfCacheIni);
                    }
                    catch (java.io.IOException ex) {
                        SysEnv.logger.info("Errore " + ex.getMessage() + " in cancellazione di " + fProgConfCacheIni + " proseguo ugualmente");
                    }
                }
            }
            else {
                fDatiConf = new File(iR.dirDestDati.getPath() + "/conf");
                //ora controllo se esiste la directory dei dati, solo a quel punto modificherò il valore
                if (PassIO.exists(fDatiConf))
                    PassIni.putIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "NotificaMetodoAggiornamentoProgramma", "5");
            }

            // Recomputed here so the webapp copies below run in both modes.
            fDatiConf = new File(iR.dirDestDati.getPath() + "/conf");
            String szTmp = "";
            if (PassIO.exists(fDatiConf)) {
                // For each Abil* key in pxconf.ini equal to "1", the .war files matching ^.*\.war
                // are copied from the matching prog subfolder into catalinahome/webapps. A missing
                // key defaults to "0" and skips that copy; any copy failure aborts with
                // FILE_COPY_ERR.
                szTmp = PassIni.getIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "AbilWebDesk", "0");
                if (szTmp.equals("1"))
                    try {
                        PassIO.XCopyFile(PassIO.catURL(iR.dirDestProg, "/prog/webdesksrv"), PassIO.catURL(iR.dirDestProgConf, "/catalinahome/webapps"), "^.*\\.war", false);  //c'e' PassWebDesk
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }
                // Same rule for the passmobile folder.
                szTmp = PassIni.getIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "AbilPassmobile", "0");
                if (szTmp.equals("1"))
                    try {
                        PassIO.XCopyFile(PassIO.catURL(iR.dirDestProg, "/prog/passmobile"), PassIO.catURL(iR.dirDestProgConf, "/catalinahome/webapps"), "^.*\\.war", false);  //c'e' PassMobile
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }
                // Same rule for the webshaker folder.
                szTmp = PassIni.getIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "AbilWebshaker", "0");
                if (szTmp.equals("1"))
                    try {
                        PassIO.XCopyFile(PassIO.catURL(iR.dirDestProg, "/prog/webshaker"), PassIO.catURL(iR.dirDestProgConf, "/catalinahome/webapps"), "^.*\\.war", false);  //c'e' PassWebshaker
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }
                // Same rule for the webapi folder.
                szTmp = PassIni.getIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "AbilWebapi", "0");
                if (szTmp.equals("1"))
                    try {
                        PassIO.XCopyFile(PassIO.catURL(iR.dirDestProg, "/prog/webapi"), PassIO.catURL(iR.dirDestProgConf, "/catalinahome/webapps"), "^.*\\.war", false);  //c'e' PassWebapi
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }
                // Same rule for the mxmergedocx folder.
                szTmp = PassIni.getIniString(PassIO.catURL(iR.dirDestDati, "conf/pxconf.ini").getPath(), "Installazione", "AbilMailMergeDocx", "0");
                if (szTmp.equals("1"))
                    try {
                        PassIO.XCopyFile(PassIO.catURL(iR.dirDestProg, "/prog/mxmergedocx"), PassIO.catURL(iR.dirDestProgConf, "/catalinahome/webapps"), "^.*\\.war", false);  //c'e' mxmergedocx
                    }
                    catch (Exception ex) {
                        throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
                    }                
            }
        }
    }
  
}
