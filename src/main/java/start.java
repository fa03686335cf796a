/*
 * Runs the setup operation chosen by the environment. RequestFactory builds the Request, and
 * CmdFactory returns the Cmd that performs it, or a serializer Cmd when Common.templatePath is
 * set. Before that the source tree is fixed and both the generic and the server/client validations
 * run. Update requests without a template or Demiurgo first download the server or JDesk package
 * from PassRepo. In LIVESYNCSWI mode no log window is used, the GSZRITORNO code is turned into an
 * error, and failures are written to flag.ini. The final report lists server details and mxagent
 * ports, or the warnings collected by the Cmd.
 */
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import brileria.sm.commands.Cmd;
import brileria.sm.commands.CmdFactory;
import brileria.sm.gui.AppenderOut;
import brileria.sm.gui.AppenderOutWindow;
import brileria.sm.gui.Common;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Request;
import brileria.sm.setup.RequestFactory;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.RequestUpdateJDesk;
import brileria.sm.setup.RequestUpdateServer;
import brileria.sm.setup.TipoProtezione;
import brileria.sm.sources.Demiurgo;
import brileria.sm.sources.JDeskSource;
import brileria.sm.sources.PassRepo;
import brileria.sm.sources.ServerSource;
import brileria.sm.utils.Defaults;
import brileria.sm.utils.Filtri;
import brileria.sm.utils.OneInstance;
import brileria.sm.utils.Output;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;

public class start {

	public static void main(String[] args) {
		Request r = null;
		AppenderOut wa = null;
		Cmd cmd = null;

		try {

			SysEnv se = SysEnv.getInstance();
			
			// The log window is created only for non-console output outside LIVESYNCSWI mode,
			// otherwise wa stays null. Later uses repeat this condition or check wa for null.
			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE && !SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				wa = new AppenderOutWindow();
			}
			
			OneInstance.run();

			// When a Demiurgo source is configured, the tree is forced to the temp directory,
			// overriding any setup.tree that was passed in.
			if (SysEnv.getInstance().DEMIURGO != null)
				System.setProperty("setup.tree", SysEnv.getInstance().TMPDIR);

			SysEnv.getInstance().TREE = System.getProperty("setup.tree");

			if (SysEnv.getInstance().TREE == null || SysEnv.getInstance().TREE.isEmpty())
				SysEnv.getInstance().TREE = Defaults.getDefaultTree();

			if (SysEnv.getInstance().TREE == null)
				throw new SetupException(SetupError.ERRORE_GENERICO, "Impossibile determinare la sorgente dell'installazione");

			Validation v = ValidationFactory.getValidationEnv();
			SysEnv.logger.info("validazione environment");
			v.valida();
			
			v = ValidationFactory.getValidationEnv(SysEnv.getInstance().SCOPOINSTALLAZIONE.equals("SERVER") ? LatoInstall.SERVER : LatoInstall.CLIENT);
			v.valida();

			r = RequestFactory.getRequestClass();

			// With a template path the request goes to a serializer command instead of the command
			// that carries it out.
			if (Common.templatePath == null)
				cmd = CmdFactory.getCommandClass(r);
			else
				cmd = CmdFactory.getSerializerCommand(r, Common.templatePath);

			if (SysEnv.getInstance().OUTPUT != Output.CONSOLE && !SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI")) {
				wa.attiva();
				Thread.sleep(200);
				wa.getWindowInstance().repaint();
			}

			SysEnv.logger.info("operazione avviata");

			// Downloads happen only for a real run, not when serializing to a template and not
			// when Demiurgo supplies the sources. The server package is chosen by the request's
			// architecture and SONAME, and redditi plus whether protection is HARDWARE are passed
			// along.
			if ((r instanceof RequestUpdateServer) && Common.templatePath == null && Demiurgo.getInstance() == null) {

				ServerSource ss = PassRepo.getInstance().getServerSource(((RequestUpdateServer) r).arch, SysEnv.getInstance().SONAME);
				ss.dowloadServer(((RequestUpdateServer) r).redditi, ((RequestUpdateServer) r).protezione == TipoProtezione.HARDWARE, ss, ((RequestUpdateServer) r).arch);

				if (SysEnv.getInstance().ARCH != ((RequestUpdateServer) r).arch)
					;

			} else if ((r instanceof RequestUpdateJDesk) && Common.templatePath == null && Demiurgo.getInstance() == null) {

				JDeskSource ss = PassRepo.getInstance().getJDeskSource();

				ss.dowload();

			}

			cmd.execute();
			
			// In LIVESYNCSWI mode GSZRITORNO holds the outcome. Any value other than OK that
			// matches a listed code becomes a FILE_RENAME error whose text says whether a rerun
			// can resume. An unlisted code falls through as success.
			if (SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI") && !SysEnv.getInstance().GSZRITORNO.equals("OK")) {
				
				if (SysEnv.getInstance().GSZRITORNO.equals("404"))
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi in programmi_old. E' possibile rilanciare l'operazione che proseguira' dal punto di interruzione.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("405")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore cancellazione cartella programmi_old. E' possibile rilanciare l'operazione che proseguira' dal punto di interruzione.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("406")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi_old in programmi. Errore irrecuperabile.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("407")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi_tmp in programmi. E' possibile rilanciare l'operazione che proseguira' dal punto di interruzione.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("418")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi in programmi_tmp. Errore irrecuperabile.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("419")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi_old in programmi. Errore irrecuperabile.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("420")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi in programmi_tmp. Errore irrecuperabile.");
				
				if (SysEnv.getInstance().GSZRITORNO.equals("421")) 
					throw new SetupException(SetupError.FILE_RENAME, "errore rinomina cartella programmi_old in programmi. Errore irrecuperabile.");
				
			}


		} catch (Exception ex) {

			SetupException.stack2Log(ex);

			String msg;
			
			// A SetupException gets its GUI formatting, and any other exception uses its localized
			// message.
			if (ex instanceof SetupException)
				msg = SetupException.formattaGUI((SetupException) ex);
			else
				msg = ex.getLocalizedMessage();
			
			// A dialog needs both GUI output and a window; otherwise the message goes to stderr,
			// as in LIVESYNCSWI mode where wa is null.
			if (SysEnv.getInstance().OUTPUT == Output.GUI && wa != null) {
				JOptionPane.showMessageDialog(wa.getWindowInstance(), msg, "Setup", JOptionPane.ERROR_MESSAGE, null);
				wa.close();
			} else {
				System.err.printf("Eccezione: %s\n", msg);
			}

			// In LIVESYNCSWI mode the error text is filtered by Filtri.filtraRitornoCarrello and
			// stored as descrizione2 in section stato of flag.ini under WORKDIR.
			if (SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
				PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "flag.ini", "stato", "descrizione2", 
						Filtri.filtraRitornoCarrello(msg));
			
			System.exit(1);

		}

		// An empty warning list means plain success. Otherwise each warning is logged and appended
		// to the message after the LS separator.
		if (cmd.getAvvisi().isEmpty()) {

			String msg = "Setup terminato correttamente";

			if ((r instanceof RequestInstallServer)) {

				RequestInstallServer r1 = (RequestInstallServer) r;

				try {
					
					String ss;
					
					// The reported version comes from Demiurgo when present, else from the
					// repository's server source. A SetupException here is only logged, and the
					// basic success message is kept.
					if (Demiurgo.getInstance() == null)
						ss = PassRepo.getInstance().getServerSource(r1.arch, SysEnv.getInstance().SONAME).getVersioneCappello();
					else
						ss = Demiurgo.getInstance().getVersioneCappello();
					
					msg += "\r\nProdotto installato: " + r1.tsp.toString() + "\r\nNome installazione: " + r1.id + "\r\nCartella programmi: "
							+ r1.dirDestProg.getPath() + "\r\nPorta: " + r1.porta + "\r\nVersione: " + ss;

				} catch (SetupException ex) {

					SetupException.stack2Log(ex);
					
				}

			}

			// Mxagent ports are appended only when non-empty, so an install that set neither port
			// adds no lines.
			if (!SysEnv.getInstance().MXAGENTPORTA.equals(""))
				msg += "\r\nMxagent installato su porta: " + SysEnv.getInstance().MXAGENTPORTA;

			if (!SysEnv.getInstance().MXAGENTPORTASSL.equals(""))
				msg += "\r\nMxagent installato su porta criptata: " + SysEnv.getInstance().MXAGENTPORTASSL;

			SysEnv.logger.info(msg);

			if (SysEnv.getInstance().OUTPUT == Output.GUI && !SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
				JOptionPane.showMessageDialog(wa.getWindowInstance(), msg, "Setup", JOptionPane.INFORMATION_MESSAGE, null);

		} else {

			String msg = "Setup terminato con avvisi:";

			SysEnv.logger.warn(msg);

			for (String ss : cmd.getAvvisi()) {

				msg += SysEnv.getInstance().LS + ss;

				SysEnv.logger.warn(ss);

			}

			if (SysEnv.getInstance().OUTPUT == Output.GUI && !SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
				JOptionPane.showMessageDialog(wa.getWindowInstance(), msg, "Setup", JOptionPane.WARNING_MESSAGE, null);

		}

		if (SysEnv.getInstance().OUTPUT != Output.CONSOLE && !SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
			wa.close();

		System.exit(0);

	}

}
