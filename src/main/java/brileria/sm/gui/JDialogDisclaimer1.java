/*
 * Builds a fixed-size dialog that shows a read-only, scrollable text area between a header image
 * and a row of back, next and exit buttons, all at absolute bounds on one panel. The text area
 * starts empty; because it is a public field, code holding the dialog can fill it before showing
 * it. Each button writes its choice to the static Common.tastoPremuto and hides the dialog, and a
 * modal caller resumes after that hide. The close box does nothing, so the buttons are the way
 * out.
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import brileria.sm.utils.SysEnv;

public class JDialogDisclaimer1 extends JDialog {

    private JButton jButtonExit;
    public JButton jButtonNext;
    private JButton jButtonPrev;
    public JLabel jLabelSfondo;
    private JLabel jLabelVersione;
    private JPanel jPanel0;
    private JPanel jPanelLinea;
    private JScrollPane jScrollPaneDisclaimer;
    /**
     * Public so other code can set the text; nothing in this class writes to it.
     */
    public JTextArea jTextAreaDisclaimer;

    public JDialogDisclaimer1(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    
    private void initComponents() {

        jPanel0 = new JpanelGraded();
        jLabelVersione = new JLabel();
        jScrollPaneDisclaimer = new JScrollPane();
        jTextAreaDisclaimer = new JTextArea();
        jButtonPrev = new JButton();
        jButtonNext = new javax.swing.JButton();
        jButtonExit = new JButton();
        jPanelLinea = new JPanel();
        jLabelSfondo = new JLabel();

        // Closing the window is ignored, so the dialog is left through a button, which sets
        // Common.tastoPremuto before hiding.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Avvertenze");
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel0.setLayout(null);

        jLabelVersione.setFont(new Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jTextAreaDisclaimer.setColumns(20);
        // Not editable and not focused by mouse clicks, so the text can be scrolled and read but
        // not changed.
        jTextAreaDisclaimer.setEditable(false);
        jTextAreaDisclaimer.setFont(new Font("Dialog", 0, 12));
        jTextAreaDisclaimer.setRows(5);
        jTextAreaDisclaimer.setMinimumSize(new Dimension(500, 16));
        jTextAreaDisclaimer.setRequestFocusEnabled(false);
        jScrollPaneDisclaimer.setViewportView(jTextAreaDisclaimer);

        jPanel0.add(jScrollPaneDisclaimer);
        // The scroll pane spans y 80 to 330, between the 80-pixel header and the separator at y
        // 340, and is 490 wide.
        jScrollPaneDisclaimer.setBounds(0, 80, 490, 250);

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

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel0.add(jPanelLinea);
        jPanelLinea.setBounds(10, 340, 480, 1);

        jLabelSfondo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
        jLabelSfondo.setPreferredSize(new Dimension(600, 80));
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);
        // Gives assistive tools a name for the header image, which has no text of its own.
        jLabelSfondo.getAccessibleContext().setAccessibleName("etichettasfondo");

        getContentPane().add(jPanel0);
        // The panel is 500 by 390, set by hand because the content pane has no layout manager.
        jPanel0.setBounds(0, 0, 500, 390);

        pack();
    }

    private void jButtonPrevActionPerformed(ActionEvent evt) {
        // Each handler stores its button's value before hiding, so a caller resumed by the modal
        // hide reads the current choice.
        Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
        setVisible(false);
    }

    private void jButtonNextActionPerformed(ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.AVANTI;
        setVisible(false);

    }

    private void jButtonExitActionPerformed(ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    public static void main(String args[]) {
        // Standalone launcher on the event dispatch thread. Closing the window here ends the JVM,
        // because windowClosing still reaches listeners even though the dialog itself ignores the
        // close box.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogDisclaimer1 dialog = new JDialogDisclaimer1(new JFrame(), true);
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
