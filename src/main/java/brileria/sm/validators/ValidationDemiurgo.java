/*
 * Verifies that the Demiurgo singleton's root resource and each of its component resources is an
 * existing directory, logging each path at debug level before checking it. The root is checked
 * first; the component map is skipped when null, and the first missing directory aborts with the
 * SetupException from ValidationDir.
 */
package brileria.sm.validators;

import java.net.URL;
import java.util.Map;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.EntitySource;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationDemiurgo implements Validation {

    @Override
    public void valida() throws SetupException {
        URL risorsa= Demiurgo.getInstance().radice.getRisorsa();
        SysEnv.logger.debug(String.format("validazione percorso %s", risorsa.toString()));
        //verifica radice
        new ValidationDir(Demiurgo.getInstance().radice.getRisorsa()).valida();
        //verifica componenti se ci sono tutte
        if(Demiurgo.getInstance().componenti != null) {
            // Components are checked in the map's own iteration order.
            for (Map.Entry<ComponenteEnum, EntitySource> entry : Demiurgo.getInstance().componenti.entrySet()) {
                EntitySource e = entry.getValue();
                risorsa= e.getRisorsa();
                SysEnv.logger.debug(String.format("validazione percorso %s", risorsa.toString()));
                new ValidationDir(e.getRisorsa()).valida();
            }
        }
    }
}
