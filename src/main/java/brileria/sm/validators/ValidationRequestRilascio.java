package brileria.sm.validators;

import brileria.sm.setup.RequestRilascio;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Validates a release request: the deploy directory, demiurgic mode, and the ISO options.
 */
class ValidationRequestRilascio implements Validation
{
  private static final String MESSAGGIOVALIDAZIONE1="Il rilascio e' ammesso solo in modalita' demiurgica";
  private static final String MESSAGGIOVALIDAZIONE2="Creazione iso attualmente supportata solo su SO Linux";
  private static final String MESSAGGIOVALIDAZIONE3="Creazione iso non compatibile con il tipo di rilascio (tree)";
  private final RequestRilascio rR; // Riferimento alla ReqRel da controllare

  // Disabilitiamo il costruttore di default
  @SuppressWarnings("unused")
  private ValidationRequestRilascio()
  {
    this.rR = null;
  }

  // Costruttore con un parametro per ottenere un riferimento alla ReqRel da
  // controllare
  public ValidationRequestRilascio(RequestRilascio rR)
  {
    this.rR = rR;
  }

  /**
   * The order decides which error is reported. A missing directory is reported even when demiurgic
   * mode is off.
   */
  @Override
  public void valida() throws SetupException
  {
    // validiamo la directory di deploy
    if(!PassIO.isDir(this.rR.dirDestinazione))
      throw new SetupException(SetupError.NO_SUCH_FILE,this.rR.dirDestinazione.getPath());
    // Verifichiamo che il Brileria sia stato avviato in modalita'
    // demiurgica
    if(SysEnv.getInstance().DEMIURGO==null || SysEnv.getInstance().DEMIURGO.isEmpty())
      throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGGIOVALIDAZIONE1);
      // ISO creation is accepted only when the local OS is Linux.
      if(this.rR.iso&&SysEnv.getInstance().SONAME!=SO.LINUX){
    	  //Errore creazione iso non supportata su sistemi operativi diversi da Linux
    	  throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGGIOVALIDAZIONE2);
      }
      // The match ignores case, so "TREE" and "Tree" are refused with iso too. Without iso, any
      // release type passes.
      if(this.rR.iso&&this.rR.tipoRilascio.equalsIgnoreCase("tree")){
    	  //Errore creazione ISO non compatibile con l'ISO tree
    	  throw new SetupException(SetupError.ERRORE_GENERICO,MESSAGGIOVALIDAZIONE3);
      }
  }

}
