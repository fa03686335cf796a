/*
 * Fails with NOSOURCEPLATFORM unless PassRepo handles the given platform, putting the platform's
 * operating system and arch, formatted as so/arch, in the error message.
 */
package brileria.sm.validators;

import brileria.sm.sources.PassRepo;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationSourcePlatform implements Validation
{
	private final Piattaforma p;
	
	//disattivo il coostruttore di base
	@SuppressWarnings("unused")
	private ValidationSourcePlatform(){
		this.p = null;
	}
	
	public ValidationSourcePlatform(Piattaforma p){
		this.p = p;
	}
	
	@Override
	public void valida() throws SetupException
	{
		if(!PassRepo.getInstance().piattaformaGestita(this.p))
			throw new SetupException(SetupError.NOSOURCEPLATFORM,String.format("%s/%s",this.p.so.toString(),p.arch.toString()));
	}
}
