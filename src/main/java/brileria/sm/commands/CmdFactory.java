/*
 * Turns setup requests into ready-to-run Cmd objects. The generic getCommandClass(Request)
 * dispatches on the request's runtime type to an overload. Each overload validates through
 * ValidationFactory, so a failure throws SetupException before any command exists, and picks a
 * Linux or Windows command where the OS matters. The server and JDesk install and update overloads
 * first check any HTTP proxy and store it in the shared PassProxy instance. Update overloads never
 * hand the update request to a command: they build a fresh install request from values recorded
 * for the installed product plus the user's new settings.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.RealJDesk;
import brileria.sm.setup.RealMxDesk;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.Request;
import brileria.sm.setup.RequestInstallComponentAutoon;
import brileria.sm.setup.RequestInstallComponentMxagent;
import brileria.sm.setup.RequestInstallComponentSfpp;
import brileria.sm.setup.RequestInstallJDesk;
import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.RequestRemoveJDesk;
import brileria.sm.setup.RequestRemoveMxDesk;
import brileria.sm.setup.RequestRemoveServer;
import brileria.sm.setup.RequestRilascio;
import brileria.sm.setup.RequestUpdateJDesk;
import brileria.sm.setup.RequestUpdateMxDesk;
import brileria.sm.setup.RequestUpdateServer;
import brileria.sm.sources.Demiurgo;
import brileria.sm.sources.PassRepo;
import brileria.sm.sources.ServerSource;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassProxy;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationDemiurgo;
import brileria.sm.validators.ValidationFactory;
import brileria.sm.validators.ValidationRequestProxy;

public class CmdFactory {

	/**
	 * Removal only validates; the request reaches the command unchanged.
	 */
	public static Cmd getCommandClass(RequestRemoveServer rR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(rR);
		v.valida();
		return new CmdRemoveServer(rR);
	}

	public static Cmd getCommandClass(RequestInstallServer iR)
			throws SetupException {

		// validazione per iR.httpProxy
		if (iR.httpProxy != null) {
			// The proxy is set globally even though the main validation below may still reject the
			// request.
			new ValidationRequestProxy(iR.httpProxy).valida();
			PassProxy.getInstance().update(iR.httpProxy); // setto proxy
		}

		// validazione per demiurgo
		if (SysEnv.getInstance().DEMIURGO != null) {
			new ValidationDemiurgo().valida();
		}

		// Setto arch default se vuoto
		iR.arch = (iR.arch == null ? Arch.X86_32 : iR.arch);

		// Compongo il path di conf per UNIX e WINDOWS
		try {
			// The conf directory sits beside the program directory: a program path /opt/srv/
			// becomes /opt/srv_conf, because the trailing separator is dropped before appending.
			iR.dirDestProgConf = new URL("file", "",
					FilenameUtils.normalizeNoEndSeparator(iR.dirDestProg
							.getPath()) + "_conf");

		} catch (MalformedURLException ex) {
			throw new SetupException(SetupError.ERRORE_GENERICO,
					ex.getMessage());
		}

		// Validation sees the defaulted arch and the derived conf path.
		Validation v = ValidationFactory.getValidationRequest(iR);
		v.valida();
		// Any OS other than Linux gets the Windows command.
		if (SysEnv.getInstance().SONAME == SO.LINUX)
			return new CmdInstallServerLin(iR);
		return new CmdInstallServerWin(iR);
	}

	public static Cmd getCommandClass(RequestInstallComponentSfpp iR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(iR);
		v.valida();
		// Component installs only validate and wrap the request.
		return new CmdInstallComponentSfpp(iR);
	}

	public static Cmd getCommandClass(RequestInstallComponentAutoon iR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(iR);
		v.valida();
		return new CmdRilascioAutoon(iR);
	}

	public static Cmd getCommandClass(RequestInstallComponentMxagent iR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(iR);
		v.valida();
		return new CmdRilascioMxagent(iR);
	}

	public static Cmd getCommandClass(RequestInstallJDesk iR)
			throws SetupException {
		// validazione per iR.httpProxy
		if (iR.httpProxy != null) {
			new ValidationRequestProxy(iR.httpProxy).valida();
			PassProxy.getInstance().update(iR.httpProxy); // setto proxy
		}

		Validation v = ValidationFactory.getValidationRequest(iR);
		v.valida();
		return new CmdInstallJDesk(iR);
	}

	public static Cmd getCommandClass(RequestInstallMxDesk iR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(iR);
		v.valida();
		return new CmdInstallMxDesk(iR);
	}

	public static Cmd getCommandClass(RequestUpdateServer uR)
			throws SetupException {

		// validazione per uR.httpProxy
		if (uR.httpProxy != null) {
			new ValidationRequestProxy(uR.httpProxy).valida();
			PassProxy.getInstance().update(uR.httpProxy); // setto proxy
		}

		// validazione per demiurgo
		if (SysEnv.getInstance().DEMIURGO != null) {
			new ValidationDemiurgo().valida();
		}

		// Recupero le informazioni dell'installazione da sistema
		RealServer real = new RealServer(uR.id);
		// If the update request gives no arch, the one recorded for the installed server, read
		// through RealServer by id, is used.
		uR.arch = (uR.arch == null ? real.arch : uR.arch);

		Validation v = ValidationFactory.getValidationRequest(uR);
		v.valida();

		// Aggiungo informazioni (da sistema) alla request di installazione
		RequestInstallServer iR = new RequestInstallServer(uR.id);
		iR.dirDestDati = real.dirDestDati;
		iR.dirDestProg = real.dirDestProg;
		iR.owner = real.owner;
		iR.passwd = uR.passwd; // dall'utente
		iR.httpProxy = uR.httpProxy; // dall'utente

		// When Macro.gestioneConfinst holds for the installed ini file, the existing conf path is
		// kept; otherwise it is derived from the program path as in the install case.
		if (Macro.gestioneConfinst(real.iniFile)) {
			iR.dirDestProgConf = real.dirDestProgConf;
		} else {
			try {
				iR.dirDestProgConf = new URL("file", "",
						FilenameUtils.normalizeNoEndSeparator(iR.dirDestProg
								.getPath()) + "_conf");
			} catch (MalformedURLException ex) {
				throw new SetupException(SetupError.ERRORE_GENERICO,
						ex.getLocalizedMessage());
			}
		}

		try {
			iR.pathCertificati = new URL("file", "", "");
		} catch (MalformedURLException ex) {
			throw new SetupException(SetupError.ERRORE_GENERICO,
					ex.getLocalizedMessage());
		}
		iR.porta = uR.porta; // dall'utente

		iR.redditi = uR.redditi; // dall'utente
		iR.richiestaLogin = uR.richiestaLogin;

		// Recupero info di sistema
		iR.tsp = real.tsp;

		// Recupero settaggi da update
		iR.protezione = uR.protezione;
		iR.avvioServer = uR.avvioServer;
		// uR.arch already holds the installed server's arch when the user gave none.
		iR.arch = uR.arch;

		if (SysEnv.getInstance().SONAME == SO.LINUX)
			return new CmdUpdateServerLin(iR);
		return new CmdUpdateServerWin(iR);
	}

	public static Cmd getCommandInstallDriver(RequestInstallServer ir)
			throws SetupException {

		URL url = null;

		// Driver files come from the Demiurgo component URL when that singleton exists; otherwise
		// driver-dp.zip is unpacked from the repository's server source for the request's arch and
		// OS into a new temporary directory.
		Demiurgo d = Demiurgo.getInstance();
		if (d != null) {
			url = d.getComponentURL(ComponenteEnum.GEST);
		} else {

			try {
				ServerSource ss = PassRepo.getInstance().getServerSource(
						ir.arch, SysEnv.getInstance().SONAME);

				File dirTmp = PassIO.createTempDir();
				PassIO.Unzip(
						PassIO.catURL(ss.radice.getRisorsa(), "driver-dp.zip")
								.getPath(), dirTmp.getCanonicalPath());
				// The canonical path of the unpacked directory becomes the file URL that the
				// driver command uses as its root.
				url = new URL("file", "", dirTmp.getCanonicalPath());
			} catch (IOException ex) {
				SysEnv.logger.error(ex.getMessage());
				// IO failures in the lookup or the unzip are logged and rethrown as a generic
				// setup error.
				throw new SetupException(SetupError.ERRORE_GENERICO,
						ex.getMessage());
			}
		}

		if (SysEnv.getInstance().SONAME == SO.LINUX)
			return new CmdDriverLin(url);
		// The Windows command also needs the tsp, which decides whether it installs drivers at
		// all.
		return new CmdDriverWin(url, ir.tsp);
	}

	/**
	 * @param r
	 * @return la classe command associata alla request, null se non ce n'e'
	 *         una
	 * @throws SetupException
	 *             se la validazione della request fallisce
	 */
	public static Cmd getCommandClass(Request r) throws SetupException {

		// The first matching instanceof wins, so order matters if request classes extend one
		// another; an unmatched type returns null.
		Cmd cmd = null; // Associazione al Command delle classi concrete
		if (r instanceof RequestInstallServer) {
			RequestInstallServer r1 = (RequestInstallServer) r;
			cmd = getCommandClass(r1);
		}
		// qui altri IF-cat per ogni classe, in modo da "scoppare" la request di
		// classe fin che non si riesce a fare il getCommandClass concreto
		else if (r instanceof RequestUpdateServer) {
			RequestUpdateServer r1 = (RequestUpdateServer) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestRemoveServer) {
			cmd = getCommandClass((RequestRemoveServer) r);
		} else if (r instanceof RequestInstallJDesk) {
			RequestInstallJDesk r1 = (RequestInstallJDesk) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestUpdateJDesk) {
			RequestUpdateJDesk r1 = (RequestUpdateJDesk) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestRemoveJDesk) {
			cmd = getCommandClass((RequestRemoveJDesk) r);
		} else if (r instanceof RequestInstallMxDesk) {
			RequestInstallMxDesk r1 = (RequestInstallMxDesk) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestUpdateMxDesk) {
			RequestUpdateMxDesk r1 = (RequestUpdateMxDesk) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestRemoveMxDesk) {
			cmd = getCommandClass((RequestRemoveMxDesk) r);
		} else if (r instanceof RequestInstallComponentSfpp) {
			RequestInstallComponentSfpp r1 = (RequestInstallComponentSfpp) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestInstallComponentAutoon) {
			RequestInstallComponentAutoon r1 = (RequestInstallComponentAutoon) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestInstallComponentMxagent) {
			RequestInstallComponentMxagent r1 = (RequestInstallComponentMxagent) r;
			cmd = getCommandClass(r1);
		} else if (r instanceof RequestRilascio) {
			RequestRilascio r1 = (RequestRilascio) r;
			cmd = getCommandClass(r1);
		}
		return cmd;
	}

	public static Cmd getCommandClass(RequestRemoveJDesk rR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(rR);
		v.valida();
		return new CmdRemoveJDesk(rR);
	}

	public static Cmd getCommandClass(RequestRemoveMxDesk rR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(rR);
		v.valida();
		return new CmdRemoveMxDesk(rR);
	}

	public static Cmd getCommandClass(RequestUpdateJDesk uR)
			throws SetupException {

		// validazione per uR.httpProxy
		if (uR.httpProxy != null) {
			new ValidationRequestProxy(uR.httpProxy).valida();
			PassProxy.getInstance().update(uR.httpProxy); // setto proxy
		}

		// Unlike the server update, nothing is read from the installed product before validation;
		// RealJDesk is consulted only afterwards.
		Validation v = ValidationFactory.getValidationRequest(uR);
		v.valida();

		// da utente
		RequestInstallJDesk iR = new RequestInstallJDesk(uR.id);
		// RealJDesk supplies the installed directory, owner and tsp for the id; address, port,
		// login, JRE path and proxy come from the user.
		RealJDesk real = new RealJDesk(uR.id);
		iR.dirDest = real.dirDest;
		iR.jrePath = uR.jrePath;
		iR.login = uR.login; // dall'utente
		iR.serverAddress = uR.serverAddress;
		iR.serverPort = uR.serverPort;

		// da sistema
		iR.owner = real.owner;
		iR.tsp = real.tsp;
		iR.jrePath = uR.jrePath;
		iR.httpProxy = uR.httpProxy; // dall'utente
		return new CmdUpdateJDesk(iR);
	}

	public static Cmd getCommandClass(RequestUpdateMxDesk uR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(uR);
		v.valida();
		RequestInstallMxDesk iR = new RequestInstallMxDesk(uR.id);
		// Unlike the JDesk case, tsp comes from the update request rather than the installed
		// product, and no proxy is handled.
		RealMxDesk real = new RealMxDesk(uR.id);
		iR.dirDest = real.dirDest;
		iR.login = uR.login;
		iR.serverAddress = uR.serverAddress;
		iR.serverPort = uR.serverPort;
		iR.tsp = uR.tsp;
		iR.szAccessoServerADP = uR.szAccessoServerADP;
		iR.Adp = uR.Adp;
		iR.Mxecr = uR.Mxecr;
		iR.Mxsign = uR.Mxsign;
		return new CmdUpdateMxDesk(iR);
	}

	/**
	 * Builds a command that serializes the request to the given path, with no validation.
	 */
	public static Cmd getSerializerCommand(Request r, String path) {
		return new CmdSerializeRequest(r, path);
	}

	public static Cmd getCommandClass(RequestRilascio rR)
			throws SetupException {
		Validation v = ValidationFactory.getValidationRequest(rR);
		v.valida();
		return new CmdRilascio(rR);
	}

}
