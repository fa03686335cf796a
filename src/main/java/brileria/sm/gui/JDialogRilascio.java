/*
 * A modal Swing dialog that collects the settings for a release run: a file path (the demiurgo), a
 * destination directory, component check boxes, a release type and a target operating system. Ok
 * checks both paths through PassIO. Only when both pass does it store AVANTI in the shared
 * Common.tastoPremuto and hide the dialog, while Annulla stores USCITA and hides it without any
 * check. The dialog is hidden rather than disposed and is modal, so the caller can read the public
 * fields and call getSelectedTipoRilascio and getSelectedPlatform once setVisible returns.
 */
package brileria.sm.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SysEnv;

/**
 * Every child is placed with absolute bounds, so moving or resizing a widget means editing its
 * setBounds call in initComponents.
 */
@SuppressWarnings("serial")
public class JDialogRilascio extends JDialog {

	/**
	 * The modal argument goes to the superclass, but initComponents then calls setModal(true), so
	 * the dialog ends up modal whatever value is passed.
	 */
	public JDialogRilascio(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * Walks the release-type group and returns the label of the first selected button: "tree",
	 * "zip" or "all". Because "all" is selected at construction and clicking a grouped radio
	 * button cannot clear the group, a user can only move the selection. Null comes back only if
	 * no button in the group is selected.
	 */
	public String getSelectedTipoRilascio() {
		Enumeration<AbstractButton> buttons = buttonGroupTipoRilascio.getElements();
		while(buttons.hasMoreElements()){
			AbstractButton button = buttons.nextElement();
			if(button.isSelected()){
				return button.getText();
			}
		}
		return null;
	}

	/**
	 * Builds the whole widget tree with null layouts. Each component is added and then given fixed
	 * pixel bounds inside a 500 by 380 panel.
	 */
	private void initComponents() {

		buttonGroupLatoInstallazione = new ButtonGroup();
		buttonGroupTipoRilascio = new ButtonGroup();
		buttonGroupSO = new ButtonGroup();
		jLabelSfondo = new JLabel();
		jPanel0 = new JpanelGraded();
		jButtonNext = new JButton();
		jButtonExit = new JButton();
		jPanelLinea = new JPanel();
		jTextDestinazione = new JTextField();
		jButtonTemplate = new JButton();
		jTextFieldDemiurgo = new JTextField();
		jButtonTemplate1 = new JButton();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jCheckBoxBrileria = new JCheckBox();
		jCheckBoxAutoOn = new JCheckBox();
		jCheckBoxSFPP = new JCheckBox();
		jPanel1 = new JPanel();
		jRadioButtonTipoRilascioTree = new JRadioButton();
		jRadioButtonTipoRilascioZip = new JRadioButton();
		jRadioButtonTipoRilascioAll = new JRadioButton();
		jPanel2 = new JPanel();
		jRadioButtonSOWindows = new JRadioButton();
		jRadioButtonSOLinux = new JRadioButton();
		jRadioButtonSOAll = new JRadioButton();
		jCheckIsos = new JCheckBox();
		jCheckMxagent = new JCheckBox();

		// Closing the window from its frame disposes the dialog, unlike Ok and Annulla, which only
		// hide it, so in that case Common.tastoPremuto keeps whatever value it had before.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Rilascio versione");		//NOI18N
		setForeground(new java.awt.Color(255, 255, 255));
		setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
		setMinimumSize(new java.awt.Dimension(500, 410));
		setModal(true);
		setResizable(false);
		// With a null layout on the content pane, nothing appears unless it has explicit bounds,
		// which is why every add is followed by setBounds.
		getContentPane().setLayout(null);

		jLabelSfondo.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));
		// The banner label is added before jPanel0, so it gets the lower index. Swing paints lower
		// indexes on top, so the image covers the top 80 pixels of the panel.
		getContentPane().add(jLabelSfondo);
		jLabelSfondo.setBounds(0, 0, 500, 80);

		jPanel0.setMinimumSize(new java.awt.Dimension(500, 400));
		jPanel0.setPreferredSize(new java.awt.Dimension(500, 400));
		// jPanel0 also uses absolute positioning, so the bounds given to its children below are
		// relative to the panel's own origin.
		jPanel0.setLayout(null);

		jButtonNext.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));		//NOI18N
		jButtonNext.setText("Ok");		//NOI18N
		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNextActionPerformed(evt);
			}
		});
		jPanel0.add(jButtonNext);
		jButtonNext.setBounds(150, 350, 80, 23);

		jButtonExit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));		//NOI18N
		jButtonExit.setText("Annulla");		//NOI18N
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonExitActionPerformed(evt);
			}
		});
		jPanel0.add(jButtonExit);
		jButtonExit.setBounds(250, 350, 80, 23);

		jPanelLinea.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanel0.add(jPanelLinea);
		jPanelLinea.setBounds(10, 340, 480, 1);

		jTextDestinazione.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));		//NOI18N
		jTextDestinazione.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
		jTextDestinazione.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextDestinazioneActionPerformed(evt);
			}
		});
		jPanel0.add(jTextDestinazione);
		jTextDestinazione.setBounds(30, 170, 350, 21);

		jButtonTemplate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));		//NOI18N
		jButtonTemplate.setText("Sfoglia");		//NOI18N
		jButtonTemplate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonTemplateActionPerformed(evt);
			}
		});
		jPanel0.add(jButtonTemplate);
		jButtonTemplate.setBounds(390, 170, 88, 25);

		jTextFieldDemiurgo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));		//NOI18N
		jTextFieldDemiurgo.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
		jTextFieldDemiurgo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextFieldDemiurgoActionPerformed(evt);
			}
		});
		jPanel0.add(jTextFieldDemiurgo);
		jTextFieldDemiurgo.setBounds(30, 120, 350, 21);

		jButtonTemplate1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));		//NOI18N
		jButtonTemplate1.setText("Sfoglia");		//NOI18N
		jButtonTemplate1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonTemplate1ActionPerformed(evt);
			}
		});
		jPanel0.add(jButtonTemplate1);
		jButtonTemplate1.setBounds(390, 120, 88, 25);

		jLabel1.setText("Directory destinazione:");		//NOI18N
		jPanel0.add(jLabel1);
		jLabel1.setBounds(30, 150, 210, 14);

		jLabel2.setText("Demiurgo di versione:");		//NOI18N
		jPanel0.add(jLabel2);
		jLabel2.setBounds(30, 100, 210, 14);

		// The mexal box starts checked and is disabled, so the user can see it but can never clear
		// it.
		jCheckBoxBrileria.setSelected(true);
		jCheckBoxBrileria.setText("mexal");		//NOI18N
		jCheckBoxBrileria.setEnabled(false);
		jCheckBoxBrileria.setOpaque(false);
		jPanel0.add(jCheckBoxBrileria);
		jCheckBoxBrileria.setBounds(30, 210, 80, 23);

		jCheckBoxAutoOn.setText("autoon");		//NOI18N
		jCheckBoxAutoOn.setOpaque(false);
		jPanel0.add(jCheckBoxAutoOn);
		jCheckBoxAutoOn.setBounds(30, 230, 90, 23);

		jCheckBoxSFPP.setText("sfpp");		//NOI18N
		jCheckBoxSFPP.setOpaque(false);
		jPanel0.add(jCheckBoxSFPP);
		jCheckBoxSFPP.setBounds(30, 250, 100, 23);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Tipo rilascio"));		//NOI18N
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new java.awt.BorderLayout());

		buttonGroupTipoRilascio.add(jRadioButtonTipoRilascioTree);
		jRadioButtonTipoRilascioTree.setText("tree");		//NOI18N
		jRadioButtonTipoRilascioTree.setOpaque(false);
		// A ChangeListener fires on every model change, such as rollover, press and arm, not only
		// on selection. The handler reads isSelected each time, so the repeated calls only reapply
		// the same state.
		jRadioButtonTipoRilascioTree.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				jRadioButtonTipoRilascioTreeStateChanged(evt);
			}
		});
		jPanel1.add(jRadioButtonTipoRilascioTree, java.awt.BorderLayout.CENTER);

		buttonGroupTipoRilascio.add(jRadioButtonTipoRilascioZip);
		jRadioButtonTipoRilascioZip.setText("zip");		//NOI18N
		jRadioButtonTipoRilascioZip.setOpaque(false);
		jPanel1.add(jRadioButtonTipoRilascioZip, java.awt.BorderLayout.PAGE_START);

		buttonGroupTipoRilascio.add(jRadioButtonTipoRilascioAll);
		// Starting with "all" selected gives getSelectedTipoRilascio a value even if the user
		// never touches the group.
		jRadioButtonTipoRilascioAll.setSelected(true);
		jRadioButtonTipoRilascioAll.setText("all");		//NOI18N
		jRadioButtonTipoRilascioAll.setOpaque(false);
		jPanel1.add(jRadioButtonTipoRilascioAll, java.awt.BorderLayout.PAGE_END);

		jPanel0.add(jPanel1);
		jPanel1.setBounds(170, 210, 120, 90);

		jPanel2.setBorder(BorderFactory.createTitledBorder("Sistema operativo"));		//NOI18N
		jPanel2.setOpaque(false);
		jPanel2.setLayout(new java.awt.BorderLayout());

		buttonGroupSO.add(jRadioButtonSOWindows);
		jRadioButtonSOWindows.setText("windows");		//NOI18N
		jRadioButtonSOWindows.setOpaque(false);
		jPanel2.add(jRadioButtonSOWindows, java.awt.BorderLayout.CENTER);

		buttonGroupSO.add(jRadioButtonSOLinux);
		jRadioButtonSOLinux.setText("linux");		//NOI18N
		jRadioButtonSOLinux.setOpaque(false);
		jPanel2.add(jRadioButtonSOLinux, java.awt.BorderLayout.PAGE_START);

		buttonGroupSO.add(jRadioButtonSOAll);
		// "all" is the default platform, so getSelectedPlatform returns all three entries unless
		// the user picks one system.
		jRadioButtonSOAll.setSelected(true);
		jRadioButtonSOAll.setText("all");		//NOI18N
		jRadioButtonSOAll.setOpaque(false);
		jPanel2.add(jRadioButtonSOAll, java.awt.BorderLayout.PAGE_END);

		jPanel0.add(jPanel2);
		jPanel2.setBounds(310, 210, 150, 100);

		jCheckIsos.setText("isos");		//NOI18N
		jCheckIsos.setOpaque(false);
		jPanel0.add(jCheckIsos);
		jCheckIsos.setBounds(30, 270, 110, 23);

		jCheckMxagent.setText("mxagent");		//NOI18N
		jCheckMxagent.setOpaque(false);
		jPanel0.add(jCheckMxagent);
		jCheckMxagent.setBounds(30, 290, 110, 23);

		getContentPane().add(jPanel0);
		jPanel0.setBounds(0, 0, 500, 380);

		pack();
	}

	/**
	 * Checks run in order: the demiurgo must be an existing file, then the destination must be an
	 * existing directory. The first failure shows an error and returns, leaving the dialog open
	 * and Common.tastoPremuto untouched.
	 */
	private void jButtonNextActionPerformed(ActionEvent evt) {
		String d = jTextFieldDemiurgo.getText();
		if(d == null || d.isEmpty() || !PassIO.isFile(d)){
			JOptionPane.showMessageDialog(this, "percorso demiurgo non specificato o non valido", "Rilascio", JOptionPane.ERROR_MESSAGE, null);		//NOI18N
			return;
		}
		d = jTextDestinazione.getText();
		if(d == null || d.isEmpty() || !PassIO.isDir(d)){
			JOptionPane.showMessageDialog(this, "percorso destinazione non specificato o non valido", "Rilascio", JOptionPane.ERROR_MESSAGE, null);		//NOI18N
			return;
		}
		// The flag is set before hiding because hiding a modal dialog unblocks the caller's
		// setVisible(true). The caller then reads tastoPremuto at once to decide whether to go on.
		Common.tastoPremuto = Common.TastoPremuto.AVANTI;
		this.setVisible(false);
	}

	/**
	 * Cancelling skips all validation. The caller must check for USCITA before it uses any of the
	 * entered paths.
	 */
	private void jButtonExitActionPerformed(ActionEvent evt) {
		Common.tastoPremuto = Common.TastoPremuto.USCITA;
		this.setVisible(false);
	}

	/**
	 * Despite its name, this button fills the destination field. The chooser allows directories
	 * only, matching the isDir check done on Ok.
	 */
	private void jButtonTemplateActionPerformed(ActionEvent evt) {

		//Create a file chooser
		final JFileChooser jFileChooserFile = new JFileChooser();

		jFileChooserFile.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		//In response to a button click:
		int returnVal = jFileChooserFile.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jFileChooserFile.getSelectedFile();
			// The absolute path replaces whatever was typed. If the chooser is cancelled, only a
			// log line is written and the field keeps its previous text.
			jTextDestinazione.setText(file.getAbsolutePath());
		} else {
			SysEnv.logger.info("Operazione annullata dall'utente.");		//NOI18N
		}
	}

	private void jTextDestinazioneActionPerformed(ActionEvent evt) {
	}

	private void jTextFieldDemiurgoActionPerformed(ActionEvent evt) {
	}

	/**
	 * Fills the demiurgo field. The chooser allows files only, matching the isFile check done on
	 * Ok.
	 */
	private void jButtonTemplate1ActionPerformed(ActionEvent evt) {

		//Create a file chooser
		final JFileChooser jFileChooserFile = new JFileChooser();

		jFileChooserFile.setFileSelectionMode(JFileChooser.FILES_ONLY);

		//In response to a button click:
		int returnVal = jFileChooserFile.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jFileChooserFile.getSelectedFile();
			jTextFieldDemiurgo.setText(file.getAbsolutePath());
		} else {
			SysEnv.logger.info("Operazione annullata dall'utente.");		//NOI18N
		}
	}

	/**
	 * The tree release type cannot include isos, so selecting tree both clears and disables that
	 * box. Any other type only re-enables it and leaves it unchecked, so the user must tick it
	 * again.
	 */
	private void jRadioButtonTipoRilascioTreeStateChanged(ChangeEvent evt) {
		if(jRadioButtonTipoRilascioTree.isSelected()){
			jCheckIsos.setSelected(false);
			jCheckIsos.setEnabled(false);
		} else {
			jCheckIsos.setEnabled(true);
		}
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {

		// The dialog is built on the event dispatch thread, as Swing requires for creating and
		// showing components.
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A fresh, never-shown JFrame serves only as the owner. The window listener ends
				// the JVM when the dialog's close box is used.
				JDialogRilascio dialog = new JDialogRilascio(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify

	public JButton jButtonNext;
	/**
	 * The buttons, check boxes and text fields below are public so the caller can read the chosen
	 * options directly after the dialog returns.
	 */
	public JButton jButtonTemplate;
	public JButton jButtonTemplate1;
	public JCheckBox jCheckBoxAutoOn;
	public JCheckBox jCheckBoxBrileria;
	public JCheckBox jCheckBoxSFPP;
	public JCheckBox jCheckIsos;
	public JCheckBox jCheckMxagent;
	public JLabel jLabelSfondo;
	public JTextField jTextDestinazione;
	public JTextField jTextFieldDemiurgo;
	private ButtonGroup buttonGroupLatoInstallazione;
	private ButtonGroup buttonGroupSO;
	private ButtonGroup buttonGroupTipoRilascio;
	private JButton jButtonExit;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel0;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanelLinea;
	private JRadioButton jRadioButtonSOAll;
	private JRadioButton jRadioButtonSOLinux;
	private JRadioButton jRadioButtonSOWindows;
	private JRadioButton jRadioButtonTipoRilascioAll;
	private JRadioButton jRadioButtonTipoRilascioTree;
	private JRadioButton jRadioButtonTipoRilascioZip;
	// End of variables declaration

	public ArrayList<Piattaforma> getSelectedPlatform() {
		// Turns the operating-system choice into target platforms. Windows adds two entries
		// (32-bit and 64-bit), while Linux adds only 64-bit. For example, "all" passes both tests
		// and yields Windows x86_32, Windows x86_64, Linux x86_64 in that order. "linux" skips the
		// first block and yields just Linux x86_64.
		ArrayList<Piattaforma> lista = new ArrayList<Piattaforma>();
		if(jRadioButtonSOAll.isSelected() || jRadioButtonSOWindows.isSelected()){
			lista.add(new Piattaforma(Arch.X86_32, SO.WINDOWS));
			lista.add(new Piattaforma(Arch.X86_64, SO.WINDOWS));
		}
		if(jRadioButtonSOAll.isSelected() || jRadioButtonSOLinux.isSelected()){
			lista.add(new Piattaforma(Arch.X86_64, SO.LINUX));
		}
		return lista;
	}
}
