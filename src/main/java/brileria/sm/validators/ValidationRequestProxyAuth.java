/*
 * Validates proxy credentials by copying user and password out of the request at construction,
 * then checking the username before the password, so a bad username is reported first and the
 * password check never runs.
 */
package brileria.sm.validators;

import brileria.sm.setup.RequestProxyAuth;
import brileria.sm.utils.SetupException;

public class ValidationRequestProxyAuth implements Validation
{
   private String password=null;
   private String username=null;

   /**
    * Try to forbid default constructor
    * 
    */
   @SuppressWarnings("unused")
   private ValidationRequestProxyAuth()
   {
   }

   public ValidationRequestProxyAuth(RequestProxyAuth r)
   {
      password=r.password;
      username=r.utente;
   }

   @Override
   public void valida() throws SetupException
   {
      // Valida lo username
      new ValidationProxyAuthUsername(username).valida();

      // Valida la password
      new ValidationProxyAuthPassword(password).valida();
   }
}
