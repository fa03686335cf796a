/*
 * Rejects an sfpp install request unless SysEnv carries a non-empty DEMIURGO value; the check
 * reads only the SysEnv singleton, not the stored request.
 */
package brileria.sm.validators;

import brileria.sm.setup.RequestInstallComponentSfpp;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationRSFPP implements Validation
{
   private RequestInstallComponentSfpp iR=null;

   private static final String MESSAGGIOVALIDAZIONE="Il rilascio di sfpp e' ammesso solo in modalita' demiurgica";

   @SuppressWarnings("unused")
   private ValidationRSFPP()
   {
   }

   public ValidationRSFPP(RequestInstallComponentSfpp iR)
   {
      this.iR=iR;
   }

   @Override
   public void valida() throws SetupException
   {
      // Null is tested first so isEmpty never runs on null; both cases raise the same generic
      // error.
      if(SysEnv.getInstance().DEMIURGO==null || SysEnv.getInstance().DEMIURGO.isEmpty())
         throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGGIOVALIDAZIONE);
   }
}
