/*
 * Modal yes/no dialog for confirming a removal. The caller fills the public jTextArea1 with the
 * question, shows the dialog, and reads Common.tastoPremuto once setVisible returns: OK sets it to
 * AVANTI and Annulla to USCITA. Both buttons only hide the window, so the instance keeps its text
 * and can be shown again. Every widget is placed with absolute bounds on a null layout inside
 * jPanel1.
 */
package brileria.sm.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import brileria.sm.utils.SysEnv;

/**
 * Classe per la finestra che chiede conferma della rimozione di un'installazione: il testo
 * della domanda e' in jTextArea1. OK imposta AVANTI, Annulla imposta USCITA.
 */
public class JDialogChiediConfermaRimozione extends javax.swing.JDialog {

    private JButton jButtonCancel;
    private JButton jButtonOK;
    public JTextArea jTextArea1;
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;

    /**
     * Costruttore
     */
    public JDialogChiediConfermaRimozione(Frame parent, boolean modal) {
        // The modal flag passed up decides whether setVisible(true) blocks the caller until a
        // button is pressed.
        super(parent, modal);
        initComponents();
    }

    /**
     * Inizializzazione della finestra
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jTextArea1 = new JTextArea();
        jScrollPane1 = new JScrollPane(jTextArea1);
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // Solo OK o Annulla chiudono la finestra, entrambi dopo aver impostato Common.tastoPremuto.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Conferma rimozione");
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new Dimension(420, 190));
        setResizable(false);
        // With a null layout every child needs explicit bounds, so changing one size means moving
        // the others by hand. For example, the buttons at y=110 sit just below the text area,
        // which ends at y=95.
        getContentPane().setLayout(null);

        jPanel1.setLayout(null);

        jTextArea1.setFont(new java.awt.Font("Dialog", 0, 11));
        // The text is read-only and word-wrapped, so a longer question scrolls inside the 380x80
        // viewport instead of enlarging the dialog.
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(20, 15, 380, 80);

        jButtonOK.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Common.tastoPremuto = Common.TastoPremuto.AVANTI;
                // Hiding rather than disposing lets a modal setVisible(true) return to the caller
                // with the choice already stored.
                setVisible(false);
            }
        });
        jPanel1.add(jButtonOK);
        jButtonOK.setBounds(90, 110, 80, 23);

        jButtonCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonCancel.setText("Annulla");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Common.tastoPremuto = Common.TastoPremuto.USCITA;
                setVisible(false);
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(250, 110, 80, 23);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 420, 160);

        pack();
    }

    /**
     * Anteprima del dialog.
     */
    public static void main(String args[]) {
        // Preview entry point that builds the dialog on the event thread. DO_NOTHING_ON_CLOSE
        // still fires windowClosing, so the listener ends the JVM when the title-bar close is
        // used.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogChiediConfermaRimozione dialog = new JDialogChiediConfermaRimozione(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
