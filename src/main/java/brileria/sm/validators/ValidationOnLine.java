/*
 * Refuses an online install or update, meaning a TREE with an http URL, while SysEnv reports
 * ONLINE as false. When DEMIURGO is set, the check is skipped entirely.
 */
package brileria.sm.validators;

import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Permette l'installazione solo se si ha accesso alla rete o se il ramo e'
 * locale.
 * 
 * 
 */
public class ValidationOnLine implements Validation
{
	private static final String MESSAGGIO = "modalita' di installazione/aggiornamento online non supportata";

	@Override
	public void valida() throws SetupException
	{
		try
		{
			if (SysEnv.getInstance().DEMIURGO == null)
				if (new URL(SysEnv.getInstance().TREE).getProtocol().equalsIgnoreCase("http"))
					if (!SysEnv.getInstance().ONLINE)
						throw new SetupException(SetupError.ERRORE_GENERICO, MESSAGGIO);
		}
		catch (MalformedURLException ex)
		{
			// A TREE that is not a parsable URL is reported as a generic error carrying the
			// parser's message.
			throw new SetupException(SetupError.ERRORE_GENERICO, ex.getMessage());
		}

		return;
	}

}
