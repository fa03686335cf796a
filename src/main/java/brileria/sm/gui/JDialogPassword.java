/*
 * Modal password prompt. The caller may relabel jLabelPassword, shows the dialog, then checks
 * Common.tastoPremuto and reads jPassword. OK and Cancel store their choice and hide the window.
 * Closing from the title bar disposes the window without touching Common.tastoPremuto, so the
 * caller then sees whatever value was there before. Layout is absolute on the content pane.
 */
package brileria.sm.gui;

/**
 * Chiede la password dell'utente proprietario dell'installazione. L'esito va in
 * Common.tastoPremuto come OK o CANCEL, e il campo password resta leggibile dopo la chiusura.
 */
public class JDialogPassword extends javax.swing.JDialog {

    public JDialogPassword(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonCancel;
    public javax.swing.JButton jButtonOK;
    public javax.swing.JLabel jLabelPassword;
    public javax.swing.JPasswordField jPassword;
    // End of variables declaration

    private void initComponents() {
        jLabelPassword = new javax.swing.JLabel();
        jPassword = new javax.swing.JPasswordField();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Password utente");
        setFont(new java.awt.Font("Dialog", 0, 11));
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(brileria.sm.utils.SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        // With a null layout, pack() takes the window size from this preferred size, while each
        // component is sized by its own bounds.
        setPreferredSize(new java.awt.Dimension(360, 160));
        getContentPane().setLayout(null);

        jLabelPassword.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelPassword.setText("Password");
        getContentPane().add(jLabelPassword);
        jLabelPassword.setBounds(20, 15, 320, 15);

        jPassword.setFont(new java.awt.Font("Dialog", 0, 11));
        getContentPane().add(jPassword);
        jPassword.setBounds(20, 40, 310, 21);

        jButtonOK.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Common.tastoPremuto = Common.TastoPremuto.OK;
                // Only hiding keeps jPassword's contents and lets a modal setVisible(true) return
                // to the caller, which then reads the choice just stored.
                setVisible(false);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(40, 85, 120, 23);

        jButtonCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Common.tastoPremuto = Common.TastoPremuto.CANCEL;
                // CANCEL is stored before hiding, so after this button the caller never reads a
                // stale choice.
                setVisible(false);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(190, 85, 120, 23);

        pack();
    }

    /**
     * Anteprima del dialog.
     */
    public static void main(String args[]) {
        // Preview entry point: it shows the dialog on the event thread and ends the JVM when its
        // window is closed.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogPassword dialog = new JDialogPassword(new javax.swing.JFrame(), true);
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
