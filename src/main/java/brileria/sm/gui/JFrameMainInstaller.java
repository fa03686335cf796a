/*
 * Runs the whole installer from its constructor. It shows an invisible frame to own message boxes,
 * downloads the setup launcher and starts it in wizard mode, then exits the JVM with status 0.
 */
package brileria.sm.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import brileria.sm.utils.SysEnv;

/**
 * Finestra principale dell'installer: come passway scarica il lanciatore del setup dal
 * repository TREE e lo lancia, ma senza request, cosi' il setup apre la sua procedura guidata.
 */
public class JFrameMainInstaller extends JFrame {

    public JFrameMainInstaller() {
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/down_arrow.png")));
        setUndecorated(true);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The frame is centred as if it were 496x391, so dialogs owned by this 1x1 frame appear in
        // the middle of the screen.
        setBounds((screenSize.width - 496) / 2, (screenSize.height - 391) / 2, 1, 1); // invisibile e minimale, fa da padre ai messaggi

        this.setVisible(true);

        JFrameMainPassway.scaricaSetup();

        JFrameMainPassway.lanciaSetup(false);

        SysEnv.logger.info("Termine installer");
        System.exit(0);
    }
}
