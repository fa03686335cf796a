/*
 * Checks an MxDesk client update request: validators for the client environment and for the
 * request id are always queued, then, when a Demiurgo instance is available, one version check per
 * component compares the version Demiurgo offers with the installed one read from RealMxDesk. All
 * queued validators run in order and the first failure propagates.
 */
package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealMxDesk;
import brileria.sm.setup.RequestUpdateMxDesk;
import brileria.sm.setup.Target;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.SetupException;

public class ValidationRUMxDesk implements Validation
{
   List<Validation> validatori = new ArrayList<Validation>();
   RequestUpdateMxDesk uR = null;

   @SuppressWarnings("unused")
   private ValidationRUMxDesk()
   {

   }


   public ValidationRUMxDesk(RequestUpdateMxDesk uR)
   {
      this.uR = uR;
   }


   @Override
   public void valida() throws SetupException
   {
      validatori.add(ValidationFactory.getValidationEnv(LatoInstall.CLIENT));
      validatori.add(new ValidationIdExists(uR.id,Target.MXDESK));
      RealMxDesk real = new RealMxDesk(uR.id);

      Demiurgo d=Demiurgo.getInstance();
      // With no Demiurgo instance the four version checks are skipped entirely and only the
      // environment and id checks run.
      if(d!=null)
      {
         validatori.add(new ValidationVersione(d.getVersioneComponente(ComponenteEnum.MXI_DESK),real.versione,ComponenteEnum.MXI_DESK));
         validatori.add(new ValidationVersione(d.getVersioneComponente(ComponenteEnum.ADP),real.getVersioneAdp(),ComponenteEnum.ADP));
         validatori.add(new ValidationVersione(d.getVersioneComponente(ComponenteEnum.MXECR),real.getVersioneMxecr(),ComponenteEnum.MXECR));
         validatori.add(new ValidationVersione(d.getVersioneComponente(ComponenteEnum.MXSIGN),real.getVersioneMxsign(),ComponenteEnum.MXSIGN));
      }

      for(Validation v : validatori)
         v.valida();
   }
}
