/*
 * Shows a small dialog with a list, a password field and OK and Cancel buttons, all placed at
 * fixed pixel positions on the content pane. OK and Cancel store which button was pressed in the
 * shared static Common.tastoPremuto and hide the dialog. Because the dialog is hidden and not
 * disposed, the public list selection and password field stay readable afterwards. main opens the
 * dialog on its own, first switching to the Nimbus look and feel when one with that name is
 * installed.
 */
package brileria.sm.gui;

public class JDialogListaAdministrators extends javax.swing.JDialog {

    /**
     * Creates new form JDialogListaAdministrators
     */
    public JDialogListaAdministrators(java.awt.Frame parent, boolean modal) {
        // super(parent, modal) must run before initComponents. initComponents creates the public
        // components, so they are unusable before this constructor returns.
        super(parent, modal);
        initComponents();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonCancel;
    public javax.swing.JButton jButtonOK;
    public javax.swing.JLabel jLabelListaUtenti;
    public javax.swing.JLabel jLabelPassword;
    public javax.swing.JList jListAdministrators;
    public javax.swing.JPasswordField jPassword;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration

    private void initComponents() {
        jLabelPassword = new javax.swing.JLabel();
        jPassword = new javax.swing.JPasswordField();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListAdministrators = new javax.swing.JList();
        jLabelListaUtenti = new javax.swing.JLabel();

        // Unlike the buttons, closing from the title bar disposes the dialog without touching
        // Common.tastoPremuto. It then keeps whatever value was stored earlier.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Utente amministratore dell'installazione");
        setFont(new java.awt.Font("Dialog", 0, 11));
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(brileria.sm.utils.SysEnv.class.getResource("/brileria/sm/resources/down_arrow.png")));
        // pack() sizes a window to its preferred size, so with this call the dialog opens at 400
        // by 230, whatever the components' bounds.
        setPreferredSize(new java.awt.Dimension(400, 230));
        // With a null layout, every component below sits at the pixel bounds given right after it
        // is added.
        getContentPane().setLayout(null);

        jLabelPassword.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelPassword.setText("Password");
        getContentPane().add(jLabelPassword);
        jLabelPassword.setBounds(197, 11, 100, 15);

        jPassword.setFont(new java.awt.Font("Dialog", 0, 11));
        getContentPane().add(jPassword);
        jPassword.setBounds(197, 44, 135, 21);

        jButtonOK.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(30, 140, 120, 23);

        jButtonCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(200, 140, 130, 23);

        jListAdministrators.setFont(new java.awt.Font("Dialog", 0, 11));
        // The model is a fixed, read-only array of five strings with no way to add rows. Because
        // jListAdministrators is public, other code can install a different model with setModel.
        jListAdministrators.setModel(new javax.swing.AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(jListAdministrators);

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(18, 36, 145, 80);

        jLabelListaUtenti.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelListaUtenti.setText("Lista");
        getContentPane().add(jLabelListaUtenti);
        jLabelListaUtenti.setBounds(18, 11, 145, 15);

        pack();
    }

    /**
     * Neither a selected list entry nor a non-empty password is required. The handler only records
     * OK and hides the dialog, and the entered values stay in the public fields.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.OK;
        setVisible(false);
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.CANCEL;
        setVisible(false);
    }

    /**
     * Does the same as the Cancel handler, recording CANCEL and hiding the dialog, and always
     * returns 0.
     */
    private int SettaValoreUscita() {
        Common.tastoPremuto = Common.TastoPremuto.CANCEL;
        setVisible(false);
        return 0;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Scans the installed look and feels for one named exactly "Nimbus" and stops at the first
        // match. If none matches, the current look and feel stays.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four failures is only logged at SEVERE with no message, and the dialog
            // is still created and shown.
            java.util.logging.Logger.getLogger(JDialogListaAdministrators.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JDialogListaAdministrators.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JDialogListaAdministrators.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JDialogListaAdministrators.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogListaAdministrators dialog = new JDialogListaAdministrators(new javax.swing.JFrame(), true);
                // windowClosing fires before the DISPOSE_ON_CLOSE disposal, so closing the
                // standalone dialog ends the JVM.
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
