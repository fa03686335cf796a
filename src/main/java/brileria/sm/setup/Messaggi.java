package brileria.sm.setup;

import brileria.sm.utils.SysEnv;

/**
 * Warnings, each with a numeric code and a text shown on screen or written to the log.
 */
public enum Messaggi
{

	DISTROJDESK (
			0,
			"Avviso: si sta effettuando l'installazione/aggiornamento"+SysEnv.getInstance().LS+
			"del client JDESK su una distribuzione non certificata"+SysEnv.getInstance().LS+
			"(per ulteriori informazioni fare riferimento alla documentazione)."),
	 //$NON-NLS-1$
	SERONWORKST (
			1,
			"Attenzione: l'installazione di un Server su un sistema operativo di categoria workstation"+SysEnv.getInstance().LS+
			"non consente di sfruttare la funzionalita' di login."+SysEnv.getInstance().LS+
			"Le prestazioni generali potrebbero essere inferiori."),
	 //$NON-NLS-1$
	XPDISMISSED (
			2,
			"Il sistema operativo di questo computer (windows XP) e' obsoleto\r\n"+
			"e non garantisce una connessione sicura ai dati di Brileria.\r\n"+
			"Per facilitare l'aggiornamento, il software non verra' bloccato sino a fine gennaio 2016.\r\n"+
			"Oltre tale data non sara' piu' possibile operare senza l'aggiornamento\r\n"+
			"ad una versione successiva del sistema operativo."),
	 //$NON-NLS-1$
	S9DISMISSED (
			3,
			"Il sistema operativo di questo computer (Sles 9) e' obsoleto.\r\n"+
			"Per facilitare l'aggiornamento, il software non verra' bloccato sino a fine gennaio 2016.\r\n"+
			"Oltre tale data non sara' piu'  possibile operare senza l'aggiornamento\r\n"+
			"ad una versione successiva del sistema operativo."); //$NON-NLS-1$

	private final int codice;
	
	private final String testo;
	
	/**
	 * Costruttore di classe.
	 * @param codice Il codice di messaggio.
	 * @param testo Il testo del messaggio.
	 */
	Messaggi(int codice, String testo)
	{
		this.codice = codice;
		this.testo = testo;
	}
	
	/**
	 * Restituisce il messaggio su una sola riga, per l'output su file.
	 * @return Stringa con formattazione per l'output su file.
	 */
	public String getText4Log()
	{
		// Only SysEnv's LS is replaced. The first two messages become one line, with
		// "aggiornamento"+LS+"del" turning into "aggiornamento del". The last two use a literal
		// "\r\n", which is replaced only when LS is exactly "\r\n".
		return testo.replace(SysEnv.getInstance().LS," ");
	}
	
	/**
	 * Restituisce il messaggio formattato per l'output a monitor.
	 * @return Il testo del messaggio.
	 */
	public String getText4GUI()
	{
		return testo;
	}
}
