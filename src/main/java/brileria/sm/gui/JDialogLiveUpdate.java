/*
 * Builds a dialog whose constructor fills a read-only, two-column table with names and product
 * names. The data comes from three successive getListInstallazioni2 calls on a RegInstallazioni
 * object obtained for the server side. All three calls share the same two parallel lists, one of
 * names and one of product codes, read together by index. The constructor then walks both lists in
 * step and adds one table row per name. User and password fields sit below the table. Cancel
 * records USCITA in Common.tastoPremuto, while Ok only hides the dialog, so the selected row and
 * typed credentials stay readable through the public fields.
 */
package brileria.sm.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Target;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;

public class JDialogLiveUpdate extends javax.swing.JDialog {

    /**
     * LinkedHashMap keeps entries in insertion order; the map starts empty.
     */
    public Map<String, String> map = new LinkedHashMap<String, String>();

    /**
     * initComponents must run first because it creates jTableListaInstallazioni with its two
     * columns. Without it, getColumn(0) and getColumn(1) below would fail.
     */
    public JDialogLiveUpdate(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        TableColumnModel colMdl = jTableListaInstallazioni
                        .getColumnModel();
        // Preferred widths of 110 and 40 make the name column wider than the product column. The
        // table's default auto-resize still stretches both to fill the 460-pixel viewport.
        colMdl.getColumn(0).setPreferredWidth(110);
        colMdl.getColumn(1).setPreferredWidth(40);
        JTable tabella = jTableListaInstallazioni;

        // All three queries use the server side and server target. Only the product code string
        // and tsp change between calls.
        LatoInstall latoInstall = LatoInstall.SERVER;
        Target target = Target.SERVER;
        String szCodiceProdotto = "";
        Tsp tsp = null;

        ArrayList aListaInstallazioniNomi = new ArrayList();
        ArrayList aListaInstallazioniProdotto = new ArrayList();
        // The factory picks the RegInstallazioni implementation for the SERVER side, and all three
        // queries go through it.
        RegInstallazioni regInstallazioni = RegInstallazioniFactory.GetRegInstallazioniClass(latoInstall);

        // Prodotto Passcom.
        szCodiceProdotto = "3";
        tsp = Tsp.PASSCOM;
        // Both result lists are passed in, and the table rows come from whatever these calls leave
        // in them.
        regInstallazioni.getListInstallazioni2(aListaInstallazioniNomi, aListaInstallazioniProdotto,
                szCodiceProdotto, latoInstall, target, tsp);
        // Prodotto Mexal.
        tsp = Tsp.MEXAL;
        // szCodiceProdotto is not reassigned before this call, so the MEXAL query also passes "3".
        regInstallazioni.getListInstallazioni2(aListaInstallazioniNomi, aListaInstallazioniProdotto,
                szCodiceProdotto, latoInstall, target, tsp);
        // Prodotto AlwaysOn esterno.
        tsp = Tsp.ALWAYSONESTERNO;
        // tsp and the code "6" are both set before the next call and take effect there together.
        szCodiceProdotto = "6";
        regInstallazioni.getListInstallazioni2(aListaInstallazioniNomi, aListaInstallazioniProdotto,
                szCodiceProdotto, latoInstall, target, tsp);
        if (aListaInstallazioniNomi != null) {
            // Names drive the loop: the number of rows equals the size of the names list, and zero
            // names gives an empty table.
            Iterator itr = aListaInstallazioniNomi.iterator();
            int index = 0;
            while (itr.hasNext()) {
                // toString() is called on every name, so a null element would throw
                // NullPointerException and abort the constructor.
                String element = itr.next().toString();
                // Products are matched to names by position. The product list must hold at least
                // as many entries as the names list, or get(index) throws
                // IndexOutOfBoundsException.
                String tmp = aListaInstallazioniProdotto.get(index).toString();
                // Each product entry is parsed as a decimal integer and passed to Tsp.get; for
                // example, an entry "5" becomes Tsp.get(5), and the row shows its toString(). A
                // non-numeric entry makes parseInt throw NumberFormatException, and the
                // constructor fails.
                String prodotto = Tsp.get(Integer.parseInt(tmp)).toString();
                ((DefaultTableModel) tabella.getModel()).addRow(new Object[]{
                            element, prodotto
                        });
                // index must advance once per name so the next get() reads the product paired with
                // the next name.
                index++;
            }
        }

    }

    private javax.swing.ButtonGroup buttonGroupTipoOperazione;
    private javax.swing.JPanel jPanel0;
    public javax.swing.JButton jButtonNext;
    private javax.swing.JButton jButtonExit;
    private javax.swing.JLabel jLabelVersione;
    public javax.swing.JLabel jLabelSfondo;
    private javax.swing.JPanel jPanelLinea;
    private javax.swing.JFileChooser jFileChooserFileCertificati;
    private javax.swing.JScrollPane jScrollPaneListaInstallazioni;
    public javax.swing.JTable jTableListaInstallazioni;
    public javax.swing.JTextField jTextFieldUser;
    public javax.swing.JPasswordField jPasswordFieldUserPass;
    private javax.swing.JLabel jLabelUser;
    public javax.swing.JLabel jLabelPassword;

    private void initComponents() {

        buttonGroupTipoOperazione = new javax.swing.ButtonGroup();
        jPanel0 = new JpanelGraded();
        jButtonNext = new javax.swing.JButton();
        jButtonExit = new javax.swing.JButton();
        jLabelVersione = new javax.swing.JLabel();
        jPanelLinea = new javax.swing.JPanel();
        jLabelSfondo = new javax.swing.JLabel();
        jFileChooserFileCertificati = new javax.swing.JFileChooser();
        jScrollPaneListaInstallazioni = new javax.swing.JScrollPane();
        jTableListaInstallazioni = new javax.swing.JTable();
        jTextFieldUser = new javax.swing.JTextField();
        jPasswordFieldUserPass = new javax.swing.JPasswordField();
        jLabelUser = new javax.swing.JLabel();
        jLabelPassword = new javax.swing.JLabel();

        // The title-bar close does nothing, so only the Ok and Annulla buttons hide the dialog;
        // main adds its own exit listener.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta operazione");
        setForeground(new java.awt.Color(255, 255, 255));
        setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(brileria.sm.utils.SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new java.awt.Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel0.setLayout(null);

        jButtonNext.setFont(new java.awt.Font("Dialog", 0, 11));
        // Despite its field name, this button is labelled "Ok", and its handler only hides the
        // dialog.
        jButtonNext.setText("Ok");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonNext);
        jButtonNext.setBounds(320, 350, 80, 23);

        jButtonExit.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonExit.setText("Annulla");
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonExit);
        jButtonExit.setBounds(410, 350, 80, 23);

        jLabelVersione.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        // The label shows "v. " followed by the VERSIONHR value from the SysEnv singleton.
        jLabelVersione.setText("v. " + brileria.sm.utils.SysEnv.getInstance().VERSIONHR);
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 70, 20);

        jPanelLinea.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        jPanel0.add(jPanelLinea);
        // A panel one pixel high with a black border draws the separator line above the buttons.
        jPanelLinea.setBounds(10, 340, 480, 1);

        jLabelSfondo.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brileria/sm/resources/aspsfondo4.jpg")));//NOI18N
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        // The chooser gets a FiltroSoloZipCopia filter and is embedded in the panel at a 10 by 10
        // pixel spot instead of being opened as a separate dialog.
        jFileChooserFileCertificati.setFileFilter(new FiltroSoloZipCopia());
        jPanel0.add(jFileChooserFileCertificati);
        jFileChooserFileCertificati.setBounds(10, 0, 10, 10);

        jTableListaInstallazioni.setFont(new java.awt.Font("Dialog", 0, 11));
        // The table starts with zero rows and the headers "Nome" and "Prodotto"; the constructor
        // adds rows afterwards.
        jTableListaInstallazioni.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Nome", "Prodotto"
                }) {
            boolean[] canEdit = new boolean[]{
                false, false
            };

            // Every cell is read-only. canEdit is indexed by column and has one entry for each of
            // the two columns.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // At most one row can be selected, so getSelectedRow() identifies a single entry, or
        // returns -1 when nothing is selected.
        jTableListaInstallazioni.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneListaInstallazioni.setViewportView(jTableListaInstallazioni);

        jPanel0.add(jScrollPaneListaInstallazioni);
        jScrollPaneListaInstallazioni.setBounds(20, 100, 460, 130);

        jTextFieldUser.setFont(new java.awt.Font("Dialog", 0, 11));
        jTextFieldUser.setToolTipText("");
        jPanel0.add(jTextFieldUser);
        jTextFieldUser.setBounds(20, 260, 150, 22);

        jPasswordFieldUserPass.setFont(new java.awt.Font("Dialog", 0, 11));
        jPasswordFieldUserPass.setToolTipText("");
        jPanel0.add(jPasswordFieldUserPass);
        jPasswordFieldUserPass.setBounds(20, 300, 150, 22);

        jLabelUser.setBackground(new java.awt.Color(255, 255, 255));
        jLabelUser.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelUser.setText("User");
        jPanel0.add(jLabelUser);
        jLabelUser.setBounds(20, 240, 80, 14);

        jLabelPassword.setBackground(new java.awt.Color(255, 255, 255));
        jLabelPassword.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelPassword.setText("Password");
        jPanel0.add(jLabelPassword);
        jLabelPassword.setBounds(20, 280, 80, 14);

        getContentPane().add(jPanel0);
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
    }

    /**
     * Hides without writing Common.tastoPremuto, so that field keeps the value it had before the
     * dialog was shown. The selected row, user and password remain in the public fields.
     */
    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Records USCITA and hides the dialog. The table and the user and password fields are left as
     * they are.
     */
    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        setVisible(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The constructor runs all three registry queries on the event dispatch thread before the
        // dialog appears. Closing the window is handled only by the listener added below, which
        // ends the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogLiveUpdate dialog = new JDialogLiveUpdate(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

}
