/*
 * Builds a fixed-size dialog that asks for a server host name or IP address and a listening port,
 * and reports which of three buttons closed it. Every component sits at hand-set bounds on one
 * panel, under a header image, with a rule line above the button row. Each button stores its
 * choice in the static Common.tastoPremuto and hides the dialog. A caller that showed it modally
 * resumes once it hides, reads that field and takes the entered text from the public text fields.
 * The close box does nothing, so the buttons are the only way out.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import brileria.sm.utils.SysEnv;

public class JDialogDatiServerForClient1 extends JDialog {

    private ButtonGroup buttonGroupWinLin;
    private JButton jButtonExit;
    public javax.swing.JButton jButtonNext;
    private JButton jButtonPrev;
    private JLabel jLabelNomeIPServer;
    private JLabel jLabelPorta;
    public JLabel jLabelSfondo;
    private JLabel jLabelVersione;
    private JPanel jPanel0;
    private JPanel jPanelLinea;
    public JTextField jTextFieldNomIPServer;
    public JTextField jTextFieldPorta;

    /**
     * The modal flag is passed to JDialog; when it is true, setVisible(true) blocks its caller
     * until one of the buttons hides the dialog.
     */
    public JDialogDatiServerForClient1(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        buttonGroupWinLin = new ButtonGroup();
        jPanel0 = new JpanelGraded();
        jButtonPrev = new JButton();
        jButtonNext = new javax.swing.JButton();
        jButtonExit = new JButton();
        jLabelPorta = new JLabel();
        jTextFieldPorta = new JTextField();
        jLabelNomeIPServer = new JLabel();
        jTextFieldNomIPServer = new JTextField();
        jLabelVersione = new JLabel();
        jPanelLinea = new JPanel();
        jLabelSfondo = new JLabel();

        // Closing the window is ignored, so the dialog is left through a button, which sets
        // Common.tastoPremuto first; the standalone main still gets windowClosing and exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Dati per il collegamento al server");
        setForeground(new Color(255, 255, 255));
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        // Every child is placed by absolute bounds, so this minimum is what keeps the window at
        // least 500 by 410.
        setMinimumSize(new Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel0.setPreferredSize(new Dimension(500, 400));
        jPanel0.setLayout(null);

        jButtonPrev.setFont(new Font("Dialog", 0, 11));
        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonPrev);
        // The three buttons are 80 wide at x 250, 330 and 410, forming one row that ends at x 490.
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

        jLabelPorta.setFont(new Font("Dialog", 0, 11));
        jLabelPorta.setText("Porta di ascolto");
        jPanel0.add(jLabelPorta);
        jLabelPorta.setBounds(40, 180, 120, 14);

        jTextFieldPorta.setFont(new Font("Dialog", 0, 11));
        jTextFieldPorta.setToolTipText("");
        // Runs when the port field is about to lose focus; under the default InputVerifier
        // behaviour a false result keeps the focus in the field.
        jTextFieldPorta.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                JTextField tf = (JTextField) input;
                //controlliamo che sia solo numeri
                Pattern p = Pattern.compile("[0-9]+");
                Matcher m = p.matcher(tf.getText());

                if (m.matches()) {
                    return true;
                }

                return false;

            }
        });
        jPanel0.add(jTextFieldPorta);
        jTextFieldPorta.setBounds(40, 200, 110, 22);

        jLabelNomeIPServer.setFont(new Font("Dialog", 0, 11));
        jLabelNomeIPServer.setText("Nome o I.P. Address del server");
        jPanel0.add(jLabelNomeIPServer);
        jLabelNomeIPServer.setBounds(40, 120, 190, 14);

        jTextFieldNomIPServer.setFont(new Font("Dialog", 0, 11));
        jTextFieldNomIPServer.setToolTipText("");
        // The host field has no verifier, so any text can be typed and left, including none.
        jPanel0.add(jTextFieldNomIPServer);
        jTextFieldNomIPServer.setBounds(40, 140, 100, 22);

        jLabelVersione.setFont(new Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel0.add(jPanelLinea);
        // A panel one pixel high with a black line border draws the separator at y 340, between
        // the fields and the buttons.
        jPanelLinea.setBounds(10, 340, 480, 1);

        jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        getContentPane().add(jPanel0);
        // The panel's bounds are set by hand because the content pane has no layout manager to
        // place it.
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
    }

    private void jButtonNextActionPerformed(ActionEvent evt) {
        // The choice is recorded before hiding, so a caller resumed by the modal hide already
        // finds AVANTI.
        Common.tastoPremuto = Common.TastoPremuto.AVANTI;
        setVisible(false);

    }

    private void jButtonPrevActionPerformed(ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
        setVisible(false);

    }

    private void jButtonExitActionPerformed(ActionEvent evt) {
        // Exit only hides the dialog and records USCITA; ending the program is left to whoever
        // reads the field.
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    public static void main(String args[]) {
        // Standalone launcher that builds the dialog on the event dispatch thread, with a fresh,
        // never-shown JFrame as owner, and ends the JVM when the window is closed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogDatiServerForClient1 dialog = new JDialogDatiServerForClient1(new JFrame(), true);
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
