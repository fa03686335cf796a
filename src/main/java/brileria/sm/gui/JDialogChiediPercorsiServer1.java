/*
 * Shows one step of a wizard that asks for the root directory of the programs and the root
 * directory of the data. The three navigation buttons each record their choice in the shared
 * static Common.tastoPremuto and then hide the dialog, so whoever showed it reads that field once
 * the modal setVisible(true) returns. Each edit of the programs path runs AllineaPercorsi. It
 * moves the data path under the same parent as the programs path, but only while the data path
 * still sits under the root held in the hidden text field. The public text fields carry the paths
 * in and out of the dialog.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import brileria.sm.utils.SysEnv;

/**
 * Classe per la finestra che chiede i percorsi di installazione
 */

public class JDialogChiediPercorsiServer1 extends javax.swing.JDialog {
    private ButtonGroup buttonGroupLatoInstallazione;
    private JButton jButtonExit;
    public JButton jButtonNext;
    private JButton jButtonPrev;
    private JLabel jLabel1;
    private JLabel jLabel2;
    public JLabel jLabelSfondo;
    private JLabel jLabelVersione;
    private JPanel jPanel0;
    private JPanel jPanelLinea;
    /**
     * Public, so code outside the dialog can read and write the entered paths and the root that
     * AllineaPercorsi compares against.
     */
    public JTextField jTextFieldPathDati;
    public JTextField jTextFieldPathProgrammi;
    public JTextField jTextFieldPathRadiceNascosto;

    /**
     * Costruttore
     */
    public JDialogChiediPercorsiServer1(Frame parent, boolean modal) {
        // When modal is true, a call to setVisible(true) blocks until one of the button handlers
        // hides the dialog.
        super(parent, modal);

        initComponents();
    }

    /**
     * Inizializzazione della finestra
     */
    private void initComponents() {

        buttonGroupLatoInstallazione = new ButtonGroup();
        jPanel0 = new JpanelGraded();
        jButtonPrev = new JButton();
        jButtonNext = new JButton();
        jButtonExit = new JButton();
        jTextFieldPathProgrammi = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldPathDati = new JTextField();
        jLabelVersione = new JLabel();
        jPanelLinea = new JPanel();
        jLabelSfondo = new JLabel();
        jTextFieldPathRadiceNascosto = new JTextField();

        // Closing from the title bar does nothing, so only the three buttons dismiss the dialog,
        // and each of them sets Common.tastoPremuto first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta percorsi");
        setForeground(new Color(255, 255, 255));
        // The resource path is absolute on the classpath, so it resolves the same way whichever
        // class loads it.
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        // Keeps the window at least 500x410 when pack() runs, which fits the 500x380 panel plus
        // the window decorations.
        setMinimumSize(new Dimension(500, 410));
        setResizable(false);
        // Absolute positioning: every component below gets its place from setBounds, and no layout
        // manager resizes anything.
        getContentPane().setLayout(null);

        jPanel0.setLayout(null);

        jButtonPrev.setFont(new Font("Dialog", 0, 11));
        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonPrev);
        jButtonPrev.setBounds(250, 350, 80, 23);

        jButtonNext.setFont(new Font("Dialog", 0, 11));
        jButtonNext.setText("Avanti");
        jButtonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonNext);
        jButtonNext.setBounds(330, 350, 80, 23);

        jButtonExit.setFont(new Font("Dialog", 0, 11));
        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonExit);
        jButtonExit.setBounds(410, 350, 80, 23);

        jTextFieldPathProgrammi.setFont(new Font("Dialog", 0, 11));
        jTextFieldPathProgrammi.setToolTipText("");
        // Fires on inserts, removals and attribute changes, including text set by code, so the
        // data path follows every change to the programs path.
        jTextFieldPathProgrammi.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                AllineaPercorsi(e);
            }

            public void removeUpdate(DocumentEvent e) {
                AllineaPercorsi(e);
            }

            public void insertUpdate(DocumentEvent e) {
                AllineaPercorsi(e);
            }
        });
        // Fires when Enter is pressed in the field; the handler does nothing.
        jTextFieldPathProgrammi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldPathProgrammiActionPerformed(evt);
            }
        });
        jTextFieldPathProgrammi.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                jTextFieldPathProgrammiKeyTyped(evt);
            }
        });
        jPanel0.add(jTextFieldPathProgrammi);
        jTextFieldPathProgrammi.setBounds(60, 130, 210, 22);

        jLabel1.setBackground(new Color(255, 255, 255));
        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Directory radice dei programmi");
        jPanel0.add(jLabel1);
        jLabel1.setBounds(60, 110, 200, 14);

        jLabel2.setBackground(new Color(255, 255, 255));
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Directory radice dei dati");
        jPanel0.add(jLabel2);
        jLabel2.setBounds(60, 160, 180, 14);

        jTextFieldPathDati.setFont(new Font("Dialog", 0, 11));
        jTextFieldPathDati.setToolTipText("");
        jPanel0.add(jTextFieldPathDati);
        jTextFieldPathDati.setBounds(60, 180, 210, 22);

        jLabelVersione.setFont(new Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        // Shows the human-readable version taken from the SysEnv singleton.
        jLabelVersione.setText("v. "+SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel0.add(jPanelLinea);
        jPanelLinea.setBounds(10, 340, 480, 1);

        jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        // AllineaPercorsi aligns the data path only when the data path's parent equals this
        // field's text, so this initial value matters until someone sets a real root here.
        jTextFieldPathRadiceNascosto.setText("jTextField1");
        jPanel0.add(jTextFieldPathRadiceNascosto);
        jTextFieldPathRadiceNascosto.setBounds(10, 290, 59, 20);

        getContentPane().add(jPanel0);
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
    }

    /**
     * Evento generato con la pressione del tasto "Avanti"
     */
    private void jButtonNextActionPerformed(ActionEvent evt) {
        // Records the choice and hides the dialog, which ends a modal setVisible(true) in the
        // caller.
        Common.tastoPremuto=Common.TastoPremuto.AVANTI;
        setVisible(false);
    }

    /**
     * Evento generato con la pressione del tasto "Indietro"
     */
    private void jButtonPrevActionPerformed(ActionEvent evt) {
        // Same exit path as Avanti, but records INDIETRO so the caller can go back a step.
        Common.tastoPremuto=Common.TastoPremuto.INDIETRO;
        setVisible(false);
    }

    /**
     * Evento generato con la pressione del tasto "Esci"
     */
    private void jButtonExitActionPerformed(ActionEvent evt) {
        // Records USCITA; the dialog is only hidden here, and what happens next is up to the
        // caller.
        Common.tastoPremuto= Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    /**
     * Evento generato dalla conferma nel campo del percorso programmi
     */
    private void jTextFieldPathProgrammiActionPerformed(ActionEvent evt) {
    }

    /**
     * Evento generato da un tasto premuto
     */
    private void jTextFieldPathProgrammiKeyTyped(KeyEvent evt) {
        // Logs every typed key together with the current content of the programs field.
        SysEnv.logger.info("tasto premuto");
        String szTmp=jTextFieldPathProgrammi.getText();
        SysEnv.logger.info(szTmp);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch: the dialog is built on the event dispatch thread with a throwaway
        // parent frame.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogChiediPercorsiServer1 dialog = new JDialogChiediPercorsiServer1(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Needed because the dialog's own close operation does nothing, so without
                        // this listener the window could not be closed here.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Esegue l'allineamento tra il percorso programmi e il percorso dati
     */
    public void AllineaPercorsi(DocumentEvent e){

        // Example: with hidden root "/srv", programs "/opt/app/prog" and data "/srv/dati", the
        // parents are "/opt/app" and "/srv". "/srv" matches the root, so data becomes
        // "/opt/app/dati" and the root becomes "/opt/app".
        String szPathRadice =jTextFieldPathRadiceNascosto.getText();
        String szPathRadice1="";
        String szPathRadice2="";
        String szCampoProgrammi="";
        String szCampoDati="";
        String szTmp="";
        String szTmp1="";

        szCampoProgrammi=jTextFieldPathProgrammi.getText();
        szCampoDati=jTextFieldPathDati.getText();

        // An empty data field is left alone, so nothing is ever derived from an empty data path.
        if (szCampoDati.equals("")){
            return;
        }

        File f1 = new File(szCampoProgrammi);
        File f2 = new File(szCampoDati);

        // getParent returns null for a path with no separator, for example "prog" or an empty
        // programs field; the two checks below then stop without changing anything.
        szPathRadice1=f1.getParent();
        szPathRadice2=f2.getParent();

        if (szPathRadice1==null){
            return;
        }
        
        if (szPathRadice2==null){
            return;
        }

         // Writing to the data field is allowed inside this listener because it is a different
         // document from the one that fired the event. The data field has no listener, so this
         // does not recurse. Updating the hidden root as well keeps later edits in sync, so the
         // data path keeps following the programs parent.
         if (szPathRadice2.equals(szPathRadice)){
            szTmp=f2.getName();
            jTextFieldPathDati.setText(szPathRadice1+File.separator+szTmp);
            jTextFieldPathRadiceNascosto.setText(szPathRadice1);
        }
    }

}
