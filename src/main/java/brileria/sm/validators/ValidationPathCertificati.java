/*
 * Checks a certificates archive given as a URL. The URL must use the file protocol, and an empty
 * path is accepted with no further checks. Otherwise the file must exist and contain a pxconf_cc
 * entry, which is extracted to a new temporary directory and read as an INI file. Its version must
 * not sort after "00001", and its INFO/IDX_CP value, when present, must match the tsp code of one
 * of four products. Each failure throws a SetupException with its own SetupError.
 */
package brileria.sm.validators;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import brileria.sm.setup.Tsp;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Validazione path certificati. <p>  
* 
 * L'URL deve essere di tipo file; in caso di percorso vuoto non sono eseguiti ulteriori controlli.<p>
 
 */
public class ValidationPathCertificati implements Validation {
	private URL path = null;

	/**
	 * Entry names that entriesZip must find before extraction. pxconf_cc is extracted and read
	 * again by literal name below, so these places must agree.
	 */
	private static final String[] ENTRIES = {"pxconf_cc"};
	
	
	private ValidationPathCertificati() {
	}

	/**
	 * 
	 * @param path
	 */
	public ValidationPathCertificati(final URL path) {
		super();
		this.path = path;

	}

	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {

	  File dir = null;
		// This runs before the empty-path test, so a URL that is not a file URL is rejected even
		// when its path is empty.
		if(!path.getProtocol().equalsIgnoreCase("file")){
			throw new SetupException(SetupError.URL_NOT_FILE, "(" + path.getPath() + ")");
		}
		
		// An empty path means no certificates archive was given, and it passes with no exception.
		if (path.getPath().isEmpty()){
			
		} else {
			if(!PassIO.isFile(path.getPath())){
				throw new SetupException(SetupError.NO_SUCH_FILE, "(" + path.getPath() + ")");
			}
			if(!PassIO.entriesZip(PassIO.toFile(path), ENTRIES)){
				throw new SetupException(SetupError.BADPATHCERT, "(" + path.getPath() + ")");
			};
			
			try {
				// A new temporary directory is created on each call. An IOException is logged and
				// reported as ERROR_UNZIP.
				dir = PassIO.createTempDir();
			} catch (IOException ex) {
				SysEnv.logger.fatal(ex.getLocalizedMessage());
				throw new SetupException(SetupError.ERROR_UNZIP,"impossibile creare directory temporanea");

			}
			if (!PassIO.Unzip(path.getPath(), "pxconf_cc", dir.getAbsolutePath()))
			{
				throw new SetupException(SetupError.ERROR_UNZIP,"impossibile estrarre pxconf_cc");
			}

			// A missing version reads as "" and is then treated as "00000".
			String szVersione = PassIni.getIniString(dir.getAbsolutePath() + System.getProperty("file.separator") + "pxconf_cc", "versione", "versione", "");
			if (szVersione.equals(""))
				szVersione = "00000";
			// The comparison is on strings, not numbers: "00000" and "00001" pass and "00002"
			// fails, and a shorter value such as "1" also fails because '1' sorts after '0'.
			if (szVersione.compareTo("00001") > 0)
				throw new SetupException(SetupError.BADVERSPATHCERT, "");
					
			// chiede al pxconf_cc per che prodotto è il path di certificati
			String szIDX_CP = PassIni.getIniString(dir.getAbsolutePath() + System.getProperty("file.separator") +"pxconf_cc","INFO","IDX_CP","");

			//controllo che sia adatto al prodotto originale
			if(!szIDX_CP.equals("") && !szIDX_CP.equals(Integer.toString(Tsp.PASSCOM.tsp)) 
			                              && !szIDX_CP.equals(Integer.toString(Tsp.MEXAL.tsp)) 
			                              && !szIDX_CP.equals(Integer.toString(Tsp.MEXALEXPRESS.tsp)) 
			                              && !szIDX_CP.equals(Integer.toString(Tsp.PASSCOMEXPRESS.tsp)))
				throw new SetupException(SetupError.BADTSPPATHCERT, "");		
		}
	}

	
	public static void main(String[] args){
		
		String[] paths = {"file:///tmp/blabla.zip", "http://www.libero.it",  "file:///tmp/Certificati_1900191000.zip"};
		Validation v;
		
		try {
			// The URL is built from a protocol, an empty host and a Windows-style path, and is
			// checked before the loop.
			v = new ValidationPathCertificati(new URL("file", "", "C:\\pollo\\a.txt"));
			try {
				v.valida();
			} catch (SetupException ex) {
				Logger.getLogger(ValidationPathCertificati.class.getName()).log(Level.SEVERE, null, ex);
			}
		} catch (MalformedURLException ex) {
			Logger.getLogger(ValidationPathCertificati.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		for(int i=0; i < paths.length;i++){
			try {
				v = new ValidationPathCertificati(new URL(paths[i]));
				v.valida();
			
			} catch (MalformedURLException ex) {
				// A string that cannot be parsed as a URL never reaches valida; its message is
				// printed with the value.
				System.out.println(ex.getMessage() + " valore=" + paths[i]);
			} catch (SetupException ex) {
				System.out.println(ex.getSetupError().getDescrizione());
			}
		}
		
	}

}
