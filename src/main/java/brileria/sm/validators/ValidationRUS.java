/*
 * Checks a server update request by queuing validators against RealServer, the installed server
 * loaded from the request id, and running them in insertion order so the first failure aborts with
 * its SetupException. The checks cover environment, source platform for the requested arch, TSP,
 * port, redditi, password, cappello versions, Docu/vision requirements, active connections on the
 * existing service, and architecture compatibility. When SysEnv's MODEOPERATION is LIVESYNCSWI,
 * the password character filter and the Docu/vision check are left out.
 */
package brileria.sm.validators;

import java.util.ArrayList;
import java.util.List;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.components.ComponentiServer;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RealServer;
import brileria.sm.setup.RequestUpdateServer;
import brileria.sm.sources.PassRepo;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Valida le richieste di aggiornamento del Server
 *
 */
public class ValidationRUS implements Validation
{
   List<Validation> validatori=new ArrayList<Validation>();

   RequestUpdateServer uR=null;

   @SuppressWarnings("unused")
   private ValidationRUS()
   {
   }

   public ValidationRUS(RequestUpdateServer uR)
   {
      this.uR=uR;
   }

   @Override
   public void valida() throws SetupException
   {
      validatori.add(ValidationFactory.getValidationEnv(LatoInstall.SERVER));
      RealServer real=new RealServer(uR.id);

      // The platform pairs the arch requested in the update with the operating system SysEnv
      // reports, and ValidationSourcePlatform asks PassRepo whether sources exist for it.
      validatori.add(new ValidationSourcePlatform(new Piattaforma(uR.arch,SysEnv.getInstance().SONAME)));
      validatori.add(new ValidationTspServer(real.tsp));
      validatori.add(ValidationFactory.getValidationPort(uR.porta,real.tsp));
      // getValidationDr is queued twice: requested against installed redditi, then installed TSP
      // against requested redditi.
      validatori.add(ValidationFactory.getValidationDr(uR.redditi,real.redditi()));
      validatori.add(ValidationFactory.getValidationDr(real.tsp,uR.redditi));

      // controllo filtro caratteri password server
      if(!SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
         validatori.add(ValidationFactory.getValidationFiltroCaratteri(uR.passwd,real.tsp));

      validatori.add(ValidationFactory.getValidationPassword(real.owner,uR.passwd,real.tsp));
      validatori.add(ValidationFactory.getValidationCappello(PassRepo.getInstance().getVersioneCappello(),real.getVersioneCappello()));

      // controlli su Docu/vision
      if(!SysEnv.getInstance().MODEOPERATION.equals("LIVESYNCSWI"))
      {
         // All Drap values required by the source come from PassRepo, and the installed
         // requirement is looked up by RealServer for PassRepo's required year.
         validatori.add(ValidationFactory.getValidationDrap(PassRepo.getInstance().getDrapRichiestoVersione(),
               PassRepo.getInstance().getDrapRichiestoContenitore(),PassRepo.getInstance().getDrapRichiestoVersioneCompletamento(),
               PassRepo.getInstance().getDrapRichiestoContenitoreCompletamento(),real.getDrapRichiesto(PassRepo.getInstance().getDrapRichiestoAnno()),
               real.redditi,real.getVersioneCappello(),PassRepo.getInstance().getDrapRichiestoAnno(),real.docuvision,real.tipoDB));
      }

      validatori.add(ValidationFactory.getValidationActiveConnections(ServizioFactory.getServizioEsistente(real.dirProg,real.dirDestProgConf)));

      ComponentiServer lista=new ComponentiServer(real.tsp);

      validatori.add(ValidationFactory.getValidationVerMinCappello(real.getVersioneCappello()));
      validatori.add(ValidationFactory.getValidationOnLine());
      validatori.add(new ValidationServerArch(uR.arch,uR.protezione,real.tsp));
      validatori.add(new ValidationDistroArch(uR.arch));

      for(ComponenteEnum c : lista.values())
      {
      }

      for(Validation v:validatori)
         v.valida();
   }
}
