/*
 * A modal dialog of five on/off options, with an OK button that only hides it. The checkboxes are
 * public fields, so the dialog holds no option state of its own. The opener sets each box, calls
 * setVisible(true), which blocks while the dialog is modal, and then reads the boxes back once the
 * dialog is hidden or disposed. OK hides the dialog, and the window close button disposes it.
 * Either way the blocked call returns and the checkbox objects can still be queried.
 */
package brileria.sm.gui;

public class JDialogPersonalizzazioniInterne extends javax.swing.JDialog {
    /**
     * Creates new form JDialogPersonalizzazioniInterne
     */
    public JDialogPersonalizzazioniInterne(java.awt.Frame parent, boolean modal) {
        // The owner and modality go to JDialog before the components are built; with modal true, a
        // later setVisible(true) blocks the calling thread until the dialog is hidden or disposed.
        super(parent, modal);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any property or layout call, because the GroupLayout
        // below must refer to every one of them.
        jCheckBoxSkipProg = new javax.swing.JCheckBox();
        jCheckBoxSkipService = new javax.swing.JCheckBox();
        jCheckBoxSkipLink = new javax.swing.JCheckBox();
        jButtonPIOK = new javax.swing.JButton();
        jCheckBoxCodiciContrattiInterni = new javax.swing.JCheckBox();
        jCheckBoxPulisciCartellaProgrammi = new javax.swing.JCheckBox();

        // Closing from the window frame disposes rather than hides; for a modal caller both end
        // the blocking setVisible(true) call, and the checkbox states remain readable afterwards.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Font style 0 is Font.PLAIN, so these boxes use an 11-point plain Dialog font; the last
        // checkbox sets no font and keeps the look-and-feel default.
        jCheckBoxSkipProg.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jCheckBoxSkipProg.setText("Esclusione programmi");
        jCheckBoxSkipProg.setOpaque(false);

        jCheckBoxSkipService.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jCheckBoxSkipService.setText("Esclusione servizio");
        // The action command is what ActionEvent.getActionCommand reports for this box instead of
        // its text; the linked handler does not read it.
        jCheckBoxSkipService.setActionCommand("Esclusione gruppo");
        jCheckBoxSkipService.setOpaque(false);
        jCheckBoxSkipService.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSkipServiceActionPerformed(evt);
            }
        });

        jCheckBoxSkipLink.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jCheckBoxSkipLink.setText("Esclusione gruppo");
        jCheckBoxSkipLink.setOpaque(false);
        jCheckBoxSkipLink.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSkipLinkActionPerformed(evt);
            }
        });

        // OK has no font set and is the only control that closes the dialog through code.
        jButtonPIOK.setText("OK");
        jButtonPIOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPIOKActionPerformed(evt);
            }
        });

        jCheckBoxCodiciContrattiInterni.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jCheckBoxCodiciContrattiInterni.setText("Codici Contratti Interni");
        jCheckBoxCodiciContrattiInterni.setActionCommand("Esclusione gruppo");
        jCheckBoxCodiciContrattiInterni.setOpaque(false);
        jCheckBoxCodiciContrattiInterni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCodiciContrattiInterniActionPerformed(evt);
            }
        });

        // This box has no listener; like the others, its value is read straight from the public
        // field by the opener.
        jCheckBoxPulisciCartellaProgrammi.setText("Crea nuova cartella Programmi (la vecchia verrà rinominata)");

        // Horizontally, OK sits right-aligned with a fixed 20-pixel trailing gap, and the
        // checkboxes share a left edge 14 pixels in. Each checkbox uses PREFERRED_SIZE as both
        // minimum and maximum, so its width stays fixed at the given value, for example 150 or
        // 340.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonPIOK, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
            .addGroup(layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxSkipService, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxSkipProg, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxSkipLink, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxCodiciContrattiInterni, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxPulisciCartellaProgrammi, javax.swing.GroupLayout.PREFERRED_SIZE, 340, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(46, Short.MAX_VALUE))
        );
        // Vertically, the boxes stack in a different order from their creation, starting with the
        // group exclusion. The RELATED gap before OK prefers 98 pixels but may grow to
        // Short.MAX_VALUE, so any extra height goes there and OK stays 24 pixels above the bottom
        // edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(jCheckBoxSkipLink)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxSkipProg)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxSkipService)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxCodiciContrattiInterni)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxPulisciCartellaProgrammi)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 98, Short.MAX_VALUE)
                .addComponent(jButtonPIOK, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24))
        );

        // pack sizes the dialog to the layout's preferred size; an opener that later calls
        // setBounds replaces this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Toggling needs no extra work here; the box flips its own selected state and the opener reads
     * it later.
     */
    private void jCheckBoxSkipServiceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSkipServiceActionPerformed
}//GEN-LAST:event_jCheckBoxSkipServiceActionPerformed

    private void jCheckBoxSkipLinkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSkipLinkActionPerformed
}//GEN-LAST:event_jCheckBoxSkipLinkActionPerformed

    private void jCheckBoxCodiciContrattiInterniActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCodiciContrattiInterniActionPerformed
}//GEN-LAST:event_jCheckBoxCodiciContrattiInterniActionPerformed

    /**
     * Hiding instead of disposing ends the opener's modal setVisible(true) call while keeping the
     * dialog reusable.
     */
    private void jButtonPIOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPIOKActionPerformed
        setVisible(false);
}//GEN-LAST:event_jButtonPIOKActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // The first installed look and feel named Nimbus is applied; if none matches, the loop
            // ends and the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four failures is logged at SEVERE, and the dialog is still shown with
            // whatever look and feel is active.
            java.util.logging.Logger.getLogger(JDialogPersonalizzazioniInterne.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JDialogPersonalizzazioniInterne.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JDialogPersonalizzazioniInterne.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JDialogPersonalizzazioniInterne.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // When run standalone, a new unshown JFrame serves as owner, so the modal dialog
                // has a parent window.
                JDialogPersonalizzazioniInterne dialog = new JDialogPersonalizzazioniInterne(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing from the frame ends the JVM in standalone runs; this listener is
                        // added only here, not in the constructor.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonPIOK;
    /**
     * These checkboxes are public so the opening dialog can copy values into them before showing
     * and out of them afterwards.
     */
    public javax.swing.JCheckBox jCheckBoxCodiciContrattiInterni;
    public javax.swing.JCheckBox jCheckBoxPulisciCartellaProgrammi;
    public javax.swing.JCheckBox jCheckBoxSkipLink;
    public javax.swing.JCheckBox jCheckBoxSkipProg;
    public javax.swing.JCheckBox jCheckBoxSkipService;
    // End of variables declaration//GEN-END:variables
}
