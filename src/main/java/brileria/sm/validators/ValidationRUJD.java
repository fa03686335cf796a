/*
 * Checks a JDesk client update request by collecting validators and running them in insertion
 * order, so the first failing check stops the update with its SetupException.
 */
package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealJDesk;
import brileria.sm.setup.RequestUpdateJDesk;
import brileria.sm.setup.Target;
import brileria.sm.sources.PassRepo;
import brileria.sm.utils.SetupException;

/**
 * Valida le richieste di aggiornamento del Client jdesk
 *
 */
public class ValidationRUJD implements Validation
{
   List<Validation> validatori=new ArrayList<Validation>();

   RequestUpdateJDesk uR=null;

   @SuppressWarnings("unused")
   private ValidationRUJD()
   {
   }

   public ValidationRUJD(RequestUpdateJDesk uR)
   {
      this.uR=uR;
   }

   @Override
   public void valida() throws SetupException
   {
      validatori.add(ValidationFactory.getValidationEnv(LatoInstall.CLIENT));
      validatori.add(new ValidationIdExists(uR.id,Target.JDESK));
      // RealJDesk is built from the request id while validators are still being queued, before the
      // id-existence check has run; its tsp and versioneCappello feed the later checks.
      RealJDesk real=new RealJDesk(uR.id);
      validatori.add(ValidationFactory.getValidationPort(uR.serverPort,real.tsp));
      validatori.add(ValidationFactory.getValidationJRE4JDesk(uR.jrePath));
      // Compares the cappello version offered by the JDesk source in PassRepo with the installed
      // one.
      validatori.add(ValidationFactory.getValidationCappello(PassRepo.getInstance().getJDeskSource().getVersioneCappello(),real.versioneCappello));
      validatori.add(ValidationFactory.getValidationVerMinCappello(real.versioneCappello));
      validatori.add(ValidationFactory.getValidationOnLine());
      for(Validation v:validatori)
         v.valida();
   }
}
