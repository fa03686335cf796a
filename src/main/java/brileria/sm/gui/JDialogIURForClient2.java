/*
 * Shows a fixed-size dialog where the user picks one of three mutually exclusive operations, types
 * a name or uses a list, and then presses one of three buttons. Each button handler stores which
 * button was pressed in the shared static Common.tastoPremuto and hides the dialog instead of
 * disposing it. Because it is only hidden, the public radio buttons, text field and list keep
 * their values and stay readable afterwards. For a modal dialog, setVisible(true) blocks until a
 * handler hides it, so the code that opened it can then check Common.tastoPremuto. main runs the
 * dialog on its own on the event dispatch thread.
 */
package brileria.sm.gui;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * IUR = Installazioni Update o Remove
 * 
 */
public class JDialogIURForClient2 extends javax.swing.JDialog {

    /**
     * super(parent, modal) must run first. initComponents then creates every component field, so
     * none of the public fields can be used before this constructor returns.
     */
    public JDialogIURForClient2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    // Bottoni per indicare il tipo di operazione da fare.
    private javax.swing.ButtonGroup buttonGroupTipoOperazione;
    /**
     * Root panel, a JpanelGraded, that holds every component at absolute coordinates. It is the
     * only child added to the content pane.
     */
    private javax.swing.JPanel jPanel0;
    private javax.swing.JButton jButtonPrev;
    public javax.swing.JButton jButtonNext;
    private javax.swing.JButton jButtonExit;
    public javax.swing.JRadioButton jRadioButtonNuova;
    public javax.swing.JTextField jTextFieldNomeInstallazione;
    public javax.swing.JRadioButton jRadioButtonModAgg;
    public javax.swing.JRadioButton jRadioButtonRimuovi;
    /**
     * Backed by the empty DefaultListModel created in initComponents. Entries must be added
     * through that model, for example by casting getModel() to DefaultListModel.
     */
    public javax.swing.JList jListInstallazioni;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jLabelVersione;
    public javax.swing.JLabel jLabelSfondo;
    private javax.swing.JPanel jPanelLinea;

    /**
     * Builds the whole UI with a null layout. Each component is added to jPanel0 and then given
     * explicit pixel bounds, so moving or resizing one means editing its setBounds numbers.
     */
    private void initComponents() {

        buttonGroupTipoOperazione = new javax.swing.ButtonGroup();
        jPanel0 = new JpanelGraded();
        jButtonPrev = new javax.swing.JButton();
        jRadioButtonNuova = new javax.swing.JRadioButton();
        jTextFieldNomeInstallazione = new javax.swing.JTextField();
        jRadioButtonModAgg = new javax.swing.JRadioButton();
        jRadioButtonRimuovi = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListInstallazioni = new javax.swing.JList();
        // JList's no-argument constructor leaves it with a read-only empty model, so it is swapped
        // for a mutable DefaultListModel. The list starts with zero rows.
        DefaultListModel listmodelInstallazioniEsistenti = new DefaultListModel();
        jListInstallazioni.setModel(listmodelInstallazioniEsistenti);
        jButtonNext = new javax.swing.JButton();
        jButtonExit = new javax.swing.JButton();
        jLabelVersione = new javax.swing.JLabel();
        jPanelLinea = new javax.swing.JPanel();
        jLabelSfondo = new javax.swing.JLabel();

        // The title-bar close button does nothing by itself here. Common.tastoPremuto is therefore
        // set only through the three buttons, and main adds its own listener so that closing
        // exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta operazione");
        setForeground(new java.awt.Color(255, 255, 255));
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(brileria.sm.utils.SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        // With resizing disabled, this 500 by 410 minimum holds the window at least large enough
        // for the 500 by 380 panel placed below.
        setMinimumSize(new java.awt.Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel0.setLayout(null);

        jButtonPrev.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonPrev);
        jButtonPrev.setBounds(250, 350, 80, 23);

        jRadioButtonNuova.setBackground(new java.awt.Color(255, 255, 255));
        // All three radio buttons share this group, so selecting one clears the others. None is
        // selected at start, so all three isSelected calls can return false.
        buttonGroupTipoOperazione.add(jRadioButtonNuova);
        jRadioButtonNuova.setFont(new java.awt.Font("Dialog", 0, 11));
        jRadioButtonNuova.setText("Nuova");
        // With opacity off, the white background is not painted and the graded panel behind shows
        // through.
        jRadioButtonNuova.setOpaque(false);
        jPanel0.add(jRadioButtonNuova);
        jRadioButtonNuova.setBounds(80, 124, 80, 20);

        jTextFieldNomeInstallazione.setFont(new java.awt.Font("Dialog", 0, 11));
        jTextFieldNomeInstallazione.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldNomeInstallazioneActionPerformed(evt);
            }
        });
        jPanel0.add(jTextFieldNomeInstallazione);
        jTextFieldNomeInstallazione.setBounds(230, 120, 220, 22);

        jRadioButtonModAgg.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupTipoOperazione.add(jRadioButtonModAgg);
        jRadioButtonModAgg.setFont(new java.awt.Font("Dialog", 0, 11));
        jRadioButtonModAgg.setText("Modifica/Aggiorna");
        jRadioButtonModAgg.setOpaque(false);
        jPanel0.add(jRadioButtonModAgg);
        jRadioButtonModAgg.setBounds(80, 200, 140, 14);

        jRadioButtonRimuovi.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupTipoOperazione.add(jRadioButtonRimuovi);
        jRadioButtonRimuovi.setFont(new java.awt.Font("Dialog", 0, 11));
        jRadioButtonRimuovi.setText("Rimuovi");
        jRadioButtonRimuovi.setOpaque(false);
        jPanel0.add(jRadioButtonRimuovi);
        jRadioButtonRimuovi.setBounds(80, 240, 90, 14);

        jListInstallazioni.setFont(new java.awt.Font("Dialog", 0, 11));
        jScrollPane1.setViewportView(jListInstallazioni);

        jPanel0.add(jScrollPane1);
        jScrollPane1.setBounds(230, 200, 220, 100);

        jButtonNext.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonNext.setText("Avanti");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonNext);
        jButtonNext.setBounds(330, 350, 80, 23);

        jButtonExit.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonExit);
        jButtonExit.setBounds(410, 350, 80, 23);

        jLabelVersione.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        // The label shows "v. " followed by the VERSIONHR value read from the SysEnv singleton.
        jLabelVersione.setText("v. " + brileria.sm.utils.SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jPanelLinea.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        jPanel0.add(jPanelLinea);
        // A panel one pixel high with a black line border draws a 480-pixel horizontal separator
        // just above the buttons at y 350.
        jPanelLinea.setBounds(10, 340, 480, 1);

        jLabelSfondo.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));//NOI18N
        jPanel0.add(jLabelSfondo);
        // The banner spans the top 80 pixels. TRAILING alignment keeps the image against the right
        // edge in left-to-right locales when it is narrower than the label.
        jLabelSfondo.setBounds(0, 0, 500, 80);

        getContentPane().add(jPanel0);
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
    }

    /**
     * The name is checked only when the first radio button is selected, and the test is an exact
     * equals(""). A name of "  " therefore passes, and any other choice, including no selection,
     * skips the check. Only after validation does the handler record AVANTI and hide the dialog.
     */
    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {
        if (jRadioButtonNuova.isSelected()) {
            if (jTextFieldNomeInstallazione.getText().equals("")) {
                JOptionPane.showMessageDialog(this,
                        "Inserire un nome di installazione.");
                return;
            }
        }
        Common.tastoPremuto = Common.TastoPremuto.AVANTI;
        setVisible(false);
    }

    /**
     * Records INDIETRO without any validation and hides the dialog. Its component state is left as
     * it was for a later setVisible(true).
     */
    private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
        setVisible(false);
    }

    /**
     * Records USCITA and hides the dialog. The typed name and any selection are left in place.
     */
    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    private void jTextFieldNomeInstallazioneActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The dialog is created on the event dispatch thread with a throwaway parent frame. Since
        // the close operation does nothing, the windowClosing listener added here is the only
        // reaction to the title-bar close, and it ends the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                JDialogIURForClient2 dialog = new JDialogIURForClient2(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
