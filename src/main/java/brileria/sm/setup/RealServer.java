/*
 * Loads a server installation by id: it checks that the id exists, finds the id's entry in the
 * server-side installation registry, and reads that entry's ini file to fill every final field.
 * The directories are worked out from where the ini file sits. Those directories then locate the
 * service configuration, read through ServizioFactory, and the data-side pxconf.ini, which
 * supplies the protection, docuvision and database-type settings. After construction, most query
 * methods read the same ini files again on each call instead of caching them.
 */
package brileria.sm.setup;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.commands.Macro;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioneEntity;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.ValidationIdExists;

public class RealServer {

	public final String id;
	/**
	 * These are file-scheme URLs with an empty host. dirDestDati comes from the DirDati key, and
	 * the other two come from the ini file's location.
	 */
	public final URL dirDestDati;
	public final URL dirDestProg;
	public final URL dirDestProgConf;

	// <dati derivati dal servizio>
	public final String owner;
	public final String serviceId;
	public final boolean login;
	public final int porta;
	// </dati derivati dal servizio>

	public final int portamxagent;

	public final URL dirProg;
	public final Tsp tsp;
	public final boolean redditi;

	public final TipoProtezione protezione;
	public final int docuvision; // pxconf.ini sezione=Installazione key=AbilMxdv
	public final int tipoDB; // pxconf.ini sezione=XDB key=Tipo

	public final brileria.sm.utils.Arch arch; // X86_64 se arch=X86_64, altrimenti X86_32

	public final String iniFile;

	@SuppressWarnings("unused")
	private RealServer() {
		this.id = null;
		this.tsp = null;
		this.dirDestDati = null;
		this.dirDestProg = null;
		this.owner = null;
		this.dirProg = null;
		this.redditi = false;
		this.serviceId = null;
		this.login = false;
		this.porta = 0;
		this.portamxagent = 0;
		this.protezione = TipoProtezione.SOFTWARE;
		this.docuvision = 0;
		this.tipoDB = 0;
		this.arch = null;
		this.iniFile = null;
		this.dirDestProgConf = null;

	}

	public RealServer(final String id) throws SetupException {

		this.id = id;

		// The id is validated against the server target before the registry lookup.
		final ValidationIdExists v = new ValidationIdExists(this.id, Target.SERVER);
		v.valida();

		String dd;

		final RegInstallazioni r = RegInstallazioniFactory
				.GetRegInstallazioniClass(LatoInstall.SERVER);
		final RegInstallazioneEntity find = r.find(id);

		// Without an Ini path no other file can be located, so construction stops here.
		if (find.Ini == null)
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, "File=" + r.getName() + "id=" + id + " key=" + "Ini");

		this.iniFile = find.Ini;

		// This flag selects one of the two directory layouts below and also decides which file
		// supplies the tsp value.
		final boolean confini = Macro.gestioneConfinst(this.iniFile);

		dd = PassIni.getIniString(find.Ini, "Installazione", "DirDati", "");
		final File ff = new File(find.Ini);

		// DirDati is mandatory, and an empty value counts as missing.
		if (dd == null || dd.length() == 0) {
			throw new SetupException(SetupError.KEYINI_NOT_FOUND,
					"File=" + find.Ini + " sezione=" + "Installazione" + " key=" + "DirDati");
		}
		try {
			this.dirDestDati = new URL("file", "", dd);
			this.dirDestProgConf = new URL("file", "", ff.getParent());
			// Plain layout: with the ini at /srv/a/conf/x.ini, dirDestProgConf and dirProg are
			// both /srv/a/conf and dirDestProg is /srv/a.
			if (!confini) {

				this.dirDestProg = new URL("file", "", ff.getParentFile().getParent());
				this.dirProg = new URL("file", "", ff.getParent());

			} else {
				// la directory di destinazione e' quella della configurazione senza il suffisso _conf
				String x;
				// The ini's parent directory must contain _conf. With the ini at
				// /srv/a_conf/x.ini, dirDestProg is /srv/a and dirProg is its prog subdirectory.
				// Cutting at the last occurrence keeps any earlier _conf in the path.
				x = ff.getParent().substring(0, ff.getParent().lastIndexOf("_conf"));
				this.dirDestProg = new URL("file", "", x);
				this.dirProg = PassIO.catURL(this.dirDestProg, "prog");

			}

		} catch (final MalformedURLException ex) {

			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
		}

		// <Tsp>

		dd = PassIni.getIniString(confini ? this.iniFile : PassIO.catURL(this.dirDestProgConf, "mx00.dat").getPath(),
				"tsp", "tsp", "");

		// In the _conf layout the tsp key is read from the installation ini, otherwise from
		// mx00.dat in the configuration directory. It must be a non-empty integer that names a
		// known Tsp.
		if (dd == null || dd.length() == 0) {
			throw new SetupException(SetupError.UNKNOWN_TSP);

		}

		if (Tsp.get(Integer.parseInt(dd)) == null) {
			throw new SetupException(SetupError.UNKNOWN_TSP);
		}

		this.tsp = Tsp.get(Integer.parseInt(dd));
		// </Tsp>

		// InstallRedd: 0 redditi non installati o scaduti, altrimenti installati
		dd = PassIni.getIniString(this.iniFile, "Installazione", "InstallRedd", "0");
		// Any value other than exactly "0", including an empty one, marks redditi as installed.
		if (dd.equals("0"))
			this.redditi = false;
		else
			this.redditi = true;

		// dati servizio
		final RealService rs = ServizioFactory.getServizioEsistente(this.dirProg, this.dirDestProgConf);

		// The service fields come from the service found through dirProg and dirDestProgConf, so
		// both must be set before this point.
		this.owner = rs.owner;
		this.serviceId = rs.serviceId;
		this.login = rs.login;
		this.porta = rs.porta;

		TipoProtezione tmpPro = TipoProtezione.SOFTWARE;
		final URL pxConf = PassIO.catURL(this.dirDestDati, "conf/pxconf.ini");

		// prendo la protezione dal file di installazione; se manca la deduco dal
		// device indicato in pxconf.ini
		final String szTmp = PassIni.getIniString(this.iniFile, "Installazione", "protezione", "");
		// An empty protezione key falls back to DeviceDP. A device such as "usb0" or "/dev/ttyS0"
		// gives HARDWARE, while any other device, a missing one or a missing pxconf.ini leaves
		// SOFTWARE.
		if (szTmp.equals(""))
		{
			if (PassIO.exists(pxConf)) {
				dd = PassIni.getIniString(pxConf.getPath(), "Installazione", "DeviceDP", "");
				if (dd != null) {
					if (dd.startsWith("usb") || dd.startsWith("com") || dd.startsWith("/dev"))
						tmpPro = TipoProtezione.HARDWARE;
				}

			}
		}
		else
		{
			// Only the exact upper-case words are recognised, and any other non-empty value keeps
			// the SOFTWARE default.
			if (szTmp.equals("SOFTWARE"))
				tmpPro = TipoProtezione.SOFTWARE;
			else
				if (szTmp.equals("HARDWARE"))
					tmpPro = TipoProtezione.HARDWARE;

		}
		protezione = tmpPro;

		// Both values default to 0 when the key is absent.
		this.docuvision = PassIni.getIniInt(pxConf.getPath(), "Installazione", "AbilMxdv", 0);
		this.tipoDB = PassIni.getIniInt(pxConf.getPath(), "XDB", "Tipo", 0);

		// arch
		this.arch = (PassIni.getIniString(this.iniFile, "Installazione", "arch", Arch.X86_32.toString()))
				.equalsIgnoreCase(Arch.X86_64.toString()) ? Arch.X86_64 : Arch.X86_32;

		// The port is 0 when the Mxagent section has no PortMxagent key.
		this.portamxagent = PassIni.getIniInt(this.iniFile, "Mxagent", "PortMxagent", 0);

	}

	// Prende la versione del cappello dal valore InstallPass della sezione
	// Installazione; se inizia con una lettera si scartano i primi tre caratteri
	public String getVersioneCappello()
	{
		String szTmp = PassIni.getIniString(this.iniFile, "Installazione", "InstallPass", "");
		// The 'A'..'z' range also takes in [, \, ], ^, _ and `. When the first character is in
		// that range, three characters are dropped, so "ABC2.1" gives "2.1".
		if (szTmp.length() > 0 && szTmp.charAt(0) >= 'A' && szTmp.charAt(0) <= 'z')
		{
			szTmp = szTmp.substring(3);
		}

		return szTmp;
	}

	// riceve in ingresso la chiave della sezione Installazione
	public String getVersioneSpecifica(final String szChiave)
	{
		// ritorno il valore così com'è, poi chi usa la classe ne interpreta il
		// significato
		final String szTmp = PassIni.getIniString(this.iniFile, "Installazione", szChiave, "");
		return szTmp;
	}
	
	public String getValoreCustom(final String szParagrafo, final String szChiave) {
		// Reads any section and key of the installation ini, returning "" when the key is absent.
		String szTmp = PassIni.getIniString(this.iniFile, szParagrafo, szChiave, "" );
		return szTmp;
	}

	// Torna il DRAP richiesto per la chiave indicata, letto dalla sezione drap di
	// pxconf.ini
	public String getDrapRichiesto(final String szAnno) {

		String dd;
		final URL pxConf = PassIO.catURL(this.dirDestDati, "conf/pxconf.ini");

		// Returns "" when pxconf.ini does not exist or has no entry for the given key in the drap
		// section.
		if (PassIO.exists(pxConf)) {
			dd = PassIni.getIniString(pxConf.getPath(), "drap", szAnno, "");
			if (dd != null) {

				return dd;
			}
		}
		return "";
	}

	public boolean redditi() {
		return this.redditi;
	}

	public static void main(final String[] args) {
		try {
			// Constructs a server for a fixed id and discards it. A SetupException is logged as
			// fatal together with its error description.
			new RealServer("Businesspass2011F");
		} catch (final SetupException ex) {
			SysEnv.logger.fatal(ex.getSetupError().getDescrizione() + " " + ex.getLocalizedMessage());
		}
	}
}
