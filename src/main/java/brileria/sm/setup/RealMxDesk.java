/*
 * Loads, at construction, the settings of one client-side desk installation into final fields. The
 * id is checked, its registry entry gives the path of an ini file, and that ini's Installazione
 * and MxDesk sections supply the install directory, version, three component flags, port, address,
 * optional login and server-access value. Each required key that is missing or empty stops
 * construction with a SetupException naming the file, section and key. The three getVersione
 * methods reread the registry and ini on each call and return the raw values that the constructor
 * reduced to flags.
 */
package brileria.sm.setup;

import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioneEntity;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.validators.ValidationIdExists;

public class RealMxDesk
{
	/**
	 * Registry key of the installation, also used by the getVersione methods to find the ini
	 * again.
	 */
	public final String id;
	public final java.net.URL dirDest;
	public final String versione;
	public final boolean bAdpOld;
	public final boolean bMxecrOld;
	public final boolean bMxsignOld;
	public final int iPorta;
	public final String szAddress;
	public final String szLogin;
	public final String szAccessoServerADP;

	/**
	 * Gives every final field a null, false or zero value, since Java requires each final field to
	 * be assigned in every constructor.
	 */
	private RealMxDesk()
	{
		id = null;
		dirDest = null;
		bAdpOld = false;
		bMxecrOld = false;
		bMxsignOld = false;
		versione = null;
		iPorta = 0;
		szAddress = null;
		szLogin = null;
		szAccessoServerADP = null;
	}

	public RealMxDesk(String _id) throws SetupException
	{
		id = _id;

		// id esiste davvero?
		ValidationIdExists v = new ValidationIdExists(id, Target.MXDESK);
		v.valida();

		// Vado a cercare il file conf. dell'installazione
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		// The entry's Ini field is the path of the installation's ini file, and every later read
		// in this constructor uses it.
		RegInstallazioneEntity find = r.find(id);
		if ((find.Ini == null) || (find.Ini.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + r.getName() + " id=" + id + " key=Ini)");

		String dd = PassIni.getIniString(find.Ini, "Installazione", "DirInstall", "");
		if ((dd == null) || (dd.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=DirInstall)");
		try
		{
			// Builds a file-scheme URL with an empty host, so an ini value of /opt/mx gives
			// file:/opt/mx; a MalformedURLException is rethrown as ERRORE_GENERICO.
			dirDest = new java.net.URL("file", "", dd);
		} catch (java.net.MalformedURLException ex)
		{
			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
		}
		versione = PassIni.getIniString(find.Ini, "Installazione", "InstallMxi_desk", "");
		if ((versione == null) || (versione.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallMxi_desk)");

		String szAdp = PassIni.getIniString(find.Ini, "Installazione", "InstallAdp", "");
		if ((szAdp == null) || (szAdp.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallAdp)");
		// Any non-empty value other than exactly "0" sets the flag, so "0" gives false while "1"
		// or "3.2" give true; InstallMxecr and InstallMxsign below follow the same rule.
		if (szAdp.equals("0"))
			bAdpOld = false;
		else
			bAdpOld = true;

		String szMxecr = PassIni.getIniString(find.Ini, "Installazione", "InstallMxecr", "");
		if ((szMxecr == null) || (szMxecr.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallMxecr)");
		if (szMxecr.equals("0"))
			bMxecrOld = false;
		else
			bMxecrOld = true;

		String szMxsign = PassIni.getIniString(find.Ini, "Installazione", "InstallMxsign", "");
		if ((szMxsign == null) || (szMxsign.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallMxsign)");
		if (szMxsign.equals("0"))
			bMxsignOld = false;
		else
			bMxsignOld = true;

		String szPorta = PassIni.getIniString(find.Ini, "MxDesk", "Porta", "");
		if ((szPorta == null) || (szPorta.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=MxDesk key=Porta)");
		// The port must be a decimal integer; a value such as "80a" makes Integer.parseInt throw
		// NumberFormatException, which is unchecked and not turned into a SetupException.
		iPorta = Integer.parseInt(szPorta);

		szAddress = PassIni.getIniString(find.Ini, "MxDesk", "Address", "");
		if ((szAddress == null) || (szAddress.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=MxDesk key=Address)");

		// il login puo' mancare
		szLogin = PassIni.getIniString(find.Ini, "MxDesk", "Login", "");
		if ((szLogin == null) || (szLogin.length() == 0))
		{
		}

		// Unlike Login, this key is required.
		szAccessoServerADP = PassIni.getIniString(find.Ini, "Installazione", "AccessoServerADP", "");
		if ((szAccessoServerADP == null) || (szAccessoServerADP.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=AccessoServerADP)");
	}

	/**
	 * Reads InstallAdp afresh from the ini instead of using bAdpOld, so it returns the stored text
	 * such as "0" and reflects any change made to the file after construction.
	 */
	public String getVersioneAdp() throws SetupException
	{
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		RegInstallazioneEntity find = r.find(id);
		String szAdp = PassIni.getIniString(find.Ini, "Installazione", "InstallAdp", "");
		if ((szAdp == null) || (szAdp.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallAdp)");

		return szAdp;
	}

	/**
	 * Same registry and ini lookup as getVersioneAdp, for the InstallMxecr key.
	 */
	public String getVersioneMxecr() throws SetupException
	{
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		RegInstallazioneEntity find = r.find(id);
		String szMxecr = PassIni.getIniString(find.Ini, "Installazione", "InstallMxecr", "");
		if ((szMxecr == null) || (szMxecr.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallMxecr)");

		return szMxecr;
	}

	/**
	 * Same lookup for InstallMxsign; a missing or empty key throws KEYINI_NOT_FOUND, as in the
	 * constructor.
	 */
	public String getVersioneMxsign() throws SetupException
	{
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		RegInstallazioneEntity find = r.find(id);
		String szMxsign = PassIni.getIniString(find.Ini, "Installazione", "InstallMxsign", "");
		if ((szMxsign == null) || (szMxsign.length() == 0))
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "(file=" + find.Ini + " sezione=Installazione key=InstallMxsign)");

		return szMxsign;
	}
}
