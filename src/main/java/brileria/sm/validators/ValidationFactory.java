package brileria.sm.validators;

import java.net.URL;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealService;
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
import brileria.sm.setup.Tsp;
import brileria.sm.utils.SO;
import brileria.sm.utils.SysEnv;

/**
 * Classe factory per l'istanziazione delle classi di validazione.
 * 
 */
public class ValidationFactory {

	/**
	 * Verifica la validita' del numero di porta.
	 * 
	 * @param port
	 *            porta
	 * @param tsp
	 *            tsp
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationPort(int port, Tsp tsp) {
		// The port check is the same for every Tsp value.
		return new ValidationPort(port);
	}

	/**
	 * Nessuna validazione per l'utente.
	 * 
	 * @param user
	 * @return null
	 */
	public static Validation getValidationUser(String user) {
		// Returns null instead of a Validation, so callers must test for null before calling
		// valida().
		return null;
	}

	/**
	 * Validazione di una richiesta di tipo
	 * {@link brileria.sm.setup.RequestInstallServer}
	 * 
	 * @param iR
	 *            richiesta da validare
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationRequest(RequestInstallServer iR) {
		// The getValidationRequest overload is chosen at compile time from the declared request
		// type, and each request class maps to its own validator class.
		return new ValidationRIS(iR);
	}

	public static Validation getValidationRequest(RequestUpdateServer uR) {
		return new ValidationRUS(uR);
	}

	public static Validation getValidationRequest(RequestRilascio rR) {
		return new ValidationRequestRilascio(rR);
	}

	/**
	 * Verifica che la stringa passatagli sia un valido identificatore di
	 * installazione (sintassi)
	 * 
	 * @param id
	 *            identificatore da validare
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationIdSyntax(String id) {
		return new ValidationIdSyntax(id);
	}

	/**
	 * Verifica che la stringa passatagli sia un valido identificatore di
	 * installazione (esistenza)
	 * 
	 * @param id
	 *            identificatore da validare
	 * @param tipo
	 *            tipo di installazione (client/server)
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationId(String id, LatoInstall tipo) {
		return new ValidationId(id, tipo);
	}

	/**
	 * Verifica che il percorso specificato sia "libero", ossia che sia
	 * utilizzabile.
	 * 
	 * @param path
	 *            URL da validare
	 * @param tsp
	 *            brileria.sm.setup.Tsp
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationFreePath(URL path, Tsp tsp) {
		// For PASSCOMSFPP the free-path check is replaced by ValidationTrue. Every other Tsp gets
		// the full ValidationFreePath check.
		if (tsp == Tsp.PASSCOMSFPP)
			return new ValidationTrue();
		else
			return new ValidationFreePath(path);
	}

	/**
	 * Verifica che un percorso non sia interno all'altro. I percorsi vengono
	 * confrontati sulla base della domanda: <cite>il primo e' un sottopercorso
	 * del secondo?</cite> e viceversa(<cite>il secondo e'
	 * un sottopercorso del primo?</cite>)
	 * 
	 * @param path1
	 *            primo percorso
	 * @param path2
	 *            secondo percorso
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationNestedPath(URL path1, URL path2) {
		return new ValidationNestedPath(path1, path2);
	}

	/**
	 * Verifica che sul percorso specificato vi siano i certificati necessari al
	 * funzionamento
	 * 
	 * @param path
	 *            percorso da validare
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationPathCertificati(URL path) {
		return new ValidationPathCertificati(path);
	}

	/**
	 * Verifica che il percorso specificato contenga la base dati keystore
	 * 
	 * @param path
	 *            percorso da validare
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationPathKeystore(URL path) {
		return new ValidationPathKeystore(path);
	}

	/**
	 * Verifica che l'owner sia corretto (esistente, non root, etc...)
	 * 
	 * @param owner
	 *            owner da validare
	 * @param tsp
	 *            tsp
	 * @return oggetto {@link Validation}
	 * 
	 */
	public static Validation getValidationOwner(String owner, Tsp tsp) {
		// The PASSCOMSFPP test comes before the OS test, so that Tsp gets ValidationTrue on Linux
		// and Windows alike.
		if (tsp == Tsp.PASSCOMSFPP)
			return new ValidationTrue();
		else if (SysEnv.getInstance().SONAME == SO.LINUX) { // LINUX
			return new ValidationOwnerLin(owner);
		} else { // WINDOWS
			// Any SONAME other than LINUX lands here, not only WINDOWS.
			return new ValidationOwnerWin(owner);
		}
	}

	/**
	 * Verifica che l'owner non contenga spazi
	 * 
	 * @param owner
	 *            owner da validare
	 * @param tsp
	 *            tsp
	 * @return oggetto {@link Validation}
	 * 
	 */
	public static Validation getValidationOwnerSintassi(String owner, Tsp tsp) {
		return new ValidationOwnerSintassi(owner);
	}

	/**
	 * Verifica l'ambiente in cui viene eseguita la procedura di setup
	 * 
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationEnv() {
		// Unlike the owner check, an OS that is neither LINUX nor WINDOWS gets its own
		// ValidationEnvBad here.
		if (SysEnv.getInstance().SONAME == SO.LINUX) {
			return new ValidationEnvLin();
		} else if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
			return new ValidationEnvWin();
		} else {
			return new ValidationEnvBad();
		}
	}

	/**
	 * Verifica la login (su LINUX sempre valida).
	 * 
	 * @param Login
	 * @return oggetto {@link Validation}
	 */
	public static Validation getValidationLogin(boolean Login) {
		// On Linux the Login flag is ignored and ValidationTrue is returned.
		if (SysEnv.getInstance().SONAME == SO.LINUX) {
			return new ValidationTrue();
		} else {
			return new ValidationLoginWin(Login);
		}
	}

	/**
	 * Overloaded with getValidationDr(Tsp, boolean). Two booleans select the update check, a Tsp
	 * plus a boolean select the Tsp check.
	 */
	public static Validation getValidationDr(boolean request, boolean real) {
		return new ValidationDrUpdate(request, real);
	}

	public static Validation getValidationDr(Tsp tsp, boolean redditi) {
		return new ValidationDrTsp(tsp, redditi);
	}

	public static Validation getValidationCappello(String source, String real) {
		// The third constructor argument is always null for the cappello check.
		return new ValidationVersione(source, real, null);
	}

	public static Validation getValidationDrap(String szVersioneRichiesta, String szContenitoreRichiesto,
			String szVersioneRichiestaCompletamento, String szContenitoreRichiestoCompletamento,
			String szVersioneTrovata, boolean bPresenzaRedditi, String szVersioneCorrente, String szAnno,
			int docuvision, int tipoDB) {
		// Several String parameters sit next to each other, so swapping two of them still
		// compiles. Keep the order identical to the ValidationDrap constructor.
		return new ValidationDrap(szVersioneRichiesta, szContenitoreRichiesto, szVersioneRichiestaCompletamento,
				szContenitoreRichiestoCompletamento, szVersioneTrovata, bPresenzaRedditi, szVersioneCorrente, szAnno,
				docuvision, tipoDB);
	}

	public static Validation getValidationFiltroCaratteri(String password, Tsp tsp) {
		// As with the other Tsp-dependent checks, PASSCOMSFPP gets ValidationTrue.
		if (tsp == Tsp.PASSCOMSFPP)
			return new ValidationTrue();
		else
			return new ValidationFiltroCaratteri(password);
	}

	public static Validation getValidationRequest(RequestRemoveJDesk rR) {
		return new ValidationRRJD(rR);
	}

	public static Validation getValidationRequest(RequestRemoveMxDesk rR) {
		return new ValidationRRMxDesk(rR);
	}

	public static Validation getValidationRequest(RequestUpdateJDesk rR) {
		return new ValidationRUJD(rR);
	}

	public static Validation getValidationRequest(RequestUpdateMxDesk rR) {
		return new ValidationRUMxDesk(rR);
	}

	public static Validation getValidationRequest(RequestInstallJDesk iR) {
		return new ValidationRIJD(iR);
	}

	public static Validation getValidationRequest(RequestInstallMxDesk iR) {
		return new ValidationRIMxDesk(iR);
	}

	public static Validation getValidationJRE4JDesk(URL path) {
		return new ValidationJRE4JDesk(path);
	}

	public static Validation getValidationRequest(RequestRemoveServer rR) {
		return new ValidationRRS(rR);
	}

	public static Validation getValidationPassword(String owner, String password, Tsp tsp) {
		// The Tsp test comes before the OS test. Non-Linux systems get the Windows password check.
		if (tsp == Tsp.PASSCOMSFPP)
			return new ValidationTrue();
		else if (SysEnv.getInstance().SONAME == SO.LINUX)
			return new ValidationPasswordLin(owner, password);
		else
			return new ValidationPasswordWin(owner, password);
	}

	/**
	 * On any OS other than Linux both sides return ValidationTrue. Any lato other than SERVER,
	 * null included, takes the JDesk branch.
	 */
	public static Validation getValidationEnv(LatoInstall lato) {
		if (lato == LatoInstall.SERVER) {
			if (SysEnv.getInstance().SONAME == SO.LINUX) {
				return new ValidationEnvLinServer();
			} else {
				return new ValidationTrue();
			}
		} else {
			if (SysEnv.getInstance().SONAME == SO.LINUX) {
				return new ValidationEnvLinJDesk();
			} else {
				return new ValidationTrue();
			}
		}
	}

	public static Validation getValidationActiveConnections(RealService realService) {
		return new ValidationActiveConnections(realService);
	}

	public static Validation getValidationVerMinCappello(String versioneCappello) {
		return new ValidationVerMinCappello(versioneCappello);
	}

	public static Validation getValidationRequest(RequestInstallComponentAutoon iR) {
		return new ValidationRAutoon(iR);
	}

	public static Validation getValidationRequest(RequestInstallComponentMxagent iR) {
		return new ValidationRMxagent(iR);
	}

	public static Validation getValidationRequest(RequestInstallComponentSfpp iR) {
		return new ValidationRSFPP(iR);
	}
	
	/**
	 * Package-private, so only classes in this package can obtain the online check.
	 */
	static Validation getValidationOnLine()
	{
		return new ValidationOnLine();
	}
}
