/*
 * Checks that a running service has no active connections before continuing: if the service
 * reports running, it waits WAITINGTIME milliseconds, then queries the connection state as text
 * and classifies it. A service that is not running passes immediately, without waiting or
 * querying.
 */
package brileria.sm.validators;

import brileria.sm.setup.RealService;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationActiveConnections implements Validation {
    RealService realService = null;

    private ValidationActiveConnections() {}
    public ValidationActiveConnections(RealService realService) {
        this.realService = realService;
    }

    @Override
    public void valida() throws SetupException {
        if(realService.running()) {
            SysEnv.logger.info("aspetto " + (SysEnv.getInstance().WAITINGTIME / 1000) + " secondi prima di richiedere le active connections");
            // An interrupted wait is only logged; the query still runs.
            try {
                Thread.sleep(SysEnv.getInstance().WAITINGTIME);
            } catch (InterruptedException ex) {
                SysEnv.logger.info("errore attesa sleep");
            }

            String szTmp;
            szTmp = realService.getactiveconnections();
            // Classified by substring: a reply "0" passes, "1" throws ACTIVE_CONNECTIONS, and a
            // reply such as "" or "2" throws SERVICE_NOT_RESPONDING.
            if (!szTmp.contains("0")) {
                if (szTmp.contains("1")) {
                    throw new SetupException(SetupError.ACTIVE_CONNECTIONS, "Servizio " + realService.serviceId);
                }
                
                throw new SetupException(SetupError.SERVICE_NOT_RESPONDING, "Check connessioni attive: " + realService.serviceId);
            }
        }
    }
}
