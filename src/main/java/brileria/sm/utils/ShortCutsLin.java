/*
 * Linux shortcut handler. create and remove perform no filesystem work and both return true, so
 * install and uninstall flows continue unchanged on Linux. Whatever arguments its constructors
 * receive have no effect on either method.
 */
package brileria.sm.utils;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.Tsp;

/**
 * Gestione degli shortcuts in ambiente Linux: non crea ne' rimuove nulla
 */

class ShortCutsLin extends ShortCuts {

	private RequestInstallServer iR = null;
	private LatoInstall latoInstall = null;

	public ShortCutsLin(RequestInstallServer iR, LatoInstall latoInstall) {

		this.iR = iR;
		this.latoInstall = latoInstall;
		
	}

	public ShortCutsLin(Tsp tsp, String nome, LatoInstall lato) {
		
	}

	public ShortCutsLin(String nome, LatoInstall lato) {
		
	}

	@Override
	public boolean create() {

		return true;

	}

	@Override
	public boolean remove() {
		
		return true;
		
	}

}
