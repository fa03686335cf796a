/*
 * Blocks a request that would drop the redditi component: it fails only when the component is
 * present (real true) but not requested. Matching flags, or request true with real false, pass.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationDrUpdate implements Validation {
    boolean request=false;
    boolean real= false;

    private ValidationDrUpdate() {}
    public ValidationDrUpdate(boolean request, boolean real) {
        this.request= request;
        this.real= real;
    }

    @Override
    public void valida() throws SetupException {
        if(real!= request) {
            if (real) { //non si puo' disinstallare la componente redditi
                throw new SetupException(SetupError.NOT_PERMITTED, "Non e' possibile rimuovere o non aggiornare il componente redditi");
            }
        }
    }
}
