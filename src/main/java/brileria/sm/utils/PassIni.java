/*
 * Reads and edits ini files by loading the whole file as a list of lines. It locates a section
 * from its header to the next header, finds the key within it, then rewrites every line. The
 * public methods are synchronized on the class, so read-modify-write calls from different threads
 * of this JVM do not interleave. Missing files, sections or keys fall back to the default.
 */
package brileria.sm.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Lettura e scrittura dei file ini ("[sezione]" e "chiave=valore"), sul modello delle chiamate
 * Get/WritePrivateProfile*: sezioni e chiavi senza distinzione tra maiuscole e minuscole, il
 * default se manca il file, la sezione o la chiave.
 * Viene usata dal costruttore di SysEnv: non deve chiamare SysEnv.getInstance().
 */
public class PassIni {

	public PassIni() {
	}

	private static List<String> leggi(String file) {
		File f = new File(file);
		if (!f.isFile())
			return null;
		try {
			// Splitting with limit -1 keeps trailing empty strings, so a file ending in a newline
			// yields a last element "".
			return new ArrayList<String>(Arrays.asList(FileUtils.readFileToString(f, StandardCharsets.UTF_8).split("\\r?\\n", -1)));
		} catch (IOException ex) {
			SysEnv.logger.error(ex.getLocalizedMessage());
			return null;
		}
	}

	private static void scrivi(String file, List<String> righe) {
		// l'ultima riga vuota e' il terminatore dell'ultima riga piena
		while (!righe.isEmpty() && righe.get(righe.size() - 1).isEmpty())
			righe.remove(righe.size() - 1);
		StringBuilder s = new StringBuilder();
		// Every line, the last included, gets the platform separator: ["a=1",""] is written as a=1
		// followed by one separator.
		for (String r : righe)
			s.append(r).append(System.getProperty("line.separator"));
		createFileWithString(file, s.toString());
	}

	// nome della sezione se la riga la apre, altrimenti null
	private static String sezione(String riga) {
		String t = riga.trim();
		if (t.startsWith("[") && t.endsWith("]"))
			return t.substring(1, t.length() - 1).trim();
		return null;
	}

	// indice della riga che apre la sezione, -1 se assente
	private static int inizioSezione(List<String> righe, String section) {
		for (int i = 0; i < righe.size(); i++) {
			String s = sezione(righe.get(i));
			if (s != null && s.equalsIgnoreCase(section))
				return i;
		}
		return -1;
	}

	// indice della prima riga dopo la sezione che inizia in inizio
	private static int fineSezione(List<String> righe, int inizio) {
		int i = inizio + 1;
		// A section ends at the next header or at end of file, so blank and comment lines before
		// the next header belong to it.
		while (i < righe.size() && sezione(righe.get(i)) == null)
			i++;
		return i;
	}

	// indice della riga con la chiave nella sezione, -1 se assente
	private static int rigaChiave(List<String> righe, int inizio, int fine, String key) {
		for (int i = inizio + 1; i < fine; i++) {
			String r = righe.get(i);
			int eq = r.indexOf('=');
			// eq > 0 skips lines that start with '='. Lines starting with ; or # are comments even
			// when they contain '='.
			if (eq > 0 && !r.trim().startsWith(";") && !r.trim().startsWith("#") && r.substring(0, eq).trim().equalsIgnoreCase(key))
				return i;
		}
		return -1;
	}

	public static synchronized String getIniString(String file, String section, String key, String def) {
		List<String> righe = leggi(file);
		if (righe == null)
			return def;
		int inizio = inizioSezione(righe, section);
		if (inizio < 0)
			return def;
		int i = rigaChiave(righe, inizio, fineSezione(righe, inizio), key);
		if (i < 0)
			return def;
		String r = righe.get(i);
		// The value is everything after the first '=', trimmed: "chiave = a=b " gives "a=b".
		return r.substring(r.indexOf('=') + 1).trim();
	}

	public static int getIniInt(String file, String section, String key, int def) {
		try {
			// An unparseable value also returns def, through the caught exception.
			return Integer.parseInt(getIniString(file, section, key, Integer.toString(def)));
		} catch (NumberFormatException ex) {
			return def;
		}
	}

	/**
	 * Crea file e sezione se mancano; un valore null toglie la chiave.
	 */
	public static synchronized void putIniString(String file, String section, String key, String value) {
		List<String> righe = leggi(file);
		// An existing file that cannot be read is left alone rather than overwritten with only the
		// new key.
		if (righe == null && new File(file).isFile())
			return;
		if (righe == null)
			righe = new ArrayList<String>();
		int inizio = inizioSezione(righe, section);
		if (inizio < 0) {
			if (value == null)
				return;
			while (!righe.isEmpty() && righe.get(righe.size() - 1).isEmpty())
				righe.remove(righe.size() - 1);
			// A new section is appended at the end, after trailing blank lines are dropped.
			righe.add("[" + section + "]");
			inizio = righe.size() - 1;
		}
		int fine = fineSezione(righe, inizio);
		int i = rigaChiave(righe, inizio, fine, key);
		if (value == null) {
			if (i >= 0)
				righe.remove(i);
		} else if (i >= 0) {
			righe.set(i, key + "=" + value);
		} else {
			// dopo l'ultima riga non vuota della sezione
			while (fine > inizio + 1 && righe.get(fine - 1).trim().isEmpty())
				fine--;
			// Backing over blank lines keeps the blank separator before the next section after the
			// inserted key.
			righe.add(fine, key + "=" + value);
		}
		scrivi(file, righe);
	}

	public static synchronized void deleteSection(String file, String section) {
		List<String> righe = leggi(file);
		if (righe == null)
			return;
		int inizio = inizioSezione(righe, section);
		if (inizio < 0)
			return;
		// Removes the header and every line up to the next header, blank lines included.
		righe.subList(inizio, fineSezione(righe, inizio)).clear();
		scrivi(file, righe);
	}

	public static synchronized void createFileWithString(String file, String text) {
		try {
			// Write errors are only logged, so callers get no signal that the file was left
			// unchanged.
			FileUtils.writeStringToFile(new File(file), text, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			SysEnv.logger.error(ex.getLocalizedMessage());
		}
	}

}
