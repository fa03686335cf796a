/*
 * Requires the redditi component whenever the installation type is PASSCOM, PASSCOMSFPP or
 * PASSCOMEXPRESS; any other type passes regardless of the flag.
 */
package brileria.sm.validators;

import brileria.sm.setup.Tsp;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationDrTsp implements Validation {
    Tsp tsp= null;
    boolean redditi=false;

    private ValidationDrTsp() {}
    public ValidationDrTsp(Tsp tsp, boolean redditi) {
        this.tsp= tsp;
        this.redditi= redditi;
    }

    @Override
    public void valida() throws SetupException {
        //se e' Passcom di qualche tipo allora deve essere true per forza
        if(!redditi &&
                (tsp==Tsp.PASSCOM
                        || tsp==Tsp.PASSCOMSFPP
                        || tsp==Tsp.PASSCOMEXPRESS)
           ) {
            throw new SetupException(SetupError.NOT_PERMITTED, "La componente redditi e' obbligatoria su installazione di tipo "+tsp.name());
        }
    }
}
