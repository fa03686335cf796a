package brileria.sm.validators;

import brileria.sm.setup.RequestProxy;
import brileria.sm.utils.SetupException;

/**
 * Effettua la validazione della struttura {@link RequestProxy}
 * 
 *
 */
public class ValidationRequestProxy implements Validation
{
   RequestProxy rP=null;

   /**
    * Try to forbid default constructor
    * 
    */
   @SuppressWarnings("unused")
   private ValidationRequestProxy()
   {
   }

   /**
    * Constructor
    * 
    * @param r
    */
   public ValidationRequestProxy(RequestProxy r)
   {
      rP=r;
   }

   /**
    * The hostname is validated before the port, and the first failure stops the rest.
    */
   @Override
   public void valida() throws SetupException
   {
      new ValidationProxyHostname(rP.hostname).valida();
      new ValidationProxyPort(rP.porta).valida();
      /**
       * La classe di autenticazione potrebbe anche non essere specificata, se nullo semplicemente non effetua controlli su essa.
       */
      if(rP.autenticazione!=null)
         new ValidationRequestProxyAuth(rP.autenticazione).valida();
   }
}
