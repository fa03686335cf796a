/*
 * Shows a wizard step that collects three strings: a program root directory, a Java virtual
 * machine directory and an owner name. The JVM directory can be typed or picked with a
 * directory-only file chooser. The Back, Next and Exit buttons work as in the login step: each
 * writes its choice to the shared static Common.tastoPremuto and hides the dialog. When the dialog
 * is modal, that releases the setVisible(true) call that showed it. The three text fields are
 * public so outside code can fill or read them.
 */
package brileria.sm.gui;

import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import brileria.sm.utils.SysEnv;

public class JDialogChiediPercorsiClient1 extends JDialog {

	private ButtonGroup buttonGroupLatoInstallazione;
	private JButton jButtonExit;
	public JButton jButtonNext;
	private JButton jButtonPrev;
	public JButton jButtonSfogliaJVM;
	/**
	 * A single chooser instance is reused for every browse. Between calls it keeps the directory
	 * the user last navigated to.
	 */
	private JFileChooser jFileChooserJVM;
	private JLabel jLabel1;
	public JLabel jLabelOwner;
	public JLabel jLabelPathJVM;
	public JLabel jLabelSfondo;
	private JLabel jLabelVersione;
	private JPanel jPanelLinea;
	private JPanel jPanelSfondo;
	public JTextField jTextFieldOwner;
	public JTextField jTextFieldPathJVM;
	public JTextField jTextFieldPathProgrammi;


	public JDialogChiediPercorsiClient1(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroupLatoInstallazione = new ButtonGroup();
		jLabelSfondo = new javax.swing.JLabel();
		jPanelSfondo = new JpanelGraded();
		jButtonPrev = new javax.swing.JButton();
		jButtonNext = new javax.swing.JButton();
		jButtonExit = new javax.swing.JButton();
		jTextFieldPathProgrammi = new JTextField();
		jLabel1 = new javax.swing.JLabel();
		jLabelVersione = new javax.swing.JLabel();
		jPanelLinea = new javax.swing.JPanel();
		jLabelPathJVM = new javax.swing.JLabel();
		jTextFieldPathJVM = new javax.swing.JTextField();
		jLabelOwner = new javax.swing.JLabel();
		jTextFieldOwner = new javax.swing.JTextField();
		jButtonSfogliaJVM = new javax.swing.JButton();
		jFileChooserJVM = new javax.swing.JFileChooser();

		// The title-bar close is ignored, so Common.tastoPremuto is only ever set through one of
		// the three buttons.
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		setTitle("Scelta percorsi");
		setForeground(new java.awt.Color(255, 255, 255));
		setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
		setMinimumSize(new java.awt.Dimension(500, 410));
		setResizable(false);
		getContentPane().setLayout(null);

		jLabelSfondo.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
		jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));
		// The banner label goes straight into the content pane, not into jPanelSfondo. It is added
		// first, and Swing paints lower-index children on top, so it stays visible over the panel
		// that shares the same top-left area.
		getContentPane().add(jLabelSfondo);
		jLabelSfondo.setBounds(0, 0, 500, 80);

		jPanelSfondo.setPreferredSize(new java.awt.Dimension(500, 400));
		jPanelSfondo.setLayout(null);
		jButtonPrev.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jButtonPrev.setText("Indietro");
		jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrevActionPerformed(evt);
			}
		});

		jPanelSfondo.add(jButtonPrev);
		// The button row has the same geometry as the login step: x 250, 330 and 410, each 80 px
		// wide, ending at 490.
		jButtonPrev.setBounds(250, 350, 80, 23);

		jButtonNext.setFont(new java.awt.Font("Dialog", 0, 11));
		jButtonNext.setText("Avanti");
		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNextActionPerformed(evt);
			}
		});

		jPanelSfondo.add(jButtonNext);
		jButtonNext.setBounds(330, 350, 80, 23);

		jButtonExit.setFont(new java.awt.Font("Dialog", 0, 11));
		jButtonExit.setText("Esci");
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonExitActionPerformed(evt);
			}
		});

		jPanelSfondo.add(jButtonExit);
		jButtonExit.setBounds(410, 350, 80, 23);

		jTextFieldPathProgrammi.setFont(new java.awt.Font("Dialog", 0, 11));
		jTextFieldPathProgrammi.setToolTipText("");
		jPanelSfondo.add(jTextFieldPathProgrammi);
		// The program root directory can only be typed; unlike the JVM path, it has no browse
		// button.
		jTextFieldPathProgrammi.setBounds(60, 130, 210, 22);

		jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabel1.setText("Directory radice dei programmi");
		jPanelSfondo.add(jLabel1);
		jLabel1.setBounds(60, 110, 170, 14);

		jLabelVersione.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabelVersione.setText("V.");
		jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
		jPanelSfondo.add(jLabelVersione);
		jLabelVersione.setBounds(10, 360, 40, 15);

		jPanelLinea.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanelSfondo.add(jPanelLinea);
		// A 1 px high bordered panel draws the separator rule at y 345, from x 5 to x 490, just
		// above the buttons at y 350.
		jPanelLinea.setBounds(5, 345, 485, 1);

		jLabelPathJVM.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabelPathJVM.setText("Directory java virtual machine");
		jPanelSfondo.add(jLabelPathJVM);
		jLabelPathJVM.setBounds(60, 160, 170, 14);

		jTextFieldPathJVM.setFont(new java.awt.Font("Dialog", 0, 11));
		jTextFieldPathJVM.setToolTipText("");
		jPanelSfondo.add(jTextFieldPathJVM);
		// The JVM path field is filled either by typing or by a confirmed choice in the chooser,
		// which replaces its whole text.
		jTextFieldPathJVM.setBounds(60, 180, 210, 22);

		jLabelOwner.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabelOwner.setText("Owner");
		jPanelSfondo.add(jLabelOwner);
		jLabelOwner.setBounds(60, 210, 170, 14);

		jTextFieldOwner.setFont(new java.awt.Font("Dialog", 0, 11));
		jTextFieldOwner.setToolTipText("");
		jPanelSfondo.add(jTextFieldOwner);
		jTextFieldOwner.setBounds(60, 230, 210, 22);

		jButtonSfogliaJVM.setFont(new java.awt.Font("Dialog", 0, 11));
		jButtonSfogliaJVM.setText("Sfoglia...");
		jButtonSfogliaJVM.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSfogliaJVMActionPerformed(evt);
			}
		});

		jPanelSfondo.add(jButtonSfogliaJVM);
		// The browse button is aligned with the JVM field at y 180 and sits 20 px to its right (60
		// + 210 + 20 = 290).
		jButtonSfogliaJVM.setBounds(290, 180, 110, 23);

		// In directories-only mode, getSelectedFile returns a folder, so the JVM field receives a
		// directory path, not an executable.
		jFileChooserJVM.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
		jFileChooserJVM.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jFileChooserJVMActionPerformed(evt);
			}
		});

		jPanelSfondo.add(jFileChooserJVM);
		// With zero-size bounds, the chooser takes no room on the panel. It is only seen when
		// showOpenDialog displays it in its own modal dialog.
		jFileChooserJVM.setBounds(0, 0, 0, 0);

		getContentPane().add(jPanelSfondo);
		jPanelSfondo.setBounds(0, 0, 500, 380);

		pack();
	}//GEN-END:initComponents

	/**
	 * Next, Back and Exit differ only in the Common.TastoPremuto value they store: AVANTI,
	 * INDIETRO or USCITA. Each stores its value before hiding the dialog, so the value is in place
	 * when the showing code resumes.
	 */
	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed

		Common.tastoPremuto = Common.TastoPremuto.AVANTI;
		setVisible(false);

	}//GEN-LAST:event_jButtonNextActionPerformed

	private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrevActionPerformed

		Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
		setVisible(false);

	}//GEN-LAST:event_jButtonPrevActionPerformed

	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExitActionPerformed

		Common.tastoPremuto = Common.TastoPremuto.USCITA;
		setVisible(false);

	}//GEN-LAST:event_jButtonExitActionPerformed

	/**
	 * showOpenDialog blocks until the user acts. Only APPROVE_OPTION copies the chosen directory's
	 * absolute path into jTextFieldPathJVM. Cancelling, closing the chooser or an error returns
	 * another code: that path only writes an info log line and leaves the field as it was.
	 */
	private void jButtonSfogliaJVMActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSfogliaJVMActionPerformed

		int returnVal = jFileChooserJVM.showOpenDialog(this);
		if (returnVal == jFileChooserJVM.APPROVE_OPTION) {
			File file = jFileChooserJVM.getSelectedFile();
			jTextFieldPathJVM.setText(file.getAbsolutePath());
		} else {
			SysEnv.logger.info("Accesso al file system cancellato dall'utente.");
		}

	}//GEN-LAST:event_jButtonSfogliaJVMActionPerformed

	private void jFileChooserJVMActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jFileChooserJVMActionPerformed

	}//GEN-LAST:event_jFileChooserJVMActionPerformed

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {

		// For standalone runs, the dialog is built on the event dispatch thread with a fresh
		// JFrame owner. A close request exits the JVM, because the dialog itself does nothing on
		// close.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				JDialogChiediPercorsiClient1 dialog = new JDialogChiediPercorsiClient1(new javax.swing.JFrame(), true);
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
