/*
 * Builds a Swing dialog that collects the server access settings: listening port, user and
 * password, whether authentication is requested, the protection key type (software or USB
 * hardware) and the program architecture. The constructor runs initComponents once. That method
 * creates every widget, places each one at fixed pixel coordinates on a single panel and wires the
 * listeners. The three navigation buttons store the chosen outcome in the static
 * Common.tastoPremuto and hide the dialog, so the outcome stays readable after the dialog
 * disappears. Choosing 64 bit forces the software key and locks both key options. main shows the
 * dialog on its own as a modal window.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SysEnv;

/**
 * Pannello parametrizzazione accesso Server
 *
 */
@SuppressWarnings("serial")
public class JDialogDatiServer2 extends javax.swing.JDialog {
	public Piattaforma piattaforma = new Piattaforma();
	private ButtonGroup buttonGroupArch;
	private ButtonGroup buttonGroupDatiCriptati;
	private ButtonGroup buttonGroupProtezione;
	private ButtonGroup buttonGroupRichiestaLogin;
	private JButton jButtonExit;
	public JButton jButtonNext;
	private JButton jButtonPrev;
	public JCheckBox jCheckBoxDr;
	private JFileChooser jFileChooserFileCertificati;
	public JLabel jLabelPassword;
	private JLabel jLabelPorta;
	public JLabel jLabelSfondo;
	private JLabel jLabelUser;
	private JLabel jLabelVersione;
	private JPanel jPanel0;
	private JPanel jPanelArch;
	private JPanel jPanelLinea;
	private JPanel jPanelProtezione;
	private JPanel jPanelRchiestaAutenticazione;
	public JPasswordField jPasswordFieldUserPass;
	public JRadioButton jRadioButton32bit;
	public JRadioButton jRadioButton64bit;
	public JRadioButton jRadioButtonAutenticazioneNo;
	public JRadioButton jRadioButtonAutenticazioneSi;
	public JRadioButton jRadioButtonKeyHard;
	public JRadioButton jRadioButtonKeySoft;
	public JTextField jTextFieldPorta;
	public JTextField jTextFieldUser;
	
	
	
	/** Creates new form JDialogDatiServer2 */
	public JDialogDatiServer2(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// Every component field except piattaforma stays null until initComponents runs, so it
		// must complete before any public widget is read or preset.
		initComponents();
	}
	
	@SuppressWarnings("unchecked")
	private void initComponents() {
		// Each group makes its pair of radio buttons mutually exclusive. No button is preselected
		// here, so both members of a pair report isSelected() false until the user or a caller
		// picks one.
		buttonGroupRichiestaLogin = new ButtonGroup();
		buttonGroupDatiCriptati = new ButtonGroup();
		buttonGroupProtezione = new ButtonGroup();
		buttonGroupArch = new ButtonGroup();

		jPanel0  = new JpanelGraded(); 
		jLabelUser = new JLabel();
		jTextFieldUser = new JTextField();
		jLabelPassword = new JLabel();
		jPasswordFieldUserPass = new JPasswordField();
		jPanelRchiestaAutenticazione = new JPanel();
		jRadioButtonAutenticazioneSi = new JRadioButton();
		jRadioButtonAutenticazioneNo = new JRadioButton();
		jLabelVersione = new JLabel();
		jButtonPrev = new JButton();
		jPanelLinea = new JPanel();
		jLabelSfondo = new JLabel();
		jCheckBoxDr = new JCheckBox();
		jButtonNext = new JButton();
		jButtonExit = new JButton();
		jLabelPorta = new JLabel();
		jTextFieldPorta = new JTextField();
		jFileChooserFileCertificati = new JFileChooser();
		jPanelProtezione  = new JPanel();
		jRadioButtonKeySoft = new JRadioButton();
		jRadioButtonKeyHard = new JRadioButton();
		jPanelArch = new JPanel();
		jRadioButton32bit = new JRadioButton();
		jRadioButton64bit = new JRadioButton();

		// The window's close box does nothing by itself. The dialog is left through Avanti,
		// Indietro or Esci, or through a WindowListener such as the one main adds.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle("Parametrizzazione del server");
		setForeground(new Color(255, 255, 255));
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
		setMinimumSize(new Dimension(500, 410));
		setResizable(false);
		// With null layouts every component's size and position come only from its setBounds call,
		// relative to jPanel0, which is placed at 0,0 with size 500x380.
		getContentPane().setLayout(null);
        jPanel0.setAlignmentY(5.0f);
        jPanel0.setFont(new Font("Dialog", 0, 11));
        jPanel0.setLayout(null);

        jLabelUser.setBackground(new Color(255, 255, 255));
        jLabelUser.setFont(new Font("Dialog", 0, 11));
        jLabelUser.setText("User");
        jPanel0.add(jLabelUser);
        jLabelUser.setBounds(20, 240, 80, 14);

        jTextFieldUser.setFont(new Font("Dialog", 0, 11));
        jTextFieldUser.setToolTipText("");
        jPanel0.add(jTextFieldUser);
        jTextFieldUser.setBounds(20, 260, 210, 22);

        jLabelPassword.setBackground(new Color(255, 255, 255));
        jLabelPassword.setFont(new Font("Dialog", 0, 11));
        jLabelPassword.setText("Password");
        jPanel0.add(jLabelPassword);
        jLabelPassword.setBounds(20, 280, 80, 14);
        
        jPasswordFieldUserPass.setFont(new Font("Dialog", 0, 11));
        jPasswordFieldUserPass.setToolTipText("");
        jPanel0.add(jPasswordFieldUserPass);
        jPasswordFieldUserPass.setBounds(20, 300, 210, 22);
        
        jPanelRchiestaAutenticazione.setBackground(new Color(255, 255, 204));
        jPanelRchiestaAutenticazione.setBorder(BorderFactory.createTitledBorder("Richiesta Autenticazione"));
        jPanelRchiestaAutenticazione.setFont(new Font("Dialog", 0, 11));
        jPanelRchiestaAutenticazione.setOpaque(false);
        jPanelRchiestaAutenticazione.setLayout(null);

        jRadioButtonAutenticazioneSi.setBackground(new Color(255, 255, 255));
        buttonGroupRichiestaLogin.add(jRadioButtonAutenticazioneSi);
        jRadioButtonAutenticazioneSi.setFont(new Font("Dialog", 0, 11));
        jRadioButtonAutenticazioneSi.setText("Si");
        jRadioButtonAutenticazioneSi.setOpaque(false);
        jPanelRchiestaAutenticazione.add(jRadioButtonAutenticazioneSi);
        jRadioButtonAutenticazioneSi.setBounds(10, 30, 50, 14);

        jRadioButtonAutenticazioneNo.setBackground(new Color(255, 255, 255));
        buttonGroupRichiestaLogin.add(jRadioButtonAutenticazioneNo);
        jRadioButtonAutenticazioneNo.setFont(new Font("Dialog", 0, 11));
        jRadioButtonAutenticazioneNo.setText("No");
        jRadioButtonAutenticazioneNo.setOpaque(false);
        jPanelRchiestaAutenticazione.add(jRadioButtonAutenticazioneNo);
        jRadioButtonAutenticazioneNo.setBounds(10, 50, 50, 14);

        jPanel0.add(jPanelRchiestaAutenticazione);
        jPanelRchiestaAutenticazione.setBounds(20, 130, 210, 100);

        jLabelVersione.setFont(new Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        // Overwrites the placeholder text set just above, so the label shows "v. " followed by
        // SysEnv's VERSIONHR value.
        jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
        
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jButtonPrev.setFont(new Font("Dialog", 0, 11));
        jButtonPrev.setText("Indietro");
        jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonPrev);
        jButtonPrev.setBounds(250, 350, 80, 23);

        jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanel0.add(jPanelLinea);
        jPanelLinea.setBounds(10, 340, 480, 1);
        
        jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
        // ImageIcon needs a non-null URL, so creating the dialog fails if this image is absent
        // from the classpath. The label spans the full 500-pixel width as a header strip 80 pixels
        // high.
        jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);
        
        jCheckBoxDr.setBackground(new Color(255, 255, 255));
        jCheckBoxDr.setFont(new Font("Dialog", 0, 11));
        jCheckBoxDr.setText("Redditi");
        jCheckBoxDr.setOpaque(false);
        jCheckBoxDr.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		jCheckBoxDrActionPerformed(evt);
        	}
        });
        jPanel0.add(jCheckBoxDr);
        jCheckBoxDr.setBounds(250, 100, 90, 14);

        jButtonNext.setFont(new Font("Dialog", 0, 11));
        jButtonNext.setText("Avanti");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonNext);
        jButtonNext.setBounds(330, 350, 80, 23);

        jButtonExit.setFont(new Font("Dialog", 0, 11));
        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonExit);
        jButtonExit.setBounds(410, 350, 80, 23);

        jLabelPorta.setBackground(new Color(255, 255, 255));
        jLabelPorta.setFont(new Font("Dialog", 0, 11));
        jLabelPorta.setText("Porta di ascolto");
        jPanel0.add(jLabelPorta);
        jLabelPorta.setBounds(20, 84, 110, 14);

        jTextFieldPorta.setFont(new Font("Dialog", 0, 11));
        jTextFieldPorta.setToolTipText("");
      
		// Accetta solo porte composte da cifre
		jTextFieldPorta.setInputVerifier(new InputVerifier(){
    		@Override
            public boolean verify(JComponent input) {
    			JTextField tf = (JTextField) input;
    			// matches() tests the whole text, not a substring, so the field must consist only
    			// of digits.
    			Pattern p = Pattern.compile("[0-9]+");
    			Matcher m = p.matcher(tf.getText());

    			// Examples: "8080" passes, while "80a", " 8080" and an empty field all fail and
    			// hold focus.
    			if( m.matches()) {
    				return true;
    			}
        		return false;
    		}
    	});
		// A parent with a null layout ignores preferred sizes, so the actual size of the field
		// comes from setBounds below (100x22).
		jTextFieldPorta.setPreferredSize(new Dimension(6, 15));
        jPanel0.add(jTextFieldPorta);
        jTextFieldPorta.setBounds(20, 100, 100, 22);
        
        // The chooser is added with zero bounds, so it takes no visible space in the panel. Its
        // filter is set once here.
        jFileChooserFileCertificati.setFileFilter(new FiltroSoloZipCopia());
        jPanel0.add(jFileChooserFileCertificati);
        jFileChooserFileCertificati.setBounds(0, 0, 0, 0);
        
        jPanelProtezione.setBackground(new Color(255, 255, 255));
        jPanelProtezione.setBorder(BorderFactory.createTitledBorder("Chiave di protezione"));
        jPanelProtezione.setOpaque(false);
        jPanelProtezione.setLayout(null);
        
        buttonGroupProtezione.add(jRadioButtonKeySoft);
        jRadioButtonKeySoft.setFont(new Font("Dialog", 0, 11));
        jRadioButtonKeySoft.setText("Software");
        jRadioButtonKeySoft.setToolTipText("");
        jRadioButtonKeySoft.setOpaque(false);
        jRadioButtonKeySoft.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		jRadioButtonKeySoftActionPerformed(evt);
        	}
        });
        jPanelProtezione.add(jRadioButtonKeySoft);
        jRadioButtonKeySoft.setBounds(10, 30, 90, 14);

        buttonGroupProtezione.add(jRadioButtonKeyHard);
        jRadioButtonKeyHard.setFont(new Font("Dialog", 0, 11));
        jRadioButtonKeyHard.setText("Hardware (Driver USB)");
        jRadioButtonKeyHard.setToolTipText("");
        jRadioButtonKeyHard.setOpaque(false);
        jRadioButtonKeyHard.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		jRadioButtonKeyHardActionPerformed(evt);
        	}
        });
        jPanelProtezione.add(jRadioButtonKeyHard);
        jRadioButtonKeyHard.setBounds(10, 50, 160, 14);
        
        jPanel0.add(jPanelProtezione);
        jPanelProtezione.setBounds(250, 130, 230, 100);
        
        // This border is built with an explicit 11-point Dialog font. The other two titled borders
        // use the look-and-feel default font.
        jPanelArch.setBorder(BorderFactory.createTitledBorder(null, "Architettura programma", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
        jPanelArch.setOpaque(false);
        jPanelArch.setLayout(null);
        
        buttonGroupArch.add(jRadioButton32bit);
        jRadioButton32bit.setFont(new Font("Dialog", 0, 11));
        jRadioButton32bit.setText("32 bit");
        jRadioButton32bit.setOpaque(false);
        // The 32-bit button has both an item listener and an action listener. Only the action
        // listener changes the key buttons; item events also fire on programmatic selection
        // changes.
        jRadioButton32bit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	jRadioButton32bitArchStateHandler(evt);
            }
        });
        jRadioButton32bit.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		jRadioButton32bitActionPerformed(evt);
        	}
        });
     
        jPanelArch.add(jRadioButton32bit);
        jRadioButton32bit.setBounds(10, 20, 60, 23);

        buttonGroupArch.add(jRadioButton64bit);
        jRadioButton64bit.setFont(new Font("Dialog", 0, 11));
        jRadioButton64bit.setText("64 bit");
        jRadioButton64bit.setOpaque(false);
        jRadioButton64bit.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		jRadioButton64bitActionPerformed(evt);
        	}
        });
        
        jPanelArch.add(jRadioButton64bit);
        jRadioButton64bit.setBounds(10, 40, 60, 23);

        jPanel0.add(jPanelArch);
        jPanelArch.setBounds(250, 240, 230, 80);
		getContentPane().add(jPanel0);
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
	}
	
	/**
	 * Hiding a modal dialog lets a setVisible(true) call that is blocked on it return. The stored
	 * value records which button caused that.
	 */
	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {
		Common.tastoPremuto = Common.TastoPremuto.AVANTI;
		setVisible(false);
	}

	private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {
		Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
		setVisible(false);
	}

	/**
	 * Records USCITA and only hides the dialog. The application is not terminated here.
	 */
	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {
		//Uscita dal servizio
		Common.tastoPremuto = Common.TastoPremuto.USCITA;
		setVisible(false);
	}

	private void jRadioButtonKeyHardActionPerformed(ActionEvent evt) {
		
	}

	private void jRadioButton32bitArchStateHandler(ItemEvent evt) {
		
	}

	private void jRadioButtonKeySoftActionPerformed(ActionEvent evt) {
		
	}

	/**
	 * Con architettura a 64 bit e' ammessa solo la chiave software.
	 */
	private void jRadioButton64bitActionPerformed(ActionEvent evt) {
		// When 64 bit is chosen, the software key is selected first and then both key buttons are
		// disabled, so the user cannot switch to the hardware key. Example: with Hardware
		// selected, clicking 64 bit leaves Software selected and both options greyed out.
		if (jRadioButton64bit.isSelected()) {
			jRadioButtonKeySoft.setSelected(true);
		}
		// Action events come from user clicks or doClick, not from setSelected. Presetting 64 bit
		// with setSelected(true) therefore does not disable the key buttons.
		jRadioButtonKeyHard.setEnabled(!jRadioButton64bit.isSelected());
		jRadioButtonKeySoft.setEnabled(!jRadioButton64bit.isSelected());
	}

	private void jRadioButton32bitActionPerformed(ActionEvent evt) {
		// This checks the 64-bit button, not the 32-bit one. Because the group is exclusive,
		// clicking 32 bit makes this test false, so nothing is forced.
		if (jRadioButton64bit.isSelected()) {
			jRadioButtonKeySoft.setSelected(true);
		}
		// Both key buttons are re-enabled. The previous key selection is kept, so after a 64-to-32
		// switch Software stays selected until the user changes it.
		jRadioButtonKeyHard.setEnabled(!jRadioButton64bit.isSelected());
		jRadioButtonKeySoft.setEnabled(!jRadioButton64bit.isSelected());
	}

	private void jCheckBoxDrActionPerformed(ActionEvent evt) {
		
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread, as Swing components require.
		java.awt.EventQueue.invokeLater(new Runnable() {
			
			public void run() {
				// The owner JFrame is never made visible. Because the dialog is modal,
				// setVisible(true) below blocks inside this runnable until the dialog is hidden.
				JDialogDatiServer2 dialog = new JDialogDatiServer2(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					@Override
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Since the close operation is DO_NOTHING_ON_CLOSE, this listener is what
						// makes the window's close box end the standalone program.
						System.exit(0);
					}
				});

				dialog.setVisible(true);
			}
		});
	}
}
