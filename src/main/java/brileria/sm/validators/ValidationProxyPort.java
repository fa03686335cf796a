package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Verifica la validita' di un valore di porta di comunicazione TCP. <p>
 * 
 * Criteri di validazione:<br><br>
 * 
 * <i>Criterio 1</i><br>
 * il valore della porta non e' un numero o e' vuota.<br><br>
 * <i>Criterio 2</i><br>
 * il numero della porta non rientra nell'intervallo di valori ammesso.<br> 
* 
 * La verifica di correttezza e' eseguita sulla sintassi del numero della porta.
 
 */
public class ValidationProxyPort implements Validation {
	private final int portai;
	private final String portas;

	private static final int MINVALUE=1;
	/**
	 * The range runs from 1 to 65535 inclusive and is wider than the one ValidationPort accepts.
	 */
	private static final int MAXVALUE=65535;

	private static final String MESSAGE=String.format("porta proxy: valore ammesso compreso tra %d e %d", MINVALUE, MAXVALUE);
	private ValidationProxyPort() {
		// -1 marks the integer value as unset. The int constructor given -1 is therefore reported
		// as missing, with the same message as an out-of-range value.
		this.portai=-1;
		this.portas=null;
	}
	
	/**
	 * Esegue il validatore a partire dal valore intero della porta.
	 * @param porta valore intero.
	 */
	public ValidationProxyPort(int porta) {
		super();
		this.portai=porta;
		this.portas=null;
	}
	
	/**
	 * Esegue il validatore a partire da una stringa contenente il valore intero 
	 * della porta.
	 * @param porta il valore di porta come stringa.
	 */
	public ValidationProxyPort(String porta){
		this.portai=-1;
		this.portas=porta;
	}

	
	@Override
	public void valida() throws SetupException {
		
		// controlla che almeno uno dei due valori sia stato impostato
		int porta=this.portai;
		// The string form takes precedence over the integer whenever it is set.
		if(this.portas==null && this.portai==-1){
			throw new SetupException(SetupError.INVALID_PORT, MESSAGE);
		}
		
		// controlla il valore stringa se e' stata settata
		if(this.portas!=null){
			// controlla che non sia vuoto
			if(this.portas.isEmpty()){
				throw new SetupException(SetupError.INVALID_PORT, MESSAGE);
			}
			
			// controlla che sia un valore intero
			try{
				// Integer.valueOf accepts a leading sign but no surrounding blanks, so "+8080"
				// parses and " 8080" fails.
				porta=Integer.valueOf(this.portas).intValue();
			}
			catch(NumberFormatException ex){
				throw new SetupException(SetupError.INVALID_PORT, MESSAGE);
			}	
		}
		
		
		// controllo valore porta proxy
		if(porta<MINVALUE || porta>MAXVALUE){
			throw new SetupException(SetupError.INVALID_PORT, MESSAGE);		
		}

	}
}
