/*
 * A summary step of the setup sequence: a read-only text area that the caller fills, a
 * template-only mode with a file path, a checkbox to start the server when done, and an optional
 * button for internal customizations. Each of the three navigation buttons records its choice in
 * Common.tastoPremuto and then hides the dialog, so a caller blocked on the modal setVisible(true)
 * resumes and branches on that value. Avanti also stores the template path in Common.templatePath.
 * The customizations button appears only when SysEnv's DEMIURGO is non-null. It copies five Common
 * flags into a JDialogPersonalizzazioniInterne, shows it modally, and copies the flags back.
 */
package brileria.sm.gui;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.SysEnv;

public class JDialogRiepilogo1 extends javax.swing.JDialog {

    /**
     * Creates new form JDialogRiepilogo1
     */
    public JDialogRiepilogo1(java.awt.Frame parent, boolean modal) {
        // The parent and modality are set first; a caller using modal true blocks in
        // setVisible(true) until one of the navigation buttons hides the dialog.
        super(parent, modal);
        initComponents();
        // This must follow initComponents, which creates the button; the button shows only when
        // DEMIURGO is non-null.
        jButtonPersonalizzazioniInterne.setVisible(SysEnv.getInstance().DEMIURGO != null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupLatoInstallazione = new javax.swing.ButtonGroup();
        jLabelSfondo = new javax.swing.JLabel();
        jPanel0 = new JpanelGraded();
        jButtonPrev = new javax.swing.JButton();
        jButtonNext = new javax.swing.JButton();
        jButtonExit = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPaneRiepilogo = new javax.swing.JScrollPane();
        jTextAreaRiepilogo = new javax.swing.JTextArea();
        jLabelVersione = new javax.swing.JLabel();
        jPanelLinea = new javax.swing.JPanel();
        jCheckBoxAvvioServizio = new javax.swing.JCheckBox();
        jCheckBoxTemplate = new javax.swing.JCheckBox();
        jTextFieldTemplate = new javax.swing.JTextField();
        jButtonTemplate = new javax.swing.JButton();
        jButtonPersonalizzazioniInterne = new javax.swing.JButton();

        // The frame close button does nothing, so leaving the dialog goes through one of the three
        // buttons, and each of them sets Common.tastoPremuto. Window listeners still receive
        // windowClosing, which main relies on.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Riepilogo generale");
        setForeground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from the classpath through the SysEnv class, so the resource path is
        // resolved from the classpath root.
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new java.awt.Dimension(500, 410));
        setResizable(false);
        // With a null layout, every child is placed only by its setBounds call; a component added
        // without bounds has zero size and does not show.
        getContentPane().setLayout(null);

        jLabelSfondo.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
        getContentPane().add(jLabelSfondo);
        // The banner is added before jPanel0, so it sits earlier in the child order. Swing paints
        // earlier children on top, so the banner stays visible over the panel, which also starts
        // at 0,0.
        jLabelSfondo.setBounds(0, 0, 500, 80);

        jPanel0.setMinimumSize(new java.awt.Dimension(500, 400));
        jPanel0.setPreferredSize(new java.awt.Dimension(500, 400));
        jPanel0.setLayout(null);

        jButtonPrev.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonPrev);
        // The three navigation buttons sit in one row at y=350, each 80 pixels wide, at x=250, 330
        // and 410, so the last one ends at 490 inside the 500-pixel panel.
        jButtonPrev.setBounds(250, 350, 80, 23);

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

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        // Wrapping the text in html lets the label wrap it inside its 380x40 bounds; the newline
        // characters count only as whitespace in HTML.
        jLabel1.setText("<html>L'installazione ha informazioni sufficienti per iniziare il trasferimento dei file. Per modificare qualche impostazione scegliere Indietro. \nPer proseguire con la copia dei file scegliere Avanti.\n</html>");
        jPanel0.add(jLabel1);
        jLabel1.setBounds(30, 90, 380, 40);

        jTextAreaRiepilogo.setColumns(20);
        // The summary is read-only to the user; the text area is public so the caller can fill it
        // before showing the dialog.
        jTextAreaRiepilogo.setEditable(false);
        jTextAreaRiepilogo.setRows(5);
        jScrollPaneRiepilogo.setViewportView(jTextAreaRiepilogo);

        jPanel0.add(jScrollPaneRiepilogo);
        jScrollPaneRiepilogo.setBounds(30, 140, 450, 130);

        jLabelVersione.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        // This overwrites the "V." placeholder set on the line above with the version string from
        // SysEnv.
        jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 15);

        jPanelLinea.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel0.add(jPanelLinea);
        // A panel one pixel high with a black line border acts as a separator above the button row
        // at y=350.
        jPanelLinea.setBounds(10, 340, 480, 1);

        jCheckBoxAvvioServizio.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckBoxAvvioServizio.setText("Avvia MxServer al termine");
        jCheckBoxAvvioServizio.setOpaque(false);
        jPanel0.add(jCheckBoxAvvioServizio);
        jCheckBoxAvvioServizio.setBounds(30, 280, 160, 23);

        jCheckBoxTemplate.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckBoxTemplate.setText("Creazione solo template");
        jCheckBoxTemplate.setOpaque(false);
        jCheckBoxTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxTemplateActionPerformed(evt);
            }
        });
        jPanel0.add(jCheckBoxTemplate);
        jCheckBoxTemplate.setBounds(30, 310, 141, 23);

        jTextFieldTemplate.setFont(new java.awt.Font("Dialog", 0, 11));
        jTextFieldTemplate.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
        // The template field and the browse button start disabled and are enabled only while the
        // template checkbox is selected.
        jTextFieldTemplate.setEnabled(false);
        jTextFieldTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldTemplateActionPerformed(evt);
            }
        });
        jPanel0.add(jTextFieldTemplate);
        jTextFieldTemplate.setBounds(190, 310, 290, 21);

        jButtonTemplate.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonTemplate.setText("Sfoglia");
        jButtonTemplate.setEnabled(false);
        jButtonTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTemplateActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonTemplate);
        // The browse button shares the y=280 row with the server checkbox and the customizations
        // button, while its text field is one row lower at y=310.
        jButtonTemplate.setBounds(390, 280, 88, 25);

        jButtonPersonalizzazioniInterne.setText("Personalizzazioni Interne");
        jButtonPersonalizzazioniInterne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPersonalizzazioniInterneActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonPersonalizzazioniInterne);
        jButtonPersonalizzazioniInterne.setBounds(210, 280, 170, 25);

        getContentPane().add(jPanel0);
        // The panel covers 500x380 starting at the origin, with the banner painted over its top 80
        // pixels.
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
        // In template mode an empty path shows an error and leaves the dialog open with Common
        // untouched. Otherwise an empty field becomes null: with the box unchecked the field was
        // cleared, so templatePath is null; with it checked, the text shown becomes templatePath.
        if (jCheckBoxTemplate.isSelected() && jTextFieldTemplate.getText().isEmpty()) {
            javax.swing.JOptionPane.showMessageDialog(this, "Percorso non specificato o non valido.", "Setup", JOptionPane.ERROR_MESSAGE, null);
        } else {
            Common.templatePath = jTextFieldTemplate.getText().isEmpty() ? null : jTextFieldTemplate.getText();
            // The choice is stored before hiding, because hiding releases the caller, which reads
            // tastoPremuto right away.
            Common.tastoPremuto = Common.TastoPremuto.AVANTI;
            setVisible(false);
        }
}//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrevActionPerformed
        // The choice is stored before hiding so the released caller sees INDIETRO; no other field
        // is written on this path.
        Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
        setVisible(false);
}//GEN-LAST:event_jButtonPrevActionPerformed

    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExitActionPerformed
        // As with the other buttons, USCITA is recorded before the dialog is hidden.
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        setVisible(false);
}//GEN-LAST:event_jButtonExitActionPerformed

    private void jCheckBoxTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxTemplateActionPerformed
        // Checking the box enables the field and browse button and fills in TMPDIR joined with
        // request.xml. Unchecking clears the field, which drops any path picked with the browser.
        // The server checkbox is disabled in template mode but keeps its current selection.
        jTextFieldTemplate.setEnabled(jCheckBoxTemplate.isSelected());
        jButtonTemplate.setEnabled(jCheckBoxTemplate.isSelected());
        if (jCheckBoxTemplate.isSelected()) {
            String path = PassIO.catPath(SysEnv.getInstance().TMPDIR, "request.xml");
            jTextFieldTemplate.setText(path);
        } else {
            jTextFieldTemplate.setText("");
        }
        jCheckBoxAvvioServizio.setEnabled(!jCheckBoxTemplate.isSelected());
}//GEN-LAST:event_jCheckBoxTemplateActionPerformed

    private void jButtonTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTemplateActionPerformed
        JFileChooser jFileChooserFile = new JFileChooser();
        // showOpenDialog blocks until the chooser closes; only APPROVE_OPTION replaces the field
        // text with the chosen absolute path, and any other result is logged with the field left
        // as it was.
        int returnVal = jFileChooserFile.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            java.io.File file = jFileChooserFile.getSelectedFile();
            jTextFieldTemplate.setText(file.getAbsolutePath());
        } else {
            SysEnv.logger.info("Operazione annullata dall'utente.");
        }
    }//GEN-LAST:event_jButtonTemplateActionPerformed

    /**
     * Enter in the field does nothing here; the text is read only when Avanti is pressed.
     */
    private void jTextFieldTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldTemplateActionPerformed
}//GEN-LAST:event_jTextFieldTemplateActionPerformed

    private void jButtonPersonalizzazioniInterneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPersonalizzazioniInterneActionPerformed
        // A null owner with modal true makes setVisible(true) below block until the inner dialog's
        // OK hides it or its frame close disposes it; either way the boxes are then copied back
        // into Common.
        JDialogPersonalizzazioniInterne dlgPersonalizzazioniInterne = new JDialogPersonalizzazioniInterne(null, true);
        dlgPersonalizzazioniInterne.jCheckBoxSkipProg.setSelected(Common.skipProg);
        dlgPersonalizzazioniInterne.jCheckBoxSkipLink.setSelected(Common.skipLink);
        dlgPersonalizzazioniInterne.jCheckBoxSkipService.setSelected(Common.skipService);
        dlgPersonalizzazioniInterne.jCheckBoxCodiciContrattiInterni.setSelected(Common.CodiciContrattiInterni);
        dlgPersonalizzazioniInterne.jCheckBoxPulisciCartellaProgrammi.setSelected(Common.PulisciCartellaProgrammi);
        
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The position centres a 496x391 rectangle on the screen, for example x=(1920-496)/2=712
        // and y=(1080-391)/2=344 on a 1920x1080 screen. The size is set to 400x300, replacing the
        // packed size.
        dlgPersonalizzazioniInterne.setBounds((screenSize.width-496) / 2, (screenSize.height-391) / 2, 400, 300);
        dlgPersonalizzazioniInterne.setVisible(true);
        // These reads run only after the modal dialog has closed, so they hold the user's final
        // choices.
        Common.skipProg = dlgPersonalizzazioniInterne.jCheckBoxSkipProg.isSelected();
        Common.skipLink = dlgPersonalizzazioniInterne.jCheckBoxSkipLink.isSelected();
        Common.skipService = dlgPersonalizzazioniInterne.jCheckBoxSkipService.isSelected();
        Common.CodiciContrattiInterni = dlgPersonalizzazioniInterne.jCheckBoxCodiciContrattiInterni.isSelected();
        Common.PulisciCartellaProgrammi = dlgPersonalizzazioniInterne.jCheckBoxPulisciCartellaProgrammi.isSelected();
    }//GEN-LAST:event_jButtonPersonalizzazioniInterneActionPerformed

    /**
     * A standalone launch that, unlike the customizations dialog, sets no look and feel before
     * showing.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new unshown JFrame serves as owner; the windowClosing listener ends the JVM,
                // because the dialog itself does nothing on close.
                JDialogRiepilogo1 dialog = new JDialogRiepilogo1(new javax.swing.JFrame(), true);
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
    // Variables declaration - do not modify                     
    private javax.swing.ButtonGroup buttonGroupLatoInstallazione;
    private javax.swing.JButton jButtonExit;
    public javax.swing.JButton jButtonNext;
    public javax.swing.JButton jButtonPersonalizzazioniInterne;
    private javax.swing.JButton jButtonPrev;
    public javax.swing.JButton jButtonTemplate;
    /**
     * Public so the caller can read it; Avanti does not copy this checkbox into Common.
     */
    public javax.swing.JCheckBox jCheckBoxAvvioServizio;
    public javax.swing.JCheckBox jCheckBoxTemplate;
    private javax.swing.JLabel jLabel1;
    public javax.swing.JLabel jLabelSfondo;
    private javax.swing.JLabel jLabelVersione;
    private javax.swing.JPanel jPanel0;
    private javax.swing.JPanel jPanelLinea;
    private javax.swing.JScrollPane jScrollPaneRiepilogo;
    /**
     * The caller writes the summary text through this public field before showing the dialog.
     */
    public javax.swing.JTextArea jTextAreaRiepilogo;
    public javax.swing.JTextField jTextFieldTemplate;
    // End of variables declaration                   
}
