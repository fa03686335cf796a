/*
 * main ends the JVM with status 0 as its first statement; the code after that call describes a
 * live update of an installed server. That flow validates the environment and the server or client
 * side, then shows the modal JDialogLiveUpdate. From the selected installation it builds a
 * RequestUpdateServer and runs the Cmd returned by CmdFactory while the log window is active.
 * SetupException and other exceptions end with status 1 after a dialog for GUI output. A normal
 * end reports success and exits with status 0.
 */
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import brileria.sm.commands.Cmd;
import brileria.sm.commands.CmdFactory;
import brileria.sm.gui.AppenderOut;
import brileria.sm.gui.AppenderOutWindow;
import brileria.sm.gui.JDialogLiveUpdate;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.Request;
import brileria.sm.setup.RequestUpdateServer;
import brileria.sm.utils.OneInstance;
import brileria.sm.utils.Output;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;

public class liveupdate {

	public static void main(String[] args) {

		System.exit(0);

		Request r = null;
		AppenderOut wa = null;
		Cmd cmd = null;

		try {

			SysEnv se = SysEnv.getInstance();

			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				wa = new AppenderOutWindow();
			}

			OneInstance.run();

			Validation v = ValidationFactory.getValidationEnv();

			SysEnv.logger.info("validazione environment");
			v.valida();
			
			// The second validation depends on the install side: SCOPOINSTALLAZIONE equal to
			// SERVER selects LatoInstall.SERVER, and any other value selects CLIENT.
			v = ValidationFactory.getValidationEnv(SysEnv.getInstance().SCOPOINSTALLAZIONE.equals("SERVER") ? LatoInstall.SERVER : LatoInstall.CLIENT);
			v.valida();

			JDialogLiveUpdate mascherabase = new JDialogLiveUpdate(new JFrame(), true);

			// The dialog is modal because the second constructor argument is true, so setVisible
			// blocks until it closes and the table selection is read afterwards.
			mascherabase.setVisible(true);

			String installazione = "";

			// With no selected row installazione stays the empty string, and RealServer is built
			// from that.
			if (mascherabase.jTableListaInstallazioni.getSelectedRow() != -1)
				installazione = mascherabase.jTableListaInstallazioni.getValueAt(mascherabase.jTableListaInstallazioni.getSelectedRow(), 0).toString();

			RealServer real = new RealServer(installazione);

			// Port, protection, redditi and login are copied from the stored installation, so the
			// dialog supplies only the password.
			RequestUpdateServer req = new RequestUpdateServer(real.id);

			req.avvioServer = true;

			// The password is taken from the password field of the dialog.
			req.passwd = new String(mascherabase.jPasswordFieldUserPass.getPassword());
			req.porta = real.porta;
			req.protezione = real.protezione;
			req.redditi = real.redditi;
			req.richiestaLogin = real.login;

			cmd = CmdFactory.getCommandClass(req);

			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE)
				wa.attiva();

			SysEnv.logger.info("operazione avviata");

			cmd.execute();

		} catch (SetupException ex) {

			// SetupException is caught before the generic handler so that its formatted text is
			// logged as fatal and the dialog shows formattaGUI output rather than the plain
			// localized message.
			SetupException.stack2Log(ex);
			
			SysEnv.logger.fatal(SetupException.formatta(ex));

			if (SysEnv.getInstance().OUTPUT == Output.GUI)
				JOptionPane.showMessageDialog(wa.getWindowInstance(), SetupException.formattaGUI(ex), "Setup", JOptionPane.ERROR_MESSAGE, null);

			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE)
				wa.close();

			System.exit(1);

		} catch (Exception ex) {

			SetupException.stack2Log(ex);
			
			if (SysEnv.getInstance().OUTPUT == Output.GUI)
				JOptionPane.showMessageDialog(wa.getWindowInstance(), ex.getLocalizedMessage(), "Setup", JOptionPane.ERROR_MESSAGE, null);

			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE)
				wa.close();

			System.exit(1);

		}

		String msg = "Setup terminato correttamente";

		SysEnv.logger.info(msg);

		if (SysEnv.getInstance().OUTPUT == Output.GUI)
			JOptionPane.showMessageDialog(wa.getWindowInstance(), msg, "Setup", JOptionPane.INFORMATION_MESSAGE, null);

		if (SysEnv.getInstance().OUTPUT != Output.CONSOLE)
			wa.close();

		System.exit(0);

	}

}
