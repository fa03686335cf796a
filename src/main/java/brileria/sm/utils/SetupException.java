/*
 * Exception tagged with a SetupError plus optional detail text, with static helpers that render it
 * for logs or the GUI and log it as fatal.
 */
package brileria.sm.utils;

public class SetupException extends Exception {
	
	private SetupError errore=SetupError.ERRORE_GENERICO;
	
	public SetupException (SetupError e)
	{
		super ( "" );
		errore= e;
	}
	public SetupException (SetupError e, String extra )
	{
		// A null extra becomes "", so getMessage never returns null and the isEmpty checks below
		// never see null.
		super ( extra==null ? "" : extra );
		errore= e;
	}
	public SetupError getSetupError() {
		return errore;
	}
	
	
	public static String formatta(SetupException ex)
	{
		String err=ex.getSetupError().getDescrizione()+
			" ("+ex.getSetupError().toString()+")";

		if (!ex.getMessage().isEmpty())
			err += " : " + ex.getMessage();
		
		return err;
	}
	public static String formattaGUI(SetupException ex)
	{
		String err = ex.getSetupError().getDescrizione();


		// ABORT_USER shows only its description. Example: DIR_CREATE_ERR with extra "x" gives the
		// description, " (DIR_CREATE_ERR)", then LS and "x".
		if(ex.getSetupError() != SetupError.ABORT_USER)
			err += " ("+ex.getSetupError().toString()+")";

		if (!ex.getMessage().isEmpty())
			err += SysEnv.getInstance().LS + ex.getMessage();

		return err;
	}
	
	public static void stack2Log (Exception e) {
		if(e instanceof SetupException) {
			SetupError x = ((SetupException) e).getSetupError();
			SysEnv.logger.fatal(String.format("%s: %s %s", x.toString(), x.getDescrizione(), e.getLocalizedMessage()));
		}
		SysEnv.logger.fatal("eccezione", e);
	}
	public static void main(String[] args) {
		SetupException ex = new SetupException(SetupError.DIR_CREATE_ERR, "babababa");
		
		String s = ex.getLocalizedMessage();
		s= ex.getSetupError().getDescrizione();
	}

}
