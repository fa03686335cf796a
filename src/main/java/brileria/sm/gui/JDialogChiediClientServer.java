/*
 * Modal wizard step that asks whether to install the client side or the server side. Two radio
 * buttons share a ButtonGroup. Avanti, Indietro and Esci each store the pressed button in
 * Common.tastoPremuto and hide the dialog. The calling code then reads that field and the public
 * radio buttons to learn the choice. All controls sit on a white panel placed with absolute
 * coordinates.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import brileria.sm.utils.SysEnv;

/**
 * E' la finestra che chiede il tipo di installazione
 */
public class JDialogChiediClientServer extends JDialog {
	/**
	 * With modal set to true, showing the dialog blocks the caller until one of the three buttons
	 * hides it.
	 */
	public JDialogChiediClientServer(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        buttonGroupLatoInstallazione = new ButtonGroup();
        jLabelSfondo = new JLabel();
        jPanelSfondo = new JPanel();
        jButtonPrev = new JButton();
        jButtonNext = new JButton();
        jButtonExit = new JButton();
        jRadioButtonServer = new JRadioButton();
        jRadioButtonClient = new JRadioButton();
        jLabelVersione = new JLabel();
        jPanelLinea = new JPanel();

        // Closing from the title bar is ignored, so each showing ends through a button that sets
        // Common.tastoPremuto.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta tipologia installazione");
        setForeground(new Color(255, 255, 255));
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
        // Added before the panel, so it is painted above the panel's top 80 pixels where the two
        // overlap.
        getContentPane().add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        // The white background matches the radio buttons' backgrounds set below, so the radios
        // blend into the panel.
        jPanelSfondo.setBackground(new Color(255, 255, 255));
        jPanelSfondo.setPreferredSize(new Dimension(500, 400));
        jPanelSfondo.setLayout(null);

        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanelSfondo.add(jButtonPrev);
        jButtonPrev.setBounds(260, 350, 70, 23);

        jButtonNext.setText("Avanti");
        jButtonNext.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanelSfondo.add(jButtonNext);
        jButtonNext.setBounds(340, 350, 70, 23);

        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanelSfondo.add(jButtonExit);
        jButtonExit.setBounds(420, 350, 70, 23);

        jRadioButtonServer.setBackground(new Color(255, 255, 255));
        // The shared group allows at most one of the two radios to be selected; neither is
        // selected at first.
        buttonGroupLatoInstallazione.add(jRadioButtonServer);
        jRadioButtonServer.setText("Server");
        jPanelSfondo.add(jRadioButtonServer);
        // Server sits below Client, at y 230 against 150.
        jRadioButtonServer.setBounds(180, 230, 70, 30);

        jRadioButtonClient.setBackground(new Color(255, 255, 255));
        buttonGroupLatoInstallazione.add(jRadioButtonClient);
        jRadioButtonClient.setText("Client");
        jPanelSfondo.add(jRadioButtonClient);
        jRadioButtonClient.setBounds(180, 150, 60, 30);

        jLabelVersione.setText("V.");
        jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
        jPanelSfondo.add(jLabelVersione);
        // Shows the version string from the SysEnv singleton.
        jLabelVersione.setBounds(10, 360, 60, 14);

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelSfondo.add(jPanelLinea);
        jPanelLinea.setBounds(5, 345, 485, 1);

        getContentPane().add(jPanelSfondo);
        jPanelSfondo.setBounds(0, 0, 500, 380);

        pack();
    }

    /**
     * Hides the dialog without checking the radios, so the caller may find neither one selected.
     */
    private void jButtonNextActionPerformed(ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.AVANTI;
        this.setVisible(false);
    }

    private void jButtonPrevActionPerformed(ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
        this.setVisible(false);
    }

    private void jButtonExitActionPerformed(ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        this.setVisible(false);
    }
	/**
	 * Standalone preview; the window listener exits the JVM on title-bar close, which the dialog
	 * otherwise ignores.
	 */
	public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
			public void run() {
                JDialogChiediClientServer dialog = new JDialogChiediClientServer(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
					public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private ButtonGroup buttonGroupLatoInstallazione;
    private JButton jButtonExit;
    /**
     * Public, like the radios, giving the caller direct access to Avanti.
     */
    public JButton jButtonNext;
    private JButton jButtonPrev;
    public JLabel jLabelSfondo;
    private JLabel jLabelVersione;
    private JPanel jPanelLinea;
    private JPanel jPanelSfondo;
    /**
     * Public so the caller can test isSelected() after the dialog hides.
     */
    public JRadioButton jRadioButtonClient;
    public JRadioButton jRadioButtonServer;
}
