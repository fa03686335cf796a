/*
 * Modal step of the installer wizard that asks where a certificates file is. The user either types
 * a path or picks one through a file chooser, which writes the absolute path into the public text
 * field. Avanti, Indietro and Esci each record the choice in Common.tastoPremuto and hide the
 * dialog. The code that showed the dialog reads both the button and the path after
 * setVisible(true) returns. The window's own close button is ignored, so one of those three
 * buttons must end each showing.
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
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import brileria.sm.utils.SysEnv;

/**
 * Finestra secondaria per raccogliere informazioni
 * riguardanti l'utilizzo dei certificati in fase di copia o installazione
 */
public class JDialogCertificatiCopia extends JDialog {

    private ButtonGroup buttonGroupLatoInstallazione;
    private JButton jButtonExit;
    /**
     * Public so the caller can reach the Avanti button directly.
     */
    public JButton jButtonNext;
    private JButton jButtonPrev;
    private JButton jButtonSfogliaZip;
    private JFileChooser jFileChooserFileCertificati;
    private JLabel jLabelPercorsoCertificati;
    public JLabel jLabelSfondo;
    private JLabel jLabelSfondoPass;
    private JLabel jLabelVersione;
    private JLayeredPane jLayeredPane1;
    private JPanel jPanelLinea;
    /**
     * The caller reads the chosen path here; it is not checked, so it may be empty or name no
     * existing file.
     */
    public JTextField jTextFieldPercorsoCertificati;

    
    /**
     * With modal set to true, setVisible(true) blocks the caller until a button handler hides the
     * dialog.
     */
    public JDialogCertificatiCopia(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        buttonGroupLatoInstallazione = new ButtonGroup();
        jLabelSfondo = new JLabel();
        jLayeredPane1 = new JLayeredPane();
        jButtonPrev = new JButton();
        jButtonExit = new JButton();
        jLabelPercorsoCertificati = new JLabel();
        jTextFieldPercorsoCertificati = new JTextField();
        jButtonSfogliaZip = new JButton();
        jLabelVersione = new JLabel();
        jPanelLinea = new JPanel();
        jFileChooserFileCertificati = new JFileChooser();
        jButtonNext = new JButton();
        jLabelSfondoPass = new JLabel();

        // The title-bar close does nothing, which forces the user through the three buttons that
        // set Common.tastoPremuto.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta tipologia installazione");
        setForeground(new Color(255, 255, 255));
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new Dimension(500, 410));
        setResizable(false);
        // The content pane uses a null layout, so each component is placed only by its setBounds
        // call.
        getContentPane().setLayout(null);

        jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
        // Added to the content pane before the layered pane, so it is painted above the layered
        // pane where the two overlap in the top 80 pixels.
        getContentPane().add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        jLayeredPane1.setMinimumSize(new Dimension(500, 380));
        jLayeredPane1.setPreferredSize(new Dimension(500, 400));

        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jButtonPrev.setBounds(260, 350, 70, 23);
        jLayeredPane1.add(jButtonPrev, JLayeredPane.DEFAULT_LAYER);

        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jButtonExit.setBounds(420, 350, 70, 23);
        jLayeredPane1.add(jButtonExit, JLayeredPane.DEFAULT_LAYER);

        jLabelPercorsoCertificati.setBackground(new Color(204, 255, 255));
        jLabelPercorsoCertificati.setText("Percorso file dei certificati");
        jLabelPercorsoCertificati.setOpaque(true);
        jLabelPercorsoCertificati.setBounds(50, 110, 160, 14);
        // PALETTE_LAYER sits above DEFAULT_LAYER, so these input controls draw over the background
        // image on the default layer.
        jLayeredPane1.add(jLabelPercorsoCertificati, JLayeredPane.PALETTE_LAYER);
        jTextFieldPercorsoCertificati.setBounds(50, 130, 180, 20);
        jLayeredPane1.add(jTextFieldPercorsoCertificati, JLayeredPane.PALETTE_LAYER);

        jButtonSfogliaZip.setText("Sfoglia file .zip");
        jButtonSfogliaZip.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonSfogliaZipActionPerformed(evt);
            }
        });
        jButtonSfogliaZip.setBounds(60, 180, 101, 23);
        jLayeredPane1.add(jButtonSfogliaZip, JLayeredPane.PALETTE_LAYER);

        jLabelVersione.setText("V.");
        // Shows the version string taken from the SysEnv singleton.
        jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
        jLabelVersione.setBounds(10, 350, 50, 14);
        jLayeredPane1.add(jLabelVersione, JLayeredPane.DEFAULT_LAYER);

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelLinea.setBounds(5, 345, 485, 1);
        jLayeredPane1.add(jPanelLinea, JLayeredPane.DEFAULT_LAYER);

        jFileChooserFileCertificati.setDialogTitle("Ricerca del file dei certificati");
        jFileChooserFileCertificati.setFileFilter(new FiltroSoloZipCopia());
        // Zero width and height keep the embedded chooser invisible; it is used only through
        // showOpenDialog.
        jFileChooserFileCertificati.setBounds(310, 110, 0, 0);
        jLayeredPane1.add(jFileChooserFileCertificati, JLayeredPane.DEFAULT_LAYER);

        jButtonNext.setText("Avanti");
        jButtonNext.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jButtonNext.setBounds(340, 350, 70, 23);
        jLayeredPane1.add(jButtonNext, JLayeredPane.DEFAULT_LAYER);

        jLabelSfondoPass.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/pizza1.png"))); // NOI18N
        jLabelSfondoPass.setBounds(0, 80, 500, 310);
        // Added last to DEFAULT_LAYER, so it lies beneath the buttons, the line and the version
        // label on that layer.
        jLayeredPane1.add(jLabelSfondoPass, JLayeredPane.DEFAULT_LAYER);

        getContentPane().add(jLayeredPane1);
        jLayeredPane1.setBounds(0, 0, 500, 380);

        pack();
    }

    /**
     * Records Avanti and hides the dialog rather than disposing it, so the same instance can be
     * shown again with its field contents intact.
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
     * Only APPROVE_OPTION fills the field, using the absolute path; cancel or error logs a message
     * and leaves any typed path untouched.
     */
    private void jButtonSfogliaZipActionPerformed(ActionEvent evt) {
        int returnVal = this.jFileChooserFileCertificati.showOpenDialog(JDialogCertificatiCopia.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = this.jFileChooserFileCertificati.getSelectedFile();
            jTextFieldPercorsoCertificati.setText(file.getAbsolutePath());
        } else {
            SysEnv.logger.info("Accesso al file system cancellato dall'utente.");
        }
    }

    /**
     * Standalone preview run on the event thread. Because the dialog ignores window close, the
     * added listener exits the JVM when the title-bar close is used.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
			public void run() {
                JDialogCertificatiCopia dialog = new JDialogCertificatiCopia(new JFrame(), true);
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

}
