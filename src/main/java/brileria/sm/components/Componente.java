/*
 * Abstract base for an installable component. It holds the source URL, the component type and the
 * platform, and subclasses supply installa. The component version is read from the INI file at src
 * plus tipo.versione, in section tipo.keyversione, under key "Versione". That version is either
 * stamped into mxdesk.ini or wrapped in a forced IniReg for confinst.ini. getIniValSpecifica reads
 * other keys from the same section.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.commands.IniReg;
import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 *  Rappresenta il tipo generico di componente.
 *
 */
public abstract class Componente {

	/**
	 * Set by the constructor. Every method here dereferences it, so it must not be null.
	 */
	protected ComponenteEnum tipo=null; 
	protected URL src;
	protected Piattaforma piattaforma;
	
	public abstract void installa(URL dirDest) throws SetupException, Exception;
	/*Metodo per settare informazioni relative al
	 * file mxdesk del pxclient
	 */
	protected void scrivi_mxdesk(URL dirDestProg)
	{
		// mxdesk.ini lives under the DIRPROG relative path of the program destination.
		URL mxdeskini=PassIO.catURL(dirDestProg, DestPath.DIRPROG.rpath+"/mxdesk.ini" );
		 // No emptiness check is made here, unlike getIniReg, so a missing version is still
		 // written.
		 String valore=getSourceVersion(tipo,src);
		 PassIni.putIniString(mxdeskini.getPath(), "Installazione", tipo.keypxclient, valore);
	}
	
	public static String getSourceVersion(ComponenteEnum tipo, URL src) {
		// The version file is src joined with tipo.versione. It is read from section
		// tipo.keyversione, key "Versione", with "" passed as the default.
		return PassIni.getIniString(PassIO.catURL(src, tipo.versione).getPath(), tipo.keyversione, "Versione", "");
	}
	
	//costruttore
	protected Componente(URL src, ComponenteEnum c,Piattaforma p)
	{
		this.src=src;
		tipo=c;
		piattaforma=p;
	}
	
	//recupera la versione del componente
	public IniReg getIniReg() throws SetupException 
	{
		String valore=Componente.getSourceVersion(tipo, src);
		// A missing or empty version fails with the component's pxclient key as detail.
		if(valore==null || valore.isEmpty())
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, tipo.keypxclient);
		// Force is true, so aggiornaRegistro always overwrites this key in confinst.ini.
		return new IniReg("confinst.ini","Installazione",tipo.keypxclient,valore, true);
	}
	
	public String getIniValSpecifica(String szChiave) throws SetupException 
	{
		// Reads the same file and section as getSourceVersion, but uses a caller-chosen key.
		// Absence raises an error instead of returning empty.
		String valore=PassIni.getIniString(PassIO.catURL(src, tipo.versione).getPath(), tipo.keyversione, szChiave, "");
		if(valore==null || valore.isEmpty())
			throw new SetupException(SetupError.KEYINI_NOT_FOUND, szChiave);
		return valore;
	}
}
