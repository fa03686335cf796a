/*
 * Runs the installer's setup wizard as two state machines built from modal dialogs, one for the
 * server side and one for the client side. The constructor shows an undecorated 1x1 frame at the
 * corner a centred 496x391 window would have. It picks the side and runs that loop to the end
 * before returning. Each pass of a loop shows one modal dialog, reads the button recorded in
 * Common.tastoPremuto and moves Common.iMaskServer or Common.iMaskClient to the next mask, or
 * clears the loop flag to stop. Everything gathered is written to static fields of Common, which
 * is how results leave this class; validators from ValidationFactory gate each step and
 * SetupException failures are reported through emettiErrore.
 */
package brileria.sm.gui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Messaggi;
import brileria.sm.setup.RealJDesk;
import brileria.sm.setup.RealMxDesk;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.Target;
import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.PassRepo;
import brileria.sm.utils.Arch;
import brileria.sm.utils.Defaults;
import brileria.sm.utils.Distro;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SO;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationDistroArch;
import brileria.sm.validators.ValidationFactory;
import brileria.sm.validators.ValidationServerArch;
import brileria.sm.validators.ValidationSourcePlatform;

/**
 * The frame is the owner and position anchor for every wizard dialog; its own content is a single
 * placeholder label.
 */
public class JFrameMain2 extends javax.swing.JFrame{

    
    //<editor-fold defaultstate="collapsed" desc="PRIMARI">
        /** Creates new form JFrameMain2 */
    public JFrameMain2() {
        SplashScreen splash;
        
        //se lo splashscreen è aperto, lo chiude
        splash=SplashScreen.getSplashScreen();
        // SplashScreen.getSplashScreen returns null when the JVM was started without a splash
        // image, so close is called only when one is actually showing.
        if (splash!=null) splash.close();
        
        // initComponents has to run first: it creates the label and sets the 496x391 centred
        // bounds whose corner is kept just below.
        initComponents();
        // setUndecorated is allowed only while the frame is not displayable, so it must come
        // before setVisible(true); moved after it, Swing throws IllegalComponentStateException.
        setUndecorated(true);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Keeps the top-left corner of a centred 496x391 window but with a 1x1 size, so the frame
        // is barely visible while getLocation in the loops still returns a centred anchor; on a
        // 1920x1080 screen that is x=(1920-496)/2=712, y=(1080-391)/2=344.
        setBounds((dim.width-496)/2, (dim.height-391)/2, 1, 1);
        // The frame is made visible before the loops start, because each dialog is created with it
        // as owner and placed at its location.
        setVisible(true);

        // Starting choices for both loops: server side, PASSCOM as product, and the classpath
        // image every dialog reloads as background.
        Common.latoInstallSelezionato=LatoInstall.SERVER;
        Common.tspSelezionato=Tsp.PASSCOM;
        Common.szPathSfondo="/brileria/sm/resources/logo_2017_1.jpg";
         
//      installazione client solo se richiesta su Linux, altrimenti lato server
        if(SysEnv.getInstance().SCOPOINSTALLAZIONE.equals("CLIENT") && SysEnv.getInstance().SONAME==SO.LINUX){
            // Client mode needs both conditions: a CLIENT request on Windows, or any other value
            // on Linux, still runs the server loop.
            Common.latoInstallSelezionato=LatoInstall.CLIENT;
        }  
        
//      la prima mask in base al latoInstallazione
        if(Common.latoInstallSelezionato==LatoInstall.SERVER) CicloMaschereServer(); else CicloMaschereClient();

        // Reached only once the chosen loop has ended, since every dialog is modal and blocks
        // inside its setVisible(true); the frame is then hidden and the outcome stays in the
        // Common fields.
        setVisible(false);
        }
        
    /**
     * Server wizard: loops while Common.bgCicloServer is true and dispatches on
     * Common.iMaskServer. An install goes INSTUPDREMSERVER, CHIEDIPERCORSISERVER, DATISERVER,
     * RIEPILOGO; an update jumps from the first mask straight to DATISERVER; a remove ends in the
     * first mask after confirmation. A break inside a case leaves only the switch, not the loop,
     * so a failed check keeps iMaskServer unchanged and the same dialog is shown again. The
     * returned String is empty in every case; the caller gets the results from Common.
     */
    public String CicloMaschereServer()
        {
       //****** CreA I VARI OGGETTI delle finestre

        boolean bPrimissimoLancio;
        // True only until the first mask has been shown once; it decides whether tipoOperazione is
        // reset to INSTALL and whether UPDATE gets preselected when installations exist.
        bPrimissimoLancio=true;
        // Each dialog is built once and reused on every pass, so a field that is not explicitly
        // reset below keeps what the user typed on an earlier visit.
        JDialogIUR2 dlgIUR=new JDialogIUR2(this,true); //le JDialog prendono this, cioe' il JFrame altrimenti non e' cliccabile.
        JDialogChiediConfermaRimozione dlgChiediConfermaRimozione=new JDialogChiediConfermaRimozione(this,true);
        JDialogChiediPercorsiServer1 dlgChiediPercorsiServer=new JDialogChiediPercorsiServer1(this,true);
        JDialogDatiServer3 dlgDatiServer=new JDialogDatiServer3(this,true);
        JDialogRiepilogo1 dlgRiepilogo=new JDialogRiepilogo1(this,true);      
        
        // risetto immagini. 
        // non ho trovato modo di scegliere a runtime l'immagine perchè quest'ultima è caricata all'interno del costruttore della form non modificabile.
        dlgIUR.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        // The background is set on each dialog after construction, from the path stored in Common
        // by the constructor.
        dlgChiediPercorsiServer.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgDatiServer.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgRiepilogo.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));

        //Posizione di partenza
        Point rv=getLocation();  //Fondamentale per i cicli, cosi le finestre rimangono dove sono fino a chiusura JFrameMain

        // The loop starts at the operation choice; the while tests only bgCicloServer, so every
        // way out sets it to false.
        Common.iMaskServer=Common.Mask.INSTUPDREMSERVER;
        Common.bgCicloServer=true;
        // One Defaults object serves the whole loop; setDefaults must be called with product and
        // side before its getters are read, and it is called again whenever the product changes.
        Defaults defaults=new Defaults();
        
        //Controllo se XP o sles9
        if(SysEnv.getInstance().SONAME==SO.WINDOWS && System.getProperty("os.name").indexOf("XP")!=-1) {
            // These two platform checks only warn, in the log and in a dialog; setup goes on after
            // the message is closed.
            SysEnv.logger.warn(Messaggi.XPDISMISSED.getText4Log());
            JOptionPane.showMessageDialog(null, Messaggi.XPDISMISSED.getText4GUI(), "Setup", JOptionPane.WARNING_MESSAGE, null);
        }
        // Distro.SLES_09_32 on Linux gets the same warn-and-continue treatment as an os.name
        // containing XP on Windows.
        if(SysEnv.getInstance().SONAME==SO.LINUX && SysEnv.getInstance().DISTRO==Distro.SLES_09_32) {
            SysEnv.logger.warn(Messaggi.S9DISMISSED.getText4Log());
            JOptionPane.showMessageDialog(null, Messaggi.S9DISMISSED.getText4GUI(), "Setup", JOptionPane.WARNING_MESSAGE, null);
        }
        
         // Each pass shows exactly one mask dialog, plus any message boxes, then updates
         // iMaskServer or bgCicloServer from the button the dialog left in Common.tastoPremuto.
         while (Common.bgCicloServer==true)     //Master-ciclo
            {
            switch(Common.iMaskServer)
                {
                // USCITA stops the loop on the next test; every mask moves here when its exit
                // button is pressed.
                case USCITA:
                    Common.bgCicloServer=false;
                        break;
                
                // Every entry into this mask, including a return via INDIETRO or a re-show after a
                // failed check, resets the product to NESSUNO and reloads the product-dependent
                // fields, discarding name, port, certificate path and user chosen for an earlier
                // product.
                case INSTUPDREMSERVER:
                    Common.tspSelezionato=Tsp.NESSUNO; //Se svuoto prodotto, forzo gestionale secco (e' la prima cosa da impostare nelle maschera Scelta prodotto!)
                    // The product combo returns to its first entry and is unlocked, and the
                    // certificate path row is hidden, so the dialog always starts from the
                    // no-product state.
                    dlgIUR.jComboProdotto.setSelectedIndex(0);
                    dlgIUR.jComboProdotto.setEnabled(true);
                    dlgIUR.jLabelPercorsoCertificati.setVisible(false);
                    dlgIUR.jTextFieldPercorsoCertificati.setVisible(false);
                    dlgIUR.jButtonSfoglia.setText("Inserisci file di licenza...");
                    
                    // Defaults are loaded here for NESSUNO; the chosen product's defaults are
                    // loaded again after AVANTI, once the combo has been read.
                    defaults.setDefaults(Common.tspSelezionato,LatoInstall.SERVER); //ad ogni entrata questa riga e relative impostazioni vanno riviste!
                    Common.bJOCR=false;
                    Common.NomeInstallazione=defaults.getNomeInstallazione();      //dati che variano al variare del Tsp
                    Common.iPorta=defaults.getPorta();                //dati che variano al variare del Tsp
                    Common.iPortaMxagent=0;                //dati che variano al variare del Tsp
                    // After the first pass tipoOperazione keeps the user's last choice, so the
                    // matching radio button is preselected when the mask reappears.
                    if (bPrimissimoLancio) Common.tipoOperazione=Common.TipoOperazione.INSTALL; //da cambiare se cambio il prodotto nelle maschere precedenti
                    Common.bRichiestaLogin=false;
                    Common.szPathCertificati="";                  //dati che variano al variare del Tsp
                    // The service starts by default, protection defaults to SOFTWARE, owner and
                    // user are emptied, and both license-file flags are cleared before a new
                    // license can be read.
                    Common.bAvviaServer=true;
                    Common.tipoProtezione=TipoProtezione.SOFTWARE;
                    Common.szOwner="";
                    Common.szUser="";
                    Common.bPresenzaFlagRedditiInFileLicenza=false; //dati che variano al variare del Tsp
                    Common.bPresenzaTspInFileLicenza=false;
                  
                    dlgIUR.jTextFieldPercorsoCertificati.setText("");
                    dlgIUR.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    
                    dlgIUR.getRootPane().setDefaultButton(dlgIUR.jButtonNext); //impostate il tasto Avanti sull'ENTER

                    // INSTALL shows the default name; UPDATE empties the name field because the
                    // name will come from the selected table row instead.
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL) 
                        {//installazione di default
                        dlgIUR.jRadioButtonNuova.setSelected(true);
                        dlgIUR.jTextFieldNomeInstallazione.setText(Common.NomeInstallazione);
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE) 
                        {
                        dlgIUR.jRadioButtonModAgg.setSelected(true);
                        dlgIUR.jTextFieldNomeInstallazione.setText("");
                        }

                    //Pulisco la tabella che contiene le installazioni esistenti
                    while(dlgIUR.jTableListaInstallazioni.getRowCount()>0)
                        ((DefaultTableModel)dlgIUR.jTableListaInstallazioni.getModel()).removeRow(0);

                    //Riempio lista Installazioni esistenti con le installazioni presenti nel S.O.
                    RiempiTabellaInstallazioniEsistenti
                        (dlgIUR.jTableListaInstallazioni,
                        Common.latoInstallSelezionato,
                        Common.target);

                    //Se non ha installazioni disabilito aggiorna e rimuovi, altrimenti seleziono la prima riga
                    if (dlgIUR.jTableListaInstallazioni.getModel().getRowCount()==0)
                        {
                        dlgIUR.jRadioButtonModAgg.setEnabled(false);
                        dlgIUR.jRadioButtonRimuovi.setEnabled(false);
                        }
                    else
                        {
                        dlgIUR.jRadioButtonModAgg.setEnabled(true);
                        dlgIUR.jRadioButtonRimuovi.setEnabled(true);
                        // Row 0 is preselected so the update and remove branches normally find a
                        // selection; on the very first pass UPDATE is also preselected, overriding
                        // the INSTALL radio set just above.
                        dlgIUR.jTableListaInstallazioni.setRowSelectionInterval(0,0);  //seleziono alla partenza la riga 0
                        if (bPrimissimoLancio==true) dlgIUR.jRadioButtonModAgg.setSelected(true);
                        }
                    // Blocks until the modal dialog closes; the checks that follow read
                    // Common.tastoPremuto, so the button pressed in the dialog has to be recorded
                    // there.
                    dlgIUR.setVisible(true);
                    bPrimissimoLancio=false;

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                        {
                        Common.iMaskServer=Common.Mask.USCITA;
                        break;
                        }

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                        {
 
                        // The three radio buttons are tested one after another and each match
                        // overwrites tipoOperazione, so the last selected one wins.
                        if (dlgIUR.jRadioButtonNuova.isSelected())
                            {
                            Common.tipoOperazione=Common.TipoOperazione.INSTALL;
                            }
                        if (dlgIUR.jRadioButtonModAgg.isSelected())
                            {
                            Common.tipoOperazione=Common.TipoOperazione.UPDATE;
                            } 
                       if (dlgIUR.jRadioButtonRimuovi.isSelected())
                            {
                            Common.tipoOperazione=Common.TipoOperazione.REMOVE;
                            } 
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                            {
                            // The name is accepted as typed: this server install path runs no ID
                            // validation on it.
                            Common.NomeInstallazione=dlgIUR.jTextFieldNomeInstallazione.getText();          //accettato per default
                            // Tsp.get maps the combo's display text to a product, and setDefaults
                            // is then called for that product so the program, root and data paths
                            // offered on the next mask belong to it.
                            String nomeProdotto=dlgIUR.jComboProdotto.getSelectedItem().toString();
                            Common.tspSelezionato=Tsp.get(nomeProdotto);

                            defaults.setDefaults(Common.tspSelezionato,LatoInstall.SERVER);
                            Common.szPathProgrammi=defaults.getPathProgrammi();      //dati che variano al variare del Tsp
                            Common.szPathRadiceSrv=defaults.getPathRadiceSrv();      //dati che variano al variare del Tsp
                            Common.szPathDati=defaults.getPathDati();                //dati che variano al variare del Tsp
                            
                            //Il path dei certificati l'ho inserito da maschera precedente Stessa cosa il tsp e procedo quindi a copiare il path all'interno di Common
                            Common.szPathCertificati=dlgIUR.jTextFieldPercorsoCertificati.getText();
                            
                            
                            //ATTENZIONE QUIEST'IF E il path dei certificati ci devono stare!
                            if (Common.tspSelezionato==Tsp.PASSCOM || Common.tspSelezionato==Tsp.PASSCOMSFPP || Common.tspSelezionato==Tsp.PASSCOMEXPRESS )
                                Common.bRedditi=true;
                            else
                                { //altrimenti uso quello impostato, sia esso valido che falso
                                // The three PASSCOM variants always get redditi; for any other
                                // product it follows the license file's flag when one was found,
                                // and is off otherwise.
                                if (Common.bPresenzaFlagRedditiInFileLicenza)
                                   Common.bRedditi=Common.bRedditiInFileLicenza;
                                else
                                   Common.bRedditi=false;
                                }

                            // A new install goes to the paths mask next.
                            Common.iMaskServer=Common.Mask.CHIEDIPERCORSISERVER;
                            }

                      if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                            {
                            // Update rebuilds the state from the installation on disk, validates
                            // it against what the repository requires, and then goes to DATISERVER
                            // with its settings prefilled.
                            RealServer tmpReal = null;

                            //se non ho la selezione di una installazione esco
                            if (dlgIUR.jTableListaInstallazioni.getSelectedRow()==-1)
                                {   //tabella priva di almeno una selezione
                                JOptionPane.showMessageDialog(null, "Nessuna installazione selezionata.");
                                // No selected row: the message is shown and break leaves
                                // iMaskServer unchanged, so this mask comes back.
                                break;
                                }

                            // Column 1 holds the product display text written by
                            // RiempiTabellaInstallazioniEsistenti and column 0 the installation
                            // name; Tsp.get turns the text back into a Tsp.
                            String codiceProdotto = dlgIUR.jTableListaInstallazioni.getValueAt(dlgIUR.jTableListaInstallazioni.getSelectedRow(), 1).toString();
                            Common.tspSelezionato=Tsp.get(codiceProdotto);

                            //recupero nome installazione
                            Common.NomeInstallazione = dlgIUR.jTableListaInstallazioni.getValueAt(dlgIUR.jTableListaInstallazioni.getSelectedRow(), 0).toString();

                            try { //inizializzo classe
                                // RealServer loads the existing installation by name; if that
                                // throws, the error is reported and the mask is shown again.
                                tmpReal=new RealServer(Common.NomeInstallazione);
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }
                            
                            //inizializzo alcuni parametri commonici
                            Common.arch = tmpReal.arch;
                            // Protection and both directories come from the installed copy, the
                            // directories turned into path strings through PassIO.toFile, so later
                            // masks start from the current settings.
                            Common.tipoProtezione = tmpReal.protezione;
                            Common.szPathProgrammi=PassIO.toFile(tmpReal.dirDestProg).toString();
                            Common.szPathDati=PassIO.toFile(tmpReal.dirDestDati).toString();

                            //legge la versione del cappello e il drap richiesto con classe PassRepo
                            try {
                                //imposto la versione del cappello per cui vorrei il drap
                                Common.szVersioneCappello = PassRepo.getInstance().getVersioneCappello();
                                //imposto il drap richiesto
                                Common.szDrapRichiestoAnno = PassRepo.getInstance().getDrapRichiestoAnno();
                                // Requested drap year, version and container, plus their
                                // completamento counterparts, all come from the PassRepo singleton
                                // and are compared below with what the installation reports.
                                Common.szDrapRichiestoVersione = PassRepo.getInstance().getDrapRichiestoVersione();
                                Common.szDrapRichiestoContenitore = PassRepo.getInstance().getDrapRichiestoContenitore();                            
                                Common.szDrapRichiestoVersioneCompletamento = PassRepo.getInstance().getDrapRichiestoVersioneCompletamento();
                                Common.szDrapRichiestoContenitoreCompletamento = PassRepo.getInstance().getDrapRichiestoContenitoreCompletamento();

                            } catch (SetupException ex) {
                                // A repository failure is reported, exit state is written to
                                // Common and the frame is disposed before the switch is left.
                                emettiErrore(ex);
                                //in caso di errore si imposta l'uscita e si chiude la finestra principale
                                Common.iMask=Common.Mask.USCITA;
                                Common.tastoPremuto=Common.TastoPremuto.USCITA;
                                dispose();          //chiusura JFrameMain
                                Common.bgCiclo=false;
                                break; 
                            }
                            
                            
                            // Three checks in a single try, in order: minimum cappello version of
                            // the installation, requested against installed cappello (both
                            // upper-cased before being passed), and the drap requirements against
                            // the installation's redditi, docuvision and database type. The first
                            // to throw skips the rest and keeps this mask.
                            Validation v2=ValidationFactory.getValidationVerMinCappello(tmpReal.getVersioneCappello());
                            Validation v3=ValidationFactory.getValidationCappello(
                                                                                  Common.szVersioneCappello.toUpperCase(),                //versione richiesta
                                                                                  tmpReal.getVersioneCappello().toUpperCase());  //versione acquisita dall'installazione sul disco
                            Validation v4=ValidationFactory.getValidationDrap(Common.szDrapRichiestoVersione,
                                                                              Common.szDrapRichiestoContenitore,
                                                                              Common.szDrapRichiestoVersioneCompletamento,
                                                                              Common.szDrapRichiestoContenitoreCompletamento,
                                                                              tmpReal.getDrapRichiesto(Common.szDrapRichiestoAnno),
                                                                              tmpReal.redditi,
                                                                              tmpReal.getVersioneCappello(),
                                                                              Common.szDrapRichiestoAnno,
                                                                              tmpReal.docuvision,
                                                                              tmpReal.tipoDB);          //Impostazioni server locale correnti
                            try {
                                v2.valida(); v3.valida(); v4.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }

                            try {
                                    // Active connections are checked on the service located from
                                    // the installation's program and configuration directories; a
                                    // failure stops the update here.
                                    Validation v=ValidationFactory.getValidationActiveConnections(ServizioFactory.getServizioEsistente(tmpReal.dirProg,tmpReal.dirDestProgConf));
                                    v.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }

                            
                            //Imposto alcuni parametri commonici e aggiusto eventualmente il flag dei redditi
                            if (Common.tspSelezionato==Tsp.PASSCOM || Common.tspSelezionato==Tsp.PASSCOMSFPP || Common.tspSelezionato==Tsp.PASSCOMEXPRESS )
                            {
                                // bRedditiOld records whether redditi is already installed and
                                // DATISERVER uses it to lock the checkbox; the PASSCOM variants
                                // always count as having it.
                                Common.bRedditiOld=true;
                                Common.bRedditi=true;
                            }
                            else{
                                Common.bRedditiOld=tmpReal.redditi();
                                Common.bRedditi=tmpReal.redditi();
                            }

                            // Login flag, both ports and the owner of the installed server are
                            // copied into Common so DATISERVER shows them.
                            Common.bRichiestaLogin=tmpReal.login;
                            Common.iPorta=tmpReal.porta;
                            Common.iPortaMxagent=tmpReal.portamxagent;
                            Common.szUser=tmpReal.owner;

                            // Update skips CHIEDIPERCORSISERVER because the paths were read from
                            // the existing installation above.
                            Common.iMaskServer=Common.Mask.DATISERVER; //cambio maschera
                            }


                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                            {
                            // Remove needs a selected row and a loadable RealServer; here the
                            // object is only used to refuse AlwaysOn installations.
                            RealServer tmpReal = null;

                            if (dlgIUR.jTableListaInstallazioni.getSelectedRow()==-1)
                                {
                                JOptionPane.showMessageDialog(null, "Nessuna installazione selezionata.");
                                break;
                                }

                            Common.NomeInstallazione = dlgIUR.jTableListaInstallazioni.getValueAt(dlgIUR.jTableListaInstallazioni.getSelectedRow(), 0).toString();

                            try { //inizializzo classe
                                tmpReal=new RealServer(Common.NomeInstallazione);
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }

                            if (tmpReal.tsp==Tsp.ALWAYSONESTERNO) {
                                JOptionPane.showMessageDialog(null, "Le installazioni di tipo AlwaysOn si rimuovono solo da Pannello di Controllo.");
                                break;
                            }

                            dlgChiediConfermaRimozione.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                            // The message says only the services are removed and the folders stay;
                            // deletePaths is set to false on confirmation to match.
                            dlgChiediConfermaRimozione.jTextArea1.setText("Si vuole rimuovere l'installazione " + Common.NomeInstallazione + "?. \nI servizi verranno disinstallati e la cartella con i programmi e i dati dovra' essere rimossa manualmente.");
                            dlgChiediConfermaRimozione.setVisible(true);

                            // Confirming ends the loop with tipoOperazione REMOVE and
                            // NomeInstallazione set, which is what the caller finds in Common.
                            if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                            {
                                Common.deletePaths=false;
                                Common.bgCicloServer=false;
                            }
                        }
                    }


                    // tastoPremuto holds whatever the last closed dialog recorded: for REMOVE that
                    // is the confirmation dialog, so INDIETRO there ends the whole loop too; from
                    // the main dialog INDIETRO ends it as well, as there is no earlier mask.
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                        {
                        Common.bgCicloServer=false;
                        }
                    
                break; //fine maschera INSTUPDREMSERVER

                // Paths mask, reached only by INSTALL; its UPDATE and REMOVE branches are empty.
                case CHIEDIPERCORSISERVER:

                    dlgChiediPercorsiServer.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                   
                    dlgChiediPercorsiServer.getRootPane().setDefaultButton(dlgChiediPercorsiServer.jButtonNext); //impostate il tasto Avanti sull'ENTER
                    // The server root path travels in a hidden text field so it is shown and read
                    // back together with the visible paths.
                    dlgChiediPercorsiServer.jTextFieldPathRadiceNascosto.setVisible(false);
                    
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                        {
                        dlgChiediPercorsiServer.jTextFieldPathProgrammi.setText(Common.szPathProgrammi);
                        dlgChiediPercorsiServer.jTextFieldPathDati.setText(Common.szPathDati);
                        dlgChiediPercorsiServer.jTextFieldPathRadiceNascosto.setText(Common.szPathRadiceSrv);

                       }
                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }
                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    dlgChiediPercorsiServer.setVisible(true);

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                        {
                            Common.iMaskServer=Common.Mask.USCITA;
                            break;
                        }

                    // Checks run in a fixed order and the first failure keeps this mask: program
                    // path present, program path free, data path present, data path free, then
                    // both paths together checked for nesting.
                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                        {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                            {
                            if (dlgChiediPercorsiServer.jTextFieldPathProgrammi.getText().equals(""))
                                {
                                JOptionPane.showMessageDialog(null,"Percorso programmi non inserito.");
                                SysEnv.logger.info("Percorso programmi non inserito.");
                                break;
                                }
                            
                            try {
                                // new URL("file", "", text) wraps the raw text as a file URL; a
                                // MalformedURLException is shown as a plain message rather than
                                // through emettiErrore.
                                Validation v=ValidationFactory.getValidationFreePath(new URL("file", "",dlgChiediPercorsiServer.jTextFieldPathProgrammi.getText()),Common.tspSelezionato);
                                v.valida();
                            } catch (MalformedURLException ex) {
                                JOptionPane.showMessageDialog(null,ex.getMessage());
                                SysEnv.logger.info(ex.getMessage());
                                break;
                            } catch (SetupException ex1){
                                emettiErrore(ex1);
                                break;
                            }
                            
                            if (dlgChiediPercorsiServer.jTextFieldPathDati.getText().equals(""))
                                {
                                JOptionPane.showMessageDialog(null,"Percorso dati non inserito.");
                                SysEnv.logger.info("Percorso dati non inserito.");
                                break;
                                }
                            
                            try {
                                Validation v=ValidationFactory.getValidationFreePath(new URL("file", "",dlgChiediPercorsiServer.jTextFieldPathDati.getText()),Common.tspSelezionato);
                                v.valida();
                            } catch (MalformedURLException ex) {
                                JOptionPane.showMessageDialog(null,ex.getMessage());
                                SysEnv.logger.info(ex.getMessage());
                                break;
                            } catch (SetupException ex1){
                                emettiErrore(ex1);
                                break;
                            }
                            
                            try {
                                Validation v=ValidationFactory.getValidationNestedPath(new URL("file", "",dlgChiediPercorsiServer.jTextFieldPathProgrammi.getText()),new URL("file", "",dlgChiediPercorsiServer.jTextFieldPathDati.getText()));
                                v.valida();
                            } catch (MalformedURLException ex) {
                                JOptionPane.showMessageDialog(null,ex.getMessage());
                                SysEnv.logger.info(ex.getMessage());
                                break;
                            } catch (SetupException ex1){
                                emettiErrore(ex1);
                                break;
                            }
                            
                            // Common is updated only after every check has passed, so a rejected
                            // path never reaches the later masks.
                            Common.szPathProgrammi=dlgChiediPercorsiServer.jTextFieldPathProgrammi.getText();
                            Common.szPathDati=dlgChiediPercorsiServer.jTextFieldPathDati.getText();
                            Common.szPathRadiceSrv=dlgChiediPercorsiServer.jTextFieldPathRadiceNascosto.getText();

                            Common.iMaskServer=Common.Mask.DATISERVER; //cambio maschera
                            }
                            if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                            {
                            }
                            if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                            {
                            } 
                        }
                    // INDIETRO goes back to the first mask, which reloads defaults and clears the
                    // product-specific fields.
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                        {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                            {
                            Common.iMaskServer=Common.Mask.INSTUPDREMSERVER;
                            }

                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                            {
                            Common.iMaskServer=Common.Mask.INSTUPDREMSERVER;
                            }

                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                            {
                            }
                        }
                    break;

                // Machine data mask: architecture, key protection, authentication, port, user,
                // password and the redditi checkbox.
                case DATISERVER:
                    //dati che variano al variare del Tsp
                  
                    if (Common.arch!=null){
                        // A known architecture is shown as is; it is known after an update has
                        // loaded it, or after an earlier pass here, because it is stored once this
                        // dialog closes.
                        dlgDatiServer.jRadioButton32bit.setSelected(Common.arch==Arch.X86_32);
                        dlgDatiServer.jRadioButton64bit.setSelected(Common.arch==Arch.X86_64);

                        // 64-bit always means a software key, and the key choice can be changed
                        // only on 32-bit.
                        if(Common.arch == Arch.X86_64){
                            dlgDatiServer.jRadioButtonKeySoft.setSelected(true);
                            dlgDatiServer.jRadioButtonKeyHard.setSelected(false);
                        }
                        else{
                            dlgDatiServer.jRadioButtonKeySoft.setSelected(Common.tipoProtezione==TipoProtezione.SOFTWARE);
                            dlgDatiServer.jRadioButtonKeyHard.setSelected(Common.tipoProtezione==TipoProtezione.HARDWARE); 
                        }
                        
                        dlgDatiServer.jRadioButtonKeyHard.setEnabled(Common.arch==Arch.X86_32);
                        dlgDatiServer.jRadioButtonKeySoft.setEnabled(Common.arch==Arch.X86_32);
                        
                    } else {
                        //predilige 32bit su windows o se la distribuzione supporta i 32bit, altrimenti 64bit
                        dlgDatiServer.jRadioButton32bit.setSelected(SysEnv.getInstance().SONAME==SO.WINDOWS || SysEnv.getInstance().DISTRO.support32);
                        // With no architecture yet, 32-bit is preferred on Windows or when the
                        // distribution supports it, and 64-bit is set as its complement, so
                        // exactly one is selected.
                        dlgDatiServer.jRadioButton64bit.setSelected(!dlgDatiServer.jRadioButton32bit.isSelected());
                        
                        //default di protezioni
                        dlgDatiServer.jRadioButtonKeyHard.setSelected(false);
                        dlgDatiServer.jRadioButtonKeySoft.setSelected(true);
                        
                        //la protezione é abilitata false se 64bit
                        dlgDatiServer.jRadioButtonKeyHard.setEnabled(!dlgDatiServer.jRadioButton64bit.isSelected());
                        // On the default path the key choice is likewise locked whenever 64-bit is
                        // preselected.
                        dlgDatiServer.jRadioButtonKeySoft.setEnabled(!dlgDatiServer.jRadioButton64bit.isSelected());                           
                    }
                    
                    //abilitazione di 64bit se piattaforma e prodotto lo permettono
                    dlgDatiServer.jRadioButton64bit.setEnabled(((dlgDatiServer.piattaforma.so==SO.WINDOWS && dlgDatiServer.piattaforma.arch==Arch.X86_64) || (dlgDatiServer.piattaforma.so==SO.LINUX && SysEnv.getInstance().DISTRO.support64)) && Common.tspSelezionato.support64Bit);
                       
                    /* abilito o non abilito il pulsante per l'architettura 32bit a seconda che sia Windows Server 2016 oppure no,
                    * IS2016SERVER vale "1" su Windows Server 2016 */
                    if (SysEnv.getInstance().SONAME==SO.WINDOWS) {
                        // Outside the IS2016SERVER case 32-bit stays enabled on Windows, and on
                        // Linux it follows DISTRO.support32; these enable states are set after the
                        // selection above, so a preselected button can end up disabled.
                        if(SysEnv.getInstance().IS2016SERVER.equals("1"))
                            dlgDatiServer.jRadioButton32bit.setEnabled(false);
                        else 
                            dlgDatiServer.jRadioButton32bit.setEnabled(true); 
                    }else dlgDatiServer.jRadioButton32bit.setEnabled(SysEnv.getInstance().DISTRO.support32);                             
                    
                    dlgDatiServer.jRadioButtonAutenticazioneNo.setEnabled(true);
                    dlgDatiServer.jRadioButtonAutenticazioneSi.setEnabled(true);
                    dlgDatiServer.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgDatiServer.getRootPane().setDefaultButton(dlgDatiServer.jButtonNext); //impostate il tasto Avanti sull'ENTER
                    // The password row is always made visible, for both install and update.
                    dlgDatiServer.jLabelPassword.setVisible(true);
                    dlgDatiServer.jPasswordFieldUserPass.setVisible(true);

                    // The authentication radio buttons reflect bRichiestaLogin, which an update
                    // loaded from the installed server.
                    if (Common.bRichiestaLogin) {
                        dlgDatiServer.jRadioButtonAutenticazioneSi.setSelected(true);
                    }
                    else{
                        dlgDatiServer.jRadioButtonAutenticazioneNo.setSelected(true);
                    }

                    // INSTALL keeps the user editable; the redditi checkbox mirrors bRedditi but
                    // is locked for the PASSCOM variants, where redditi is mandatory.
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                    {
                        dlgDatiServer.jTextFieldPorta.setText(new Integer(Common.iPorta).toString());
                        dlgDatiServer.jTextFieldUser.setText(Common.szUser);
                        dlgDatiServer.jTextFieldUser.setEnabled(true);
                        // The password is cleared on every entry, so it has to be typed again each
                        // time the mask is shown.
                        dlgDatiServer.jPasswordFieldUserPass.setText("");
                        if(Common.bRedditi){
                            dlgDatiServer.jCheckBoxDr.setSelected(true);
                        } else {
                            dlgDatiServer.jCheckBoxDr.setSelected(false);   //così il flag lo forzo io da interfaccia
                        }
                        if (Common.tspSelezionato==Tsp.PASSCOM || Common.tspSelezionato==Tsp.PASSCOMSFPP || Common.tspSelezionato==Tsp.PASSCOMEXPRESS )
                        {
                            dlgDatiServer.jCheckBoxDr.setEnabled(false);
                        }
                        else{
                            dlgDatiServer.jCheckBoxDr.setEnabled(true);
                        }

                        dlgDatiServer.jRadioButtonAutenticazioneNo.setEnabled(true);
                        dlgDatiServer.jRadioButtonAutenticazioneSi.setEnabled(true);
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                        dlgDatiServer.jTextFieldPorta.setText(new Integer(Common.iPorta).toString());
                        dlgDatiServer.jTextFieldUser.setText(Common.szUser);
                        dlgDatiServer.jPasswordFieldUserPass.setText("");
                        dlgDatiServer.jTextFieldUser.setEnabled(false);
  
                        // For UPDATE the user is fixed. The checkbox is locked when redditi was
                        // already installed, then its tick is set again from bRedditi, which can
                        // differ from bRedditiOld after an earlier pass through this mask.
                        if(Common.bRedditiOld)
                        {
                            dlgDatiServer.jCheckBoxDr.setSelected(true);
                            dlgDatiServer.jCheckBoxDr.setEnabled(false);
                        } else {
                            dlgDatiServer.jCheckBoxDr.setSelected(false);   //così il flag lo forzo io da interfaccia
                            dlgDatiServer.jCheckBoxDr.setEnabled(true);
                        }
                        
                        if(Common.bRedditi){
                            dlgDatiServer.jCheckBoxDr.setSelected(true);
                        } else {
                            dlgDatiServer.jCheckBoxDr.setSelected(false);   //così il flag lo forzo io da interfaccia
                        }
                        
                        // AlwaysOn updates cannot change redditi or the key type.
                        if (Common.tspSelezionato==Tsp.ALWAYSONESTERNO) {
                            dlgDatiServer.jCheckBoxDr.setEnabled(false);
                            dlgDatiServer.jRadioButtonKeyHard.setEnabled(false);
                            dlgDatiServer.jRadioButtonKeySoft.setEnabled(false);
                        }

                        dlgDatiServer.jRadioButtonAutenticazioneNo.setEnabled(true);
                        dlgDatiServer.jRadioButtonAutenticazioneSi.setEnabled(true);
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                    {
                    }

                    dlgDatiServer.setVisible(true);

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                    {
                    Common.iMaskServer=Common.Mask.USCITA;
                    break;
                    }

                    // Architecture, protection and login are stored before the button is checked,
                    // so they are kept on INDIETRO as well as AVANTI; only USCITA leaves them as
                    // they were.
                    Common.arch = dlgDatiServer.jRadioButton32bit.isSelected() ? Arch.X86_32 : Arch.X86_64;

                    if(dlgDatiServer.jRadioButtonKeyHard.isSelected())
                         Common.tipoProtezione=TipoProtezione.HARDWARE;
                    else
                         Common.tipoProtezione=TipoProtezione.SOFTWARE;

                    Common.bRichiestaLogin = dlgDatiServer.jRadioButtonAutenticazioneSi.isSelected();

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                    {
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL  || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        // Port rules: not empty and digits only, since matches() needs the whole
                        // text to fit [0-9]+; 8080 passes, while 80a, -1 or a value with spaces is
                        // rejected. Range and conflicts are left to getValidationPort.
                        if (dlgDatiServer.jTextFieldPorta.getText().equals("")){
                                JOptionPane.showMessageDialog(null,"Porta di ascolto mxserver non inserita.");
                                SysEnv.logger.info("Porta di ascolto mxserver non inserita.");
                                break;
                                }
                            
                            Pattern p = Pattern.compile("[0-9]+");
                        
                            Matcher m = p.matcher(dlgDatiServer.jTextFieldPorta.getText());
                            if (!m.matches()) {
                                JOptionPane.showMessageDialog(null,"Porta di ascolto mxserver non valida.");
                                SysEnv.logger.info("Porta di ascolto mxserver non valida.");
                                break;
                                }
                        
                            Validation v=ValidationFactory.getValidationPort(new Integer(dlgDatiServer.jTextFieldPorta.getText()),Common.tspSelezionato);
                            try {
                                v.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }
                            
                            // The port reaches Common only after getValidationPort accepted it.
                            Common.iPorta=new Integer(dlgDatiServer.jTextFieldPorta.getText());
                        
                            if (dlgDatiServer.jTextFieldUser.getText().equals("")) {
                                JOptionPane.showMessageDialog(null,"User non inserito.");
                                SysEnv.logger.info("User non inserito.");
                                break;
                            }
                        
                            // Owner syntax is validated first, then the owner itself.
                            Validation v2=ValidationFactory.getValidationOwnerSintassi(dlgDatiServer.jTextFieldUser.getText(),Common.tspSelezionato);
                            Validation v1=ValidationFactory.getValidationOwner(dlgDatiServer.jTextFieldUser.getText(),Common.tspSelezionato);
                            try {
                                v2.valida();
                                v1.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }
                            
                            Common.szUser=dlgDatiServer.jTextFieldUser.getText();

                            // The password is read as a char array and copied into a String for
                            // the checks below.
                            String szTmp1=new String(dlgDatiServer.jPasswordFieldUserPass.getPassword());
                            if (szTmp1.equals("")){
                                JOptionPane.showMessageDialog(null,"Password non inserita.");
                                SysEnv.logger.info("Password non inserita.");
                                break;
                            }
                            
                            //verifica che l'user inserito sia di dominio
                            if (dlgDatiServer.jTextFieldUser.getText().contains("\\"))
                            {
                                // A backslash marks a domain user; this only warns, since the
                                // password of such a user cannot be verified, and the step goes
                                // on.
                                JOptionPane.showMessageDialog(null,"Impostato utente di dominio. L'utente di dominio deve essere amministratore della macchina locale. \r\nAccertarsi della correttezza della password perche' questa non puo' essere verificata dal processo di installazione.");
                                SysEnv.logger.info("Impostato utente di dominio. L'utente di dominio deve essere amministratore della macchina locale. Accertarsi della correttezza della password perche' questa non puo' essere verificata dal processo di installazione.");
                            }
                            
                            // Five checks in order, reusing v: characters of the password, the
                            // password for the user, architecture against protection and product,
                            // the install sources for the chosen platform, and the distribution
                            // against the architecture. The first failure keeps the mask and
                            // nothing below is stored.
                            try {
                                v=ValidationFactory.getValidationFiltroCaratteri(szTmp1,Common.tspSelezionato);
                                v.valida();
                                v=ValidationFactory.getValidationPassword(Common.szUser,szTmp1,Common.tspSelezionato);
                                v.valida();
                                v=new ValidationServerArch(Common.arch,Common.tipoProtezione,Common.tspSelezionato);
                                v.valida();
                                v=new ValidationSourcePlatform(new Piattaforma(Common.arch,SysEnv.getInstance().SONAME));
                                v.valida();
                                v=new ValidationDistroArch(Common.arch);
                                v.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }

                            // The password is stored only once every check has passed.
                            Common.szPassword=new String(dlgDatiServer.jPasswordFieldUserPass.getPassword());

                            Common.iMaskServer=Common.Mask.RIEPILOGO; //cambio maschera
                            
                            // The redditi choice is stored only on a successful AVANTI, after
                            // iMaskServer already points to RIEPILOGO.
                            if (dlgDatiServer.jCheckBoxDr.isSelected())
                                Common.bRedditi=true;
                            else
                                Common.bRedditi=false;
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    // INDIETRO leads to the paths mask for INSTALL but straight to the first mask
                    // for UPDATE, since an update never passed through the paths mask.
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                    {
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                        {
                        Common.iMaskServer=Common.Mask.CHIEDIPERCORSISERVER;
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        Common.iMaskServer=Common.Mask.INSTUPDREMSERVER;
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    break;

                // Shows a read-only summary; AVANTI here ends the server loop and leaves all
                // choices in Common for the caller.
                case RIEPILOGO:     //E', e deve essere, l'ultima maschera prima dell'installazione!!!!
                    // The template controls are reset on each entry: checkbox enabled and
                    // unticked, its button and text field disabled and empty.
                    dlgRiepilogo.jCheckBoxTemplate.setEnabled(true);
                    dlgRiepilogo.jCheckBoxTemplate.setSelected(false);
                    dlgRiepilogo.jButtonTemplate.setEnabled(false);
                    dlgRiepilogo.jTextFieldTemplate.setEnabled(false);
                    dlgRiepilogo.jTextFieldTemplate.setText("");
                    dlgRiepilogo.jCheckBoxAvvioServizio.setEnabled(true);
                    dlgRiepilogo.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgRiepilogo.getRootPane().setDefaultButton(dlgRiepilogo.jButtonNext); //impostate il tasto Avanti sull'ENTER;

                    // The summary uses \r\n line ends and lists name, port, authentication,
                    // components, both paths, the license zip path only when one was given,
                    // protection and architecture.
                    String szTmp;

                    //*****Maschera finale riepilogo******

                    szTmp="Nome Installazione:\r\n";
                    szTmp+="   "+Common.NomeInstallazione+"\r\n";
                    szTmp+="\r\n";

                    szTmp+="Dati del server:\r\n";
                    szTmp+="   Porta mxserver "+Common.iPorta+"\r\n";

                    if(Common.bRichiestaLogin){
                        szTmp+="   Autenticazione Si\r\n";
                    } else {
                        szTmp+="   Autenticazione No\r\n";
                    }
                    szTmp+="\r\n";

                    szTmp+="Componenti da installare:\r\n";
                    szTmp+="   Gestionale\r\n";
                    if (Common.bRedditi) szTmp+="   Redditi\r\n";
                    if (Common.bJOCR) szTmp+="   JOCR\r\n";
                    szTmp+="\r\n";

                    szTmp+="Percorsi di installazione:\r\n";
                    szTmp+="   Dir Programmi "+Common.szPathProgrammi+"\r\n";
                    szTmp+="   Dir Dati "+Common.szPathDati+"\r\n";
                    szTmp+="\r\n";
                    
                    if (!Common.szPathCertificati.equals("")){
                        szTmp+="Percorso file zip licenza:\r\n";
                        szTmp+=Common.szPathCertificati+"\r\n";
                    }

                    szTmp+="Tipo protezione:\r\n";

                    if (Common.tipoProtezione==TipoProtezione.HARDWARE){
                        szTmp+="   Hardware\r\n";
                    } else {
                        szTmp+="   Software\r\n";
                    }

                    // RIEPILOGO is reached only from DATISERVER, which stores Common.arch just
                    // before, so toString is called on a set value here.
                    szTmp+=String.format("\r\nArchitettura:\r\n   %s\r\n", Common.arch.toString());

                    dlgRiepilogo.jTextAreaRiepilogo.setText(szTmp);
                    // The service checkbox mirrors bAvviaServer, which starts true and changes
                    // only on AVANTI below.
                    if (Common.bAvviaServer) dlgRiepilogo.jCheckBoxAvvioServizio.setSelected(true); else dlgRiepilogo.jCheckBoxAvvioServizio.setSelected(false);
                    
                    // AlwaysOn installations get the template option disabled.
                    if (Common.tspSelezionato==Tsp.ALWAYSONESTERNO) dlgRiepilogo.jCheckBoxTemplate.setEnabled(false);

                    dlgRiepilogo.setVisible(true);

                    // AVANTI stores the service choice and ends the loop; INDIETRO returns to
                    // DATISERVER without storing it.
                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                        {
                        if (dlgRiepilogo.jCheckBoxAvvioServizio.isSelected())
                            Common.bAvviaServer=true;
                        else
                            Common.bAvviaServer=false;

                        Common.bgCicloServer=false;

                        }

                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                        {
                        Common.iMaskServer=Common.Mask.DATISERVER;
                        }

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                        {
                        Common.iMaskServer=Common.Mask.USCITA;
                        }
                    break;

                default:
            }//1' switch
      }//1' loop

      return "";
    }   //fine CicloMaschere
    
    /**
     * Client wizard, same pattern with Common.iMaskClient and bgCicloClient: INSTUPDREMCLIENT,
     * CHIEDIPERCORSICLIENT, DATISERVERFORCLIENT, LOGINFORCLIENT, then DATIFORADP when Common.bAdp
     * is true, and RIEPILOGO. Update runs the same chain with fields prefilled from the installed
     * client, and remove ends in the first mask after confirmation. The returned String is always
     * empty.
     */
    public String CicloMaschereClient()
        {
       //****** CreA I VARI OGGETTI delle finestre

        boolean bPrimissimoLancio;
        bPrimissimoLancio=true;
        JDialogIURForClient2 dlgIUR=new JDialogIURForClient2(this,true); //le JDialog prendono this, cioe' il JFrame altrimenti non e' cliccabile.
        JDialogChiediRimozione dlgChiediRimozione=new JDialogChiediRimozione(this,true);
        JDialogChiediPercorsiClient1 dlgChiediPercorsiClient=new JDialogChiediPercorsiClient1(this,true);
        JDialogDatiServerForClient1 dlgDatiServerForClient=new JDialogDatiServerForClient1(this,true);
        JDialogChiediLoginForClient1 dlgChiediLoginForCLient=new JDialogChiediLoginForClient1(this,true);
        JDialogRiepilogo1 dlgRiepilogo=new JDialogRiepilogo1(this,true);
        JDialogDatiForAdp dlgDatiForAdp=new JDialogDatiForAdp(this,true);

        // A missing distribution only warns; the client loop still runs.
        if(SysEnv.getInstance().DISTRO==null) {
            SysEnv.logger.warn(Messaggi.DISTROJDESK.getText4Log());
            JOptionPane.showMessageDialog(null, Messaggi.DISTROJDESK.getText4GUI(), "Setup", JOptionPane.WARNING_MESSAGE, null);
        }
  
        // risetto immagini. 
        // non ho trovato modo di scegliere a runtime l'immagine perchè quest'ultima è caricata all'interno del costruttore della form non modificabile.
        dlgIUR.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgChiediPercorsiClient.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgDatiServerForClient.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgChiediLoginForCLient.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgRiepilogo.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        dlgDatiForAdp.jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource(Common.szPathSfondo)));
        
        //Posizione di partenza
        Point rv=getLocation();  //Fondamentale per i cicli, cosi le finestre rimangono dove sono fino a chiusura JFrameMain

        Common.iMaskClient=Common.Mask.INSTUPDREMCLIENT;
        Common.bgCicloClient=true;
        // target is set to JDESK before the loop; the MXDESK branches below apply only when
        // Common.target holds MXDESK.
        Common.target=Target.JDESK;
        Defaults defaults=new Defaults();
        // Unlike the server loop, defaults are computed once here for the current product and
        // side, and reused on every entry into the first mask.
        defaults.setDefaults(Common.tspSelezionato,Common.latoInstallSelezionato);

         while (Common.bgCicloClient==true)     //Master-ciclo
            {
            switch(Common.iMaskClient)
                {
                case USCITA:
                    Common.bgCicloClient=false;
                        break;

                case INSTUPDREMCLIENT:
                    // Each entry into the first mask resets name, program path, the optional
                    // components, port 9000, server address, login, ADP access "0", JVM path and
                    // owner; an update then overwrites them from the installed client.
                    Common.NomeInstallazione=defaults.getNomeInstallazione();      //dati che variano al variare del Tsp
                    Common.szPathProgrammi=defaults.getPathProgrammi();      //dati che variano al variare del Tsp

                    if (bPrimissimoLancio) Common.tipoOperazione=Common.TipoOperazione.INSTALL; //da cambiare se cambio il prodotto nelle maschere precedenti

                    Common.bAdp=false;
                    Common.bJOCR=false;
                    Common.bMxecr=false;
                    Common.bMxsign=false;
                    Common.iPorta=9000;
                    Common.szAddressServer="";
                    Common.szAccessoServerADP="0";
                    Common.szLogin="";
                    Common.szPathJVM=defaults.getPathJVM(); //dipendente dal SO
                    Common.szOwner="";

                    dlgIUR.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgIUR.getRootPane().setDefaultButton(dlgIUR.jButtonNext); //impostate il tasto Avanti sull'ENTER

                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                        {//installazione di default
                        dlgIUR.jRadioButtonNuova.setSelected(true);
                        dlgIUR.jTextFieldNomeInstallazione.setText(Common.NomeInstallazione);
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        dlgIUR.jRadioButtonModAgg.setSelected(true);
                        // For UPDATE the name field keeps the current name rather than being
                        // emptied as on the server side.
                        dlgIUR.jTextFieldNomeInstallazione.setText(Common.NomeInstallazione);
                        }

                    //Pulisco la lista che contiene le installazioni esistenti
                    ((DefaultListModel)dlgIUR.jListInstallazioni.getModel()).clear();

                    //Riempio lista Installazioni esistenti con le installazioni registrate
                    RiempiListaInstallazioniEsistenti
                        (dlgIUR.jListInstallazioni,
                        Common.tspSelezionato,Common.
                        latoInstallSelezionato,
                        Common.target);

                    //Se la lista è vuota disabilito aggiorna e rimuovi, altrimenti seleziono il primo item
                    if (dlgIUR.jListInstallazioni.getModel().getSize()==0)
                        {
                        dlgIUR.jRadioButtonModAgg.setEnabled(false);
                        dlgIUR.jRadioButtonRimuovi.setEnabled(false);
                        }
                    else
                        {
                        dlgIUR.jRadioButtonModAgg.setEnabled(true);
                        dlgIUR.jRadioButtonRimuovi.setEnabled(true);
                        // Item 0 is preselected; the update and remove branches read
                        // getSelectedValue without testing for a selection, so this preselection
                        // supplies the value they use.
                        dlgIUR.jListInstallazioni.setSelectedIndex(0); //alla partenza seleziono il primo item
                        if (bPrimissimoLancio)  dlgIUR.jRadioButtonModAgg.setSelected(true);
                        }

                    dlgIUR.setVisible(true);
                    bPrimissimoLancio=false;

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                        {
                        Common.iMaskClient=Common.Mask.USCITA;
                        break;
                        }

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                        {                       
                        if (dlgIUR.jRadioButtonNuova.isSelected())
                            {
                            Common.tipoOperazione=Common.TipoOperazione.INSTALL;
                            }
                        if (dlgIUR.jRadioButtonModAgg.isSelected())
                            {
                            Common.tipoOperazione=Common.TipoOperazione.UPDATE;
                            } 
                       if (dlgIUR.jRadioButtonRimuovi.isSelected())
                            {
                            Common.tipoOperazione=Common.TipoOperazione.REMOVE;
                            } 
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                            {
                            Common.NomeInstallazione=dlgIUR.jTextFieldNomeInstallazione.getText();          //accettato per default
                            // Client install validates the name twice, syntax first and then
                            // getValidationId for the chosen side; the first failure keeps this
                            // mask.
                            Validation v=ValidationFactory.getValidationIdSyntax(Common.NomeInstallazione);
                            Validation v1=ValidationFactory.getValidationId(Common.NomeInstallazione,Common.latoInstallSelezionato);
                            try {
                                v.valida();
                                v1.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }
                            
                            Common.iMaskClient=Common.Mask.CHIEDIPERCORSICLIENT;
                            }

                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                            {
                            // An MXDESK update copies the old ADP, Mxecr and Mxsign flags, port,
                            // address, login, ADP access and install directory into Common.
                            if(Common.target==Target.MXDESK){
                                RealMxDesk tmpReal = null;

                                Common.NomeInstallazione = dlgIUR.jListInstallazioni.getSelectedValue().toString();

                                try{
                                tmpReal=new RealMxDesk(Common.NomeInstallazione);
                                } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                                }

                                Common.bAdpOld=tmpReal.bAdpOld;
                                Common.bMxecrOld=tmpReal.bMxecrOld;
                                Common.bMxsignOld=tmpReal.bMxsignOld;
                                Common.iPorta=tmpReal.iPorta;
                                Common.szAddressServer=tmpReal.szAddress;
                                Common.szLogin=tmpReal.szLogin;
                                Common.szAccessoServerADP=tmpReal.szAccessoServerADP;
                                // catURL with an empty suffix yields a URL whose path part becomes
                                // the program path shown on the next mask.
                                Common.szPathProgrammi=PassIO.catURL(tmpReal.dirDest, "").getPath();

                                Common.iMaskClient=Common.Mask.CHIEDIPERCORSICLIENT; //cambio maschera
                            }

                            if(Common.target==Target.JDESK){
                                RealJDesk tmpReal = null;

                                Common.NomeInstallazione = dlgIUR.jListInstallazioni.getSelectedValue().toString();

                                try{
                                tmpReal=new RealJDesk(Common.NomeInstallazione);
                                } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                                }

                                // A JDESK update copies port, address, login, owner and install
                                // directory, and also the JRE path of the installed client.
                                Common.iPorta=tmpReal.iPorta;
                                Common.szAddressServer=tmpReal.szAddress;
                                Common.szLogin=tmpReal.szLogin;
                                Common.szOwner=tmpReal.owner;
                                Common.szPathProgrammi=PassIO.catURL(tmpReal.dirDest, "").getPath();

                                Common.iMaskClient=Common.Mask.CHIEDIPERCORSICLIENT; //cambio maschera
                                Common.szPathJVM=tmpReal.jrePath;
                            }
                            }

                        
                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                            {
                            // Remove confirms in its own dialog; any button other than AVANTI
                            // leaves the switch with iMaskClient unchanged, so the first mask is
                            // shown again and the INDIETRO check further down is not reached.
                            if (Common.target==Target.MXDESK){
                                RealMxDesk tmpReal = null;

                                Common.NomeInstallazione = dlgIUR.jListInstallazioni.getSelectedValue().toString();

                                try{
                                tmpReal=new RealMxDesk(Common.NomeInstallazione);
                                } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                                }

                                dlgChiediRimozione.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                                dlgChiediRimozione.jLabelConfermaRimozione.setText("Si vuole rimuovere l'installazione client "+Common.NomeInstallazione+" ?");
                                dlgChiediRimozione.setVisible(true);

                                if (Common.tastoPremuto!=Common.TastoPremuto.AVANTI) break;

                                // Whether the installation's folders are to be deleted is taken
                                // from the confirmation checkbox; the server side always sets
                                // false.
                                if(dlgChiediRimozione.jCheckBoxConfermaCancellazione.isSelected()){
                                    Common.deletePaths=true;
                                } else {
                                    Common.deletePaths=false;
                                }
                                Common.bgCicloClient=false;
                            }
                            
                            
                            if (Common.target==Target.JDESK){
                                RealJDesk tmpReal = null;

                                Common.NomeInstallazione = dlgIUR.jListInstallazioni.getSelectedValue().toString();

                                try{
                                    tmpReal=new RealJDesk(Common.NomeInstallazione);
                                } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                                }

                                dlgChiediRimozione.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                                dlgChiediRimozione.jLabelConfermaRimozione.setText("Si vuole rimuovere l'installazione client "+Common.NomeInstallazione+" ?");
                                dlgChiediRimozione.setVisible(true);

                                if (Common.tastoPremuto!=Common.TastoPremuto.AVANTI) break;

                                if(dlgChiediRimozione.jCheckBoxConfermaCancellazione.isSelected()){
                                    Common.deletePaths=true;
                                } else {
                                    Common.deletePaths=false;
                                }
                                Common.bgCicloClient=false;
                            }
                            }
                        }


                    // INDIETRO on the first mask ends the client loop, as there is no earlier
                    // mask.
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                        {
                        Common.bgCicloClient=false;
                        }


                    break; //fine maschera scelta operazione e installazione
                // Paths mask for program folder, JVM path and owner; REMOVE never reaches it.
                case CHIEDIPERCORSICLIENT:
                    dlgChiediPercorsiClient.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgChiediPercorsiClient.getRootPane().setDefaultButton(dlgChiediPercorsiClient.jButtonNext); //impostate il tasto Avanti sull'ENTER
                    
                    // MXDESK has no JVM or owner fields, so they are hidden; nothing in this loop
                    // shows them again.
                    if (Common.target==Target.MXDESK){
                        dlgChiediPercorsiClient.jLabelPathJVM.setVisible(false);
                        dlgChiediPercorsiClient.jTextFieldPathJVM.setVisible(false);
                        dlgChiediPercorsiClient.jLabelOwner.setVisible(false);
                        dlgChiediPercorsiClient.jTextFieldOwner.setVisible(false);
                    }
                    
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL || Common.tipoOperazione==Common.TipoOperazione.UPDATE){
                        dlgChiediPercorsiClient.jTextFieldPathProgrammi.setText(Common.szPathProgrammi);
                        dlgChiediPercorsiClient.jTextFieldPathJVM.setText(Common.szPathJVM);
                        dlgChiediPercorsiClient.jTextFieldOwner.setText(Common.szOwner);
                    }

                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL){
                        dlgChiediPercorsiClient.jTextFieldPathProgrammi.setEnabled(true);
                        dlgChiediPercorsiClient.jTextFieldOwner.setEnabled(true);
                    }
                        
                    // On UPDATE the program path and owner are read-only, and only the JVM path
                    // can change.
                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE){
                            dlgChiediPercorsiClient.jTextFieldPathProgrammi.setEnabled(false);
                            dlgChiediPercorsiClient.jTextFieldOwner.setEnabled(false);
                    }

                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE){ }

                    dlgChiediPercorsiClient.setVisible(true);

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                    {
                        Common.iMaskClient=Common.Mask.USCITA;
                        break;
                    }

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                    {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                        {
                            // Install checks run in order, stopping at the first failure: program
                            // path present, program path free, then for JDESK the owner and JRE
                            // checks.
                            if (dlgChiediPercorsiClient.jTextFieldPathProgrammi.getText().equals("")){
                                JOptionPane.showMessageDialog(null,"Percorso non inserito.");
                                SysEnv.logger.info("Percorso non inserito.");
                                break;
                            }
                            
                            Common.szPathProgrammi=dlgChiediPercorsiClient.jTextFieldPathProgrammi.getText();

                            try {
                                Validation v=ValidationFactory.getValidationFreePath(new URL("file", "",Common.szPathProgrammi),Common.tspSelezionato);
                                v.valida();   
                            } catch (MalformedURLException ex) {
                                JOptionPane.showMessageDialog(null,ex.getMessage());
                                SysEnv.logger.info(ex.getMessage());
                                break;
                            } catch (SetupException ex1){
                                emettiErrore(ex1);
                                break;
                            }
                            
                            Common.szPathJVM=dlgChiediPercorsiClient.jTextFieldPathJVM.getText();
                            Common.szOwner=dlgChiediPercorsiClient.jTextFieldOwner.getText();



                            // For JDESK the owner must be given, and then the JRE path, owner
                            // syntax and owner are validated in that order.
                            if(Common.target==Target.JDESK){
                                if (Common.szOwner.equals("")){
                                    JOptionPane.showMessageDialog(null,"User non inserito.");
                                    SysEnv.logger.info("User non inserito.");
                                    break;
                                }
                                
                                try {
                                    // The JVM text is wrapped as a file URL for the JRE check; a
                                    // malformed value is shown as a plain message.
                                    Validation v=ValidationFactory.getValidationJRE4JDesk(new URL("file", "",Common.szPathJVM));
                                    Validation v2=ValidationFactory.getValidationOwnerSintassi(Common.szOwner,Common.tspSelezionato);
                                    Validation v1=ValidationFactory.getValidationOwner(Common.szOwner,Common.tspSelezionato);
                                    v.valida();
                                    v2.valida();
                                    v1.valida();
                                } catch (MalformedURLException ex) {
                                    JOptionPane.showMessageDialog(null,ex.getMessage());
                                    SysEnv.logger.info(ex.getMessage());
                                    break;
                                } catch (SetupException ex1){
                                    emettiErrore(ex1);
                                    break;
                                }
                            }
                            Common.iMaskClient=Common.Mask.DATISERVERFORCLIENT; //cambio maschera
                        }
                        // On UPDATE the fields are copied back without checks, except the JRE path
                        // of a JDESK client.
                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE){
                            Common.szPathProgrammi=dlgChiediPercorsiClient.jTextFieldPathProgrammi.getText();
                            Common.szPathJVM=dlgChiediPercorsiClient.jTextFieldPathJVM.getText();
                            Common.szOwner=dlgChiediPercorsiClient.jTextFieldOwner.getText();
                            
                            if(Common.target==Target.JDESK){
                                try {
                                    Validation v=ValidationFactory.getValidationJRE4JDesk(new URL("file", "",Common.szPathJVM));
                                    v.valida();
                                } catch (MalformedURLException ex) {
                                    JOptionPane.showMessageDialog(null,ex.getMessage());
                                    SysEnv.logger.info(ex.getMessage());
                                    break;
                                } catch (SetupException ex1){
                                    emettiErrore(ex1);
                                    break;
                                }
                            }

                            Common.iMaskClient=Common.Mask.DATISERVERFORCLIENT; //cambio maschera
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE){}
                    }
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                    {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                        {
                            Common.iMaskClient=Common.Mask.INSTUPDREMCLIENT;
                        }

                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                            Common.iMaskClient=Common.Mask.INSTUPDREMCLIENT;
                        }

                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    break;

                // Server connection mask: port and server name or IP that the client will use.
                case DATISERVERFORCLIENT:
                    dlgDatiServerForClient.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgDatiServerForClient.getRootPane().setDefaultButton(dlgDatiServerForClient.jButtonNext); //impostate il tasto Avanti sull'ENTER
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL  || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                        dlgDatiServerForClient.jTextFieldPorta.setText(new Integer(Common.iPorta).toString());
                        dlgDatiServerForClient.jTextFieldNomIPServer.setText(Common.szAddressServer);
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                    {
                    }

                    dlgDatiServerForClient.setVisible(true);

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                    {
                    Common.iMaskClient=Common.Mask.USCITA;
                    break;
                    }

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                    {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL  || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                            // Same port rules as the server mask: not empty, digits only through
                            // [0-9]+, then getValidationPort with the product.
                            if (dlgDatiServerForClient.jTextFieldPorta.getText().equals(""))
                                {
                                JOptionPane.showMessageDialog(null,"Porta di ascolto non inserita.");
                                SysEnv.logger.info("Porta di ascolto non inserita.");
                                break;
                                }

                            Pattern p = Pattern.compile("[0-9]+");

                            Matcher m = p.matcher(dlgDatiServerForClient.jTextFieldPorta.getText());
                            if (!m.matches()) {
                                JOptionPane.showMessageDialog(null,"Porta di ascolto non valida.");
                                SysEnv.logger.info("Porta di ascolto non valida.");
                                break;
                                }

                            Validation v=ValidationFactory.getValidationPort(new Integer(dlgDatiServerForClient.jTextFieldPorta.getText()),Common.tspSelezionato);
                            try {
                                v.valida();
                            } catch (SetupException ex) {
                                emettiErrore(ex);
                                break;
                            }

                            Common.iPorta=new Integer(dlgDatiServerForClient.jTextFieldPorta.getText());

                            // The address is stored before its empty check, so an empty address
                            // stays in Common while the mask is shown again.
                            Common.szAddressServer=dlgDatiServerForClient.jTextFieldNomIPServer.getText();

                            if (Common.szAddressServer.equals(""))
                                {
                                JOptionPane.showMessageDialog(null,"Indirizzo server non inserito.");
                                SysEnv.logger.info("Indirizzo server non inserito.");
                                break;
                                }

                            // With port and address accepted the wizard moves to the login mask.
                            Common.iMaskClient=Common.Mask.LOGINFORCLIENT; //cambio maschera
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                    {
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL)
                        {
                        Common.iMaskClient=Common.Mask.CHIEDIPERCORSICLIENT;
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        Common.iMaskClient=Common.Mask.CHIEDIPERCORSICLIENT;
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    break;

                // Login mask, used by INSTALL and UPDATE alike.
                case LOGINFORCLIENT:
                    dlgChiediLoginForCLient.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgChiediLoginForCLient.getRootPane().setDefaultButton(dlgChiediLoginForCLient.jButtonNext); //impostate il tasto Avanti sull'ENTER

                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL  || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                        dlgChiediLoginForCLient.jTextFieldChiediLogin.setText(Common.szLogin);
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                    {
                    }

                    dlgChiediLoginForCLient.setVisible(true);

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                    {
                    Common.iMaskClient=Common.Mask.USCITA;
                    break;
                    }

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                    {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL  || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                            // The login is taken as typed, empty included; bAdp decides whether
                            // the ADP mask comes before the summary.
                            Common.szLogin=dlgChiediLoginForCLient.jTextFieldChiediLogin.getText();
                            
                            if (Common.bAdp){
                                Common.iMaskClient=Common.Mask.DATIFORADP;
                            }else{
                                Common.iMaskClient=Common.Mask.RIEPILOGO;
                            }                                 
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                    {
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        Common.iMaskClient=Common.Mask.DATISERVERFORCLIENT;
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    break;

                // Client summary; AVANTI ends the client loop and INDIETRO returns to the mask
                // that led here.
                case RIEPILOGO:     //E', e deve essere, l'ultima maschera prima dell'installazione!!!!

                        dlgRiepilogo.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                        dlgRiepilogo.getRootPane().setDefaultButton(dlgRiepilogo.jButtonNext); //impostate il tasto Avanti sull'ENTER;

                        String szTmp;

                        //*****Maschera finale riepilogo******

                        szTmp="Nome Installazione:\r\n";
                        szTmp+="   "+Common.NomeInstallazione+"\r\n";
                        szTmp+="\r\n";

                        // ########################################### DATI SERVER ###############################################
                        szTmp+="Dati del server:\r\n";
                        szTmp+="   Nome server: "+Common.szAddressServer+"\r\n";
                        szTmp+="   Porta server: "+Common.iPorta+"\r\n";
                        // An empty login is shown as <nessuno>.
                        szTmp+="   Login: "+ (Common.szLogin.isEmpty()  ? "<nessuno>" : Common.szLogin)+"\r\n";
                        szTmp+="\r\n";

                        // ########################################### COMPONENTI ###############################################
                        szTmp+="Componenti da installare:\r\n";
                        szTmp+="   Client\r\n";
                        // The else pairs with the inner if, so nothing is added when bAdp is
                        // false; with bAdp true, access "0" prints local and any other value
                        // remote.
                        if(Common.bAdp) 
                            if(Common.szAccessoServerADP.equals("0")) 
                                szTmp+="   Adp con accesso locale\r\n"; 
                            else 
                                szTmp+="   Adp con accesso remotizzato\r\n";                
                        if(Common.bMxecr) szTmp+="   Mxecr\r\n";
                        if(Common.bMxsign) szTmp+="   Mxsign\r\n";
                        if(Common.bJOCR) szTmp+="   JOCR\r\n";
                        szTmp+="\r\n";

                        // ########################################### DIRECTORIES ###############################################
                        szTmp+="Percorsi di installazione:\r\n";
                        szTmp+="   Dir Programmi: "+Common.szPathProgrammi+"\r\n";
                        // The JRE line is left out when the JVM path is null or empty.
                        if(!(Common.szPathJVM==null || Common.szPathJVM.isEmpty())) szTmp+="   Percorso JRE: "+Common.szPathJVM+"\r\n";
                        szTmp+="\r\n";

                        dlgRiepilogo.jTextAreaRiepilogo.setText(szTmp);
                        // The service-start checkbox is hidden and its value is not read on the
                        // client side.
                        dlgRiepilogo.jCheckBoxAvvioServizio.setVisible(false);
                        dlgRiepilogo.setVisible(true);

                        // AVANTI ends the loop; INDIETRO goes to DATIFORADP or LOGINFORCLIENT
                        // depending on bAdp, mirroring the forward route.
                        if (Common.tastoPremuto==Common.TastoPremuto.AVANTI) Common.bgCicloClient=false;
                        if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                        {
                            // ########################################### DATI ADP ###############################################
                            if(Common.bAdp)
                                Common.iMaskClient=Common.Mask.DATIFORADP;
                            else
                                Common.iMaskClient=Common.Mask.LOGINFORCLIENT;
                        }
                        if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                        {
                            Common.iMaskClient=Common.Mask.USCITA;
                        }
                        break;

                // ADP access mask, shown only when bAdp is true.
                case DATIFORADP:
                    dlgDatiForAdp.setLocation(rv.x, rv.y); //Lascio dove sta alla 2' esecuzione
                    dlgDatiForAdp.getRootPane().setDefaultButton(dlgDatiForAdp.jButtonNext); //impostate il tasto Avanti sull'ENTER
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL  || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                        // "0" selects local access and any other value remote; AVANTI writes back
                        // "0" or "1" and moves to the summary.
                        if(Common.szAccessoServerADP.equals("0")){
                            dlgDatiForAdp.jRadioButtonLocale.setSelected(true);
                        }else{
                            dlgDatiForAdp.jRadioButtonRemotizzato.setSelected(true);
                        }                       
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                    {
                    }
                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                    {
                    }

                    dlgDatiForAdp.setVisible(true);

                    if (Common.tastoPremuto==Common.TastoPremuto.USCITA)
                    {
                    Common.iMaskClient=Common.Mask.USCITA;
                    break;
                    }

                    if (Common.tastoPremuto==Common.TastoPremuto.AVANTI)
                    {
                        if (Common.tipoOperazione==Common.TipoOperazione.INSTALL || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        { 
                            if(dlgDatiForAdp.jRadioButtonLocale.isSelected()) 
                                Common.szAccessoServerADP="0";
                            else
                                Common.szAccessoServerADP="1";                                    
                            Common.iMaskClient=Common.Mask.RIEPILOGO;
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }
                        if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    // INDIETRO returns to the login mask.
                    if (Common.tastoPremuto==Common.TastoPremuto.INDIETRO)
                    {
                    if (Common.tipoOperazione==Common.TipoOperazione.INSTALL || Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        Common.iMaskClient=Common.Mask.LOGINFORCLIENT;
                        }   

                    if (Common.tipoOperazione==Common.TipoOperazione.UPDATE)
                        {
                        }

                    if (Common.tipoOperazione==Common.TipoOperazione.REMOVE)
                        {
                        }
                    }
                    break;
            default:
            }
          }       //MasterCiclo

      return "";
    }//CICLO MASCHERE CLIENT
    
    // registra l'errore di setup e lo mostra all'utente
    private void emettiErrore(SetupException ex)
    {
        // Logs the formatted exception at info level and shows the GUI form in a modal error box;
        // it never changes the mask, so each caller decides what happens next, usually a break
        // that re-shows the same mask.
        SysEnv.logger.info(SetupException.formatta(ex));
        JOptionPane.showMessageDialog(null, SetupException.formattaGUI(ex), "Setup",JOptionPane.ERROR_MESSAGE, null);
    }
    
    /**
     * Appends the names of registered installations to a JList whose model must be a
     * DefaultListModel, or the cast throws ClassCastException; the list is not cleared here, so
     * the caller empties it first. Product code is "3" for PASSCOM or MEXAL, "6" for
     * ALWAYSONESTERNO and empty for any other product. Returns an empty String.
     */
    public String RiempiListaInstallazioniEsistenti(javax.swing.JList lista,Tsp tsp,LatoInstall latoInstall,Target target)
        {
        //Variabili locali
        String szCodiceProdotto="";
        ArrayList aListaInstallazioni=new ArrayList();

        //codice prodotto in base al tsp
        if (tsp==Tsp.PASSCOM || tsp==Tsp.MEXAL) szCodiceProdotto="3";
        if (tsp==Tsp.ALWAYSONESTERNO) szCodiceProdotto="6";

        // The registry implementation is picked by installation side through
        // RegInstallazioniFactory.
        RegInstallazioni r= RegInstallazioniFactory.GetRegInstallazioniClass(latoInstall);
        aListaInstallazioni=r.getListInstallazioni(szCodiceProdotto,latoInstall,target,tsp);

          // A null result from the registry leaves the list unchanged.
          if (aListaInstallazioni!=null)
          {
          Iterator itr=aListaInstallazioni.iterator();
          while(itr.hasNext())
              {
              Object element=itr.next();
              // Each element is added through its toString.
              String szStringa=element.toString();
              ((DefaultListModel)lista.getModel()).addElement(szStringa);
             }
          }
       return "";
       }
    
    /**
     * Fills a two-column table (installation name, product name) for the server first mask by
     * querying the registry once per product. PASSCOM and MEXAL use code "3"; MEXALEXPRESS and
     * PASSCOMEXPRESS are queried, also with "3", only when SysEnv DEMIURGO is set; ALWAYSONESTERNO
     * uses "6". Rows are appended, so the caller clears the table first, and the model must be a
     * DefaultTableModel.
     */
    public String RiempiTabellaInstallazioniEsistenti(JTable tabella,LatoInstall latoInstall,Target target)
        {
        //Variabili locali
        String szCodiceProdotto="";
        Tsp tsp = null;
        ArrayList aListaInstallazioniNomi=new ArrayList();
        ArrayList aListaInstallazioniProdotto=new ArrayList();

        RegInstallazioni r= RegInstallazioniFactory.GetRegInstallazioniClass(latoInstall);
        
        //alla partenza mi salvo i prodotti testo e i nomi installazioni
        szCodiceProdotto="3";
        tsp=Tsp.PASSCOM;
        // The same two lists go to every call and are read afterwards as parallel lists: entry i
        // of the product list belongs to entry i of the name list.
        r.getListInstallazioni2(aListaInstallazioniNomi,aListaInstallazioniProdotto,szCodiceProdotto,latoInstall,target,tsp);
        
        tsp=Tsp.MEXAL;
        r.getListInstallazioni2(aListaInstallazioniNomi,aListaInstallazioniProdotto,szCodiceProdotto,latoInstall,target,tsp);
               
        if(SysEnv.getInstance().DEMIURGO!=null){
            tsp=Tsp.MEXALEXPRESS;
            r.getListInstallazioni2(aListaInstallazioniNomi,aListaInstallazioniProdotto,szCodiceProdotto,latoInstall,target,tsp);
            tsp=Tsp.PASSCOMEXPRESS;
            r.getListInstallazioni2(aListaInstallazioniNomi,aListaInstallazioniProdotto,szCodiceProdotto,latoInstall,target,tsp);
        }
        tsp=Tsp.ALWAYSONESTERNO;
        // The code changes to "6" only before the last query, so the order of these calls matters.
        szCodiceProdotto="6";
        r.getListInstallazioni2(aListaInstallazioniNomi,aListaInstallazioniProdotto,szCodiceProdotto,latoInstall,target,tsp);
        
        if (aListaInstallazioniNomi!=null){
          Iterator itr=aListaInstallazioniNomi.iterator();
          int index=0;
          while(itr.hasNext())
              {
                Object element=itr.next();
                String szStringa=element.toString();
                // The product entry is parsed as an int and mapped through Tsp.get to its display
                // name; a non-numeric entry throws NumberFormatException and a product list
                // shorter than the name list throws IndexOutOfBoundsException.
                String tmp=aListaInstallazioniProdotto.get(index).toString();
                String prodotto=Tsp.get(Integer.parseInt(tmp)).toString();
                ((DefaultTableModel)tabella.getModel()).addRow(new Object[]{szStringa, prodotto});
                index++;
              }
        }
        return "";
    }    
    // </editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc="GENERATED CODE">
    private javax.swing.JLabel jLabel1;

    /**
     * Builds the frame with absolute positioning: title, window icon from a classpath resource,
     * one placeholder label at fixed coordinates, and 496x391 bounds centred on screen that the
     * constructor later shrinks to 1x1 at the same corner.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();

        setTitle("Brileria");
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(brileria.sm.utils.SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        // With a null layout every component needs explicit bounds; without setBounds the label
        // would have zero size and not appear.
        getContentPane().setLayout(null);

        jLabel1.setText("jLabel1");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(236, 106, 34, 14);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring subtracts the window size from the screen size and halves it, e.g.
        // (1366-496)/2=435 and (768-391)/2=188 on a 1366x768 screen.
        setBounds((screenSize.width-496)/2, (screenSize.height-391)/2, 496, 391);
    }

    /**
      * @param args the command line arguments
      */
    public static void main(String args[]) {
        // Starts the wizard on the event dispatch thread; the constructor runs the chosen loop to
        // the end before returning, because each modal dialog blocks there while Swing keeps
        // dispatching events, so setVisible(true) is applied only after the wizard has finished.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new JFrameMain2().setVisible(true);
            }
        });
    }                    
    
    //</editor-fold>

}
