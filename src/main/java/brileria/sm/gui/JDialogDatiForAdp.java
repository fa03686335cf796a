/*
 * Shows a fixed-size dialog that asks whether server access is local or remote, using two radio
 * buttons in one ButtonGroup. Each of the Indietro, Avanti and Esci buttons stores its choice in
 * the shared static Common.tastoPremuto and then hides the dialog. Hiding ends a modal
 * setVisible(true) call, so the code that opened the dialog can then read that value and the
 * public radio buttons. Closing from the title bar does nothing unless a listener is added, as
 * main does.
 */
package brileria.sm.gui;

import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import brileria.sm.utils.SysEnv;

public class JDialogDatiForAdp extends javax.swing.JDialog 
{

	/**
	 * Makes the two access radio buttons mutually exclusive. initComponents selects neither, so
	 * both read false until the user or other code picks one.
	 */
	private ButtonGroup buttonGroupAccessoServerAdp;
	private JButton jButtonExit;
	/**
	 * Public so code outside the class can reach these controls, for example to read the chosen
	 * access type after the dialog hides.
	 */
	public JButton jButtonNext;
	private JButton jButtonPrev;
	public JLabel jLabelSfondo;
    private JLabel jLabelVersione;
	private JPanel jPanel1;
	private JPanel jPanelLinea;
	private JPanel jPanelSfondo;
	public JRadioButton jRadioButtonLocale;
	public JRadioButton jRadioButtonRemotizzato;

	/** Creates new form JDialogDatiForAdp */
	public JDialogDatiForAdp( java.awt.Frame parent, boolean modal ) 
	{
		super( parent, modal );
		initComponents();
	} /* Fine del metodo Costruttore */

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() 
	{

		buttonGroupAccessoServerAdp = new ButtonGroup();
		jPanelSfondo = new JPanel();
		jLabelSfondo = new JLabel();
		jLabelVersione = new JLabel();
		jButtonPrev = new JButton();
		jButtonNext = new JButton();
		jButtonExit = new JButton();
		jPanelLinea = new JPanel();
		jPanel1 = new JPanel();
		jRadioButtonLocale = new JRadioButton();
		jRadioButtonRemotizzato = new JRadioButton();

		// Title-bar close does nothing by itself, so the user leaves through the three buttons or
		// through a WindowListener such as the one added in main.
		setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );
		setTitle( "Avvertenze" );
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
		setMinimumSize( new java.awt.Dimension( 500, 410 ) );
		setResizable( false );
		// With a null layout each child is placed by its own setBounds call, so moving a component
		// means editing its pixel coordinates by hand.
		getContentPane().setLayout( null );

		jPanelSfondo.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jPanelSfondo.setPreferredSize( new java.awt.Dimension( 500, 400 ) );
		jPanelSfondo.setLayout( null );

		jLabelSfondo.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
		jLabelSfondo.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/brileria/sm/resources/aspsfondo4.jpg" ) ) ); // NOI18N
		jPanelSfondo.add( jLabelSfondo );
		// The banner image fills the top 80 pixels of the 500-pixel-wide panel.
		jLabelSfondo.setBounds( 0, 0, 500, 80 );
		jLabelSfondo.getAccessibleContext().setAccessibleName( "etichettasfondo" );

		jLabelVersione.setText( "V." );
		// Replaces the placeholder text set just above with the version string read from the
		// SysEnv singleton.
		jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
		jPanelSfondo.add( jLabelVersione );
		jLabelVersione.setBounds( 10, 350, 50, 14 );

		jButtonPrev.setText( "Indietro" );
		jButtonPrev.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonPrevActionPerformed( evt );
			}
		} );
		jPanelSfondo.add( jButtonPrev );
		jButtonPrev.setBounds( 260, 350, 70, 23 );

		jButtonNext.setText( "Avanti" );
		jButtonNext.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonNextActionPerformed( evt );
			}
		} );
		jPanelSfondo.add( jButtonNext );
		jButtonNext.setBounds( 340, 350, 70, 23 );

		jButtonExit.setText( "Esci" );
		jButtonExit.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent evt ) 
			{
				jButtonExitActionPerformed( evt );
			}
		} );
		jPanelSfondo.add( jButtonExit );
		jButtonExit.setBounds( 420, 350, 70, 23 );

		jPanelLinea.setBorder( javax.swing.BorderFactory.createLineBorder( new java.awt.Color( 0, 0, 0 ) ) );

		jPanelSfondo.add( jPanelLinea );
		// A bordered panel one pixel tall acts as a horizontal rule at y 345, just above the
		// button row at y 350.
		jPanelLinea.setBounds( 5, 345, 485, 1 );

		jPanel1.setBackground( new java.awt.Color( 255, 255, 255 ) );
		jPanel1.setBorder( javax.swing.BorderFactory.createTitledBorder( "Tipo Accesso Server" ) );
		jPanel1.setLayout( null );

		jRadioButtonLocale.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupAccessoServerAdp.add( jRadioButtonLocale );
		jRadioButtonLocale.setText( "Loale" );
		jPanel1.add( jRadioButtonLocale );
		jRadioButtonLocale.setBounds( 60, 40, 110, 23 );

		jRadioButtonRemotizzato.setBackground( new java.awt.Color( 255, 255, 255 ) );
		buttonGroupAccessoServerAdp.add( jRadioButtonRemotizzato );
		jRadioButtonRemotizzato.setText( "Remotizzato" );
		jPanel1.add( jRadioButtonRemotizzato );
		jRadioButtonRemotizzato.setBounds( 60, 90, 85, 23 );

		jPanelSfondo.add( jPanel1 );
		jPanel1.setBounds( 40, 110, 420, 210 );

		getContentPane().add( jPanelSfondo );
		jPanelSfondo.setBounds( 0, 0, 500, 380 );

		pack();
	} /* Fine del metodo initComponents */

	/** aziona il tasto "Indietro" */
	private void jButtonPrevActionPerformed( java.awt.event.ActionEvent evt ) 
	{
		// The choice is recorded before hiding because hiding a modal dialog hands control back to
		// the opener, which then finds the value already set.
		Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
		setVisible( false );
	} /* Fine del metodo gestore dell'evento generato dal tasto Indietro */

	/** aziona il tasto "Avanti" */
	private void jButtonNextActionPerformed( java.awt.event.ActionEvent evt ) 
	{
		Common.tastoPremuto = Common.TastoPremuto.AVANTI;
		setVisible( false );
	} /* Fine del metodo gestore dell'evento generato dal tasto A */

	/** Aziona il tasto Esci */
	private void jButtonExitActionPerformed( java.awt.event.ActionEvent evt ) 
	{
		Common.tastoPremuto = Common.TastoPremuto.USCITA;
		setVisible( false );
	} /* Fine del metodo gestore del tasto Esci */

	/**
	 * @param args the command line arguments
	 */
	public static void main( String args[] ) 
	{
		// Builds and shows the dialog on the event dispatch thread with a throwaway frame as
		// owner, so this dialog can run on its own.
		java.awt.EventQueue.invokeLater( new Runnable() {
			public void run() 
			{
				JDialogDatiForAdp dialog = new JDialogDatiForAdp( new javax.swing.JFrame(), true );
				dialog.addWindowListener( new java.awt.event.WindowAdapter() 
				{
					public void windowClosing( java.awt.event.WindowEvent e ) 
					{
						// Needed because the dialog's own close operation does nothing; here
						// closing the window ends the whole JVM.
						System.exit( 0 );
					} /* Fine del metodo windowClosing */
				} );
				dialog.setVisible( true );
			} /* Fine del metodo Run */
		} ); /* Fine del metodo invoke */
	} /* Fine del metodo Main */
} /* Fine della classe JDialogDatiForAdp */
