/*
 * Shows a dialog where the user picks one of three operations (new, modify/update, remove) through
 * a radio group, types a new installation name or views a list of existing ones, then leaves
 * through Back, Next or Exit. Each button handler writes its outcome into the shared static
 * Common.tastoPremuto and then hides the dialog. A caller that shows the dialog modally can
 * therefore read that field, and the public components, once setVisible(true) returns, and decide
 * which window comes next. Everything is placed with absolute pixel bounds on null layouts.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import brileria.sm.utils.SysEnv;

/**
 * Questa finestra permette di scegliere quale operazione effettuare (nuova,
 * modifica/aggiorna, rimuovi) e l'installazione interessata: inoltre fa
 * passare di finestra in finestra o uscire.
 */
public class JDialogIUR1 extends JDialog
{
  /**
   * Groups the three radio buttons so that only one can be selected at a time; no button is
   * preselected, so at first none of them is selected.
   */
  private ButtonGroup buttonGroupTipoOperazione;
  private JButton jButtonExit;
  public JButton jButtonNext;
  private JButton jButtonPrev;
  public JLabel jLabelSfondo;
  private JLabel jLabelVersione;
  public JList jListInstallazioni;
  private JPanel jPanel0;
  private JPanel jPanelLinea;
  public JRadioButton jRadioButtonModAgg;
  public JRadioButton jRadioButtonNuova;
  public JRadioButton jRadioButtonRimuovi;
  private JScrollPane jScrollPane1;
  public JTextField jTextFieldNomeInstallazione;

  /** Creates new form JDialogIUR1 */
  public JDialogIUR1(Frame parent, boolean modal)
  {
    // With modal true, setVisible(true) blocks the caller until a button handler hides the dialog.
    super(parent, modal);
    initComponents();
  }

  private void initComponents()
  {
    buttonGroupTipoOperazione = new ButtonGroup();
    jPanel0 = new JpanelGraded();
    jButtonPrev = new JButton();
    jRadioButtonNuova = new JRadioButton();
    jTextFieldNomeInstallazione = new JTextField();
    jRadioButtonModAgg = new JRadioButton();
    jRadioButtonRimuovi = new JRadioButton();
    jScrollPane1 = new JScrollPane();
    jListInstallazioni = new JList<>();
    // The empty model is not kept in a field, so callers that fill the list must get it back
    // through jListInstallazioni.getModel().
    DefaultListModel listmodelInstallazioniEsistenti = new DefaultListModel();
    jListInstallazioni.setModel(listmodelInstallazioniEsistenti);
    jButtonNext = new JButton();
    jButtonExit = new JButton();
    jLabelVersione = new JLabel();
    jPanelLinea = new JPanel();
    jLabelSfondo = new JLabel();

    // The window's close button does nothing, so the dialog can only be left through the three
    // buttons. Each of them records a Common.tastoPremuto value before hiding.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Scelta operazione");
    setForeground(new Color(255, 255, 255));
    setIconImage(
        Toolkit.getDefaultToolkit()
            .getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
    // The layouts are null, so pack() has no layout manager to compute a preferred size from; this
    // minimum size is what gives the window its 500x410 size. Turning off resizing keeps the fixed
    // bounds below matching the window.
    setMinimumSize(new Dimension(500, 410));
    setResizable(false);
    getContentPane().setLayout(null);

    jPanel0.setLayout(null);

    jButtonPrev.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jButtonPrev.setText("Indietro");
    jButtonPrev.addActionListener(
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent evt)
          {
            jButtonPrevActionPerformed(evt);
          }
        });
    jPanel0.add(jButtonPrev);
    // The three buttons sit side by side at y=350: Back at x=250, Next at 330 and Exit at 410,
    // each 80 pixels wide.
    jButtonPrev.setBounds(250, 350, 80, 23);

    jRadioButtonNuova.setBackground(new Color(255, 255, 255));
    buttonGroupTipoOperazione.add(jRadioButtonNuova);
    jRadioButtonNuova.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jRadioButtonNuova.setText("Nuova");
    jRadioButtonNuova.setOpaque(false);
    jPanel0.add(jRadioButtonNuova);
    jRadioButtonNuova.setBounds(80, 124, 80, 20);

    jTextFieldNomeInstallazione.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jTextFieldNomeInstallazione.addActionListener(
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent evt)
          {
            jTextFieldNomeInstallazioneActionPerformed(evt);
          }
        });
    jPanel0.add(jTextFieldNomeInstallazione);
    jTextFieldNomeInstallazione.setBounds(230, 120, 220, 22);

    jRadioButtonModAgg.setBackground(new Color(255, 255, 255));
    buttonGroupTipoOperazione.add(jRadioButtonModAgg);
    jRadioButtonModAgg.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jRadioButtonModAgg.setText("Modifica/Aggiorna");
    jRadioButtonModAgg.setOpaque(false);
    jPanel0.add(jRadioButtonModAgg);
    jRadioButtonModAgg.setBounds(80, 200, 140, 14);

    jRadioButtonRimuovi.setBackground(new Color(255, 255, 255));
    buttonGroupTipoOperazione.add(jRadioButtonRimuovi);
    jRadioButtonRimuovi.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jRadioButtonRimuovi.setText("Rimuovi");
    jRadioButtonRimuovi.setOpaque(false);
    jPanel0.add(jRadioButtonRimuovi);
    jRadioButtonRimuovi.setBounds(80, 240, 90, 14);

    jListInstallazioni.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jScrollPane1.setViewportView(jListInstallazioni);
    jPanel0.add(jScrollPane1);
    jScrollPane1.setBounds(230, 200, 220, 100);

    jButtonNext.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jButtonNext.setText("Avanti");
    jButtonNext.addActionListener(
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent evt)
          {
            jButtonNextActionPerformed(evt);
          }
        });
    jPanel0.add(jButtonNext);
    jButtonNext.setBounds(330, 350, 80, 23);

    jButtonExit.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jButtonExit.setText("Esci");
    jButtonExit.addActionListener(
        new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent evt)
          {
            jButtonExitActionPerformed(evt);
          }
        });
    jPanel0.add(jButtonExit);
    jButtonExit.setBounds(410, 350, 80, 23);

    jLabelVersione.setFont(new Font("Dialog", 0, 11)); // NOI18N
    jLabelVersione.setText("V.");
    // This text replaces the "V." set just above, so the label shows "v. " followed by the version
    // string from SysEnv.
    jLabelVersione.setText("v. " + SysEnv.getInstance().VERSIONHR);
    jPanel0.add(jLabelVersione);
    jLabelVersione.setBounds(10, 350, 70, 20);

    jPanelLinea.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    jPanel0.add(jPanelLinea);
    // A panel one pixel high with a black line border draws a horizontal rule between the form and
    // the button row.
    jPanelLinea.setBounds(10, 340, 480, 1);

    jLabelSfondo.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    jLabelSfondo.setIcon(
        new ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg"))); // NOI18N
    jPanel0.add(jLabelSfondo);
    // The background image fills the top 80-pixel strip, above the first controls at y=120.
    jLabelSfondo.setBounds(0, 0, 500, 80);

    getContentPane().add(jPanel0);
    jPanel0.setBounds(0, 0, 500, 380);

    pack();
  }

  /* ============== EVENTO AVANTI ================= */
  private void jButtonNextActionPerformed(ActionEvent evt)
  {
    // Una nuova installazione richiede un nome per poter procedere
    if (jRadioButtonNuova.isSelected() && jTextFieldNomeInstallazione.getText().equals(""))
    {
      // Only the exact empty string stops the user here; a name made of spaces gets through.
      // Modifica/Aggiorna, Rimuovi, or no selection at all go on whatever the list selection is.
      JOptionPane.showMessageDialog(this, "Inserire un nome di installazione.");
      return;
    }
    // The outcome is stored before the dialog is hidden, so it is already in place when a modal
    // setVisible(true) returns in the caller.
    Common.tastoPremuto = Common.TastoPremuto.AVANTI;
    // The dialog is hidden, not disposed, so the caller can still read the selected option, the
    // typed name and the list after it closes.
    setVisible(false);
  }

  /* ============== EVENTO ESCI ================= */
  private void jButtonExitActionPerformed(ActionEvent evt)
  {
    // Exit does not end the program itself; it only records USCITA for the caller to act on.
    Common.tastoPremuto = Common.TastoPremuto.USCITA;
    setVisible(false);
  }

  /* ================= EVENTO PREV ================= */
  private void jButtonPrevActionPerformed(ActionEvent evt)
  {
    // Back records INDIETRO so the caller can show the previous window.
    Common.tastoPremuto = Common.TastoPremuto.INDIETRO;
    setVisible(false);
  }

  /**
   * Pressing Enter in the name field does nothing; moving on still needs the Next button.
   */
  private void jTextFieldNomeInstallazioneActionPerformed(ActionEvent evt)
  {
  }

  /**
   * Runs the dialog on its own, on the event dispatch thread, to preview its layout.
   */
  public static void main(String args[])
  {
    EventQueue.invokeLater(
        new Runnable()
        {
          @Override
          public void run()
          {
            // A JFrame that is never shown acts as the owner window the constructor needs.
            JDialogIUR1 dialog = new JDialogIUR1(new JFrame(), true);
            dialog.addWindowListener(
                new WindowAdapter()
                {
                  @Override
                  public void windowClosing(WindowEvent e)
                  {
                    // Under DO_NOTHING_ON_CLOSE the windowClosing event still fires, so in this
                    // standalone run closing the window ends the JVM.
                    System.exit(0);
                  }
                });
            dialog.setVisible(true);
          }
        });
  }
}
