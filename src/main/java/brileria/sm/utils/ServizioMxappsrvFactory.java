/*
 * Dispatches service-management tasks for an application-server installation to OS-specific code,
 * chosen on each call from SysEnv's SONAME and, on Linux, DISTRO.sm. On Windows it runs the
 * version's Tomcat service.bat and helper programs through WndExec. On Linux it installs a systemd
 * unit, or a SysV sysconfig file plus init script, from templates under <version>/<tomcat>/misc.
 * It then registers them with systemctl or chkconfig. Outcomes come back as booleans or strings
 * rather than exceptions, with Linux failures logged through SysEnv.logger. findFreePort scans for
 * an unused TCP port by probing netstat output.
 */
package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import brileria.sm.setup.RealMxappsrvService;
import brileria.sm.setup.RealMxappsrvServiceLin;
import brileria.sm.setup.RealMxappsrvServiceLinSystemd;
import brileria.sm.setup.RealMxappsrvServiceWin;

public class ServizioMxappsrvFactory {
	// permette di istanziare un setup su installazione esistente
	public static RealMxappsrvService getServizioEsistente(URL dirProg, URL dirConf) throws SetupException {
		// Any non-Windows system is handled as Linux: SysV gets the init-script implementation and
		// every other service manager gets the systemd one.
		if(SysEnv.getInstance().SONAME == SO.WINDOWS)
			return new RealMxappsrvServiceWin(dirProg, dirConf);
		
		// istanzio una classe diversa in base al sv sysv o a systemd
		if(SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV)
			return new RealMxappsrvServiceLin(dirProg, dirConf);
		else
			return new RealMxappsrvServiceLinSystemd(dirProg, dirConf);
	}
	public static boolean usatoDaSO ( String nome ) {
		if(SysEnv.getInstance().SONAME == SO.WINDOWS)
			return usataDaSO_win (nome);
		else
			return usataDaSO_lin (nome);
	}

	public static boolean add ( String id, String utente, String password, int iPorta, URL path, String JRE, String Tomcat, String szVersioneMxappsrv ) {
		// Unlike getServizioEsistente, this tests for LINUX, so any other SONAME value takes the
		// Windows path; the helpers take path, JRE and Tomcat before user and password.
		if(SysEnv.getInstance().SONAME == SO.LINUX) {
			if(SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV)
				return  add_lin ( id, path, JRE, Tomcat, utente, password, szVersioneMxappsrv );
			else
				return  add_lin2 ( id, path, JRE, Tomcat, utente, password, szVersioneMxappsrv ); // gestione systemd
		}
		else
			return add_win( id, path, JRE, Tomcat, utente, password, szVersioneMxappsrv );
	}

	public static boolean add_description ( String id, URL path ) 
	{
		if(SysEnv.getInstance().SONAME == SO.LINUX)
			return  add_description_lin( id, path );
		else
			return add_description_win( id, path );
	}

	public static boolean add_firewall_rule ( String dirProg, String szNome ) 
	{
		if(SysEnv.getInstance().SONAME == SO.LINUX)
			return  add_firewall_rule_lin( dirProg, szNome );
		else
			return add_firewall_rule_win( dirProg, szNome );
	}

	/**
	 * Returns true without running anything.
	 */
	private static boolean add_firewall_rule_lin (String dirProg, String szNome) {
		boolean boolRet = true;
		// non si fa nulla su linux
		return boolRet;

	}
	private static boolean add_firewall_rule_win ( String dirProg, String szNome ) 
	{
		String szRitorno = "OK";
		String szRet = "";
		String szCRC = "";
		// cscript's arguments are packed into one ##-separated string holding the script, the
		// program directory and the rule name; only exit code 0 counts as success.
		WndExec wndEx = new WndExec("cscript", "addprogramfirewall.vbs##" + dirProg + "##" + szNome + "##", 4);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		if(retCode == 0) {
			return true;
		}
		
		return false;
	}
	/**
	 * On Linux only the name is needed, since del_lin reads the service manager itself and derives
	 * every file path from the name.
	 */
	public static boolean del ( String id, URL path, String szVersioneMxappsrv, String Tomcat, String Java )
	{
		if(SysEnv.getInstance().SONAME == SO.LINUX) {
			return  del_lin( id );
		}
		else
			return del_win( id, path, szVersioneMxappsrv, Tomcat, Java );
	}

	/**
	 * Systemd install: copies the unit template into /etc/systemd/system, fills its placeholders
	 * in place, then reloads systemd and enables the unit. Any exception or nonzero exit returns
	 * false and leaves whatever was already written.
	 */
	private static boolean add_lin2( String nome, URL dirProg, String dirJRE, String dirTomcat, String utente, String password, String szVersioneMxappsrv )
	{
		String s1 ="";
		String s2 ="";
		String comando ="";
		try {
			// metto in path il template
			URL uSrcTmp = PassIO.catURL( dirProg, szVersioneMxappsrv + "/" + dirTomcat + "/misc/woodoo.service" );
			// Example: nome "app1" gives file:/etc/systemd/system/app1.service, which matches the
			// unit name later passed to systemctl enable.
			URL uDestTmp = new URL( "file", "", "/etc/systemd/system/" + nome + ".service" );
			// lo copio con nome del servizio e poi aggiusto i campi
			PassIO.CopyFile( uSrcTmp, uDestTmp );
			
			//Leggiamo il template copiato
			InputStream in = new FileInputStream( PassIO.toFile(uDestTmp) );
			// Reads with the platform default charset but writes back as UTF-8. Lines are rejoined
			// with SysEnv's LS, so the result always ends with a separator.
			BufferedReader br = new BufferedReader( new InputStreamReader( in) );
			while( (s1=br.readLine()) != null )
				s2 = s2 + s1 + SysEnv.getInstance().LS;
			in.close();
			// replaceAll treats the placeholder as a regex and treats $ and \ in the replacement
			// as special, so those characters in paths or the user name are not copied literally.
			// Both CATALINA values get the same path: dirProg /opt/app, version v5 and Tomcat dir
			// tomcat give /opt/app/v5/tomcat.
			s2 = s2.replaceAll("@@CATALINA_BASE@@", dirProg.getPath() +"/" +szVersioneMxappsrv +"/" +  dirTomcat );
			s2 = s2.replaceAll("@@CATALINA_HOME@@", dirProg.getPath() +"/" +szVersioneMxappsrv +"/" +  dirTomcat );
			s2 = s2.replaceAll ("@@JAVA_TOMCAT@@", dirProg.getPath() + "/" + szVersioneMxappsrv + "/" + dirJRE);
			s2 = s2.replaceAll ( "@@UTENTE@@", utente );
			URL finit = uDestTmp;
			PassIO.writeStringToFileUTF8( s2, finit );
			PassIOLin.chmodFile( PassIO.toFile(finit), Chmod.MODE644);
			PassIOLin.chown( finit.getPath(), "root:root", false);
			// ricarico la configurazione di systemd
			comando = String.format("systemctl daemon-reload");
			ShellResult resultdaemon = ShellExec.execute(comando);				
				if (resultdaemon.rc!=0) {
					SysEnv.logger.error("esecuzione comando: " + comando);
					return false;
				}
			
			//abilitazione del servizio
			comando = String.format("systemctl enable %s.service", nome);
			ShellResult result = ShellExec.execute(comando);
			if (result.rc!=0) 
			{
				SysEnv.logger.error("esecuzione comando: " + comando);
				return false;
			}
		
		}
		catch (Exception ex)
		{
			SysEnv.logger.error(ex);
			return false;
		}
		return true;

	}

	/**
	 * SysV install: writes /etc/sysconfig/<nome> and /etc/init.d/<nome> from their templates,
	 * fills their placeholders, and hands the whole version directory to utente. It then registers
	 * the service with chkconfig.
	 */
	private static boolean add_lin( String nome, URL dirProg, String dirJRE, String dirTomcat, String utente, String password, String szVersioneMxappsrv )
	{
		String s1 ="";
		String s2 ="";
		String s3 ="";
		String s4 ="";
		String comando ="";
		try {
			// metto in path il template
			URL uSrcTmp = PassIO.catURL( dirProg, szVersioneMxappsrv + "/" + dirTomcat + "/misc/woodoo.sysconfig" );
			URL uDestTmp = new URL( "file", "", "/etc/sysconfig/" + nome );
			// lo copio con nome del servizio e poi aggiusto i campi
			PassIO.CopyFile( uSrcTmp, uDestTmp );
			PassIOLin.chmodFile( PassIO.toFile(uDestTmp), Chmod.MODE644);
			//Leggiamo il template copiato
			InputStream in = new FileInputStream( PassIO.toFile(uDestTmp) );
			BufferedReader br = new BufferedReader( new InputStreamReader( in) );
			while( (s1=br.readLine()) != null )
				s2 = s2 + s1 + SysEnv.getInstance().LS;
			in.close();
			s2 = s2.replaceAll("@@CATALINA_BASE@@", dirProg.getPath() +"/" +szVersioneMxappsrv +"/" +  dirTomcat );
			s2 = s2.replaceAll ("@@JAVA_TOMCAT@@", dirProg.getPath() + "/" + szVersioneMxappsrv + "/" + dirJRE);
			// @@SYSFAM@@ is replaced with DISTRO.sysfam written as a decimal string.
			s2 = s2.replaceAll("@@SYSFAM@@",  new Integer(SysEnv.getInstance().DISTRO.sysfam).toString());
			s2 = s2.replaceAll ( "@@UTENTE@@", utente );
			URL finit = uDestTmp;
			PassIO.writeStringToFileUTF8( s2, finit );
			PassIOLin.chmodFile( PassIO.toFile(finit), Chmod.MODE644);
			// copio lo script di init
			uSrcTmp = PassIO.catURL(dirProg, szVersioneMxappsrv +"/" +dirTomcat + "/misc/woodoo.initd");
			uDestTmp = new URL( "file", "", "/etc/init.d/" + nome );
			PassIO.CopyFile( uSrcTmp, uDestTmp );
			// 755 keeps the init script executable; the mode is set again after the rewrite below.
			PassIOLin.chmodFile( PassIO.toFile(uDestTmp), Chmod.MODE755);
			//setto il nome del service nello startstopscript
			InputStream in1 = new FileInputStream( PassIO.toFile(uDestTmp) );
			BufferedReader br1 = new BufferedReader( new InputStreamReader( in1) );
			while( (s3=br1.readLine()) != null )
				s4= s4 + s3 + SysEnv.getInstance().LS;
			in1.close();
			s4 = s4.replaceAll("@@SERVICEID@@", nome);
			URL finit1 = uDestTmp;
			PassIO.writeStringToFileUTF8(s4, finit1 );
			PassIOLin.chmodFile( PassIO.toFile(finit1), Chmod.MODE755);
			//non facciamo il chkconfig qui
			// e infine setto owner e gruppo a tutta la directory della versione
			uDestTmp = PassIO.catURL( dirProg, szVersioneMxappsrv );
			
			// The group comes from PassIOLin.getGID for utente, and the chown is recursive over
			// <dirProg>/<version>.
			String gruppo = PassIOLin.getGID(utente);
			PassIOLin.chown(uDestTmp.getPath(), utente + ":"+gruppo, true );

		}
		catch (Exception ex)
		{
			SysEnv.logger.error(ex);
			return false;
		}
		// Reached only when every file step succeeded; a chkconfig failure returns false but
		// leaves the installed files in place.
		comando = "chkconfig --add " + nome;
		ShellResult result = ShellExec.execute(comando);
		if (result.rc!=0) 
		{
			SysEnv.logger.error("esecuzione comando: " + comando);
			return false;
		}
		return true;
	}
	private static boolean add_description_lin(String nome, URL dirProg ) 
{

		return true;
	}
	/**
	 * Deregisters before deleting. A failed chkconfig --del or systemctl disable returns false
	 * with the files untouched, while a failed file delete is only logged and still reports
	 * success.
	 */
	private static boolean del_lin( String nome )
	{
		
		String comando ="";
		if(SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV) {
			comando = "chkconfig --del " + nome;
			ShellResult result = ShellExec.execute(comando);
			if (result.rc!=0) 
				return false;
			// file installati dal setup
			File f1 = new File("/etc/sysconfig/" + nome);
			File f2 = new File("/etc/init.d/"+nome);
			try {
				// isFile skips names that are absent or are directories, so a partly installed
				// service can still be removed.
				if (f1.isFile())
					FileUtils.forceDelete(f1);
				if (f2.isFile())
					FileUtils.forceDelete(f2);
				} catch (IOException ex) {
					SysEnv.logger.error(ex);
				}
			return true;
		} else {
			// systemd
			ShellResult result = ShellExec.execute(String.format("systemctl disable %s.service", nome));

			if (result.rc==0) {
				// unico file installato dal setup
				try {
					// forceDelete throws when the unit file is absent; that is logged, not
					// returned.
					FileUtils.forceDelete(new File(String.format("/etc/systemd/system/%s.service", nome)));
				} catch (IOException ex) {
					SysEnv.logger.error(ex);
				}
			}
			
			
			return result.rc==0;
		}
	}
	/**
	 * The name counts as taken if chkconfig lists it with empty stderr, or if either SysV file
	 * or the systemd unit file exists.
	 */
	private static boolean usataDaSO_lin ( String nome ) 
	{
		String template = "chkconfig --list " + nome;
		ShellResult result = ShellExec.execute(template);
		// chkconfig is tried on every distribution; a nonzero exit or any stderr output falls back
		// to the file checks.
		if ((result.rc==0) && (result.stderr.length()==0)) 	//Installato
			return true;
		else {
			if ( !PassIO.exists("/etc/init.d/" + nome) && !PassIO.exists("/etc/sysconfig/" + nome)
					&& !PassIO.exists("/etc/systemd/system/" + nome + ".service") )
				return false;
			else
				return true;
		}
	}
	/**
	 * Runs <dirProg>\<version>\<tomcat>\bin\service.bat with the parameter string
	 * install##<nome>##, and succeeds only on exit code 0.
	 */
	private static boolean add_win ( String nome, URL dirProg, String dirJRE, String dirTomcat, String utente, String password, String szVersioneMxappsrv )
	{
		String		szCommand =	dirProg.getPath() + "\\" +szVersioneMxappsrv +"\\" + dirTomcat + "\\bin\\service.bat";
		String szParameters = "";
		
		// service.bat install	##SERVICEID##		
		szParameters = "install##" + nome + "##";
		WndExec wndEx = new WndExec( szCommand, szParameters, 3);
		
		// Environment passed to service.bat: JRE_HOME and CATALINA_HOME point into the version
		// directory in Windows path form, and JAVA_HOME is given an empty value.
		String[] env = new String[3];
	
	    env[0] = "JRE_HOME="+ PassIO.toPathWindows(PassIO.catURL( dirProg, szVersioneMxappsrv +"/" +dirJRE).getPath() );
	    env[1] = "JAVA_HOME=";
	    env[2] = "CATALINA_HOME="+ PassIO.toPathWindows(PassIO.catURL ( dirProg, szVersioneMxappsrv +"/" +dirTomcat).getPath() );

	    int retCode = -1;
		retCode = wndEx.CommandExecEnv ( env );
		if(retCode == 0) 
			return true;
		else 
			return false;
		
	}

	/**
	 * Instance variant of add_firewall_rule_win that returns "OK" on exit code 0 and "NO"
	 * otherwise, instead of a boolean.
	 */
	public String AggiungiRegolaFirewall_win(String szEseguibile, String szNome) {
		String	szRitorno = "OK";
		String szRet = "";
		String szCRC = "";
		
		WndExec wndEx = new WndExec("cscript", "addprogramfirewall.vbs##" + szEseguibile + "##" + szNome + "##", 4);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		if(retCode == 0) {
			szRitorno = "OK";
		} else {
			szRitorno = "NO";
		}
		return szRitorno;
	}
	
	
	private static boolean add_description_win(String nome, URL dirProg ) 
	{
		// Unlike add_win, this executable sits directly under dirProg, not under the version's
		// Tomcat directory.
		String szCommand = dirProg.getPath() + "\\mxagentservice.exe";			
		String szParameters = "";
		
		// mxagentservice.exe	describe	##SERVICEID##
		szParameters = "describe##"+ nome + "##";

		WndExec wndEx = new WndExec( szCommand, szParameters, 3);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		if(retCode == 0) 
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	/**
	 * Mirror of add_win using the remove verb and the same three environment entries; only exit
	 * code 0 counts as removed.
	 */
	private static boolean del_win (String nome, URL dirProg, String szVersioneMxappsrv, String dirTomcat, String dirJRE)
	{
		String		szCommand =	dirProg.getPath() + "\\" +szVersioneMxappsrv +"\\" + dirTomcat + "\\bin\\service.bat";
		String 		szParameters;
		
		// service.bat remove ##SERVICEID##
		szParameters = "remove##" + nome + "##";
		WndExec wndEx = new WndExec( szCommand, szParameters, 3);
		
		String[] env = new String[3];
	
	    env[0] = "JRE_HOME="+ PassIO.toPathWindows(PassIO.catURL( dirProg, szVersioneMxappsrv +"/" +dirJRE).getPath() );
	    env[1] = "JAVA_HOME=";
	    env[2] = "CATALINA_HOME="+ PassIO.toPathWindows(PassIO.catURL ( dirProg, szVersioneMxappsrv +"/" +dirTomcat).getPath() );
	
	    int retCode = -1;
		retCode = wndEx.CommandExecEnv ( env );
	
		if(retCode == 0) 
			return true;
		else 
			return false;
		

	}
	private static boolean usataDaSO_win (String nome)
	{
		String szRitorno="KO";
		setupnative fn = new setupnative();
		
		
			szRitorno = fn.ExistService(nome);
		
		// Only the exact reply "1" from ExistService marks the name as taken; any other reply
		// means free.
		if (szRitorno.equals("1"))
			return true;
		else
			return false;
	}
	
	
	// ritorna 1 se la porta risulta libera, 0 altrimenti
	static int IsPortFree(String so, int iPort)
	{
		int	iRitorno = 0;        
		
		// Returns 1 for free and 0 for in use. The probe depends on whether so contains lowercase
		// "linux"; any other value uses the Windows probe.
		if(so.indexOf("linux")>-1) 
		{
			// The leading colon and trailing space make the match exact: for 8080 the pattern
			// ":8080 " hits ":8080 " but not ":18080 " or ":80801 ".
			String comando = "netstat -an | grep \":" + Integer.toString(iPort) + " \"";
	
			ShellResult result = ShellExec.execute(comando);
			// grep exits 0 on a match, so a clean match means in use. No match, a failed netstat
			// or any stderr output all count as free.
			if(result.rc == 0 && result.stderr.trim().length()==0) 
				iRitorno = 0;
			else
				iRitorno = 1;
	
		}
		else 
		{
			WndExec wndEx = new WndExec("netstat", "-an##|##find##\":" + Integer.toString(iPort) + " \"##", 5);
			int retCode = -1;
			retCode = wndEx.CommandExec();
			// find also exits 0 when it finds the text, so 0 again means in use.
			if(retCode == 0)
				iRitorno = 0;
			else
				iRitorno = 1;
		}
		
	    
		return iRitorno;
	}


	/**
	 * Scans upward from aiPorta[0], skipping every port listed in aiPorta, and returns the first
	 * free port as a string, or "" if none is found below 65535. An empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String findFreePort (int[] aiPorta) {
		int iCiclo = 0;
		int iCicloInt = 0;
		int iRet0 = -1;
		int iFlagPortaInUso = 0;
		String szPortaCorrenteWindows = "";

		// aiPorta[0] itself is always skipped as reserved. Example: {8080, 8081} skips both ports
		// and probes 8082; it returns "8083" if 8082 shows in netstat and 8083 does not.
		for (iCiclo = aiPorta[0]; iCiclo < 65535; iCiclo++) {
			iFlagPortaInUso = 0;

			for (iCicloInt = 0; iCicloInt < aiPorta.length; iCicloInt++)
				if (iCiclo == aiPorta[iCicloInt]) {
					SysEnv.logger.info("Porta " + iCiclo + " riservata all'installazione");
					iFlagPortaInUso = 1;
					break;
				}

			if (iFlagPortaInUso == 1)
				continue;

			iRet0 = IsPortFree(SysEnv.getInstance().SONAME.toString(), iCiclo);

			if (iRet0 == 1)
				break;
		}

		// iCiclo reaches 65535 only when the loop ran out, since break leaves it on the free port;
		// 65535 itself is never probed.
		if (iCiclo >= 65535) {
			SysEnv.logger.error("Impossibile determinare una porta libera.");
		} else {
			szPortaCorrenteWindows = Integer.toString(iCiclo);
		}
		SysEnv.logger.info("Porta libera determinata = " + szPortaCorrenteWindows);
		return szPortaCorrenteWindows;
	}


	/**
	 * Runs the Windows service check for a fixed name and discards the result.
	 */
	public static void main(String[] args) {
		usataDaSO_win ("Businesspassserver2011");
		
	}
}
