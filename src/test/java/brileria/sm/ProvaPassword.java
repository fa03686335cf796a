/*
 * Validates the password of an owner the way the setup does and prints the outcome. Owner and
 * password come from the properties prova.owner and prova.password.
 */
package brileria.sm;

import brileria.sm.utils.SysEnv;
import brileria.sm.validators.ValidationPasswordLin;

/**
 * Controlla la password di un utente come fa il setup (ValidationPasswordLin, NIL.pam) e stampa
 * l'esito: serve ai test che girano nell'host sostitutivo.
 */
public class ProvaPassword {

	public static void main(String[] args) throws Exception {
		SysEnv.getInstance();
		try {
			new ValidationPasswordLin(System.getProperty("prova.owner"), System.getProperty("prova.password")).valida();
			System.out.println("password accettata");
		} catch (brileria.sm.utils.SetupException ex) {
			// A rejection prints the setup error, and the program still exits 0.
			System.out.println("password rifiutata: " + ex.getSetupError());
		}
	}
}
