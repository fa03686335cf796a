package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Valida l'inserimento del time-out il controllo viene fatto valutando che sia un stringa sia convertibile in un intero
 */
public class ValidationTimeOut implements Validation
{
   /**
    * A value of -1 means "unset". This means the int constructor with -1 is always rejected as if
    * no value were given.
    */
   private final int timeouti;
   private final String timeouts;

   // Limite minimo per il time-out
   private static final int MINVALUE=0;

   // Limite massimo per il time-out
   private static final int MAXVALUE=Integer.MAX_VALUE;

   private static final String MESSAGE=String.format("time-out: valore ammesso compreso tra %d e %d",MINVALUE,MAXVALUE);
   
   // Simulo il codice che comparirebbe nel costruttore di default se provassi a rendere la classe non esportabile
   @SuppressWarnings("unused")
   private ValidationTimeOut()
   {
      timeouti=-1;
      timeouts=null;
   }

   public ValidationTimeOut(int milliseconds)
   {
      timeouti=milliseconds;
      timeouts=null;
   }

   public ValidationTimeOut(String milliseconds)
   {
      timeouti=-1;
      timeouts=milliseconds;
   }

   @Override
   public void valida() throws SetupException
   {
      int timeout=timeouti;
      // If neither form was supplied, the input is rejected.
      if((timeouts==null)&&(timeouti==-1))
         throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGE);
      if(timeouts!=null)
      {
         if(timeouts.isEmpty())
            throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGE);
         try
         {
            // Non-numeric text, or a number outside the int range such as "3000000000", throws
            // NumberFormatException and is reported with the same message.
            timeout=Integer.valueOf(timeouts);
         }
         catch(NumberFormatException ex)
         {
            throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGE);
         }
      }
      // Negative values are rejected. For example, "-5" parses but fails here.
      if((timeout<MINVALUE)||(timeout>MAXVALUE))
         throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGE);
   }
}
