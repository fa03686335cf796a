/*
 * Base for a platform service whose identity is read from the ini file in its configuration
 * directory. The constructor records the executable path in the program directory and the ini
 * path. It then reads the owner, the password, the service id, the login flag and the port.
 * Subclasses implement start, stop, status and the connection query on top of these fields.
 */
package brileria.sm.setup;

import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;
import brileria.sm.utils.setupnative;

public abstract class RealService {

	// dati letti da mxserver.ini
	public final String owner;
	public final String oldpassword; //MeXalPwd
	public final String serviceId;
	public final boolean login;
	public final int porta;

	/**
	 * These are set only by the public constructor, and subclasses derive their executable path
	 * from fileExe.
	 */
	protected URL fileExe;
	protected URL fileIni;

	public abstract boolean start();

	public abstract boolean stop();

	public abstract boolean running();
	
	public abstract String getactiveconnections();
	
	public abstract StatoServizio status();

	@SuppressWarnings("unused")
	protected RealService() {
		this.owner = null;
		this.oldpassword = null;
		this.serviceId = null;
		this.login = false;
		this.porta = 0;
		this.fileExe = null;

		this.fileIni = null;

	}

	public RealService(final URL dirProg, final URL dirConf) throws SetupException {

		this.fileExe = PassIO.catURL(dirProg, "mxserver.exe");
		this.fileIni = PassIO.catURL(dirConf, "mxserver.ini");

		final String ini = this.fileIni.getPath();
		String dd;
		String szTmp;


		// chiavi obbligatorie da cui parte tutto il resto

		// ---inizio lettura mxserver.ini
		this.owner = PassIni.getIniString(ini, "MxSrvStartup", "MeXalUsr", "");
		// The owner and the service id are mandatory, and an empty value aborts with the file and
		// key in the message.
		if (this.owner == null || this.owner.length() == 0)
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "File=" + ini + " sezione=MxSrvStartup key=MeXalUsr");
		szTmp = PassIni.getIniString(ini, "MxSrvStartup", "MeXalPwd", "");
		setupnative fn = new setupnative();
		// The stored password is the form returned by the native decrypt call for the MeXalPwd
		// value.
		this.oldpassword = fn.DeCryptPwd(szTmp);
		
		this.serviceId = PassIni.getIniString(ini, "MxSrvStartup", "ServiceId", "");
		if (this.serviceId == null || this.serviceId.length() == 0)
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "File=" + ini + " sezione=MxSrvStartup key=ServiceId");

		dd = PassIni.getIniString(ini, "MxSrvStartup", "Login", "0");
		// Any Login value other than "0" enables login.
		if (dd.equals("0"))
			this.login = false;
		else
			this.login = true;

		dd = PassIni.getIniString(ini, "MxSrvStartup", "Port", "0");
		// A missing Port key yields 0.
		this.porta = Integer.parseInt(dd);

	}

}
