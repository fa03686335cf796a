/*
 * Linux server update: runs the shared update, then the Linux service script step, reports
 * progress 70 and starts mxserver.
 */
package brileria.sm.commands;

import brileria.sm.setup.RequestInstallServer;
import brileria.sm.utils.SetupException;

public class CmdUpdateServerLin extends CmdUpdateServer {
    private CmdUpdateServerLin() { }
    
    public CmdUpdateServerLin(RequestInstallServer iR) {
        this.iR = iR;
    }
    
    @Override
    public void execute() throws SetupException {
        super.execute();

        /* gestione script dei servizi */
        Macro.linuxSS(iR);
        Cmd.progress(70);
            
        /* avvio del servizio mxserver */
        avviaServer();
    }

}
