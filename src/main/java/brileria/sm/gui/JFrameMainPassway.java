/*
 * Bootstraps an unattended server installation from a nearly invisible frame whose constructor
 * does all the work. It downloads the setup launcher, and on Windows also the client installer,
 * then extracts pxconf_cc from filelicenza.zip and reads the Tsp, redditi and protection settings
 * from it. Next it derives a free installation name, root folder and port block, and picks the
 * owner and password through modal dialogs. On Windows it then installs the client and points it
 * at the chosen port. Finally it writes the installation request, runs the setup with it, and ends
 * the process. State is shared only through the SysEnv and PassProxy singletons and
 * Common.tastoPremuto, and every failure path ends in System.exit with code 1, 2 or 3.
 */
package brileria.sm.gui;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.net.Proxy;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import brileria.sm.commands.CmdRequestInstallazione;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.Chmod;
import brileria.sm.utils.Defaults;
import brileria.sm.utils.IsPortFree;
import brileria.sm.utils.LanciaExe;
import brileria.sm.utils.NIL;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.PassProxy;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.WndExec;
import brileria.sm.utils.setupnative;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;

/**
 * Undecorated frame that serves only as owner and position anchor for the modal dialogs; all the
 * logic lives in the constructor and the two static helpers.
 */
public class JFrameMainPassway extends JFrame {

    /**
     * Runs the whole installation in order, and each step relies on values fixed by the one
     * before; it never returns normally, since the last step is System.exit(0) and every failure
     * exits earlier.
     */
    public JFrameMainPassway() {
        initComponents();
        // Used only on Windows, for the client installer URL.
        URL szURLDownload = null;

        //------------------------------------
        // effettua il download del setup
        //------------------------------------
        boolean iUserInstallazioneCorrente = false;

        // The screen size only serves to centre the frame's origin.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The origin is centred as if the frame were 496x391, but the size is forced to 1x1 after
        // initComponents' pack; e.g. on a 1920x1080 screen x = (1920-496)/2 = 712 and y =
        // (1080-391)/2 = 344, and the dialogs below copy this location.
        setBounds((screenSize.width - 496) / 2, (screenSize.height - 391) / 2, 1, 1); // dopo le init rende invisibile e minimale la frame di Wizard

        // Shown before any download, so the dialogs created later with this frame as parent have a
        // visible owner and a position to copy.
        this.setVisible(true);

        // The launcher download comes first; if it fails the process exits with 2 before pxconf_cc
        // is even read.
        scaricaSetup();

        if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
            //----------------------------------------
            // scarica l'idesk per poi installarlo
            //----------------------------------------
            try {
                // The client installer is saved under the same relative name in the working
                // directory, where WndExec later runs it; a failure here exits with 3 so it can be
                // told apart from the launcher failure.
                szURLDownload = new URL(SysEnv.getInstance().TREE + "/setup-client.exe");

                PassIO.download(szURLDownload, new File("setup-client.exe"), PassProxy.getInstance().getProxy());

                SysEnv.logger.info("reperito dall'indirizzo " + SysEnv.getInstance().TREE + "/setup-client.exe");
            } catch (Exception ex) {
                SysEnv.logger.info("Errore eccezione durante download = " + ex.toString());
                stack2Log(ex);
                JOptionPane.showMessageDialog(null, "Errori durante il download di idesk. Impossibile proseguire.");
                System.exit(3);
            }
        }

        // estrae il pxconf_cc
        PassIO.Unzip (SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "filelicenza.zip", "pxconf_cc", SysEnv.getInstance().CURRENTDIR) ;

        // pxconf_cc is extracted into CURRENTDIR so the three PassIni reads below find it there;
        // the same zip is later passed on as the certificates path.
        SysEnv.logger.info("estratto il pxconf_cc dal " + SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "filelicenza.zip");

        // legge dal pxconf: Tsp, Redditi, DP
        new PassIni();
        // IDX_CP of section INFO is the Tsp index; when it is empty the default "9" is used after
        // a notice, and the value must be numeric because every Tsp.get below parses it with
        // Integer.parseInt.
        String szTsp = PassIni.getIniString(SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "pxconf_cc", "INFO", "IDX_CP", "");
        if (szTsp.equals("")) {
            SysEnv.logger.info("Manca Tsp");
            szTsp = "9";
            JOptionPane.showMessageDialog(null, "Tsp non trovato. Impostato default.");
        }
        SysEnv.logger.info("tsp rilevato = " + szTsp);

        // "0" means no redditi and any other non-empty value sets bRedditi to true; an empty key
        // falls back to "0" after a notice.
        String szRedditi = PassIni.getIniString(SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "pxconf_cc", "INFO", "IDX_REDD", "");
        if (szRedditi.equals("")) {
            SysEnv.logger.info("Manca Redditi");
            szRedditi = "0"; // senza redditi
            JOptionPane.showMessageDialog(null, "Redditi non trovato. Impostato default.");
        }
        SysEnv.logger.info("presenza redditi rilevata = " + szRedditi);

        // Empty or "0" selects SOFTWARE protection and any other value, e.g. "12345", selects
        // HARDWARE; unlike the other two keys this one raises no dialog.
        String szDP = PassIni.getIniString(SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "pxconf_cc", "INFO", "IDX_NSER_DP", "");
        TipoProtezione tipoProtezione;
        if (szDP.equals("") || szDP.equals ("0")) {
            SysEnv.logger.info("Manca DP");
            tipoProtezione = TipoProtezione.SOFTWARE;
        } else {
            tipoProtezione = TipoProtezione.HARDWARE;
        }
        SysEnv.logger.info("tipo protezione rilevato= " + tipoProtezione);


        // Defaults for the server side of the detected Tsp supply the base installation name and
        // root folder, which the uniqueness search below may suffix.
        Defaults d = new Defaults(); // servono questi default allo scopo della derivazione del nome installazione e della cartella radice
        d.setDefaults(Tsp.get(Integer.parseInt(szTsp)),LatoInstall.SERVER);

        // Key default
        //------------------------------------
        String   szNomeInstallazione = d.getNomeInstallazione();
        // Placeholder only; the port scan below always overwrites it or exits.
        String   szPorta = "9000";
        boolean  bRedditi = false;
        String   szOwner = "";
        String   szPassword = "";
        String   szCartellaRadice = d.getPathRadiceSrv();
        // The license zip itself is what gets passed as the certificates path.
        String   szPathCertificati = SysEnv.getInstance().CURRENTDIR + System.getProperty("file.separator") + "filelicenza.zip";

        // varie
        //------------------------------------
        String szTmp = "";
        String szRet = "";
        String ListaAmministratori = "";

        String comando = "";
        String parametri = "";

        int iCiclo = 0;
        // Flags use 1 for free and 0 for taken; they are reset at the start of each suffix
        // attempt.
        int isNomeIstallazioneValido = 1;
        int isCartellaRadiceValida   = 1;

        // servono per l'idesk:
        String szPercorsoIdesk;

        //------------------------------------
        // presenza redditi
        //------------------------------------
        if (szRedditi.equals("0"))
            bRedditi = false;
        else
            bRedditi = true;

        //------------------------------------
        // valida nome installazione
        //------------------------------------
        Validation v1 = ValidationFactory.getValidationId(szNomeInstallazione,LatoInstall.SERVER);

        // For the base name, only INVALID_ID_REGINST marks it as taken; any other SetupException
        // code leaves the base name accepted.
        try {
            v1.valida();
        } catch (SetupException ex) {
            if (ex.getSetupError() == SetupError.INVALID_ID_REGINST)
                isNomeIstallazioneValido = 0;
        }

        // An existing root folder counts as taken, just like a name that is already registered.
        if (PassIO.exists(szCartellaRadice))
            isCartellaRadiceValida = 0;

        if ( (isNomeIstallazioneValido == 0) || (isCartellaRadiceValida == 0) ) {
            // Tries suffixes 1 to 49, applying the same number to both name and folder, and stops
            // at the first pair where both are free; e.g. if suffix 1 clashes but 2 does not, the
            // loop leaves iCiclo at 2.
            for (iCiclo = 1; iCiclo < 50; iCiclo++) {
                isNomeIstallazioneValido = 1;
                isCartellaRadiceValida   = 1;

                // nome installazione valido?
                szTmp = szNomeInstallazione+Integer.toString(iCiclo);

                // Inside the loop any SetupException marks the candidate name as taken, not only
                // INVALID_ID_REGINST.
                Validation v2 = ValidationFactory.getValidationId(szTmp,LatoInstall.SERVER);
                try {
                    v2.valida();
                } catch (SetupException ex) {
                    isNomeIstallazioneValido = 0;
                }

                // cartella radice valida?
                szTmp = szCartellaRadice + Integer.toString(iCiclo);

                if (PassIO.exists(szTmp))
                    isCartellaRadiceValida = 0;

                if( (isNomeIstallazioneValido != 0) && ( isCartellaRadiceValida != 0) )
                    break;
            }

            // iCiclo reaches 50 only when all 49 suffixes clashed, because a successful break
            // leaves it below 50.
            if (iCiclo >= 50) {
                JOptionPane.showMessageDialog(null,"Impossibile determinare un Nome Installazione o una cartella liberi","Errore",JOptionPane.INFORMATION_MESSAGE,null);
                System.exit(1);
            }
        }

        // iCiclo stays 0 when the base pair was already free, because the loop never ran;
        // otherwise it holds the winning suffix, e.g. 2 gives name+"2" and folder+"2".
        if (iCiclo != 0) {
            szNomeInstallazione = szNomeInstallazione + Integer.toString(iCiclo);
            szCartellaRadice = szCartellaRadice + Integer.toString(iCiclo);
        }

        SysEnv.logger.info("Nome installazione determinato = " + szNomeInstallazione);
        SysEnv.logger.info("Cartella radice determinata = " + szCartellaRadice);

        //------------------------------------
        // valida porta
        //------------------------------------
        int iRet0, iRet1, iRet2, iRet3, iRet4;

        // Scans blocks of five consecutive ports in steps of 50 (9000-9004, 9050-9054, and so on)
        // and keeps the first block where IsPortFree.Show returns 1 for all five; szPorta is the
        // block's first port.
        for (iCiclo = 9000; iCiclo < 65535; iCiclo = iCiclo + 50) {

            iRet0 = IsPortFree.Show(iCiclo);
            iRet1 = IsPortFree.Show(iCiclo+1);
            iRet2 = IsPortFree.Show(iCiclo+2);
            iRet3 = IsPortFree.Show(iCiclo+3);
            iRet4 = IsPortFree.Show(iCiclo+4);

            if ((iRet0 == 1) && 
                (iRet1 == 1) && 
                (iRet2 == 1) && 
                (iRet3 == 1) && 
                (iRet4 == 1))
                break;
        }

        // The last block tried is 65500-65504; after it iCiclo becomes 65550, which is the only
        // way to reach this exit.
        if (iCiclo >= 65535) {
            JOptionPane.showMessageDialog(null,"Impossibile determinare una porta libera.","Errore",JOptionPane.INFORMATION_MESSAGE,null);
            System.exit(1);
        } else {
            szPorta = Integer.toString(iCiclo);
        }

        SysEnv.logger.info("Porta libera determinata = " + szPorta);

        //------------------------------------
        // utenti Administrators della macchina
        //------------------------------------
        if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
            // IsUserAMemberOfAdministrators answers with a string, and only "1" is taken as
            // membership.
            setupnative fn = new setupnative();
            szOwner = SysEnv.getInstance().CURUSER;
            szRet = fn.IsUserAMemberOfAdministrators(szOwner);


            // c'è Administrator, 1 = true, lo prende come proprietario di installazione
            if (szRet.equals("1")) {
                iUserInstallazioneCorrente = true;

                // Repeats the password prompt until the password passes both validations or the
                // user quits; if the owner name fails its syntax check, the loop is left at once
                // with the flag cleared and the full administrators list fetched.
                while (true) {
                    try {
                        Validation v4 = ValidationFactory.getValidationOwnerSintassi(szOwner,Tsp.get(Integer.parseInt(szTsp)));
                        v4.valida();
                    } catch (SetupException ex) {
                        JOptionPane.showMessageDialog(null, ex.getMessage());
                        SysEnv.logger.info(ex.getMessage());
                        iUserInstallazioneCorrente = false;
                        ListaAmministratori = fn.GetListAdministrators();
                        break;
                    }

                    // A new modal dialog is built on every round; setVisible blocks until it
                    // closes, and the button pressed is read back from Common.tastoPremuto.
                    JDialogPassword dlgPassword = new JDialogPassword(this, true);

                    Point rv = this.getLocation();

                    dlgPassword.setLocation(rv.x, rv.y); // tiene la posizione del dialog coerente con quella del padre

                    dlgPassword.jLabelPassword.setText("Immettere password di " + szOwner);
                    dlgPassword.jPassword.requestFocus();
                    dlgPassword.getRootPane().setDefaultButton(dlgPassword.jButtonOK);
                    // Reset to CANCEL before each display, so closing the dialog without OK counts
                    // as a cancel.
                    Common.tastoPremuto = Common.TastoPremuto.CANCEL; // default
                    dlgPassword.setVisible(true);

                    if (Common.tastoPremuto == Common.TastoPremuto.OK) {
                        // An empty password is refused and the prompt is shown again.
                        szPassword = new String(dlgPassword.jPassword.getPassword()); // ritorna la password, puo' ritornare "" !!!

                        if (szPassword.equals("")) {
                            JOptionPane.showMessageDialog(null,"Non e' possibile inserire password nulla.","Errore",JOptionPane.INFORMATION_MESSAGE,null);
                            continue;
                        }

                        try {
                            // The character filter runs before the owner/password check; a
                            // SetupException from either shows its message and repeats the prompt.
                            Validation v3 = ValidationFactory.getValidationFiltroCaratteri(szPassword, Tsp.get(Integer.parseInt(szTsp)));
                            v3.valida();

                            Validation v = ValidationFactory.getValidationPassword(szOwner,szPassword,Tsp.get(Integer.parseInt(szTsp)));
                            v.valida();
                            break; // finché non dà password valida
                        } catch (SetupException ex) {
                            JOptionPane.showMessageDialog(null, ex.getMessage());
                            SysEnv.logger.info(ex.getMessage());
                        }
                    } else {
                        // On cancel, answering No brings the password prompt back.
                        int iScelta = JOptionPane.showConfirmDialog(null,"Vuoi uscire dalla procedura di installazione?","Warning",JOptionPane.YES_NO_OPTION);
                        if (iScelta == JOptionPane.YES_OPTION) {
                            System.exit(1);
                            break;
                        }
                    }
                }
            } else {
                // A current user who is not an administrator always goes through the list dialog.
                ListaAmministratori = fn.GetListAdministrators();
            }
        }

        // for linux, ottiene gli utenti in modo crossPlatform
        if (SysEnv.getInstance().SONAME == SO.LINUX) {
            // On Linux the flag is never set, so the user-list dialog is always shown there.
            ListaAmministratori = NIL.listUsers();
        }

        //------------------------------------
        // password proprietario osmairbox
        //------------------------------------
        if (!iUserInstallazioneCorrente) {
            // An empty list and a list starting with "00" both end the process with 1; in the "00"
            // case the list text itself is shown as the message.
            if (ListaAmministratori.equals("")) {
                JOptionPane.showMessageDialog(null,"Impossibile ottenere lista utenti amministratori della macchina.","Errore",JOptionPane.INFORMATION_MESSAGE,null);
                System.exit(1);
            }
            if (ListaAmministratori.startsWith("00")) {
                JOptionPane.showMessageDialog(null,ListaAmministratori,"Errore",JOptionPane.INFORMATION_MESSAGE,null);
                System.exit(1);
            }

            while (true) {
                // ha definito la lista amministratori
                String szTmp1 = ListaAmministratori.substring(0,2);

                JDialogListaAdministrators dlgListaAdministrators  = new JDialogListaAdministrators(this, true);

                Point rv = this.getLocation();

                dlgListaAdministrators.setLocation(rv.x, rv.y); // tiene la posizione del dialog coerente con quella del padre

                DefaultListModel listmodel = new DefaultListModel();
                dlgListaAdministrators.jListAdministrators.setModel(listmodel);

                // Parsing starts at index 2, just after the count; each entry runs up to the next
                // ';' and the search resumes one character past it.
                int iPosPrec = 2;
                int iPosNext = 0;

                for (int i = 0; i < Integer.parseInt(szTmp1); i++) {
                    iPosNext = ListaAmministratori.indexOf(";", iPosPrec);
                    String szTmp2 = ListaAmministratori.substring(iPosPrec, iPosNext);

                    listmodel.addElement(szTmp2);
                    iPosPrec = iPosNext + 1;
                }

                // Preselecting the first entry means OK without a selection still yields a user.
                dlgListaAdministrators.jListAdministrators.setSelectedIndex(0); // seleziona il primo utente
                dlgListaAdministrators.jPassword.requestFocus(); // attiva il campo password
                dlgListaAdministrators.getRootPane().setDefaultButton(dlgListaAdministrators.jButtonOK);

                Common.tastoPremuto = Common.TastoPremuto.CANCEL; // default

                if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
                    dlgListaAdministrators.jLabelListaUtenti.setText("Lista amministratori locali");
                } else {
                    dlgListaAdministrators.jLabelListaUtenti.setText("Lista utenti locali");
                }

                try {
                    // Pauses two seconds before every display of the dialog, retries included.
                    Thread.sleep(2000L);
                } catch (Exception ex) {
                    SysEnv.logger.info("Errore durante l'attesa di sleep");
                    stack2Log(ex);
                }

                dlgListaAdministrators.setVisible(true); // visualizza il dialog

                if (Common.tastoPremuto == Common.TastoPremuto.OK) {
                    // ok premuto
                    // ritorna la password
                    szPassword = new String(dlgListaAdministrators.jPassword.getPassword()); // puo' ritornare "" !!!
                    // ritorna il nome amm
                    szOwner = dlgListaAdministrators.jListAdministrators.getSelectedValue().toString();

                    // The checks match the current-user path, but here a failed syntax check only
                    // shows the list again instead of switching path.
                    try {
                        Validation v4 = ValidationFactory.getValidationOwnerSintassi(szOwner,Tsp.get(Integer.parseInt(szTsp)));
                        v4.valida();
                    } catch (SetupException ex) {
                        JOptionPane.showMessageDialog(null, ex.getMessage());
                        SysEnv.logger.info(ex.getMessage());
                        continue;
                    }

                    if (szPassword.equals("")) {
                        JOptionPane.showMessageDialog(null,"Password non inserita","Errore",JOptionPane.INFORMATION_MESSAGE,null);
                        continue;
                    }

                    try {
                        Validation v3 = ValidationFactory.getValidationFiltroCaratteri(szPassword, Tsp.get(Integer.parseInt(szTsp)));
                        v3.valida();

                        Validation v = ValidationFactory.getValidationPassword(szOwner,szPassword,Tsp.get(Integer.parseInt(szTsp)));
                        v.valida();
                        break; // finché non da' password e amministratore valido
                    } catch (SetupException ex) {
                        JOptionPane.showMessageDialog(null, ex.getMessage());
                        SysEnv.logger.info(ex.getMessage());
                    }
                } else {
                    int iScelta = JOptionPane.showConfirmDialog(null,"Vuoi uscire dalla procedura di installazione?","Warning",JOptionPane.YES_NO_OPTION);
                    if (iScelta == JOptionPane.YES_OPTION) {
                        System.exit(1);
                        break;
                    }
                }
            }
        }

        SysEnv.logger.info("utente scelto = " + szOwner);

        //------------------------------------
        // se windows installa anche l'osmairdesk sul pc come client
        //------------------------------------
        if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
            // Set to false only when the stale result file cannot be removed; the client install
            // is then skipped and the server install still goes ahead.
            boolean bContinuaPassway = true;

            try {
                // Removing the old result file ensures the esito read below comes from this run of
                // the client installer.
                if (PassIO.exists(SysEnv.getInstance().TMPDIR + "\\mxdesksetup.txt")) {
                    PassIO.remove(SysEnv.getInstance().TMPDIR + "\\mxdesksetup.txt");
                    SysEnv.logger.info("Rimozione vecchio " + SysEnv.getInstance().TMPDIR + "\\mxdesksetup.txt");
                }
            } catch (Exception ex) {
                SysEnv.logger.info("Errore durante l'installazione di idesk (0). \r\nLa procedura continuera' comunque nell'installazione del server.");
                JOptionPane.showMessageDialog(null,"Errore durante l'installazione di idesk (0). \r\nLa procedura continuera' comunque nell'installazione del server.");
                bContinuaPassway = false;
            }

            if (bContinuaPassway) {
                comando = "setup-client.exe";
                parametri = "-nouserinput=SI##";
                SysEnv.logger.info("Lancio di " + comando + "con parametri " + parametri);

                // The third argument matches the convention used with LanciaExe: one more than the
                // number of "##" separators in the parameter string, here 1 + 1 = 2.
                WndExec wndEx = new WndExec(comando, parametri, 2);

                int retCode = -1;
                retCode = wndEx.CommandExec();

                // The numbers (1) to (3) in the messages mark which stage failed: launch exit
                // code, esito in the result file, then a missing path; none of them stops the
                // server install.
                if (retCode != 0) {
                    SysEnv.logger.info("Errore durante l'installazione di idesk (1). \r\nLa procedura continuera' comunque nell'installazione del server.");
                    JOptionPane.showMessageDialog(null,"Errore durante l'installazione di idesk (1). \r\nLa procedura continuera' comunque nell'installazione del server.");
                } else {
                    //------------------------------------------------
                    // Se l'installazione del client per idesk funziona
                    // prosegue, altrimenti errore
                    //------------------------------------------------
                    szTmp = PassIni.getIniString (SysEnv.getInstance().TMPDIR + "\\mxdesksetup.txt", "Stato", "esito", "");

                    if (!szTmp.equals("0")) {
                        SysEnv.logger.info("Errore durante l'installazione di idesk (2). \r\nLa procedura continuera' comunque nell'installazione del server.");
                        JOptionPane.showMessageDialog(null,"Errore durante l'installazione di idesk (2). \r\nLa procedura continuera' comunque nell'installazione del server.");
                    } else {
                        //------------------------------------------------
                        // legge il path di dove è stato messo aspscelte.ini
                        //------------------------------------------------
                        szPercorsoIdesk = PassIni.getIniString (SysEnv.getInstance().TMPDIR + "\\mxdesksetup.txt", "Stato", "path", "");
                        if (szPercorsoIdesk.equals("")) {
                            SysEnv.logger.info("Errore durante l'installazione di idesk (3). \r\nLa procedura continuera' comunque nell'installazione del server.");
                            JOptionPane.showMessageDialog(null,"Errore durante l'installazione di idesk (3). \r\nLa procedura continuera' comunque nell'installazione del server.");
                        } else {
                            //------------------------------------------------
                            // valorizza aspscelte.ini dell'idesk client
                            //------------------------------------------------
                            PassIni.putIniString(szPercorsoIdesk + "\\aspscelte.ini", "ScelteUtente", "LocalIndirizzo", "localhost");
                            // Points the client's aspscelte.ini at localhost and the first port of
                            // the block found above.
                            PassIni.putIniString(szPercorsoIdesk + "\\aspscelte.ini", "ScelteUtente", "LocalPorta", szPorta);
                        }
                    }
                }
            }
        }

        //------------------------------------
        // scrive request
        //------------------------------------
        new CmdRequestInstallazione();
        // The request carries the final name, port, owner and password, with "programmi" and
        // "dati" as subfolders of the root; it is created before lanciaSetup(true), which passes
        // request.xml to the setup.
        CmdRequestInstallazione.Crea(szNomeInstallazione, SysEnv.getInstance().ARCH_PRODUCT_REQUESTED, szPorta, bRedditi, false, szOwner, szPassword, szCartellaRadice + System.getProperty("file.separator") + "programmi", szCartellaRadice + System.getProperty("file.separator") + "dati", szPathCertificati, Tsp.get(Integer.parseInt(szTsp)), tipoProtezione, true);

        lanciaSetup(true);

        //------------------------------------
        // termina
        //------------------------------------
        SysEnv.logger.info("Termine passway");
        // Reached whatever the setup's outcome, since lanciaSetup only logs its result.
        System.exit(0);
    }

    /**
     * Scarica il lanciatore del setup (setup-server.sh, o setup-server.exe su Windows) dal
     * repository TREE nella cartella corrente; se non riesce lo dice ed esce con 2.
     */
    static void scaricaSetup() {
        // The launcher name depends only on whether the system is Linux, so every other system
        // gets the .exe.
        URL szURLDownload = null;
        String szNomeEseguibile = "";

        try {
            if (SysEnv.getInstance().SONAME == SO.LINUX) {
                szNomeEseguibile = "setup-server.sh";
            } else {
                szNomeEseguibile = "setup-server.exe";
            }

            // Downloaded from TREE into the working directory under the same name, through the
            // proxy PassProxy provides; lanciaSetup later looks for it there.
            szURLDownload = new URL(SysEnv.getInstance().TREE + "/" + szNomeEseguibile);

            PassIO.download(szURLDownload, new File(szNomeEseguibile), PassProxy.getInstance().getProxy());

            SysEnv.logger.info("reperito dall'indirizzo " + SysEnv.getInstance().TREE + "/" + szNomeEseguibile);
        } catch (Exception ex) {
            SysEnv.logger.info("Errore eccezione durante download = " + ex.toString());
            stack2Log(ex);
            JOptionPane.showMessageDialog(null,"Errori durante il download del setup. Impossibile proseguire.");
            System.exit(2);
        }
    }

    /**
     * Lancia il setup scaricato sul repository TREE: con bRichiesta gli passa request.xml della
     * cartella corrente, senza apre la procedura guidata del setup.
     */
    static void lanciaSetup(boolean bRichiesta) {
        // With bRichiesta false, the request argument is left out and the argument count drops by
        // one.
        String comando = "";
        String szRet = "";
        // On Windows the request argument is quoted, prefixed with its own "##" separator and
        // built from CURRENTDIR; on Linux it is prefixed with a space and built from user.dir.
        String szRichiestaWin = bRichiesta ? "##" + "\"--request=" + SysEnv.getInstance().CURRENTDIR + "\\request.xml" + "\"" : "";
        String szRichiestaLin = bRichiesta ? " --request=" + System.getProperty("user.dir") + System.getProperty("file.separator") + "request.xml" : "";
        // Subtracted from each LanciaExe count so the count follows whether the request argument
        // is there.
        int iSenzaRichiesta = bRichiesta ? 0 : 1;

        //------------------------------------
        // lancia setup-server
        //------------------------------------
        String szProxy = "";

        // The argument takes the form --proxy=[user:password@]host:port from the http.proxy*
        // properties, and the credentials are added only when http.proxyUser is non-empty; e.g.
        // host h and port 8080 with no user give "--proxy=h:8080".
        if (PassProxy.getInstance().getProxy() != Proxy.NO_PROXY) {
            szProxy = "--proxy=";
            if (!System.getProperty("http.proxyUser").equals("")) {
                szProxy = szProxy + System.getProperty("http.proxyUser") + ":" + System.getProperty("http.proxyPassword") + "@";
            }

            szProxy = szProxy + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort");
        }

        // Four Windows variants (debug or not, proxy or not); each count is one more than the "##"
        // separators present, e.g. the plain variant with a request has four separators and passes
        // 5.
        if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
        //------------------------------------
        // windows
        //------------------------------------

            if (SysEnv.getInstance().LOGLEVEL.equals("debug")) {
                if (!szProxy.equals("")) {
                    szRet = LanciaExe.Show("setup-server.exe", "--online=si" + "##" + "\"--jvmdir=" + SysEnv.getInstance().CURRENTDIR + "\\jre" + "\"" + szRichiestaWin + "##--repository=" + SysEnv.getInstance().TREE + "##--loglevel=debug##" + szProxy + "##",7 - iSenzaRichiesta);
                } else {
                    szRet = LanciaExe.Show("setup-server.exe", "--online=si" + "##" + "\"--jvmdir=" + SysEnv.getInstance().CURRENTDIR + "\\jre" + "\"" + szRichiestaWin + "##--repository=" + SysEnv.getInstance().TREE + "##--loglevel=debug##",6 - iSenzaRichiesta);
                }
            } else {
                if (!szProxy.equals("")) {
                    szRet = LanciaExe.Show("setup-server.exe", "--online=si" + "##" + "\"--jvmdir=" + SysEnv.getInstance().CURRENTDIR + "\\jre" + "\"" + szRichiestaWin + "##--repository=" + SysEnv.getInstance().TREE + "##" + szProxy + "##",6 - iSenzaRichiesta);
                } else {
                    szRet = LanciaExe.Show("setup-server.exe", "--online=si" + "##" + "\"--jvmdir=" + SysEnv.getInstance().CURRENTDIR + "\\jre" + "\"" + szRichiestaWin + "##--repository=" + SysEnv.getInstance().TREE + "##",5 - iSenzaRichiesta);
                }
            }
            // stampa il risultato su log solo se diverso da "0"
            if (!szRet.equals("0"))
                SysEnv.logger.info(szRet);
        } else {
        //------------------------------------
        // linux/mac
        //------------------------------------
            // rende eseguibile setup-server.sh
            PassIOLin.chmodFile(new File (System.getProperty("user.dir") + System.getProperty("file.separator") + "setup-server.sh"), Chmod.MODE755);

                // The Linux command line carries the same options separated by spaces, with the
                // JVM under user.dir/jre; --loglevel=debug is added only when LOGLEVEL is exactly
                // "debug".
                if (SysEnv.getInstance().LOGLEVEL.equals("debug")) {
                    if (!szProxy.equals("")) {
                        comando = System.getProperty("user.dir") + System.getProperty("file.separator") + "setup-server.sh  --online=si --jvmdir=" + System.getProperty("user.dir") + System.getProperty("file.separator") + "jre" + szRichiestaLin + " --repository=" + SysEnv.getInstance().TREE + " --loglevel=debug " + szProxy;
                    } else {
                        comando = System.getProperty("user.dir") + System.getProperty("file.separator") + "setup-server.sh  --online=si --jvmdir=" + System.getProperty("user.dir") + System.getProperty("file.separator") + "jre" + szRichiestaLin + " --repository=" + SysEnv.getInstance().TREE + " --loglevel=debug";
                    }
                } else {
                    if (!szProxy.equals("")) {
                        comando = System.getProperty("user.dir") + System.getProperty("file.separator") + "setup-server.sh  --online=si --jvmdir=" + System.getProperty("user.dir") + System.getProperty("file.separator") + "jre" + szRichiestaLin + " --repository=" + SysEnv.getInstance().TREE + " " + szProxy;
                    } else {
                        comando = System.getProperty("user.dir") + System.getProperty("file.separator") + "setup-server.sh  --online=si --jvmdir=" + System.getProperty("user.dir") + System.getProperty("file.separator") + "jre" + szRichiestaLin + " --repository=" + SysEnv.getInstance().TREE;
                    }
                }

                // The exit code is only logged, never returned, and a successful run writes
                // nothing to the log.
                ShellResult res = ShellExec.execute(comando);
                if (res.rc != 0) {
                    // il proxy puo' contenere le credenziali: non vanno nel log
                    String comandoLog = szProxy.equals("") ? comando : comando.replace(szProxy, "--proxy=***");
                    SysEnv.logger.error("esecuzione comando: comando=[" + comandoLog + "]");
                    SysEnv.logger.error("esecuzione comando: ritorno=[" + Integer.toString(res.rc) + "]");
                    SysEnv.logger.error("esecuzione comando: stdout=[" + res.stdout + "]");
                    SysEnv.logger.error("esecuzione comando: stderr=[" + res.stderr + "]");
                }
        }

    }

    /**
     * Logs the exception and then each of its own stack frames at fatal level; causes are not
     * walked.
     */
    public static void stack2Log(Exception e) {

        SysEnv.logger.fatal("Eccezione " + e.toString());
        for (int x = 0; x < e.getStackTrace().length; x++) {
            SysEnv.logger.fatal("stack trace " + e.getStackTrace()[x].toString());
        }
    }

    /**
     * Sets up an empty undecorated window whose 400x300 layout is packed here, then shrunk to 1x1
     * by the constructor's setBounds.
     */
    private void initComponents() {

        // The icon is loaded as a classpath resource next to SysEnv's package tree.
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/down_arrow.png")));
        setUndecorated(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        getAccessibleContext().setAccessibleName("Brileria");

        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        try {
            // Nimbus is used only if installed, otherwise the default look and feel stays; any
            // failure is logged and startup goes on.
            for (UIManager.LookAndFeelInfo info :
                UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(JFrameMainPassway.class.getName()).log(
                Level.SEVERE,
                null,
                ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(JFrameMainPassway.class.getName()).log(
                Level.SEVERE,
                null,
                ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(JFrameMainPassway.class.getName()).log(
                Level.SEVERE,
                null,
                ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(JFrameMainPassway.class.getName()).log(
                Level.SEVERE,
                null,
                ex);
        }

        /*
         * Create and display the form
         */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The constructor therefore runs on the event dispatch thread, and its System.exit
                // calls end the process before this setVisible runs.
                new JFrameMainPassway().setVisible(true);
            }
        });
    }
}
