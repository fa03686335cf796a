package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Controlla che un identificatore di istanza sia del giusto formato.
 * 
 * 
 */
public class ValidationIdSyntax implements Validation {

	// attributi
	String id = null; // l'id da validare

	// costruttori
	private ValidationIdSyntax() {
	} // costruttore

	/**
	 * 
	 * @param id
	 *            l'identificatore da validare
	 */
	public ValidationIdSyntax(String id) {
		this.id = id;
	} // costruttore

	// espressione regolare per l'id
	// - non deve contenere caratteri speciali
	// - puo' contenere _ (underscore)
	// - deve cominciare con una lettera e non puo' terminare con _
	// es: aaaa OK, aa22 OK, 23_ KO, _dddd3 KO
	private final static String REGEXP = "^[a-zA-Z][a-zA-Z0-9_]*[a-zA-Z0-9]+$";

	// lunghezza
	private final static int LENGTH = 30;

	public void valida() throws SetupException {
		// The pattern needs at least two characters: a leading letter and a final letter or digit.
		// "a" fails, "a1" passes, "bb_" fails.
		if (!id.matches(REGEXP)) {
			throw new SetupException(SetupError.INVALID_ID_SYNTAX, "Valore=\"" + id + "\"");
		}

		// Length is checked after syntax. A well-formed 31-character id fails here with the length
		// message.
		if (id.length() > LENGTH) {
			throw new SetupException(SetupError.INVALID_ID_SYNTAX, "Valore=\"" + id + "\" supera la lunghezza massima consentita");
		}
	}

	public static void main(String[] args) {
		String[] nomi = { "a_b_c_d_e", "_aa", "bb_", "a_a", "A___A", "___________", "aaaaaaaaaa", " vv", "cc ", "bbbb dddd", "www£", "122_1212",
				"a_a", "122__122", "a_a_a" };
		for (int i = 0; i < nomi.length; i++) {
			try {
				ValidationIdSyntax v = new ValidationIdSyntax(nomi[i]);
				v.valida();
			} catch (SetupException ex) {
				System.out.println(ex.getSetupError().getDescrizione());
			}
		}
	}
} // class
