/*
 * Collects server settings in one absolutely positioned dialog: listening port, whether login is
 * required (with user and password), the data encryption mode, a licence zip path and a software
 * or hardware protection key. initComponents builds every control from the constructor. After
 * that, behaviour comes only from listeners: a digits-only verifier on the port field, a file
 * chooser that fills in the zip path, and the three navigation buttons. Each navigation button
 * stores its choice in the shared static Common.tastoPremuto and hides the dialog. Once a modal
 * setVisible(true) returns, the opener can read that value together with the public fields.
 */
package brileria.sm.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import brileria.sm.utils.SysEnv;

public class JDialogDatiServer1 extends JDialog 
{

	/**
	 * There are three independent groups, one per titled panel, so each question takes one answer.
	 * initComponents preselects nothing, so every radio button starts unselected.
	 */
	private ButtonGroup buttonGroupDatiCriptati;
	private ButtonGroup buttonGroupProtezione;
	private ButtonGroup buttonGroupRichiestaLogin;
	private JButton jButtonExit;
	/**
	 * Public controls let other code preset or read the entered values; the private ones are
	 * labels, panels and buttons handled only inside this class.
	 */
	public JButton jButtonNext;
	private JButton jButtonPrev;
	public JButton jButtonSfogliaZip;
	public JCheckBox jCheckBoxDr;
	/**
	 * Kept as a field and reused on every Sfoglia click, so the chooser keeps its current
	 * directory between openings.
	 */
	private JFileChooser jFileChooserFileCertificati;
	public JLabel jLabelPassword;
	public JLabel jLabelPercorsoCertificati;
	private JLabel jLabelPorta;
	public JLabel jLabelSfondo;
	private JLabel jLabelUser;
	private JLabel jLabelVersione;
	private JPanel jPanel0;
	private JPanel jPanelDatiCriptati;
    private JPanel jPanelLinea;
	private JPanel jPanelProtezione;
	private JPanel jPanelRchiestaAutenticazione;
	public JPasswordField jPasswordFieldUserPass;
	public JRadioButton jRadioButtonAutenticazioneNo;
	public JRadioButton jRadioButtonAutenticazioneSi;
	public JRadioButton jRadioButtonCriptazioneNo;
	public JRadioButton jRadioButtonCriptazioneSSL;
	public JRadioButton jRadioButtonCriptazioneStandard;
	public JRadioButton jRadioButtonKeyHard;
	public JRadioButton jRadioButtonKeySoft;
	public JTextField jTextFieldPercorsoCertificati;
	public JTextField jTextFieldPorta;
	public JTextField jTextFieldUser;

	/** Creates new form JDialogDatiServer1 */
	public JDialogDatiServer1( java.awt.Frame parent, boolean modal ) 
	{
		super( parent, modal );
		initComponents();
	} /* Fine del metodo Costruttore */

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() 
	{

		buttonGroupRichiestaLogin = new ButtonGroup();
		buttonGroupDatiCriptati = new ButtonGroup();
		buttonGroupProtezione = new ButtonGroup();
		// Declared as JPanel but created as JpanelGraded; it is the single root panel that holds
		// every other control.
		jPanel0 = new JpanelGraded();
		jLabelUser = new JLabel();
		jTextFieldUser = new JTextField();
		jLabelPassword = new JLabel();
		jPasswordFieldUserPass = new JPasswordField();
		jPanelRchiestaAutenticazione = new JPanel();
		jRadioButtonAutenticazioneSi = new JRadioButton();
		jRadioButtonAutenticazioneNo = new JRadioButton();
		jPanelDatiCriptati = new JPanel();
		jRadioButtonCriptazioneSSL = new JRadioButton();
		jRadioButtonCriptazioneStandard = new JRadioButton();
		jRadioButtonCriptazioneNo = new JRadioButton();
		jLabelVersione = new JLabel();
		jButtonPrev = new JButton();
		jPanelLinea = new JPanel();
		jLabelSfondo = new JLabel();
		jCheckBoxDr = new JCheckBox();
		jButtonNext = new JButton();
		jButtonExit = new JButton();
		jLabelPorta = new JLabel();
		jTextFieldPorta = new JTextField();
		jLabelPercorsoCertificati = new JLabel();
		jTextFieldPercorsoCertificati = new JTextField();
		jButtonSfogliaZip = new JButton();
		jFileChooserFileCertificati = new JFileChooser();
		jPanelProtezione = new JPanel();
		jRadioButtonKeySoft = new JRadioButton();
		jRadioButtonKeyHard = new JRadioButton();

		// Title-bar close does nothing by itself, so the user leaves through the three buttons or
		// through a WindowListener such as the one added in main.
		setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );
		setTitle( "Parametrizzazione del server" );
		setForeground( new java.awt.Color( 255, 255, 255 ) );
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
		setMinimumSize( new java.awt.Dimension( 500, 410 ) );
		setResizable( false );
		// With a null layout each component is placed by its own setBounds, and every coordinate
		// below is in pixels relative to the component's parent panel.
		getContentPane().setLayout( null );

		jPanel0.setAlignmentY( 5F );
		jPanel0.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jPanel0.setLayout( null );

		jLabelUser.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jLabelUser.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jLabelUser.setText( "User" );
		jPanel0.add( jLabelUser );
		jLabelUser.setBounds( 20, 214, 80, 14 );

		jTextFieldUser.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jTextFieldUser.setToolTipText( "" );
		jPanel0.add( jTextFieldUser );
		jTextFieldUser.setBounds( 20, 230, 110, 22 );

		jLabelPassword.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jLabelPassword.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jLabelPassword.setText( "Password" );
		jPanel0.add( jLabelPassword );
		jLabelPassword.setBounds( 20, 254, 80, 14 );

		jPasswordFieldUserPass.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jPasswordFieldUserPass.setToolTipText( "" );
		jPanel0.add( jPasswordFieldUserPass );
		jPasswordFieldUserPass.setBounds( 20, 270, 150, 22 );

		jPanelRchiestaAutenticazione.setBackground( new java.awt.Color( 255, 255, 204 ) );
		jPanelRchiestaAutenticazione.setBorder( javax.swing.BorderFactory.createTitledBorder( "Richiesta Autenticazione" ) );
		jPanelRchiestaAutenticazione.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		// A non-opaque panel does not paint its background, so the root panel shows through behind
		// the group box and the colour set above is not drawn.
		jPanelRchiestaAutenticazione.setOpaque( false );
		jPanelRchiestaAutenticazione.setLayout( null );

		jRadioButtonAutenticazioneSi.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupRichiestaLogin.add( jRadioButtonAutenticazioneSi );
		jRadioButtonAutenticazioneSi.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonAutenticazioneSi.setText( "Si" );
		jRadioButtonAutenticazioneSi.setOpaque( false );
		jPanelRchiestaAutenticazione.add( jRadioButtonAutenticazioneSi );
		// These bounds are relative to jPanelRchiestaAutenticazione, not to the root panel.
		jRadioButtonAutenticazioneSi.setBounds( 10, 30, 50, 14 );

		jRadioButtonAutenticazioneNo.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupRichiestaLogin.add( jRadioButtonAutenticazioneNo );
		jRadioButtonAutenticazioneNo.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonAutenticazioneNo.setText( "No" );
		jRadioButtonAutenticazioneNo.setOpaque( false );
		jPanelRchiestaAutenticazione.add( jRadioButtonAutenticazioneNo );
		jRadioButtonAutenticazioneNo.setBounds( 10, 50, 50, 14 );

		jPanel0.add( jPanelRchiestaAutenticazione );
		// The three group boxes share y 130: authentication at x 20, encryption at x 200 and the
		// protection key at x 300.
		jPanelRchiestaAutenticazione.setBounds( 20, 130, 170, 80 );

		jPanelDatiCriptati.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jPanelDatiCriptati.setBorder( javax.swing.BorderFactory.createTitledBorder( "Dati criptati" ) );
		jPanelDatiCriptati.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jPanelDatiCriptati.setOpaque( false );
		jPanelDatiCriptati.setLayout( null );

		jRadioButtonCriptazioneSSL.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupDatiCriptati.add( jRadioButtonCriptazioneSSL );
		jRadioButtonCriptazioneSSL.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonCriptazioneSSL.setText( "SSL" );
		jRadioButtonCriptazioneSSL.setOpaque( false );
		jPanelDatiCriptati.add( jRadioButtonCriptazioneSSL );
		jRadioButtonCriptazioneSSL.setBounds( 10, 30, 80, 14 );

		jRadioButtonCriptazioneStandard.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupDatiCriptati.add( jRadioButtonCriptazioneStandard );
		jRadioButtonCriptazioneStandard.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonCriptazioneStandard.setText( "Standard" );
		jRadioButtonCriptazioneStandard.setOpaque( false );
		jPanelDatiCriptati.add( jRadioButtonCriptazioneStandard );
		jRadioButtonCriptazioneStandard.setBounds( 10, 50, 100, 14 );

		jRadioButtonCriptazioneNo.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupDatiCriptati.add( jRadioButtonCriptazioneNo );
		jRadioButtonCriptazioneNo.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonCriptazioneNo.setText( "No" );
		jRadioButtonCriptazioneNo.setOpaque( false );
		jPanelDatiCriptati.add( jRadioButtonCriptazioneNo );
		jRadioButtonCriptazioneNo.setBounds( 10, 70, 60, 14 );

		jPanel0.add( jPanelDatiCriptati );
		jPanelDatiCriptati.setBounds( 200, 130, 90, 110 );

		jLabelVersione.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jLabelVersione.setText( "V." );
		// Replaces the placeholder "V." with the version string read from the SysEnv singleton.
		jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
		jPanel0.add( jLabelVersione );
		jLabelVersione.setBounds( 10, 350, 70, 20 );

		jButtonPrev.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jButtonPrev.setText( "Indietro" );
		jButtonPrev.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonPrevActionPerformed( evt );
			}
		} );
		jPanel0.add( jButtonPrev );
		jButtonPrev.setBounds( 250, 350, 80, 23 );

		jPanelLinea.setBorder( javax.swing.BorderFactory.createLineBorder( new java.awt.Color( 0, 0, 0 ) ) );

		jPanel0.add( jPanelLinea );
		// A bordered panel one pixel high acts as a rule at y 340, above the button row at y 350.
		jPanelLinea.setBounds( 10, 340, 480, 1 );

		jLabelSfondo.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
		jLabelSfondo.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/brileria/sm/resources/aspsfondo4.jpg" ) ) ); // NOI18N
		jPanel0.add( jLabelSfondo );
		// The banner takes the top 80 pixels, which is why the first field label starts at y 84.
		jLabelSfondo.setBounds( 0, 0, 500, 80 );

		jCheckBoxDr.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jCheckBoxDr.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jCheckBoxDr.setText( "Redditi" );
		jCheckBoxDr.setOpaque( false );
		jPanel0.add( jCheckBoxDr );
		jCheckBoxDr.setBounds( 210, 270, 90, 14 );

		jButtonNext.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jButtonNext.setText( "Avanti" );
		jButtonNext.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonNextActionPerformed( evt );
			}
		} );
		jPanel0.add( jButtonNext );
		jButtonNext.setBounds( 330, 350, 80, 23 );

		jButtonExit.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jButtonExit.setText( "Esci" );
		jButtonExit.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonExitActionPerformed( evt );
			}
		} );
		jPanel0.add( jButtonExit );
		jButtonExit.setBounds( 410, 350, 80, 23 );

		jLabelPorta.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jLabelPorta.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jLabelPorta.setText( "Porta di ascolto" );
		jPanel0.add( jLabelPorta );
		jLabelPorta.setBounds( 20, 84, 110, 14 );

		jTextFieldPorta.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jTextFieldPorta.setToolTipText( "" );
		// While verify returns false, focus cannot leave the port field. matches() requires the
		// whole text to be one or more digits: "8080" passes, while "", " 80" and "80a" fail, so
		// an empty port field also keeps the focus.
		jTextFieldPorta.setInputVerifier( new javax.swing.InputVerifier() 
		{
			public boolean verify( javax.swing.JComponent input ) 
			{
				javax.swing.JTextField tf = ( javax.swing.JTextField ) input;
				Pattern p = Pattern.compile( "[0-9]+" );
				Matcher m = p.matcher( tf.getText() );
				if( m.matches() ) return true;
				else return false;
			} /* Fine del Metodo verify */
		} ); /* Fine del metodo Input Verifier */
		// Under the null layout this preferred size does not affect placement; the setBounds call
		// below sets the real size.
		jTextFieldPorta.setPreferredSize( new java.awt.Dimension( 6, 15 ) );
		jPanel0.add( jTextFieldPorta );
		jTextFieldPorta.setBounds( 20, 100, 70, 22 );

		jLabelPercorsoCertificati.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jLabelPercorsoCertificati.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jLabelPercorsoCertificati.setText( "Percorso file zip licenza" );
		jPanel0.add( jLabelPercorsoCertificati );
		jLabelPercorsoCertificati.setBounds( 20, 294, 180, 14 );

		jTextFieldPercorsoCertificati.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jTextFieldPercorsoCertificati.setToolTipText( "" );
		jPanel0.add( jTextFieldPercorsoCertificati );
		// The path can also be typed in directly; the Sfoglia button only overwrites this text
		// when a file is approved.
		jTextFieldPercorsoCertificati.setBounds( 20, 310, 180, 22 );

		jButtonSfogliaZip.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jButtonSfogliaZip.setText( "Sfoglia files .zip" );
		jButtonSfogliaZip.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonSfogliaZipActionPerformed( evt );
			}
		} );
		jPanel0.add( jButtonSfogliaZip );
		jButtonSfogliaZip.setBounds( 210, 310, 110, 24 );

		// Sets the chooser's file filter to a FiltroSoloZipCopia instance, which applies whenever
		// showOpenDialog opens it.
		jFileChooserFileCertificati.setFileFilter( new FiltroSoloZipCopia() );
		jPanel0.add( jFileChooserFileCertificati );
		// Zero bounds keep the chooser from taking any space in the form. showOpenDialog moves it
		// into its own dialog, since a component has only one parent at a time.
		jFileChooserFileCertificati.setBounds( 0, 0, 0, 0 );

		jPanelProtezione.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jPanelProtezione.setBorder( javax.swing.BorderFactory.createTitledBorder( "Chiave di protezione" ) );
		jPanelProtezione.setOpaque( false );
		jPanelProtezione.setLayout( null );
		// Grouping the soft and hard key options allows only one protection type to be chosen.
		buttonGroupProtezione.add(jRadioButtonKeySoft);
		jRadioButtonKeySoft.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonKeySoft.setText( "Software" );
		jRadioButtonKeySoft.setToolTipText( "" );
		jRadioButtonKeySoft.setOpaque( false );
		jPanelProtezione.add( jRadioButtonKeySoft );
		jRadioButtonKeySoft.setBounds( 10, 30, 90, 14 );
		buttonGroupProtezione.add(jRadioButtonKeyHard);
		jRadioButtonKeyHard.setFont( new java.awt.Font( "Dialog", 0, 11 ) ); // NOI18N
		jRadioButtonKeyHard.setText( "Hardware (Driver USB)" );
		jRadioButtonKeyHard.setToolTipText( "" );
		jRadioButtonKeyHard.setOpaque( false );
		jRadioButtonKeyHard.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jRadioButtonKeyHardActionPerformed( evt );
			}
		} );
		jPanelProtezione.add( jRadioButtonKeyHard );
		jRadioButtonKeyHard.setBounds( 10, 50, 160, 14 );

		jPanel0.add( jPanelProtezione );
		jPanelProtezione.setBounds( 300, 130, 180, 80 );

		getContentPane().add( jPanel0 );
		jPanel0.setBounds( 0, 0, 500, 380 );

		// pack sizes the dialog from the content pane's preferred size and then enlarges it to the
		// 500 by 410 minimum set earlier if it comes out smaller.
		pack();
	} /* Fine del metodo initComponents */

	/** aziona il tasto "Avanti" */
	private void jButtonNextActionPerformed( java.awt.event.ActionEvent evt ) 
	{
		// The choice is stored before hiding because hiding a modal dialog hands control back to
		// the opener, which then reads Common.tastoPremuto.
		Common.tastoPremuto = Common.TastoPremuto.AVANTI;
		setVisible( false );
	} /* Fine del metodo gestore dell'evento genereato dal tasto Avanti */

	/** aziona il tasto "Indietro" */
	private void jButtonPrevActionPerformed( java.awt.event.ActionEvent evt ) 
	{
		// Follows the same pattern as Avanti but stores INDIETRO, so the opener can step back.
		Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
		setVisible( false );
	} /* Fine del metodo gestore dell'evento genereato dal tasto Indietro */

	/** Aziona il tasto Esci */
	private void jButtonExitActionPerformed( java.awt.event.ActionEvent evt ) 
	{
        // USCITA tells the opener that the user chose to quit; this method only hides the dialog
        // and does not end the program.
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        setVisible(false);
    } /* Fine del metodo gestore del tasto Esci */

	/** [ ACTION PERFORMED ] - Per il bottone jButtonSfogliaZip */
	private void jButtonSfogliaZipActionPerformed( java.awt.event.ActionEvent evt ) 
	{
		// Blocks until the user approves or cancels; the chooser's modal dialog is parented to
		// this dialog.
		int returnVal = jFileChooserFileCertificati.showOpenDialog( this );

		if( returnVal == JFileChooser.APPROVE_OPTION ) 
		{
			// L'utente ha fatto una scelta, il percorso del file scelto viene riportato nel campo di testo
			File file = jFileChooserFileCertificati.getSelectedFile();
			// Stores the absolute path so the value does not depend on the working directory.
			this.jTextFieldPercorsoCertificati.setText( file.getAbsolutePath() );
		} 
		else
		{
			// Reached on cancel or on a chooser error; the path field keeps whatever text it
			// already had.
			SysEnv.logger.info( "Accesso al file system cancellato dall'utente." );
		} /* Fine del blocco if - else di gestione del ritorno dopo la scelta del file */
	} /* Fine del metodo Action Performed per il JButton jButtonSfogliaZip */

	private void jRadioButtonKeyHardActionPerformed(ActionEvent evt) {
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main( String args[] ) 
	{
		// Builds and shows the dialog on the event dispatch thread with a throwaway frame as
		// owner, so this dialog can run on its own.
		java.awt.EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{
				JDialogDatiServer1 dialog = new JDialogDatiServer1( new javax.swing.JFrame(), true );
				dialog.addWindowListener( new java.awt.event.WindowAdapter() 
				{
					public void windowClosing( java.awt.event.WindowEvent e ) 
					{
						// Needed because the dialog's own close operation does nothing; closing
						// the window here ends the JVM.
						System.exit( 0 );
					} /* Fine del metodo Chiusura finestra */
				} );
				dialog.setVisible( true );
			} /* Fine del metodo INVOKE */
		} );
	} /* Fine del metodo MAIN */
} /* Fine della classe JDialogDatiServer1 */
