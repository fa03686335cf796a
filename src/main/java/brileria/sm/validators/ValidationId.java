package brileria.sm.validators;

import brileria.sm.setup.LatoInstall;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationId implements Validation {
	private String id = null;
	private LatoInstall tipo = LatoInstall.SERVER;

	private ValidationId() {
	}

	public ValidationId(String id, LatoInstall tipo) {
		this.id = id;
		this.tipo = tipo;
	}

	/**
	 * Controlla che a livello di base del registro non esista una chiave di
	 * nome <em>id</em> e, lato server, che l'id non sia gia' usato dal SO per
	 * un servizio.
	 * 
	 */
	@Override
	public void valida() throws SetupException {
		// The registry is chosen by tipo, so server and client ids are checked in separate
		// registries.
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(tipo);
		if (r.exist(id)) {
			throw new SetupException(SetupError.INVALID_ID_REGINST, "(valore=" + id + ")");
		}
		// The service-name check runs only for SERVER, and after the registry check. An id found
		// in both places is reported as INVALID_ID_REGINST.
		if (tipo == LatoInstall.SERVER && ServizioFactory.usatoDaSO(id)) {
			throw new SetupException(SetupError.INVALID_ID_SERVICE, "(valore=" + id + ")");
		}
	}

	public static void main(String[] args) {
		try {
			ValidationId v = new ValidationId("mexal_svil", LatoInstall.SERVER);
			v.valida();
		} catch (SetupException ex) {
			System.out.println(ex.getSetupError().getDescrizione());
		}
	}
}
