package brileria.sm.validators;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * 
 * Verifica che il percorso specificato sia "libero", quindi utilizzabile
 * 
 */
public class ValidationFreePath implements Validation {

	private URL path = null; // l'URL da validare

	private final String REGEXP; // espressione regolare valida per l'input

	private final int MAXLEN = 128; // lunghezza massima del percorso

	private ValidationFreePath() {
		REGEXP = null;
	}

	/**
	 * 
	 * @param path
	 *            URL da validare
	 */
	public ValidationFreePath(URL path) {
		this.path = path;
		if (SysEnv.getInstance().SONAME == SO.LINUX) {
			// Linux form: one or more "/segment" parts of lowercase letters, digits, "_", "." or
			// "-", with an optional trailing slash. The lookahead rejects "/../" and a trailing
			// "/..". Example: "/opt/app" passes, "/Opt" and "/a/../b" fail.
			REGEXP = "^((?!/\\.\\./|/\\.\\.$)/[a-z0-9_\\.\\-]+){1,}/{0,1}$";
		} else {
			// Windows form: a drive prefix such as "C:", then backslash-separated segments, with
			// the same ".." exclusion and an optional trailing backslash.
			REGEXP = "^([a-zA-z]:){1,1}" + "((?!\\\\\\.\\.\\\\|\\\\\\.\\.$)\\\\[a-zA-Z0-9_\\.\\-]+){1,}\\\\{0,1}$";
		}
	}

	/**
	 * Verifica che l'URL sia di tipo file, che sia assoluto (quindi un
	 * percorso per LIN sara' del tipo /path e per WIN <em>/C:/path</em>), che
	 * superi l'espressione regolare di validazione, che non superi la
	 * lunghezza massima e che il percorso non esista gia'.
	 * 
	 * @throws brileria.sm.utils.SetupException
	 *             errori possibili sono:
	 *             <ul>
	 *             <li>URL_NOT_FILE</li>
	 *             <li>INVALID_PATH</li>
	 *             <li>PATH_EXISTS</li>
	 *             </ul>
	 */
	@Override
	public void valida() throws SetupException {
		// The protocol is checked first because every later step works on getPath().
		if (!path.getProtocol().equalsIgnoreCase("file")) { // sanity check
			throw new SetupException(SetupError.URL_NOT_FILE, "(" + path.toString() + ")");
		}
		if (!PassIO.isAbsolutePath(path)) {
			throw new SetupException(SetupError.INVALID_PATH, "(" + path.toString() + ": path relativo)");
		}
		if (!path.getPath().matches(REGEXP)) {
			throw new SetupException(SetupError.INVALID_PATH, "(" + path.toString() + " : caratteri non validi)");
		}

		if (path.getQuery() != null) {
			throw new SetupException(SetupError.INVALID_PATH, "(" + path.toString() + " : caratteri non validi)");
		}

		// At most 128 characters of path, so a 129-character path fails.
		if (path.getPath().length() > MAXLEN) {
			throw new SetupException(SetupError.INVALID_PATH, "(" + path.toString() + " : percorso troppo lungo)");
		}

		if (PassIO.exists(path.getPath())) {
			throw new SetupException(SetupError.PATH_EXISTS, "(" + path.getPath().toString() + " : percorso esistente)");
		}
		// controllo esistenza su windows
		if (SysEnv.getInstance().SONAME != SO.LINUX) {
			// Only the top-level ancestor, the drive, is tested for existence. The loop climbs
			// getParentFile() until it returns null.
			File f = PassIO.toFile(path);
			// per sapere se la partizione esiste bisogna risalire al livello
			// piu' in alto del percorso
			while (f.getParentFile() != null) {
				f = f.getParentFile();
			}
			if (!f.exists()) {
				throw new SetupException(SetupError.INVALID_PATH, "(" + path.getPath().toString() + ")");
			}
		}
	}

	public static void main(String[] args) {
		String[] values = { "/..", "/../", "file.batch", "qi", "aabb", "bbaabb", "file:///t/?", "file:///aaa",
				"file:///a/bbb", "file:///tmp/cacca/aaaa", "file:///tmp/cacca/aaaa//" };
		for (int i = 0; i < values.length; i++)
			try {
				ValidationFreePath v = new ValidationFreePath(new URL(values[i]));
				v.valida();
			} catch (MalformedURLException ex) {
				System.out.println(ex.getMessage() + " valore=" + values[i]);
			} catch (SetupException ex) {
				System.out.println(ex.getSetupError().getDescrizione());
			}
	}
}
