/*
 * Serializes a Request to a file path through PassStream.serializza, logging before and after;
 * request and path are fixed at construction.
 */
package brileria.sm.commands;

import brileria.sm.setup.PassStream;
import brileria.sm.setup.Request;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdSerializeRequest extends Cmd
{
	private final Request r;
	private final String path;

	/**
	 * Private and assigning null only to satisfy the final fields, so callers must use the
	 * two-argument constructor.
	 */
	@SuppressWarnings("unused")
	private CmdSerializeRequest()
	{
		r = null;
		path = null;
	}

	public CmdSerializeRequest(Request r, String path)
	{
		this.r = r;
		this.path = path;
	}

	@Override
	public void execute() throws SetupException
	{
		// LOG: Richiesta avviata
		SysEnv.logger.info(
				"serializzazione avviata - " + Request.class.getSimpleName());
		PassStream.serializza(r, path);

		// LOG: Richiesta completata
		SysEnv.logger.info(
				"serializzazione completata");
	}
}
