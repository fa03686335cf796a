package brileria.sm.commands;

import brileria.sm.setup.RequestInstallServer;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.SetupException;

public class CmdInstallServerLin extends CmdInstallServer {
	/**
     * Costruttore di default non accessibile.
     */
	private CmdInstallServerLin() {
	      // This constructor leaves iR unset, so instances come only from the request constructor.
	      super();
	}

	/**
	* Costruttore che accetta i parametri.
	* @param iR RequestInstallServer
	*/
	    CmdInstallServerLin(RequestInstallServer iR) {
	        this.iR = iR;
	}

	   
	   /**
	     * Esegue un comando.
		* @throws SetupException
	    */
		@Override
		public void execute() throws SetupException {
			// Linux-specific steps run after the shared install, then progress 70, then the server
			// start.
			super.execute();
			Macro.linuxSS(iR);
			Cmd.progress(70);	
			this.avviaServer();
		}
		
	/**
	 * Standalone entry that applies the permission helpers to a fixed /tmp path. Both results are
	 * discarded.
	 */
	public static void main(String[] args) {
		boolean rc = PassIOLin.chmodInstallationDirs( "/tmp/programmi");
		rc = PassIOLin.chmodInstallationFiles("/tmp/programmi");
	}
}
