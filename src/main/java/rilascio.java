/*
 * Builds a release into a folder chosen in JDialogRilascio. The log file (unless already set) and
 * setup.tree are pointed at the temp directory, then the modal dialog is shown and the entered
 * demiurgo value is stored in setup.demiurgo. Only after that is SysEnv obtained and the
 * environment validated. Each checked component queues one Cmd, plus zip-packaging Cmds where
 * applicable; all of them then run in order and the elapsed seconds are reported. Errors are shown
 * in a dialog and end the process with status 1, and pressing the exit button ends it with status
 * 0.
 */
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import brileria.sm.commands.Cmd;
import brileria.sm.commands.CmdFactory;
import brileria.sm.commands.CmdIsoGeneric;
import brileria.sm.gui.AppenderOut;
import brileria.sm.gui.AppenderOutWindow;
import brileria.sm.gui.Common;
import brileria.sm.gui.JDialogRilascio;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Request;
import brileria.sm.setup.RequestInstallComponentMxagent;
import brileria.sm.setup.RequestInstallComponentSfpp;
import brileria.sm.setup.RequestRilascio;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.OneInstance;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;

public class rilascio {

	public static void main(String[] args) {

		Request r = null;
		AppenderOut wa = null;
		long startTime = 0;
		long elapsedTime = 0;
		
		try {

			// A default log path under java.io.tmpdir is set only when none was passed, so a
			// -Dsetup.logfile value takes precedence.
			if(System.getProperty("setup.logfile","").isEmpty())
				System.setProperty("setup.logfile", PassIO.catPath(System.getProperty("java.io.tmpdir"), "rilascio.log"));

			System.setProperty("setup.tree", (new URL("file", "", System.getProperty("java.io.tmpdir"))).toString());

			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			wa = new AppenderOutWindow();

			JDialogRilascio jdr = new JDialogRilascio(new JFrame(), true);

			jdr.setLocationRelativeTo(null);

			jdr.jTextFieldDemiurgo.setText(System.getProperty("setup.demiurgo", ""));

			jdr.setVisible(true);

			if (Common.tastoPremuto == Common.TastoPremuto.USCITA)
				System.exit(0);

			// In main, SysEnv.getInstance() is first called after this line, so the user's entry
			// is already in the property by then.
			System.setProperty("setup.demiurgo", jdr.jTextFieldDemiurgo.getText());

			SysEnv se = SysEnv.getInstance(); 
			
			Validation v = ValidationFactory.getValidationEnv(SysEnv.getInstance().SCOPOINSTALLAZIONE.equals("SERVER") ? LatoInstall.SERVER : LatoInstall.CLIENT);
			v.valida();
			OneInstance.run();

			URL destinazione = new URL("file", "", jdr.jTextDestinazione.getText());

			// The target is a subfolder named after the Demiurgo version string: destination /rel
			// with version V gives /rel/V. If that folder already exists the run aborts with a
			// generic error before anything is created.
			destinazione = PassIO.catURL(destinazione, String.format("%s",Demiurgo.getInstance().getVersioneCappello()));

			if (PassIO.exists(destinazione))
				throw new SetupException(SetupError.ERRORE_GENERICO, String.format("percorso esistente: %s", destinazione.getPath()));

			PassIO.creaDirectory(destinazione);

			ArrayList<Cmd> cmds = new ArrayList<Cmd>();

			if (jdr.jCheckBoxBrileria.isSelected()) {
				RequestRilascio rR = new RequestRilascio();
				rR.clean = false;
				rR.piattaforma = null;
				rR.dirDestinazione = destinazione;
				rR.tipoRilascio = jdr.getSelectedTipoRilascio();
				rR.listaPiattaforme = jdr.getSelectedPlatform();
				rR.iso = jdr.jCheckIsos.isSelected();
				
				PassIO.creaDirectory(rR.dirDestinazione);
				cmds.add(CmdFactory.getCommandClass(rR));

			}

			if (jdr.jCheckBoxSFPP.isSelected()) {
				RequestInstallComponentSfpp rF = new RequestInstallComponentSfpp("nessuno");

				rF.dirDest = destinazione;
				cmds.add(CmdFactory.getCommandClass(rF));

				// SFPP always queues its zip command, while mxagent adds one only when the isos
				// box is checked. The zip is written to destinazione/isos/<version>-sfpp.zip and
				// built from destinazione/sfpp.
				URL zip = PassIO.catURL(PassIO.catURL(destinazione, "isos"), String.format("%s-sfpp.zip", Demiurgo.getInstance().getVersioneCappello()));
				cmds.add(new CmdIsoGeneric(PassIO.catURL(destinazione, "sfpp"), zip));

			}

			if (jdr.jCheckMxagent.isSelected()) {
				RequestInstallComponentMxagent rmx = new RequestInstallComponentMxagent(null);

				rmx.dirDest = PassIO.catURL(destinazione, "mxagent");
				PassIO.creaDirectory(rmx.dirDest);
				rmx.versioneCappello = Demiurgo.getInstance().getVersioneCappello();
				cmds.add(CmdFactory.getCommandClass(rmx));

				if (jdr.jCheckIsos.isSelected()) {
					URL zip = PassIO.catURL(PassIO.catURL(destinazione, "isos"), String.format("%s-mxagent.zip", Demiurgo.getInstance().getVersioneCappello()));
					cmds.add(new CmdIsoGeneric(PassIO.catURL(destinazione, "mxagent"), zip));
				}

			}

			wa.attiva();

			// Short pause and repaint after activating the log window, before the commands run on
			// this same thread.
			Thread.sleep(200);

			wa.getWindowInstance().repaint();

			SysEnv.logger.info("operazione avviata");
			
		    startTime = System.nanoTime();
		    
			// Commands run in the order they were queued: release, then SFPP and its zip, then
			// mxagent and its zip. The first exception skips the rest.
			for (Cmd c : cmds)
				c.execute();
			
			elapsedTime = System.nanoTime() - startTime;
			

		} catch (SetupException ex) {

			SetupException.stack2Log(ex);
			
			SysEnv.logger.fatal(SetupException.formatta(ex));

			JOptionPane.showMessageDialog(wa.getWindowInstance(), SetupException.formattaGUI(ex), "Rilacio", JOptionPane.ERROR_MESSAGE, null);

			wa.close();

			System.exit(1);
		} catch (Exception ex) {

			SetupException.stack2Log(ex);
			
			JOptionPane.showMessageDialog(wa.getWindowInstance(), ex.getLocalizedMessage(), "Rilascio",  JOptionPane.ERROR_MESSAGE, null);

			wa.close();

			System.exit(1);

		}

		// elapsedTime is in nanoseconds, so dividing by 1e9 gives seconds; for example,
		// 2,500,000,000 ns prints 2.50 sec.
		String msg = String.format("Opeazione conclusa con successo (%.2f sec)", elapsedTime / 1000000000.0);

		SysEnv.logger.info(msg);

		JOptionPane.showMessageDialog(wa.getWindowInstance(), msg, "Rilascio", JOptionPane.INFORMATION_MESSAGE, null);

		wa.close();

		System.exit(0);
	}

}
