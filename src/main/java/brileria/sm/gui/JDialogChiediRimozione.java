/*
 * Asks the user to confirm a removal. OK stores AVANTI in the shared static Common.tastoPremuto
 * and Annulla stores USCITA, and both then hide the dialog. The public checkbox carries a second
 * answer: whether the affected directories should also be physically deleted. The caller reads
 * that answer separately from the button that was pressed.
 */
package brileria.sm.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import brileria.sm.utils.SysEnv;

/**
 * Classe per la finestra che chiede conferma della rimozione
 */
public class JDialogChiediRimozione extends javax.swing.JDialog {
    private JButton jButtonCancel;
    private JButton jButtonOK;
    /**
     * Read by the caller after the dialog closes; it is not cleared between showings and does not
     * change which button value gets stored.
     */
    public JCheckBox jCheckBoxConfermaCancellazione;
    public JLabel jLabelConfermaRimozione;
    private JPanel jPanel1;

    /**
     * Costruttore
     */
    public JDialogChiediRimozione(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

    }

    /**
     * Inizializzazione della finestra
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabelConfermaRimozione = new JLabel();
        jCheckBoxConfermaCancellazione = new JCheckBox();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // Title-bar close does nothing, so every dismissal goes through OK or Annulla and leaves a
        // value in Common.tastoPremuto.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Conferma rimozione");
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        // Keeps the window at least 350x155 when pack() runs, which holds the 350x130 panel plus
        // the window decorations.
        setMinimumSize(new Dimension(350, 155));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setMinimumSize(new java.awt.Dimension(350, 130));
        jPanel1.setLayout(null);

        jLabelConfermaRimozione.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelConfermaRimozione.setText("Vuoi veramente rimuovere?");
        jPanel1.add(jLabelConfermaRimozione);
        jLabelConfermaRimozione.setBounds(20, 20, 360, 15);

        jCheckBoxConfermaCancellazione.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckBoxConfermaCancellazione.setText("Cancella fisicamente anche le directory interessate.");
        jPanel1.add(jCheckBoxConfermaCancellazione);
        jCheckBoxConfermaCancellazione.setBounds(20, 50, 310, 23);

        jButtonOK.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonOK);
        jButtonOK.setBounds(60, 90, 80, 23);

        jButtonCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonCancel.setText("Annulla");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(190, 90, 80, 23);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 350, 130);

        pack();
    }

    /**
     * Evento generato dalla pressione del tasto "CANCEL"
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        // Annulla is reported as USCITA, the same value other dialogs use for their exit button.
        Common.tastoPremuto= Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    /**
     * Evento generato dalla pressione del tasto "OK"
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        // OK is reported as AVANTI; the checkbox state stays available for the caller to read.
        Common.tastoPremuto=Common.TastoPremuto.AVANTI;
        setVisible(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Switches to the Nimbus look and feel only if it is installed; the loop stops at the
        // first match.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(JDialogChiediRimozione.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(JDialogChiediRimozione.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(JDialogChiediRimozione.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(JDialogChiediRimozione.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogChiediRimozione dialog = new JDialogChiediRimozione(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Needed because the dialog's own close operation does nothing.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
