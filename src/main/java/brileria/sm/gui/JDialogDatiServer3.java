/*
 * A modal Swing dialog that collects server settings: the mxserver port, whether authentication is
 * requested, a user and password, the protection key type, the program architecture and a
 * "Redditi" check box. Every widget is placed by absolute pixel bounds on one panel that fills the
 * content pane. The three navigation buttons store the pressed choice in the shared static
 * Common.tastoPremuto and only hide the dialog, so the entered values stay readable through the
 * public fields. Picking 64 bit forces the software key and greys out both key options; picking 32
 * bit enables them again.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SysEnv;

public class JDialogDatiServer3
  extends JDialog
{
  public Piattaforma piattaforma = new Piattaforma();
  private ButtonGroup buttonGroupArch;
  private ButtonGroup buttonGroupDatiCriptati;
  private ButtonGroup buttonGroupProtezione;
  private ButtonGroup buttonGroupRichiestaLogin;
  private JButton jButtonExit;
  private JButton jButtonHelpPortaMxserver;
  /**
   * Public, like the other public widgets, so code outside this class can preset and read their
   * values or reach the components directly.
   */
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
  
  /**
   * With modal set to true, the setVisible(true) call that shows this dialog blocks until one of
   * the navigation buttons hides it again.
   */
  public JDialogDatiServer3(Frame parent, boolean modal)
  {
    super(parent, modal);
    initComponents();
  }
  
  private void initComponents()
  {
    this.buttonGroupRichiestaLogin = new ButtonGroup();
    this.buttonGroupDatiCriptati = new ButtonGroup();
    this.buttonGroupProtezione = new ButtonGroup();
    this.buttonGroupArch = new ButtonGroup();
    this.jPanel0 = new JpanelGraded();
    this.jLabelUser = new JLabel();
    this.jTextFieldUser = new JTextField();
    this.jLabelPassword = new JLabel();
    this.jPasswordFieldUserPass = new JPasswordField();
    this.jPanelRchiestaAutenticazione = new JPanel();
    this.jRadioButtonAutenticazioneSi = new JRadioButton();
    this.jRadioButtonAutenticazioneNo = new JRadioButton();
    this.jLabelVersione = new JLabel();
    this.jButtonPrev = new JButton();
    this.jPanelLinea = new JPanel();
    this.jLabelSfondo = new JLabel();
    this.jCheckBoxDr = new JCheckBox();
    this.jButtonNext = new JButton();
    this.jButtonExit = new JButton();
    this.jLabelPorta = new JLabel();
    this.jTextFieldPorta = new JTextField();
    this.jFileChooserFileCertificati = new JFileChooser();
    this.jPanelProtezione = new JPanel();
    this.jRadioButtonKeySoft = new JRadioButton();
    this.jRadioButtonKeyHard = new JRadioButton();
    this.jPanelArch = new JPanel();
    this.jRadioButton32bit = new JRadioButton();
    this.jRadioButton64bit = new JRadioButton();
    this.jButtonHelpPortaMxserver = new JButton();
    
    // 0 is DO_NOTHING_ON_CLOSE, so the title-bar close button does not hide the dialog by itself.
    // Leaving it then depends on Avanti, Indietro or Esci, or on a window listener such as the one
    // main adds.
    setDefaultCloseOperation(0);
    setTitle("Parametrizzazione del server");
    setForeground(new Color(255, 255, 255));
    setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
    setMinimumSize(new Dimension(500, 410));
    setResizable(false);
    // With a null layout no layout manager runs, so each component below keeps exactly the bounds
    // given to it. Moving or resizing anything means editing those coordinates by hand.
    getContentPane().setLayout(null);
    
    this.jPanel0.setAlignmentY(5.0F);
    this.jPanel0.setFont(new Font("Dialog", 0, 11));
    this.jPanel0.setLayout(null);
    
    this.jLabelUser.setBackground(new Color(255, 255, 255));
    this.jLabelUser.setFont(new Font("Dialog", 0, 11));
    this.jLabelUser.setText("User");
    this.jPanel0.add(this.jLabelUser);
    // Under the null layout, setBounds may come after add; the bounds are simply applied to the
    // component already in the panel.
    this.jLabelUser.setBounds(20, 240, 80, 14);
    
    this.jTextFieldUser.setFont(new Font("Dialog", 0, 11));
    this.jTextFieldUser.setToolTipText("");
    this.jPanel0.add(this.jTextFieldUser);
    this.jTextFieldUser.setBounds(20, 260, 210, 22);
    
    this.jLabelPassword.setBackground(new Color(255, 255, 255));
    this.jLabelPassword.setFont(new Font("Dialog", 0, 11));
    this.jLabelPassword.setText("Password");
    this.jPanel0.add(this.jLabelPassword);
    this.jLabelPassword.setBounds(20, 280, 80, 14);
    
    this.jPasswordFieldUserPass.setFont(new Font("Dialog", 0, 11));
    this.jPasswordFieldUserPass.setToolTipText("");
    this.jPanel0.add(this.jPasswordFieldUserPass);
    this.jPasswordFieldUserPass.setBounds(20, 300, 210, 22);
    
    // The background colour is set, but setOpaque(false) stops it from being painted, so the
    // painting of jPanel0 shows through the group box.
    this.jPanelRchiestaAutenticazione.setBackground(new Color(255, 255, 204));
    this.jPanelRchiestaAutenticazione.setBorder(BorderFactory.createTitledBorder("Richiesta Autenticazione"));
    this.jPanelRchiestaAutenticazione.setFont(new Font("Dialog", 0, 11));
    this.jPanelRchiestaAutenticazione.setOpaque(false);
    this.jPanelRchiestaAutenticazione.setLayout(null);
    
    this.jRadioButtonAutenticazioneSi.setBackground(new Color(255, 255, 255));
    // The ButtonGroup makes Si and No mutually exclusive. Neither is selected here, so both start
    // unselected until something selects one.
    this.buttonGroupRichiestaLogin.add(this.jRadioButtonAutenticazioneSi);
    this.jRadioButtonAutenticazioneSi.setFont(new Font("Dialog", 0, 11));
    this.jRadioButtonAutenticazioneSi.setText("Si");
    this.jRadioButtonAutenticazioneSi.setOpaque(false);
    this.jPanelRchiestaAutenticazione.add(this.jRadioButtonAutenticazioneSi);
    this.jRadioButtonAutenticazioneSi.setBounds(10, 30, 50, 14);
    
    this.jRadioButtonAutenticazioneNo.setBackground(new Color(255, 255, 255));
    this.buttonGroupRichiestaLogin.add(this.jRadioButtonAutenticazioneNo);
    this.jRadioButtonAutenticazioneNo.setFont(new Font("Dialog", 0, 11));
    this.jRadioButtonAutenticazioneNo.setText("No");
    this.jRadioButtonAutenticazioneNo.setOpaque(false);
    this.jPanelRchiestaAutenticazione.add(this.jRadioButtonAutenticazioneNo);
    this.jRadioButtonAutenticazioneNo.setBounds(10, 50, 50, 14);
    
    this.jPanel0.add(this.jPanelRchiestaAutenticazione);
    this.jPanelRchiestaAutenticazione.setBounds(20, 130, 210, 100);
    
    this.jLabelVersione.setFont(new Font("Dialog", 0, 11));
    this.jLabelVersione.setText("V.");
    // Replaces the "V." text just set, so the label shows "v. " followed by the version string
    // from SysEnv.
    this.jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
    this.jPanel0.add(this.jLabelVersione);
    this.jLabelVersione.setBounds(10, 350, 70, 20);
    
    this.jButtonPrev.setFont(new Font("Dialog", 0, 11));
    this.jButtonPrev.setText("Indietro");
    this.jButtonPrev.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jButtonPrevActionPerformed(evt);
      }
    });
    this.jPanel0.add(this.jButtonPrev);
    this.jButtonPrev.setBounds(250, 350, 80, 23);
    
    this.jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    this.jPanel0.add(this.jPanelLinea);
    // A panel 480 pixels wide and 1 pixel high whose line border draws a separator just above the
    // buttons at y=350.
    this.jPanelLinea.setBounds(10, 340, 480, 1);
    
    // 11 is SwingConstants.TRAILING, which aligns the logo to the trailing edge of its 500x80
    // area.
    this.jLabelSfondo.setHorizontalAlignment(11);
    this.jLabelSfondo.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/logo_2017_1.png")));
    this.jLabelSfondo.setMaximumSize(new Dimension(500, 80));
    this.jLabelSfondo.setMinimumSize(new Dimension(500, 80));
    this.jLabelSfondo.setPreferredSize(new Dimension(500, 80));
    this.jPanel0.add(this.jLabelSfondo);
    this.jLabelSfondo.setBounds(0, 0, 500, 80);
    
    this.jCheckBoxDr.setBackground(new Color(255, 255, 255));
    this.jCheckBoxDr.setFont(new Font("Dialog", 0, 11));
    this.jCheckBoxDr.setText("Redditi");
    this.jCheckBoxDr.setOpaque(false);
    this.jCheckBoxDr.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jCheckBoxDrActionPerformed(evt);
      }
    });
    this.jPanel0.add(this.jCheckBoxDr);
    this.jCheckBoxDr.setBounds(175, 105, 70, 14);
    
    this.jButtonNext.setFont(new Font("Dialog", 0, 11));
    this.jButtonNext.setText("Avanti");
    this.jButtonNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jButtonNextActionPerformed(evt);
      }
    });
    this.jPanel0.add(this.jButtonNext);
    this.jButtonNext.setBounds(330, 350, 80, 23);
    
    this.jButtonExit.setFont(new Font("Dialog", 0, 11));
    this.jButtonExit.setText("Esci");
    this.jButtonExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jButtonExitActionPerformed(evt);
      }
    });
    this.jPanel0.add(this.jButtonExit);
    this.jButtonExit.setBounds(410, 350, 80, 23);
    
    this.jLabelPorta.setBackground(new Color(255, 255, 255));
    this.jLabelPorta.setFont(new Font("Dialog", 0, 11));
    this.jLabelPorta.setText("Porta mxserver");
    this.jPanel0.add(this.jLabelPorta);
    this.jLabelPorta.setBounds(20, 80, 100, 14);
    
    this.jTextFieldPorta.setFont(new Font("Dialog", 0, 11));
    this.jTextFieldPorta.setToolTipText("");
    // The verifier decides whether focus may leave the port field. Once verify returns false, the
    // default shouldYieldFocus keeps focus in the field.
    this.jTextFieldPorta.setInputVerifier(new InputVerifier()
    {
      public boolean verify(JComponent input)
      {
        JTextField tf = (JTextField)input;
        // matches() needs the whole text to be one or more ASCII digits. "8080" passes, while "",
        // " 80", "-1" and "80a" fail. There is no range check, so "99999" is accepted as well.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(tf.getText());
        if (m.matches()) {
          return true;
        }
        return false;
      }
    });
    // Under the null layout this preferred size never sizes the field, because the setBounds call
    // that follows fixes it at 100x22.
    this.jTextFieldPorta.setPreferredSize(new Dimension(6, 15));
    this.jPanel0.add(this.jTextFieldPorta);
    this.jTextFieldPorta.setBounds(20, 100, 100, 22);
    
    // The chooser gets the filter object and is added with zero bounds, so it takes no visible
    // space inside the panel.
    this.jFileChooserFileCertificati.setFileFilter(new FiltroSoloZipCopia());
    this.jPanel0.add(this.jFileChooserFileCertificati);
    this.jFileChooserFileCertificati.setBounds(0, 0, 0, 0);
    
    this.jPanelProtezione.setBackground(new Color(255, 255, 255));
    this.jPanelProtezione.setBorder(BorderFactory.createTitledBorder("Chiave di protezione"));
    this.jPanelProtezione.setOpaque(false);
    this.jPanelProtezione.setLayout(null);
    
    this.buttonGroupProtezione.add(this.jRadioButtonKeySoft);
    this.jRadioButtonKeySoft.setFont(new Font("Dialog", 0, 11));
    this.jRadioButtonKeySoft.setText("Software");
    this.jRadioButtonKeySoft.setToolTipText("");
    this.jRadioButtonKeySoft.setOpaque(false);
    this.jRadioButtonKeySoft.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jRadioButtonKeySoftActionPerformed(evt);
      }
    });
    this.jPanelProtezione.add(this.jRadioButtonKeySoft);
    this.jRadioButtonKeySoft.setBounds(10, 30, 90, 14);
    
    this.buttonGroupProtezione.add(this.jRadioButtonKeyHard);
    this.jRadioButtonKeyHard.setFont(new Font("Dialog", 0, 11));
    this.jRadioButtonKeyHard.setText("Hardware (Driver USB)");
    this.jRadioButtonKeyHard.setToolTipText("");
    this.jRadioButtonKeyHard.setOpaque(false);
    this.jRadioButtonKeyHard.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jRadioButtonKeyHardActionPerformed(evt);
      }
    });
    this.jPanelProtezione.add(this.jRadioButtonKeyHard);
    this.jRadioButtonKeyHard.setBounds(10, 50, 160, 14);
    
    this.jPanel0.add(this.jPanelProtezione);
    this.jPanelProtezione.setBounds(250, 130, 230, 100);
    
    // A null border lets TitledBorder use the look-and-feel default border. The two zeros are the
    // default justification and the default title position.
    this.jPanelArch.setBorder(BorderFactory.createTitledBorder(null, "Architettura programma", 0, 0, new Font("Dialog", 0, 11)));
    this.jPanelArch.setOpaque(false);
    this.jPanelArch.setLayout(null);
    
    this.buttonGroupArch.add(this.jRadioButton32bit);
    this.jRadioButton32bit.setFont(new Font("Dialog", 0, 11));
    this.jRadioButton32bit.setText("32 bit");
    this.jRadioButton32bit.setOpaque(false);
    // This item listener fires on every selection change of the 32-bit button, including ones made
    // in code. The action listener below fires only on user clicks or doClick.
    this.jRadioButton32bit.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        JDialogDatiServer3.this.jRadioButton32bitArchStateHandler(evt);
      }
    });
    this.jRadioButton32bit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jRadioButton32bitActionPerformed(evt);
      }
    });
    this.jPanelArch.add(this.jRadioButton32bit);
    this.jRadioButton32bit.setBounds(10, 20, 60, 23);
    
    this.buttonGroupArch.add(this.jRadioButton64bit);
    this.jRadioButton64bit.setFont(new Font("Dialog", 0, 11));
    this.jRadioButton64bit.setText("64 bit");
    this.jRadioButton64bit.setOpaque(false);
    this.jRadioButton64bit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jRadioButton64bitActionPerformed(evt);
      }
    });
    this.jPanelArch.add(this.jRadioButton64bit);
    this.jRadioButton64bit.setBounds(10, 40, 60, 23);
    
    // The architecture box sits under the protection box in the right column, at y=240, level with
    // the user field on the left.
    this.jPanel0.add(this.jPanelArch);
    this.jPanelArch.setBounds(250, 240, 230, 80);
    
    this.jButtonHelpPortaMxserver.setFont(new Font("Dialog", 0, 11));
    this.jButtonHelpPortaMxserver.setIcon(new ImageIcon(getClass().getResource("/brileria/sm/resources/help.png")));
    this.jButtonHelpPortaMxserver.setToolTipText("");
    this.jButtonHelpPortaMxserver.setBorderPainted(false);
    this.jButtonHelpPortaMxserver.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JDialogDatiServer3.this.jButtonHelpPortaMxserverActionPerformed(evt);
      }
    });
    this.jPanel0.add(this.jButtonHelpPortaMxserver);
    this.jButtonHelpPortaMxserver.setBounds(125, 100, 20, 20);
    
    getContentPane().add(this.jPanel0);
    this.jPanel0.setBounds(0, 0, 500, 380);
    
    // pack() runs once all children are in place, so the dialog is sized after the content panel
    // has received its 500x380 bounds.
    pack();
  }
  
  /**
   * Records AVANTI in the shared static flag before hiding, so the choice is already set when the
   * blocked setVisible(true) call returns. The dialog is hidden but not disposed, so its fields
   * can still be read and it can be shown again.
   */
  private void jButtonNextActionPerformed(ActionEvent evt)
  {
    Common.tastoPremuto = Common.TastoPremuto.AVANTI;
    setVisible(false);
  }
  
  private void jButtonPrevActionPerformed(ActionEvent evt)
  {
    // Same pattern as Avanti, with INDIETRO as the recorded choice.
    Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
    setVisible(false);
  }
  
  private void jButtonExitActionPerformed(ActionEvent evt)
  {
    // Esci only records USCITA and hides the dialog; it does not end the process itself.
    Common.tastoPremuto = Common.TastoPremuto.USCITA;
    setVisible(false);
  }
  
  private void jRadioButtonKeyHardActionPerformed(ActionEvent evt) {}
  
  private void jRadioButton32bitArchStateHandler(ItemEvent evt) {}
  
  private void jRadioButtonKeySoftActionPerformed(ActionEvent evt) {}
  
  /**
   * Example: the user has Hardware selected and clicks 64 bit. Software becomes selected, because
   * the key ButtonGroup deselects Hardware, and both key buttons are then disabled, so the
   * software key stays locked while 64 bit is chosen.
   */
  private void jRadioButton64bitActionPerformed(ActionEvent evt)
  {
    if (this.jRadioButton64bit.isSelected()) {
      this.jRadioButtonKeySoft.setSelected(true);
    }
    this.jRadioButtonKeyHard.setEnabled(!this.jRadioButton64bit.isSelected());
    this.jRadioButtonKeySoft.setEnabled(!this.jRadioButton64bit.isSelected());
  }
  
  /**
   * The check reads the 64-bit button, not this one. Because both share buttonGroupArch, clicking
   * 32 bit clears 64 bit, so the condition is false and both key buttons are enabled again,
   * keeping whichever key was last selected. These handlers run only on action events, so
   * selecting 64 bit with setSelected leaves the key buttons enabled until a user click.
   */
  private void jRadioButton32bitActionPerformed(ActionEvent evt)
  {
    if (this.jRadioButton64bit.isSelected()) {
      this.jRadioButtonKeySoft.setSelected(true);
    }
    this.jRadioButtonKeyHard.setEnabled(!this.jRadioButton64bit.isSelected());
    this.jRadioButtonKeySoft.setEnabled(!this.jRadioButton64bit.isSelected());
  }
  
  private void jCheckBoxDrActionPerformed(ActionEvent evt) {}
  
  private void jButtonHelpPortaMxserverActionPerformed(ActionEvent evt)
  {
    // The help dialog has no owner and is modal, so this call returns only after the help dialog
    // is hidden.
    JDialogHelpPortaMxserver jd = new JDialogHelpPortaMxserver(null, true);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The offsets use 496x391 while the size is 345x200. On a 1920x1080 screen this gives
    // x=(1920-496)/2=712 and y=(1080-391)/2=344, a 345x200 window at that spot.
    jd.setBounds((screenSize.width - 496) / 2, (screenSize.height - 391) / 2, 345, 200);
    
    jd.setVisible(true);
  }
  
  /**
   * Stand-alone entry point that builds and shows the dialog on the event dispatch thread, as
   * Swing requires for creating components.
   */
  public static void main(String[] args)
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        // An invisible JFrame serves only as the owner needed by the constructor.
        JDialogDatiServer3 dialog = new JDialogDatiServer3(new JFrame(), true);
        // windowClosing is still delivered to listeners under DO_NOTHING_ON_CLOSE, so closing the
        // window from the title bar here ends the JVM through System.exit(0).
        dialog.addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            System.exit(0);
          }
        });
        dialog.setVisible(true);
      }
    });
  }
}
