/*
 * Lists the failure kinds that setup code reports, each pairing a numeric code with an Italian
 * description for display. SetupException carries one constant, and its formatta methods print the
 * description together with the constant's name.
 */
package brileria.sm.utils;

/**
 * Codes rise from 100 in declaration order but are not the ordinal plus 100. That holds up to
 * EXEC_COMMAND, ordinal 14 and code 114. Code 115 is then skipped, so DIR_CREATE_ERR has ordinal
 * 15 and code 116.
 */
public enum SetupError {
	
	/**
	 * Default error held by a SetupException before its constructor assigns the given one.
	 */
	ERRORE_GENERICO 	(100,"Errore generico"), 
	INVALID_PORT 		(101,"Porta di ascolto non valida"),
	INST_NOT_FOUND 		(102,"Installazione non trovata su registro"),
	NOT_SUPPORTED	 	(103,"Funzionalita' non supportata"),
	LSRC_NOT_FOUND 		(104,"Source locale non trovata"),
	XSD_VALID_FAILED 	(105,"Fallita validazione XSD - file xml non valido o non conforme"),
	INVALID_ID_SYNTAX 	(106,"Sintassi errata per nome installazione"),
	INVALID_ID_SERVICE 	(107,"Il servizio o una sua componente esiste gia' sul sistema"),
	INVALID_ID_REGINST 	(108,"Nome installazione gia' presente nel registro installazioni"),
	PATH_EXISTS 		(109,"Percorso specificato gia' presente sul file system"),
	URL_NOT_FILE 		(110,"L'url non rappresenta un percorso locale"),
	NO_SUCH_FILE 		(111,"Il file o il percorso specificato non esiste"),
	BADPATHCERT 		(112,"File zip licenza non valido (contenuto errato)"),
	INVALID_USER 		(113,"Utente di sistema operativo non valido o non trovato sul sistema"),
	EXEC_COMMAND 		(114,"Errore esecuzione comando"),
	/**
	 * No constant uses code 115.
	 */
	DIR_CREATE_ERR 		(116,"Impossibile creare la directory"),
	INVALID_USER_HOME 	(117,"Home dir utente non valida"),
	INVALID_USER_SHELL 	(118,"Shell utente non valida"),
	ERROR_DOWNLOAD 		(119,"Errore download risorsa remota"),
	ERROR_UNZIP 		(120,"Errore unzip"),
	INVALID_ROOT 		(121,"Errore radice non valida"),
	ERR_INIT_ENV 		(122,"Errore inizializzazione variabili di environment"),
	FILE_COPY_ERR 		(123,"Errore durante la copia di un file"),
	SERVICE_ERROR 		(124,"Errore durante l'installazione del servizio"),
	GET_COMP_VERSION 	(125,"Errore durante il reperimento versione del componente"),
	USB_DRIVER_ERROR 	(126,"Errore installazione driver chiave USB"),
	CHOWNMOD_ERROR 		(127,"Errore su impostazione ownership e/o permessi"),
	NOT_PERMITTED 		(128,"Operazione non ammessa"),
	UNRECOGNIZED_SO 	(129,"Sistema operativo non riconosciuto"),
	INVALID_CURUSER 	(130,"Current user non valido"),
	KEYINI_NOT_FOUND 	(131,"Chiave o valore obbligatorio su file ini non trovato"),
	UNKNOWN_TSP 		(132,"Impossibile ottenere il valore del tsp o valore non valido"),
	LOGIN_NOT_PERMITTED (133,"Login al sistema operativo non ammessa per la tipologia del sistema in uso"),
	ONE_INSTANCE 		(134,"Errore su verifica one-instance"),
	INVALID_JRE 		(135,"La jre specificata non e' valida"),
	INVALID_TSP 		(136, "Tsp non valido per l'operazione specificata"),
	INVALID_KERNEL 		(137,"Kernel non valido"),
	CLIENT_TYPE_MISMATCH(138,"Tipo client non compatibile"),
	DIR_NOT_FOUND 		(139,"Directory non trovata"),
	DIR_REMOVE_ERR 		(140,"Impossibile rimuovere la directory"),
	FILE_CREATE_ERR 	(141,"Impossibile creare il file"),
	ERROR_ZIP 			(142,"Errore zip"),
	ACTIVE_CONNECTIONS 	(143,"Ci sono ancora connessioni attive"),
	SERVICE_NOT_RESPONDING (144,"Il servizio non risponde"),
	PATH_NESTED 		(145,"I percorsi sono innestati"),
	ABORT_USER 			(146,"Setup interrotto dall'utente"),
	INVALID_PASSWORD 	(147,"Controllo Password"),
	ODBC_NOT_PRESENT 	(148,"ODBC non installato"), 
	INVALID_PATH		(149,"percorso non valido"),
	INVALID_USER_WIN	(150,"Utente non presente nel sistema o non appartenente al gruppo locale degli amministratori"),
	INVALID_USER_ROOT 	(151,"Utente root non ammesso"),
	UNRECOGNIZED_DISTRO (152,"Distribuzione Linux non supportata"),
	CRYPTO_NOT_PERMITTED(153,"Tipo cryptazione non ammessa per la tipologia del sistema in uso"),
	DRAP_NOT_EXECUTED(154,"Drap richiesto non eseguito"),
	BADVERSPATHCERT(155,"Versione file di licenza non gestito"),
	BADTSPPATHCERT(156,"File di licenza non gestito da questo setup: prodotto non ammesso"),
	UNSUPPORTED_REPO (157,"Il tipo di repository non e' attualmente supportato"),
	NO_SPACE (158,"Spazio su disco insufficiente"),
	ARCH_NOTCOMP_PROT (159,"Architettura incompatibile con il tipo protezione"),
	ARCH_NOT_SUPPORTED (160,"Architettura non supportata dal sistema operativo"),
	ARCH_NOTCOMP_TSP (161,"Architettura incompatibile con il tsp"),
	FILE_RENAME  (162,"Errore Rinomina file o directory"),	
	NOSOURCEPLATFORM  (163, "Piattaforma non presente sulla fonte dati"),
	FREEPORTNOTFOUND  (164, "Porta libera non trovata"),
	ADD_DESCRIPTION  (165, "Impossibile aggiungere descrizione al servizio"),
	SERVICE_REMOVE  (166, "Errore rimozione servizio"),
	FILE_DELETE_ERR  (167, "Impossibile cancellare il file"),
	SERVICE_PW_ERROR (168, "Errore durante la modifica del servizio"),
	SERVICE_XML_GEST (169, "Errore durante la modifica del file xml"),  
	CHAR_NOT_ALLOWED(170,"Carattere non ammesso"),  
	USER_PWD_NOT_CHANGED(171,"User e Password non aggiornate"), 	
	UNSUPPORTED_SO	(172,"Sistema operativo non supportato"),
	/**
	 * The description embeds a \n, so it spans two lines wherever it is printed, including the
	 * single-line text built by SetupException.formatta.
	 */
	ARCH_32_DISCONTINUED (173,"Architettura prodotto a 32 bit su Linux non piu' supportata,\nrivolgersi al proprio rivenditore per organizzare il passaggio ad una piattaforma piu' recente.");

	/**
	 * Both fields are set only by the constructor and read only through the getters below.
	 */
	private String descrizione; 
	private int codice;

	/**
	 * Runs once per constant when the enum is initialised; enum constructors are implicitly
	 * private.
	 */
	SetupError(int codice,String descrizione) {
		this.descrizione=descrizione;
		this.codice=codice;
	}

	/**
	 * Descriptions are fixed Italian strings that SetupException.formattaGUI shows as they are.
	 */
	public String getDescrizione() {
		return descrizione;
	}

	
	/**
	 * Each constant has a distinct code. formatta prints the constant's name rather than this
	 * number, and the private field is exposed only through this getter.
	 */
	public int getCodice() {
		return codice;
	}
	

}
