/*
 * Installs Windows USB key drivers from folders under the given URL, and does nothing when the tsp
 * is PASSCOMSFPP. It first installs the 64-bit driver through sdiline.exe or the 32-bit one
 * through skeyinst.dll, chosen by the detected architecture, then the driverUSBHasp driver through
 * a native call. The helpers return 0 on success, 2 on failure and 1 for a further outcome (a
 * needed reboot, for the 32-bit one); the 64-bit helper returns only 0 or 1. execute only logs
 * warnings for these codes and never throws.
 */
package brileria.sm.commands;

import java.net.URL;

import brileria.sm.setup.Tsp;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.utils.WndExec;
import brileria.sm.utils.setupnative;

//comando che lancia l'installazione dei driver
public class CmdDriverWin extends Cmd {

	private URL gestURL = null;

	private Tsp tsp = null;

	private CmdDriverWin() {
		super();
	}

	public CmdDriverWin(URL gestURL, Tsp tsp) {
		super();
		this.gestURL = gestURL;
		this.tsp = tsp;
	}

	@Override
	public void execute() throws SetupException {

		int iRet = 0;

		if (tsp != Tsp.PASSCOMSFPP) {
			if (SysEnv.getInstance().ARCH == Arch.X86_64) {
				// installo 64 bit
				SysEnv.logger.info("Installazione driver a 64 bit...");
				iRet = InstallaDriverChiaveUSB64bit(gestURL);
				if (iRet == 1) {
					SysEnv.logger
							.warn("SetupError.USB_DRIVER_ERROR driver a 64 bit");
				}
			} else {
				// installo 32 bit
				SysEnv.logger.info("Installazione driver a 32 bit...");
				iRet = InstallaDriverChiaveUSB(gestURL);
				if (iRet == 2) {
					SysEnv.logger
							.warn("SetupError.USB_DRIVER_ERROR driver a 32 bit");
				}
			}

			SysEnv.logger.info("Installazione driver chiave Hasp...");
			// Runs on both architectures after the first driver; its code replaces iRet, so only
			// it decides the warning below.
			iRet = InstallaDriverChiaveUSBHasp(gestURL);
			if (iRet == 2) {
				SysEnv.logger.warn("SetupError.USB_DRIVER_ERROR driver hasp ");
			}
		}

	}

	private int InstallaDriverChiaveUSB(URL uPath) {

		String szRet = "";
		String szTmp = "";

		setupnative fn = new setupnative();
		szTmp = PassIO.toFile(
				PassIO.catURL(uPath, "sistemi/win32/driverUSB/skeyinst.dll"))
				.toString();

		szRet = fn.InstallaDriverChiaveUSB(szTmp);
		// The native call returns its status as a string, compared as text; any string not listed
		// is logged as an error and counts as failure.
		if (szRet.equals("0")) {
			SysEnv.logger.info("operazione completata correttamente");
			return 0;
		}
		if (szRet.equals("-1")) {
			SysEnv.logger
					.error("Errore generico legato al caricamento della libreria skeyinst.dll");
			return 2;
		}
		if (szRet.equals("-2")) {
			SysEnv.logger
					.error("Installazione driver chiave USB non supportati in questo sistema operativo");
			return 2;
		}
		if (szRet.equals("-3")) {
			SysEnv.logger
					.error("Un'altra installazione degli stessi driver e' gia' in esecuzione. Finire questa installazione, fare il reboot e rilanciare questa installazione in aggiornamento.");
			return 2;
		}
		if (szRet.equals("1")) {
			SysEnv.logger
					.info("operazione completata ma occorre fare il reboot");
			return 1;
		}
		// Code 2 still counts as success, since only inserting the token remains.
		if (szRet.equals("2")) {
			SysEnv.logger
					.info("operazione completata ma occorre inserire il token per completare l'operazione");
			return 0;
		}

		SysEnv.logger.error(szRet);
		return 2;

	}

	// lancio di esecuzione per installazione token a 64 bit
	private int InstallaDriverChiaveUSB64bit(URL uPath) {

		String szRet = "";
		String szTmp = "";
		String szCommand = "";
		String szParameters = "";

		szCommand = PassIO.toFile(
				PassIO.catURL(uPath, "sistemi/win32/driverUSB64/sdiline.exe"))
				.toString();
		szParameters = "/iusb##";

		WndExec wndEx = new WndExec(szCommand, szParameters, 2);
		int retCode = -1;
		// Only exit code 1 is read as a reboot being needed; any other code is reported as 0.
		retCode = wndEx.CommandExec();

		if (retCode == 1) {
			// reboot
			return 1;
		} else
			// tutto ok
			return 0;

	}

	private int InstallaDriverChiaveUSBHasp(URL uPath) {

		String szRet = "";
		String szTmp = "";
		String szOpzioni = "";

		setupnative fn = new setupnative();
		szTmp = PassIO.toFile(
				PassIO.catURL(uPath,
						"sistemi/win32/driverUSBHasp/haspds_windows.dll"))
				.toString();

		// [parametri]
		// debug=1
		PassIni ini = new PassIni();
		// Reads the debug key of the parametri section from c:\hasp.ini, defaulting to 0, and
		// passes it to the native installer as its options.
		szOpzioni = PassIni.getIniString("c:\\hasp.ini", "parametri", "debug",
				"0");
		szRet = fn.InstallaDriverChiaveUSBHasp(szTmp, szOpzioni);
		// The reply starts with a one-character code and then a message; the code picks the return
		// value and the rest is logged.
		if (szRet.startsWith("0")) {
			SysEnv.logger.info(szRet.substring(1));
			return 0;
		}
		if (szRet.startsWith("1")) {
			SysEnv.logger.info(szRet.substring(1));
			return 1;
		}

		SysEnv.logger.error(szRet);
		return 2;
	}
}
