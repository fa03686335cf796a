package brileria.sm.utils;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallMxDesk;
import brileria.sm.setup.RequestInstallServer;

public class ShortCutsFactory {
	/**
	 * Restituisce una istanza del giusto oggetto in funzione del SO
	 * Per l'installazione del Server
	 * @param iR
	 * @param szDirProdottoSpecifico
	 * @param szDirProdottoComune
	 * @param latoInstall
	 * @return gestore degli shortcuts per il SO corrente
	 */
	public static ShortCuts getShortCutsClass(RequestInstallServer iR, String szDirProdottoSpecifico, String szDirProdottoComune, LatoInstall latoInstall) {

		// Any system other than Linux gets the Windows handler.
		if (SysEnv.getInstance().SONAME == SO.LINUX) {
			
			return new ShortCutsLin(iR, latoInstall);
			
		} else {
			
			return new ShortCutsWin(iR, latoInstall);
			
		}
		
	}

	/**
	 * Restituisce una istanza dell'oggetto Windows
	 * Per l'installazione del MXDesk
	 * @param iRmxdesk
	 * @param latoInstall
	 * @return gestore degli shortcuts Windows
	 */
	public static ShortCuts getShortCutsClass(RequestInstallMxDesk iRmxdesk, LatoInstall latoInstall) {
		
		// Always the Windows handler, whatever the running system.
		return new ShortCutsWin(iRmxdesk, latoInstall);
		
	}

	/**
	 * Restituisce una istanza del giusto oggetto in funzione del SO
	 * Per la cancellazione degli shortcuts dell'installazione
	 * @param szNomeInstallazione
	 * @param latoInstall
	 * @return gestore degli shortcuts per il SO corrente
	 */
	public static ShortCuts getShortCutsClass(String szNomeInstallazione, LatoInstall latoInstall) {
		
		// Objects built from a name carry only what remove() needs. Their install requests stay
		// null.
		if (SysEnv.getInstance().SONAME == SO.LINUX) {
			
			return new ShortCutsLin(szNomeInstallazione, latoInstall);
			
		} else {
			
			return new ShortCutsWin(szNomeInstallazione, latoInstall);
			
		}
		
	}

}
