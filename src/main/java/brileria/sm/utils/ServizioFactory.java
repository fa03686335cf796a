/*
 * Installs, removes and detects the operating-system service for a program directory, choosing a
 * Windows, SysV-init or systemd branch from the OS name and Linux service manager reported by
 * SysEnv. On Linux, add writes config and init-script or unit files from classpath templates with
 * placeholders replaced, sets mode 644 or 755 and root:root ownership, then registers them with
 * chkconfig or systemctl. On Windows it first grants account rights through setupnative, then runs
 * mxserver.exe through WndExec with "##"-separated arguments, or only updates the service
 * password. add returns "true", "0false" or "1" plus a native message, while del and usatoDaSO
 * return booleans.
 */
package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import brileria.sm.setup.RealService;
import brileria.sm.setup.RealServiceLin;
import brileria.sm.setup.RealServiceLinSystemd;
import brileria.sm.setup.RealServiceWin;
import brileria.sm.setup.TipoProtezione;

/**
 * Has no state: every method is static and reads SysEnv.getInstance() on each call, so the branch
 * taken follows the environment at the time of the call.
 */
public class ServizioFactory {
	
	/**
	 * Windows is checked first, then SysV; any other service manager on a non-Windows OS falls to
	 * the systemd wrapper. A new object is built on every call, with both URLs passed through as
	 * given.
	 */
	public static RealService getServizioEsistente(URL dirProg, URL dirConf) throws SetupException {

		
		if(SysEnv.getInstance().SONAME==SO.WINDOWS) {
			return new RealServiceWin(dirProg, dirConf);
		}
		
		if(SysEnv.getInstance().DISTRO.sm==Distro.ServiceManager.SYSV) {
			return new RealServiceLin(dirProg, dirConf);	
		}
		
		//SYSTEMD
		return new RealServiceLinSystemd(dirProg, dirConf);
		
	}
		

	/**
	 * On Linux an invalid name yields false without running any command or touching the file
	 * system.
	 */
	public static boolean usatoDaSO(String nome) {
		
		if(SysEnv.getInstance().SONAME==SO.WINDOWS) return(usataDaSO_win(nome));
		
		return(usataDaSO_lin(nome));
		
	}
	
	/**
	 * Only SO.LINUX reaches the Linux branches; any other SONAME takes the Windows path. utente,
	 * password and oldpassword are read only on Windows and prot only on Linux, while iForzatura
	 * equal to 1 is what makes any branch actually install.
	 */
	public static String add(String id, String utente,
							  String password, String oldpassword,
							  int iPorta, URL path, TipoProtezione prot,
							  int iForzatura)
	{

		if(SysEnv.getInstance().SONAME==SO.LINUX)	 {
			
			if(SysEnv.getInstance().DISTRO.sm==Distro.ServiceManager.SYSV) {
				return(add_lin(id, path, iPorta, prot, iForzatura));
			}
			
			//SYSTEMD
			return(add_lin2(id, path, iPorta, prot, iForzatura));  
			
		}
		
		//WINDOWS
		return(add_win(id, path, iPorta, utente, password, oldpassword, iForzatura));
	}
	
	/**
	 * Only SO.LINUX goes to del_lin, which picks SysV or systemd itself; path is used only by the
	 * Windows removal.
	 */
	public static boolean del(String id, URL path) {
		if(SysEnv.getInstance().SONAME==SO.LINUX) return(del_lin(id));
		return(del_win(id, path));
	}

	
	private static String add_lin2(String nome, URL dirProg, int port, TipoProtezione prot, int iForzatura) {
		String s = "";
		String s2 = "";
		String comando = "";
		
		if(iForzatura==1){
			if(!nomeServizioLinValido(nome)) {
				SysEnv.logger.error("nome servizio non valido: "+nome);
				return("0false");
			}
			try {	
				// If the template is missing, the null stream makes the reader constructor throw,
				// and the catch below turns that into "0false".
				InputStream in = ServizioFactory.class.getResourceAsStream("/brileria/sm/resources/mxserver.service");			
		        BufferedReader br = new BufferedReader(new InputStreamReader(in));		        
		        // Template lines are rejoined with SysEnv's line separator, so the written file
		        // uses that separator whatever the resource contains, and it ends with one.
		        while ((s = br.readLine()) != null) 
		        	s2 += s+SysEnv.getInstance().LS;		        	
		        in.close();
		        
		        s2 = s2.replaceAll("@@SERVICEID@@", nome);
		        s2 = s2.replaceAll("@@DIRPROG@@", dirProg.getPath());
		        s2 = s2.replaceAll("@@PORTA@@", Integer.toString(port));
		        
		        
		        // An empty host gives a URL whose getPath() is the plain absolute path, which
		        // chown below needs.
		        URL finit = new URL("file","", String.format("/etc/systemd/system/%s.service",nome));
		        
		        PassIO.writeStringToFileUTF8(s2, finit);
		        
		        // Mode and owner are set before systemd is reloaded, so the unit is complete when
		        // systemd reads it.
		        PassIOLin.chmodFile(PassIO.toFile(finit), Chmod.MODE644);
		        
		        PassIOLin.chown(finit.getPath(), "root:root", false);
		        
		        // systemd must reload before it can enable a newly written unit; if the reload
		        // fails the method stops with "0false" and the written file stays in place.
		        comando = String.format("systemctl daemon-reload");
        		ShellResult resultdaemon = ShellExec.execute(comando);
        		
        		if(resultdaemon.rc!=0) {
        			SysEnv.logger.error("esecuzione comando: "+comando);
        			return("0false");
        		} 
		        
		        comando = String.format("systemctl enable %s.service", nome);
        		ShellResult result = ShellExec.execute(comando);
        		// Only exit code 0 from enable counts as success; the service is registered for
        		// boot but not started here.
        		if(result.rc==0) return("true");
        		SysEnv.logger.error("esecuzione comando: "+comando);	
        		return("0false");				
        		        
		    } catch(Exception ex) {
		    	SysEnv.logger.error(ex);
		    }
			return("0false");
		}
		
		// Without forcing nothing is written or run, and the call still reports "true".
		SysEnv.logger.info("installazione servizio MxServer non effettuata");
		return("true");
		
	}
	
	/**
	 * SysV install writes two files, a key=value config under /etc/sysconfig and an executable
	 * script under /etc/init.d, then registers the script with chkconfig --add.
	 */
	private static String add_lin(String nome, URL dirProg, int port, TipoProtezione prot, int iForzatura) {
		
		String s = "";
		String s2 = "";
		String comando = "";
		
		if(iForzatura==1){
			if(!nomeServizioLinValido(nome)) {
				SysEnv.logger.error("nome servizio non valido: "+nome);
				return("0false");
			}
			try {
				
				// Example: nome "mx1" and port 5000 yield lines such as IDENT=mx1, PORT=5000 and
				// LOCKFILE=/var/lock/subsys/mx1; SYSFAM and VERSIONE come from SysEnv and
				// PROTEZIONE from prot.toString().
				s  = "IDENT="+nome+SysEnv.getInstance().LS;
				s += "DESCRIPTIVE=\"Servizio di connessione Mexal\"" +SysEnv.getInstance().LS;
				s += "ONBOOT=\"yes\""+SysEnv.getInstance().LS;
				s += "DIR_PROG="+dirProg.getPath()+SysEnv.getInstance().LS;
				s += "PORT="+Integer.toString(port)+SysEnv.getInstance().LS;
				s += "COREDUMP=1"+SysEnv.getInstance().LS;
				s += "LOCKFILE=/var/lock/subsys/"+nome+SysEnv.getInstance().LS;
				s += "SYSFAM="+Integer.toString(SysEnv.getInstance().DISTRO.sysfam)+SysEnv.getInstance().LS;
				s += "SSIZE=512"+SysEnv.getInstance().LS;
				s += "VERSIONE="+SysEnv.getInstance().VERSION+SysEnv.getInstance().LS;
				s += "PROTEZIONE="+prot.toString()+SysEnv.getInstance().LS;
				
				URL fsys = new URL("file","", "/etc/sysconfig/"+nome);
				
				PassIO.writeStringToFileUTF8(s, fsys);					
				
				// The config only needs to be readable (644), while the init script below gets 755
				// so it can be executed.
				PassIOLin.chmodFile(PassIO.toFile(fsys), Chmod.MODE644);				
				
				PassIOLin.chown(fsys.getPath(), "root:root", false);
				
				InputStream in = ServizioFactory.class.getResourceAsStream("/brileria/sm/resources/mxserver.sh");			
		        BufferedReader br = new BufferedReader(new InputStreamReader(in));		        
		        
		        s = "";
		        s2 = "";
		        while ((s = br.readLine()) != null) 
		        	s2 += s+SysEnv.getInstance().LS;		        	
		        in.close();
		        		        	        
		        s = s2.replaceAll("@@SERVICEID@@", nome);
		        // Only HARDWARE protection fills the dependency placeholder with "aksusbd"; every
		        // other value leaves it empty.
		        s = s.replaceAll("@@DIPENDENZE@@", prot==TipoProtezione.HARDWARE?"aksusbd":"");
		        		        
		        URL finit = new URL("file","", "/etc/init.d/"+nome);			        	        
		       
		        PassIO.writeStringToFileUTF8(s, finit);
		        
		        PassIOLin.chmodFile(PassIO.toFile(finit), Chmod.MODE755);
		        
		        PassIOLin.chown(finit.getPath(), "root:root", false);
		        		        		        
        		// Both files stay on disk if chkconfig fails and "0false" is returned.
        		comando="chkconfig --add "+nome;
        		ShellResult result = ShellExec.execute(comando);
        		if(result.rc==0) return("true");
        		SysEnv.logger.error("esecuzione comando: "+comando);	
        		return("0false");				
        		        
		    } catch(Exception ex) {
		    	SysEnv.logger.error(ex);
		    }
			return("0false");
		}
		
		SysEnv.logger.info("installazione servizio MxServer non effettuata");
		return("true");
	}
	
	/**
	 * Accepts one or more letters, digits or any of ':', '_', '.', '@', '-', and rejects "." and
	 * ".." on their own. The name is spliced into file paths and shell commands, so slashes,
	 * spaces and shell metacharacters are excluded. Example: "mx-server@1" passes, while "../x"
	 * and null fail.
	 */
	private static boolean nomeServizioLinValido(String nome) {
		return nome != null && nome.matches("[A-Za-z0-9:_.@-]+") && !nome.equals(".") && !nome.equals("..");
	}
	
	/**
	 * The files are deleted only after the service manager has deregistered the service; a failed
	 * deletion is logged and does not change the result.
	 */
	private static boolean del_lin(String nome) {
		if(!nomeServizioLinValido(nome)) {
			SysEnv.logger.error("nome servizio non valido: "+nome);
			return(false);
		}
		if(SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV) {
			String comando="chkconfig --del "+nome;
			ShellResult result = ShellExec.execute(comando);
			if(result.rc==0) {			
				File f1 = new File("/etc/sysconfig/"+nome);
				File f2 = new File("/etc/init.d/"+nome);
			
				try {
					// isFile() checks let an already missing file pass without an error.
					if(f1.isFile()) FileUtils.forceDelete(f1);
					if(f2.isFile()) FileUtils.forceDelete(f2);
				} catch(IOException ex) {
					SysEnv.logger.error(ex);
				}
			
				return(true);
			}
			return(false);	
		}
		
		ShellResult result = ShellExec.execute(String.format("systemctl disable %s.service", nome));
		if(result.rc==0) {
			try {
				// Here the unit file is deleted without checking first, so a missing file raises
				// an IOException that is only logged; the result is still the exit code of
				// disable.
				FileUtils.forceDelete(new File(String.format("/etc/systemd/system/%s.service", nome)));
			} catch(IOException ex) {
				SysEnv.logger.error(ex);
			}
		}
		return(result.rc==0);		
	}
	
	/**
	 * Under SysV any one of three signs counts as existing: chkconfig listing the name, the init
	 * script, or the sysconfig file. Under systemd only the unit file in /etc/systemd/system is
	 * checked.
	 */
	private static boolean usataDaSO_lin(String nome) {		
		if(!nomeServizioLinValido(nome)) return(false);
		if(SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV) {
			String templatecmd = "chkconfig --list "+nome;
			ShellResult result = ShellExec.execute(templatecmd);
			
			// Both exit code 0 and empty stderr are required before the chkconfig listing counts.
			if(result.rc==0 && result.stderr.length()==0) return(true);
			if(PassIO.exists("/etc/init.d/"+nome)) return(true);
			if(PassIO.exists("/etc/sysconfig/"+nome)) return(true);
			return(false);		
		}
		
		return(PassIO.exists(String.format("/etc/systemd/system/%s.service", nome)));		
		
	}
	
	/**
	 * Works in two phases. First it grants account rights according to the Windows edition, and
	 * those results are only logged and never change the return value. Then it installs
	 * mxserver.exe when iForzatura is 1, or otherwise may push a changed password into the
	 * existing service.
	 */
	private static String add_win(String nome, URL dirProg,
								  int port, String utente,
								  String password, String oldpassword,
								  int iForzatura)
	{
		
		String szReturn = "";		
		setupnative fn = new setupnative();
		
		// The static flags IsW2000Server and IsW2003Server are consulted only when this call
		// returns "OK"; any other result skips the rights phase entirely.
		szReturn = fn.DecodeWindowsEdition();
		
		if(szReturn.equals("OK")){			
			
			// Pattern used for each right: a Get result of "2" triggers a Set to "TRUE", and a Set
			// result of "0" is logged as granted. A Get result of "0" is logged as already
			// granted, and anything else as undetermined. This branch touches SYSTEM's rights
			// only.
			if(setupnative.IsW2000Server == 1){
				szReturn = fn.GetPolicyUtente("SYSTEM", "SeTcbPrivilege");
				
				if(szReturn.equals("2")){
					szReturn = fn.SetPolicyUtente("SYSTEM", "SeTcbPrivilege", "TRUE");
					if(szReturn.equals("0")) SysEnv.logger.info("E' stato impostato il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM");
					else SysEnv.logger.info("Non e' stato impostato il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM" + "Errore =" + szReturn);
				}
				else if(szReturn.equals("0")) SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Agire come parte del sistema operativo' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Agire come parte del sistema operativo' dell'utente SYSTEM. Errore =" + szReturn);

				szReturn = fn.GetPolicyUtente("SYSTEM", "SeIncreaseQuotaPrivilege");
				
				if(szReturn.equals("2")){
					szReturn = fn.SetPolicyUtente("SYSTEM", "SeIncreaseQuotaPrivilege", "TRUE");
					if(szReturn.equals("0")) SysEnv.logger.info("E' stato impostato il diritto 'Aumento del limite di risorse' all'utente SYSTEM");
					else SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Aumento del limite di risorse' all'utente SYSTEM. Errore =" + szReturn);
				}
				else if(szReturn.equals("0")) SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Aumento del limite di risorse' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Aumento del limite di risorse' dell'utente SYSTEM. Errore =" + szReturn);

				szReturn = fn.GetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege");
				
				if(szReturn.equals("2")){
					szReturn = fn.SetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege", "TRUE");
					if(szReturn.equals("0")) SysEnv.logger.info("E' stato impostato il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM.");
					else SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM. Errore =" + szReturn);
				}
				else if(szReturn.equals("0")) SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Sostituzione di token a livello di processo' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Sostituzione di token a livello di processo' dell'utente SYSTEM. Errore =" + szReturn);				
			}
			else 
			if(setupnative.IsW2003Server == 1){				
				szReturn = fn.GetPolicyUtente("SYSTEM", "SeTcbPrivilege");
				
				if(szReturn.equals("2")){
					szReturn = fn.SetPolicyUtente("SYSTEM", "SeTcbPrivilege", "TRUE");
					if(szReturn.equals("0")) SysEnv.logger.info("E' stato impostato il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM.");
					else SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM. Errore =" + szReturn);
				}
				else if(szReturn.equals("0")) SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Agire come parte del sistema operativo' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Agire come parte del sistema operativo' dell'utente SYSTEM. Errore =" + szReturn);
			
				szReturn = fn.GetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege");
				
				if(szReturn.endsWith("2")){
					szReturn = fn.SetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege", "TRUE");
					if(szReturn.endsWith("0")) SysEnv.logger.info("E' stato impostato il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM");
					else SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM. Errore =" + szReturn);
				}
				else if(szReturn.equals("0"))SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Sostituzione di token a livello di processo' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Sostituzione di token a livello di processo' dell'utente SYSTEM. Errore =" + szReturn);
				
				// The 2003 branch also grants the service-logon right to the account that will run
				// the service.
				szReturn = fn.GetPolicyUtente(utente, "SeServiceLogonRight");
				
				if(szReturn.equals("2")){
					szReturn = fn.SetPolicyUtente(utente, "SeServiceLogonRight", "TRUE");
					if(szReturn.equals("0")) SysEnv.logger.info("E' stato impostato il diritto 'Accedi come servizio' all'utente " + utente);
					else SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Accedi come servizio' all'utente " + utente + ". Errore =" + szReturn);
				}
				else if(szReturn.equals("0")) SysEnv.logger.info("L'utente "+ utente + " aveva gia' il diritto 'Accedi come servizio' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Accedi come servizio' dell'utente " + utente + ". Errore =" + szReturn);
			}
			else {
				// Editions matching neither flag get only the service-logon right for utente.
				szReturn = fn.GetPolicyUtente(utente, "SeServiceLogonRight");
				
				if(szReturn.equals("2")){
					szReturn = fn.SetPolicyUtente(utente, "SeServiceLogonRight", "TRUE");
					if(szReturn.equals("0")) SysEnv.logger.info("E' stato impostato il diritto 'Accedi come servizio' all'utente " + utente);
					else SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Accedi come servizio' all'utente " + utente + ". Errore =" + szReturn);
				}
				else if(szReturn.equals("0")) SysEnv.logger.info("L'utente "+ utente + " aveva gia' il diritto 'Accedi come servizio' concesso.");
				else SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Accedi come servizio' dell'utente " + utente + ". Errore =" + szReturn);
			}
		}else{
			SysEnv.logger.info("Impossibile determinare il tipo di sistema operativo.");
		}
		
		// WPRODUCTTYPE: 1 = workstation, 2 = domain controller, 3 = server
		if(iForzatura==1){
			// Example: nome "mx1", utente "u" and password "p" give parameters
			// --install##"--serviceid=mx1"##--user=u##--password=p##, run against <dirProg
			// path>\mxserver.exe.
			String szCommand    = dirProg.getPath() + "\\mxserver.exe";
			String szParameters = "";
			
			// Workstations (product type 1) install with credentials, and the install counts as
			// done only when CommandExec returns 1.
			if(SysEnv.getInstance().WPRODUCTTYPE == 1){
				szParameters = "--install##" + "\"--serviceid=" + nome + "\"##" +  "--user="+ utente + "##" + "--password=" + password + "##";
				WndExec wndEx = new WndExec(szCommand, szParameters, 5);
				int retCode = -1;
				retCode = wndEx.CommandExec();
								
				if(retCode == 1) return("true");
				else return("0false");
			}else if(SysEnv.getInstance().WPRODUCTTYPE == 3 || SysEnv.getInstance().WPRODUCTTYPE == 2){
				
				// Servers and domain controllers with major version 5 or lower install with the
				// service id alone and no account arguments.
				if(SysEnv.getInstance().DWMAJORVERSION  <= 5){
					szParameters = "--install##" + "\"--serviceid=" + nome + "\"##";
					
					WndExec wndEx = new WndExec(szCommand, szParameters,3);
					
					int retCode = -1;
					
					retCode = wndEx.CommandExec();
	
					if(retCode == 1) return("true");
					
					return("0false");
				}					
			}
			
			// Reached only by servers and domain controllers with major version above 5. These
			// install with credentials; unlisted product types fall through to "true" without
			// installing.
			if(SysEnv.getInstance().WPRODUCTTYPE == 3 || SysEnv.getInstance().WPRODUCTTYPE == 2){
				
				if(SysEnv.getInstance().DWMAJORVERSION  > 5){
					szParameters = "--install##" + "\"--serviceid=" + nome + "\"##" +  "--user="+ utente + "##" + "--password=" + password + "##";
					WndExec wndEx = new WndExec(szCommand, szParameters, 5);
					int retCode = -1;
					retCode = wndEx.CommandExec();
					
					if(retCode == 1) return("true");
					else return("0false");
				}
			}
		}
		else {
			
			// Without forcing, servers and domain controllers with major version 5 or lower return
			// "true" at once and skip the password check.
			if(SysEnv.getInstance().WPRODUCTTYPE == 3 || SysEnv.getInstance().WPRODUCTTYPE == 2){
				if(SysEnv.getInstance().DWMAJORVERSION  <= 5){
						SysEnv.logger.info("installazione servizio MxServer non effettuata e poiche' siamo in windows 2003 non andiamo nemmeno a forzare la password.");
						return("true");
				}
			}
			
						
			SysEnv.logger.info("installazione servizio Mxserver non effettuata pero' vediamo se e' il caso di forzare la password nel servizio.");
			
			// The service password is updated only when the new and old passwords differ exactly,
			// and a result other than "OK" is returned with a leading "1".
			if(!password.equals(oldpassword)){
				SysEnv.logger.info("le password non coincidono quindi forzo la nuova password nel servizio");
				String szRitorno = "";
									
				szRitorno = fn.SetPasswordService(nome, password);
			
				if(!szRitorno.equals("OK")){
					SysEnv.logger.info("1" + szRitorno + " nella forzatura della nuova password.");
					return("1" + szRitorno);
				}
				else SysEnv.logger.info("nuova password forzata correttamente");
			}else SysEnv.logger.info("le password coincidono quindi non faccio nulla");
		}
		
		return("true");
	}
		
	/**
	 * Example: nome "mx1" runs mxserver.exe with --remove##"--serviceid=mx1"##; unlike install,
	 * removal counts as done only when CommandExec returns 0.
	 */
	private static boolean del_win(String nome, URL dirProg){
		
		String szCommand    = "";
		int retCode = -1;
		String szParameters = "";
		
		szCommand    = dirProg.getPath() + "\\mxserver.exe";
		
		
		szParameters = "--remove##" + "\"--serviceid=" + nome + "\"##";

		
		WndExec wndEx = new WndExec(szCommand, szParameters, 5);
		retCode = -1;
		retCode = wndEx.CommandExec();
		
		if(retCode == 0) return(true);
		else return(false);	
	
	}
	
	private static boolean usataDaSO_win(String nome) {
		String szRitorno = "";
		
		setupnative fn = new setupnative();
		
		// Only the exact string "1" means the service exists; any other result is read as absent.
		szRitorno = fn.ExistService(nome);
		
		if(szRitorno.equals("1")) return(true);
		else return(false);
	}

	/**
	 * Runs only the Windows existence check with a fixed name and discards the result, whatever
	 * the current OS is.
	 */
	public static void main(String args[]) {
		
		usataDaSO_win("Businesspassserver2011");
		
	}


}
