/*
 * Shows a wizard step where the user picks one of four products with mutually exclusive radio
 * buttons. Avanti and Esci store the choice of button in the shared static Common.tastoPremuto and
 * hide the dialog. The caller then reads which public radio button is selected. No button is
 * preselected, so none may be selected after Avanti.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import brileria.sm.utils.SysEnv;

/**
 * Classe per la finestra che chiede il prodotto da installare
 */

public class JDialogChiediProdotto1 extends javax.swing.JDialog {

    /**
     * Makes the four radio buttons mutually exclusive; nothing is selected at start.
     */
    private ButtonGroup buttonGroupSceltaProdotto;
    private JButton jButtonExit;
    public JButton jButtonNext;
    private JLabel jLabelSfondo;
    private JLabel jLabelVersione;
    private JPanel jPanel0;
    private JPanel jPanelLinea;
    /**
     * Public so the caller can query isSelected() on each product once the dialog has been hidden.
     */
    public JRadioButton jRadioButtonAutoOn;
    public JRadioButton jRadioButtonBusinesspass;
    public JRadioButton jRadioButtonCompassBP;
    public JRadioButton jRadioButtonMexalBP;

    /**
     * Costruttore
     */
    public JDialogChiediProdotto1(Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
    }

    /**
     * Builds every component and places it with absolute coordinates inside the gradient panel.
     */
    private void initComponents() {

        buttonGroupSceltaProdotto = new ButtonGroup();
        jPanel0 = new JpanelGraded();
        jButtonNext = new JButton();
        jButtonExit = new JButton();
        jLabelVersione = new JLabel();
        jPanelLinea = new JPanel();
        jRadioButtonMexalBP = new JRadioButton();
        jRadioButtonCompassBP = new JRadioButton();
        jRadioButtonBusinesspass = new JRadioButton();
        jLabelSfondo = new JLabel();
        jRadioButtonAutoOn = new JRadioButton();

        // Title-bar close is ignored, so the dialog goes away only through Avanti or Esci, each of
        // which sets Common.tastoPremuto.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta prodotto");
        setForeground(new Color(255, 255, 255));
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel0.setLayout(null);

        jButtonNext.setFont(new Font("Dialog", 0, 11));
        jButtonNext.setText("Avanti");
        // With the null layout only setBounds sets the size, so these limits leave the 80x23
        // bounds set below unchanged.
        jButtonNext.setMaximumSize(new Dimension(93, 23));
        jButtonNext.setMinimumSize(new Dimension(93, 23));
        jButtonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonNext);
        jButtonNext.setBounds(320, 350, 80, 23);

        jButtonExit.setFont(new Font("Dialog", 0, 11));
        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonExit);
        jButtonExit.setBounds(410, 350, 80, 23);

        jLabelVersione.setFont(new Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        jLabelVersione.setText("v. "+SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel0.add(jPanelLinea);
        jPanelLinea.setBounds(10, 340, 480, 1);

        // The white background set here is not drawn, because setContentAreaFilled(false) turns
        // off the fill of the button's content area.
        jRadioButtonMexalBP.setBackground(new Color(255, 255, 255));
        buttonGroupSceltaProdotto.add(jRadioButtonMexalBP);
        jRadioButtonMexalBP.setFont(new Font("Tahoma", 0, 18));
        jRadioButtonMexalBP.setText("MexalBP");
        jRadioButtonMexalBP.setContentAreaFilled(false);
        jPanel0.add(jRadioButtonMexalBP);
        jRadioButtonMexalBP.setBounds(170, 180, 130, 31);

        // The white background set here is not drawn, because setOpaque(false) lets the panel
        // behind show through.
        jRadioButtonCompassBP.setBackground(new Color(255, 255, 255));
        buttonGroupSceltaProdotto.add(jRadioButtonCompassBP);
        jRadioButtonCompassBP.setFont(new Font("Tahoma", 0, 18));
        jRadioButtonCompassBP.setText("CompassBP");
        jRadioButtonCompassBP.setOpaque(false);
        jPanel0.add(jRadioButtonCompassBP);
        jRadioButtonCompassBP.setBounds(170, 230, 140, 31);

        jRadioButtonBusinesspass.setBackground(new Color(255, 255, 255));
        buttonGroupSceltaProdotto.add(jRadioButtonBusinesspass);
        jRadioButtonBusinesspass.setFont(new Font("Tahoma", 0, 18));
        jRadioButtonBusinesspass.setText("Businesspass");
        jRadioButtonBusinesspass.setOpaque(false);
        // Selecting this product runs an empty handler, so choosing it changes nothing until
        // Avanti is pressed.
        jRadioButtonBusinesspass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonBusinesspassActionPerformed(evt);
            }
        });
        jPanel0.add(jRadioButtonBusinesspass);
        // The on-screen order follows the y coordinates, not creation order: Businesspass at 130,
        // MexalBP at 180, CompassBP at 230, AutoOn at 280.
        jRadioButtonBusinesspass.setBounds(170, 130, 150, 31);

        jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        jRadioButtonAutoOn.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupSceltaProdotto.add(jRadioButtonAutoOn);
        jRadioButtonAutoOn.setFont(new java.awt.Font("Tahoma", 0, 18));
        jRadioButtonAutoOn.setText("Businesspass AutoOn");
        jRadioButtonAutoOn.setOpaque(false);
        jPanel0.add(jRadioButtonAutoOn);
        jRadioButtonAutoOn.setBounds(170, 280, 230, 31);

        getContentPane().add(jPanel0);
        jPanel0.setBounds(0, 0, 500, 390);

        // Gives assistive technologies a name for the dialog that differs slightly in case from
        // the title.
        getAccessibleContext().setAccessibleName("Scelta Prodotto");

        pack();
    }

    /**
     * Evento generato dalla selezione di un pulsante radio
     */
    private void jRadioButtonBusinesspassActionPerformed(ActionEvent evt) {
    }

    /**
     * Evento generato dalla pressione del tasto EXIT
     */
    private void jButtonExitActionPerformed(ActionEvent evt) {
        // Records USCITA and hides the dialog; the selected product is not cleared.
        Common.tastoPremuto= Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    /**
     * Evento generato dalla pressione del tasto AVANTI
     */
    private void jButtonNextActionPerformed(ActionEvent evt) {
        // Records AVANTI and hides the dialog, even when no product is selected.
        Common.tastoPremuto=Common.TastoPremuto.AVANTI;
        setVisible(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch on the event dispatch thread; closing the window exits the JVM,
        // because the dialog itself ignores close requests.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogChiediProdotto1 dialog = new JDialogChiediProdotto1(new javax.swing.JFrame(), true);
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
