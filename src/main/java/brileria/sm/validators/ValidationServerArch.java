/*
 * Refuses a 64-bit server install when it conflicts with the platform, the protection type or the
 * TSP; any other requested arch passes every check here.
 */
package brileria.sm.validators;

import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.Arch;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationServerArch implements Validation
{
   private final Arch arch;
   private final TipoProtezione tipoProtezione;
   private final Tsp tsp;
   
   // Disabilitiamo il costruttore di base
   @SuppressWarnings("unused")
	private ValidationServerArch(){
	   this.arch = null;
	   this.tipoProtezione = null;
	   this.tsp = null;
   }
   
	public ValidationServerArch(Arch arch,TipoProtezione protezione, Tsp tsp)
	{
		this.arch = arch;
		this.tipoProtezione = protezione;
		this.tsp = tsp;
	}
   
   @Override
   public void valida() throws SetupException
   {
	   Piattaforma p = new Piattaforma();
	   // Piattaforma from its no-argument constructor supplies the arch compared here: requesting
	   // X86_64 while it reports X86_32 fails with ARCH_NOT_SUPPORTED.
	   if(this.arch == Arch.X86_64 && p.arch == Arch.X86_32) throw new SetupException(SetupError.ARCH_NOT_SUPPORTED);
	   
	   if(this.arch == Arch.X86_64 && this.tipoProtezione == TipoProtezione.HARDWARE) throw new SetupException(SetupError.ARCH_NOTCOMP_PROT);
	   
	   // The checks run in this order, so a 64-bit request with HARDWARE protection reports
	   // ARCH_NOTCOMP_PROT even if the TSP also lacks 64-bit support.
	   if(this.arch == Arch.X86_64 && !this.tsp.support64Bit) throw new SetupException(SetupError.ARCH_NOTCOMP_TSP);
   }
}
