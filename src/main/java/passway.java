/*
 * Starts the passway GUI the same way the installer starts. It logs the fixed version 2.4, sets
 * the system look and feel and opens the log window. It then resolves the source tree from
 * setup.tree or Defaults, validates the environment and builds JFrameMainPassway. Any exception is
 * logged and shown for GUI output, closes the window unless output is console, and exits with
 * status 1.
 */
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import brileria.sm.gui.AppenderOut;
import brileria.sm.gui.AppenderOutWindow;
import brileria.sm.gui.JFrameMainPassway;
import brileria.sm.utils.Defaults;
import brileria.sm.utils.Output;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;

public class passway {

	public static void main(String[] args) {
		AppenderOut wa = null;
		try {

			SysEnv se = SysEnv.getInstance();

			SysEnv.logger.info("passway avviato");
			SysEnv.logger.info("versione passway applicativa multipiattaforma = 2.4");

			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			wa = new AppenderOutWindow();

			SysEnv.getInstance().TREE = System.getProperty("setup.tree");

			if (SysEnv.getInstance().TREE == null || SysEnv.getInstance().TREE.isEmpty()) {
				SysEnv.logger.info("property tree non pervenuta. Ne cerchiamo una di default");
				SysEnv.getInstance().TREE = Defaults.getDefaultTree();
			}

			// A null tree after the fallback aborts with a generic setup error before validation.
			if (SysEnv.getInstance().TREE == null)
				throw new SetupException(SetupError.ERRORE_GENERICO, "Impossibile determinare la sorgente dell'installazione");

			Validation v = ValidationFactory.getValidationEnv();

			SysEnv.logger.info("validazione environment");

			v.valida();
			JFrameMainPassway mascherabase = null;

			mascherabase = new JFrameMainPassway();

		} catch (Exception ex) {

			SetupException.stack2Log(ex);
			
			if (SysEnv.getInstance().OUTPUT == Output.GUI)
				JOptionPane.showMessageDialog(wa.getWindowInstance(), ex.getLocalizedMessage(), "Setup", JOptionPane.ERROR_MESSAGE, null);

			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE)
				wa.close();

			System.exit(1);

		}

	}

}
