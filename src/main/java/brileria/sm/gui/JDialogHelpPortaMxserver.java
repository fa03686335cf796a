/*
 * Shows a small help dialog with fixed, wrapped text about a listening port and the three ports
 * above it, plus a button that hides it. The components sit at absolute bounds in the content
 * pane. The content pane's preferred size is set explicitly, so pack() fits the window to 330 by
 * 153. The standalone main tries to switch to the Nimbus look and feel before it builds the
 * dialog.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import brileria.sm.utils.SysEnv;

public class JDialogHelpPortaMxserver extends JDialog {

    public JButton jButtonOK;
    private JScrollPane jScrollPane2;
    private JTextArea jTextArea1;

    public JDialogHelpPortaMxserver(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        jButtonOK = new JButton();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();

        // The close box disposes the dialog, while the button below only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Help");
        setFont(new Font("Dialog", 0, 11));
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/help.png")));
        getContentPane().setLayout(null);

        jButtonOK.setFont(new Font("Dialog", 0, 11));
        jButtonOK.setText("Esci");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(100, 120, 120, 23);

        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("Dialog", 0, 12));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        // Worked case from the text: with the default port 9000, the asynchronous mode it
        // describes also uses 9001, 9002 and 9003.
        jTextArea1.setText("Porta mxserver è la porta di ascolto dell’installazione. Questa determina l’utilizzo della porta selezionata \ne le porte +1, +2 e +3 quando si attiva MexalDB in \nmodalità asincrona. Il valore predefinito è 9000.\n");
        jTextArea1.setWrapStyleWord(true);
        // The area is disabled next, so its disabled text color is set to black to keep the text
        // from looking greyed out.
        jTextArea1.setDisabledTextColor(new Color(0, 0, 0));
        jTextArea1.setEnabled(false);
        jScrollPane2.setViewportView(jTextArea1);

        getContentPane().add(jScrollPane2);
        jScrollPane2.setBounds(10, 10, 310, 100);

        // The content pane has no layout manager, so this preferred size is what pack() sizes the
        // window around.
        getContentPane().setPreferredSize(new Dimension(330, 153));
        pack();
    }

    /**
     * Hides without disposing, so whoever holds the dialog can show it again.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    public static void main(String args[]) {

        try {
            // Picks the first installed look and feel named Nimbus; if none is found, the loop
            // ends and the default look stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four failures is logged at SEVERE, and the dialog is then shown with
            // whatever look is current.
            java.util.logging.Logger.getLogger(JDialogHelpPortaMxserver.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JDialogHelpPortaMxserver.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JDialogHelpPortaMxserver.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JDialogHelpPortaMxserver.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // The dialog is created on the event dispatch thread after the look and feel is chosen, so
        // its components use it; closing the window ends the JVM.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JDialogHelpPortaMxserver dialog = new JDialogHelpPortaMxserver(new JFrame(), true);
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
