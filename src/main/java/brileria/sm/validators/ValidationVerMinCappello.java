package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationVerMinCappello implements Validation
{

	/**
	 * The comparison is lexicographic and ignores case. For example, "2011B" is refused, while
	 * "2012A" and "2012b" pass.
	 */
	private final String minima="2012A";
	private String real=null;

	// Disabilitiamo l'accesso al costruttore di base e richiediamo la
	// specificazione dei parametri obbligatori.
	@SuppressWarnings("unused")
	private ValidationVerMinCappello()
	{
		super();
	}

	// Costruttore che prende come parametro un oggetto di tipo String
	public ValidationVerMinCappello(String real)
	{
		super();
		this.real=real;
	}

	// Punto focale
	@Override
	public void valida() throws SetupException
	{
		SysEnv.logger.info("Versione in fase di aggiornamento = "+real);
		// real must not be null. It is also logged before the comparison.
		if(real.compareToIgnoreCase(minima)<0)
			throw new SetupException(SetupError.NOT_PERMITTED,"Versione minima richiesta: "+minima); // se la versione e' minore di quella minima invio una eccezione, questo causa il fermo della fase di aggiornamento
	}
}
