package brileria.sm.validators;

import brileria.sm.setup.Tsp;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Design pattern Validatore - Valida l'acquisizione di un TSP lato server
 *
 */
public class ValidationTspServer implements Validation
{
   private Tsp tsp=null;

   // Disabilitiamo il costruttore di base
   @SuppressWarnings("unused")
   private ValidationTspServer()
   {
   }

   public ValidationTspServer(Tsp tsp)
   {
      this.tsp=tsp;
   }

   /**
    * Validiamo il TSP selezionato.
    * 
    */
   @Override
   public void valida() throws SetupException
   {
      // Only these five TSPs are accepted server-side. Any other value is reported by name.
      if(tsp!=Tsp.PASSCOM&&tsp!=Tsp.MEXAL&&tsp!=Tsp.ALWAYSONESTERNO&&tsp!=Tsp.MEXALEXPRESS&&tsp!=Tsp.PASSCOMEXPRESS)
         throw new SetupException(SetupError.INVALID_TSP,tsp.toString());
   }
}
