/*
 * Shows a fixed-size, modal-capable wizard step that asks for one login value, the
 * operating-system credentials on the server. Each of the three buttons stores its choice in the
 * shared static Common.tastoPremuto and then hides the dialog. When the dialog is modal, hiding it
 * lets the setVisible(true) call that showed it return. Code holding the dialog can then read the
 * choice and the public jTextFieldChiediLogin.
 */
package brileria.sm.gui;

import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import brileria.sm.utils.SysEnv;

public class JDialogChiediLoginForClient1 extends JDialog {

	private JButton jButtonExit;
	/**
	 * The next button, banner label and login field are public so code outside the class can reach
	 * them; the other widgets are used only inside initComponents.
	 */
	public JButton jButtonNext;
	private JButton jButtonPrev;
	private JLabel jLabelChiediLogin;
	public JLabel jLabelSfondo;
	private JLabel jLabelVersione;
	private JPanel jPanelLinea;
	private JPanel jPanelSfondo;
	public JTextField jTextFieldChiediLogin;


	/**
	 * With modal true, setVisible(true) blocks the caller until one of the button handlers hides
	 * the dialog.
	 */
	public JDialogChiediLoginForClient1(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		jPanelSfondo = new JpanelGraded();
		jLabelSfondo = new javax.swing.JLabel();
		jLabelVersione = new javax.swing.JLabel();
		jButtonPrev = new javax.swing.JButton();
		jButtonNext = new javax.swing.JButton();
		jButtonExit = new javax.swing.JButton();
		jPanelLinea = new javax.swing.JPanel();
		jLabelChiediLogin = new javax.swing.JLabel();
		jTextFieldChiediLogin = new javax.swing.JTextField();

		// The title-bar close does not hide the dialog, so only the three buttons dismiss it and
		// set Common.tastoPremuto. Window listeners still receive windowClosing, as main relies
		// on.
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		setTitle("Dati di accesso al sistema operativo");
		setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
		setMinimumSize(new java.awt.Dimension(500, 410));
		setResizable(false);
		// The content pane and jPanelSfondo both use a null layout, so every component is placed
		// only by its setBounds pixel rectangle. Moving or resizing one means editing those
		// numbers by hand.
		getContentPane().setLayout(null);

		jPanelSfondo.setPreferredSize(new java.awt.Dimension(500, 400));
		jPanelSfondo.setLayout(null);
		jLabelSfondo.setHorizontalAlignment(javax.swing.JLabel.TRAILING);
		jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));
		jPanelSfondo.add(jLabelSfondo);
		// The banner image occupies the top strip of the panel, 500 px wide and 80 px high; the
		// login label and field start below it at y 150.
		jLabelSfondo.setBounds(0, 0, 500, 80);
		jLabelSfondo.getAccessibleContext().setAccessibleName("etichettasfondo");

		jLabelVersione.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jLabelVersione.setText("V.");
		jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
		jPanelSfondo.add(jLabelVersione);
		jLabelVersione.setBounds(10, 350, 70, 20);

		jButtonPrev.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		jButtonPrev.setText("Indietro");
		jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrevActionPerformed(evt);
			}
		});

		jPanelSfondo.add(jButtonPrev);
		// The buttons sit at x 250, 330 and 410, each 80 px wide, so they touch and end at 490.
		// That matches the right end of the separator line (10 + 480).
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

		jPanelLinea.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanelSfondo.add(jPanelLinea);
		// A panel 1 px high with a black line border draws a horizontal rule at y 340, 10 px above
		// the button row at y 350.
		jPanelLinea.setBounds(10, 340, 480, 1);

		jLabelChiediLogin.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabelChiediLogin.setText("Login");
		jPanelSfondo.add(jLabelChiediLogin);
		jLabelChiediLogin.setBounds(80, 150, 80, 14);

		jTextFieldChiediLogin.setFont(new java.awt.Font("Dialog", 0, 11));
		jTextFieldChiediLogin.setToolTipText("Credenziali al sistema operativo del server (se richiesta)");
		jPanelSfondo.add(jTextFieldChiediLogin);
		// The field starts empty. Whatever the user types is left for outside code to read through
		// the public field.
		jTextFieldChiediLogin.setBounds(80, 170, 150, 22);

		getContentPane().add(jPanelSfondo);
		jPanelSfondo.setBounds(0, 0, 500, 380);

		pack();
	}//GEN-END:initComponents

	/**
	 * Each handler sets Common.tastoPremuto before calling setVisible(false). The blocked
	 * setVisible(true) in the showing code can return once the dialog is hidden, so the value must
	 * already be in place by then.
	 */
	private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrevActionPerformed

		Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
		setVisible(false);

	}//GEN-LAST:event_jButtonPrevActionPerformed

	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed

		Common.tastoPremuto = Common.TastoPremuto.AVANTI;
		setVisible(false);


	}//GEN-LAST:event_jButtonNextActionPerformed

	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExitActionPerformed

		Common.tastoPremuto = Common.TastoPremuto.USCITA;
		setVisible(false);


	}//GEN-LAST:event_jButtonExitActionPerformed

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {

		// For standalone runs, the dialog is built on the event dispatch thread with a new JFrame
		// as its owner. The window listener makes a close request end the JVM, since the dialog
		// itself ignores it.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				JDialogChiediLoginForClient1 dialog = new JDialogChiediLoginForClient1(new javax.swing.JFrame(), true);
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
