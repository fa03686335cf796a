package brileria.sm.utils;

public class LineTokenizer 
{
	//IL SEPARATORE CHE DI DEFAULT E' IL CARATTERE \n
	private static final String SEPARATOR = "\n";
	private String separator = SEPARATOR;
	
	//LA STRINGA BUFFER DA ANALIZZARE
	private StringBuffer stream;	
	//L'INDICE SU QUALE ANALIZZARE LA STRINGA
	private int index = 0;
	//L'INDIRIZZO DA CUI CERCARE IL SEPARATORE
	private int startMark = 0;
	//L'INDIRIZZO A CUI CERCARE IL SEPARATORE
	private int endMark = 0;
			
	//COSTRUTTORE_____________________________________________________________
	public LineTokenizer( StringBuffer s ) { this( s, SEPARATOR ); }
	
	//COSTRUTTORE_____________________________________________________________
	public LineTokenizer( StringBuffer s, String separator )
	{ 
		// The buffer is kept by reference, so text appended later is seen by following getLine
		// calls.
		this.stream = s;
		this.separator = separator;
	}
	
	//------------------------------------------------------------------------
	public void setStartMark( int mark ) { }
	
	//------------------------------------------------------------------------
	public void setEndMark( int mark ) { }
	
	//------------------------------------------------------------------------
	public String getLine()
	{
		// Null marks the end; an empty buffer returns null at once, and a trailing separator
		// yields no empty last line. "a\n\nb\n" gives "a", "", "b", then null.
		if( index == stream.length() ) return null;
		
		int lineSeparatorIndex = stream.indexOf( separator, index );
		
		if( lineSeparatorIndex == -1 )
		{
			//SE NON TROVA IL SEPARATORE RITORNA LA STRINGA STESSA
			String value = stream.substring( index, stream.length() );
			
			index = stream.length();
			
			return value;
		}
		else
		{
			String value = stream.substring( index, lineSeparatorIndex );
			
			// Skips the whole separator, so multi-character ones such as "\r\n" are never split.
			index = lineSeparatorIndex + separator.length();
			
			return value;
		}
	}
	
	//------------------------------------------------------------------------
	public String getLineWithoutSpaces()
	{
		String line = getLine();
		return (line == null) ? null : line.trim();
	}
}
