/*
 * Loads the details of an existing client-side JDESK installation into immutable public fields.
 * The constructor first checks that the id exists, then finds the registry entry through the
 * CLIENT-side registry. It then reads keys from the Installazione and MxDesk sections of that
 * entry's ini file. Each required key that is missing or empty throws SetupException with
 * KEYINI_NOT_FOUND. Login and jrePath are not required.
 */
package brileria.sm.setup;

import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioneEntity;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.validators.ValidationIdExists;

public class RealJDesk
{
	public final String		id;
	public final URL		dirDest;
	public final String		owner;
	public final String		versione;
	public final int		iPorta;
	public final String		szAddress;
	public final String		szLogin;
	public final String		versioneCappello;
	public final Tsp		tsp;
	public final String     jrePath;
	
	/**
	 * Every final field must be assigned in each constructor, so this one sets them all to null or
	 * zero.
	 */
	private RealJDesk()
	{
		id = null;
		dirDest = null;
		owner = null;
		iPorta = 0;
		szAddress = null;
		szLogin = null;
		versioneCappello = null;
		versione = null;
		tsp = null;
		jrePath = null;
	}
	
	public RealJDesk( String id ) 
	throws SetupException
	{
		this.id =  id;
		
		// Validation comes before the registry lookup, so find is only reached for an id that
		// passed the existence check.
		ValidationIdExists v = new ValidationIdExists(this.id,Target.JDESK);
		v.valida();
		
		RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
		
		RegInstallazioneEntity find = r.find(id);
		
		// File ini dell'installazione.
		if (find.Ini == null || find.Ini.length()==0)
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+r.getName()+" id="+id+" key=Ini)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// Directory di destinazione.
		String dd = PassIni.getIniString(find.Ini,"Installazione","DirInstall","");
		// getIniString is given "" as its default, so an empty result means the key is absent.
		if (dd == null || dd.length()==0)
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+r.getName()+" sezione=Installazione key=DirInstall)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		try
		{
			// Example: dd "/opt/inst" gives the URL file:/opt/inst.
			dirDest = new URL("file", "", dd); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (MalformedURLException ex)
		{
			throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
		}
		
		// Owner.
		owner = PassIni.getIniString(find.Ini,"Installazione","MeXalUsr","");
		if (owner==null || owner.length()==0)
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+r.getName()+" sezione=Installazione key=Owner)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// Versione cappello.
		String szTmp = PassIni.getIniString(find.Ini,"Installazione","InstallPass","");
		if (szTmp==null || szTmp.length()==0)
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+r.getName()+" sezione=Installazione key=InstallPass)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// A value whose first character lies between 'A' and 'z' loses its first three characters:
		// "ABC70" becomes "70". A value starting with a digit, such as "70", is kept as is.
		if( szTmp.charAt(0) >= 'A' && szTmp.charAt(0) <= 'z' )
			versioneCappello = szTmp.substring(3);
		else
			versioneCappello = szTmp;

		// Ultima versione installata.
		versione= PassIni.getIniString( find.Ini, "Installazione", "InstallMxi_Jdesk", "" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (versione == null || versione.length() == 0)
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+r.getName()+" sezione=Installazione key=InstallMxi_Jdesk)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// Porta.
		String szPorta = PassIni.getIniString(find.Ini,"MxDesk","Porta","");
		// These messages name the ini file itself, since the MxDesk keys come from it and not from
		// the registry.
		if( szPorta == null || szPorta.length()==0 )
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+find.Ini+" sezione=MxDesk key=Porta)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// Non-numeric text such as "80a" throws NumberFormatException, not SetupException; "8080"
		// gives 8080.
		this.iPorta = Integer.parseInt(szPorta);
		
		// Address.
		this.szAddress = PassIni.getIniString(find.Ini,"MxDesk","Address","");
		
		if( szAddress == null || szAddress.length()==0 )
			throw new SetupException( SetupError.KEYINI_NOT_FOUND, 
					"(file="+find.Ini+" sezione=MxDesk key=Address)" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// Login (facoltativo).
		this.szLogin = PassIni.getIniString(find.Ini,"MxDesk","Login","");
		
		if( szLogin != null && szLogin.length()==0 )
		{
		}
		
		// Tipo di tsp.
		this.tsp = Tsp.PASSCOM;
		// Falls back to /usr/bin when the key is absent, and never throws.
		this.jrePath = PassIni.getIniString(find.Ini,"Installazione","jrePath","/usr/bin");
	}
}
