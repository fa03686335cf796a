/*
 * Installs, describes, checks and removes the mxagent operating-system service, and picks a
 * network port for it. Public methods only branch on the shared SysEnv singleton (SONAME, then
 * DISTRO.sm on Linux) and hand off to private per-platform helpers, most of which return a boolean
 * success flag. Linux helpers render service files from classpath templates by replacing @@...@@
 * placeholders, then set mode and owner and register them with chkconfig (SysV) or systemctl
 * (systemd). Windows helpers drive mxagentservice.exe in the program directory, passing
 * ##-delimited parameter strings, after granting account rights through setupnative. findFreePort
 * and IsPortFree probe netstat output to choose a port not already listening.
 */
package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import brileria.sm.setup.RealMxagentService;
import brileria.sm.setup.RealMxagentServiceLin;
import brileria.sm.setup.RealMxagentServiceLinSystemd;
import brileria.sm.setup.RealMxagentServiceWin;

/**
 * Holds only static methods and no fields; every call re-reads SysEnv.getInstance(), so SysEnv
 * must already describe the host before any method here is used.
 */
public class ServizioMxagentFactory {
	
	/**
	 * Tests for WINDOWS first; on other hosts SYSV gets the SysV implementation and every other
	 * service manager falls through to the systemd variant.
	 */
	public static RealMxagentService getServizioEsistente (URL dirProg, URL dirConf) throws SetupException {
		if (SysEnv.getInstance().SONAME == SO.WINDOWS) {
			return new RealMxagentServiceWin(dirProg, dirConf);
		} else {
			if (SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV) {
				return new RealMxagentServiceLin(dirProg, dirConf);
			} else {
				return new RealMxagentServiceLinSystemd(dirProg, dirConf);
			}
		}
	}	
	
	/**
	 * continena verificare se si tratta realmente di mxagent
	 */
	public static boolean usatoDaSO(String nome) {
		// Only checks whether a service, or its files, exists under this name. Windows asks
		// ExistService; other hosts try chkconfig and then look for the unit, init and sysconfig
		// files.
		if (SysEnv.getInstance().SONAME==SO.WINDOWS) {
			return usataDaSO_win(nome);
		} else {
			return usataDaSO_lin(nome);
		} 
	}

	/**
	 * Unlike getServizioEsistente, this tests for LINUX, so every SONAME other than LINUX takes
	 * the Windows path. utente and password reach only add_win, and iPorta only the Linux helpers.
	 */
	public static boolean add(String id,String utente,String password,int iPorta,URL path){
		if (SysEnv.getInstance().SONAME==SO.LINUX) {
			if (SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV) {
				return add_lin(id,path,iPorta);					
			} else {
				return add_lin2(id,path,iPorta);
			}
		} else {
			return add_win(id,path,utente,password);
		}
	}
	
	public static boolean add_description(String id,URL path){
		if (SysEnv.getInstance().SONAME==SO.LINUX) {
			return add_description_lin(id,path);
		} else {
			return add_description_win(id,path);
		} 
	}
	
	public static boolean add_firewall_rule(String dirProg, String szNome) {
		if (SysEnv.getInstance().SONAME==SO.LINUX) {
			return add_firewall_rule_lin(dirProg, szNome);
		} else {
			return add_firewall_rule_win(dirProg, szNome);
		}
	}
	
	public static boolean change_user_password(URL dirProg,String szNome,String szUser, String szPassword) {
		if (SysEnv.getInstance().SONAME==SO.LINUX) {
			return change_user_password_lin(dirProg, szNome, szUser, szPassword);
		} else {
			return change_user_password_win(dirProg, szNome, szUser, szPassword);
		}		
	}
	
	/**
	 * path is needed only on Windows, to locate mxagentservice.exe; del_lin chooses between SysV
	 * and systemd on its own.
	 */
	public static boolean del(String id,URL path){
		if (SysEnv.getInstance().SONAME==SO.LINUX) {
			return del_lin(id);
		} else {
			return del_win(id,path);
		}
	}
	
	// systemd
	private static boolean add_lin2(String nome,URL dirProg,int port){
		String riga = "";
		String contenuto = "";
		String comando="";
		try{
			// Reads the systemd unit template from the classpath and rejoins its lines with
			// SysEnv's line separator. A missing resource makes the reader constructor throw, and
			// the catch below turns that into false.
			InputStream in = ServizioMxagentFactory.class.getResourceAsStream("/brileria/sm/resources/mxagentserver.service");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			while ((riga = br.readLine()) != null){
				contenuto += riga + SysEnv.getInstance().LS;
			}
			in.close();
			
			// Both @@DIRPROG@@ and @@DIRSCRIPT@@ become the program directory, and @@SCRIPT@@
			// becomes the launcher name. For example, nome mxagent1 gives mxagent1.sh, which is
			// the file written later into that same directory.
			contenuto = contenuto.replaceAll("@@SERVICEID@@", nome);
			contenuto = contenuto.replaceAll("@@DIRPROG@@", dirProg.getPath());
			contenuto = contenuto.replaceAll("@@DIRSCRIPT@@", dirProg.getPath());
			contenuto = contenuto.replaceAll("@@SCRIPT@@", nome+".sh");

			// The unit file name must match the one used by systemctl enable below and by del_lin,
			// which deletes /etc/systemd/system/<nome>.service.
			URL finit = new URL("file","", String.format("/etc/systemd/system/%s.service",nome));
			PassIO.writeStringToFileUTF8(contenuto,finit);
			PassIOLin.chmodFile(PassIO.toFile(finit), Chmod.MODE644); 
			PassIOLin.chown(finit.getPath(), "root:root", false); 

			// daemon-reload runs before enable so that systemd sees the unit just written. A
			// non-zero exit returns false and leaves the unit file on disk.
			comando = String.format("systemctl daemon-reload");
			ShellResult resultdaemon = ShellExec.execute(comando);
			if (resultdaemon.rc!=0) {
				SysEnv.logger.error("esecuzione comando: "+comando);
				return false;
			}

			// The bundled JRE folder comes from key InstallMxagentJre in section Mxagent of
			// confinst.ini, and its java binary is made executable. If the key is absent, the
			// default empty string yields dirProg/jre//bin/java.
			String szTmp = PassIni.getIniString(dirProg.getPath()+"/confinst.ini","Mxagent","InstallMxagentJre","");
			PassIOLin.chmodFile(PassIO.toFile(new URL("file","",dirProg.getPath()+"/jre/"+szTmp+"/bin/java")), Chmod.MODE755);

			comando = String.format("systemctl enable %s.service", nome);
			ShellResult result = ShellExec.execute(comando);
			if (result.rc!=0) {
				SysEnv.logger.error("esecuzione comando: "+comando);
				return false;
			}
			
			// The launcher script is written only after enable has succeeded, so a failure from
			// here on returns false while the service stays enabled.
			riga = "";
			contenuto = "";
			in = ServizioMxagentFactory.class.getResourceAsStream("/brileria/sm/resources/mxagentserverd.sh");
			br = new BufferedReader(new InputStreamReader(in));
			while ((riga = br.readLine()) != null){
				contenuto += riga + SysEnv.getInstance().LS;
			}
			in.close();
			
			// Only @@DIRPROG@@ is replaced in the launcher template.
			contenuto = contenuto.replaceAll("@@DIRPROG@@", dirProg.getPath());
			
			finit = new URL("file","",String.format("%s/%s.sh", dirProg.getPath(), nome));
			PassIO.writeStringToFileUTF8(contenuto,finit);
			PassIOLin.chmodFile(PassIO.toFile(finit), Chmod.MODE755); 
			PassIOLin.chown(finit.getPath(), "root:root", false); 
			
		}catch (Exception ex){
			// Any exception is logged and becomes false, and files already written are not
			// removed.
			SysEnv.logger.error(ex);
			return false;
		}
		return true;
	}
	
	// sysv
	private static boolean add_lin(String nome,URL dirProg,int port){
		String riga = "";
		String contenuto = "";
		String comando = "";

		try{
			// Builds the /etc/sysconfig/<nome> variable file. For example, nome mxagent1 with port
			// 9000 gives IDENT=mxagent1, PORT=9000 and LOCKFILE=/var/lock/subsys/mxagent1.
			riga  = "IDENT="+nome+SysEnv.getInstance().LS;    
			riga += "DESCRIPTIVE=\"Servizio mxagent di Mexal\""+SysEnv.getInstance().LS;  
			riga += "ONBOOT=\"yes\""+SysEnv.getInstance().LS;   
			riga += "DIR_PROG="+dirProg.getPath()+SysEnv.getInstance().LS;    
			riga += "PORT="+port+SysEnv.getInstance().LS;   
			riga += "COREDUMP=1"+SysEnv.getInstance().LS;    
			riga += "LOCKFILE=/var/lock/subsys/"+nome+SysEnv.getInstance().LS;  
			riga += "SYSFAM="+Integer.toString(SysEnv.getInstance().DISTRO.sysfam)+SysEnv.getInstance().LS;
			riga += "SSIZE=512"+SysEnv.getInstance().LS;
			riga += "VERSIONE="+SysEnv.getInstance().VERSION+SysEnv.getInstance().LS;

			SysEnv.logger.info("creazione di /etc/sysconfig/"+nome);
			URL fsys = new URL("file","","/etc/sysconfig/"+nome);
			PassIO.writeStringToFileUTF8(riga,fsys);
			PassIOLin.chmodFile(PassIO.toFile(fsys), Chmod.MODE644); 
			PassIOLin.chown(fsys.getPath(), "root:root", false); 

			// Unlike the systemd path, lines are joined with the JVM line.separator property, and
			// only @@SERVICEID@@ is replaced.
			InputStream in = ServizioMxagentFactory.class.getResourceAsStream("/brileria/sm/resources/mxagentserver.sh");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			while ((riga = br.readLine()) != null){
				contenuto += riga + System.getProperty("line.separator");
			}
			riga = contenuto.replaceAll("@@SERVICEID@@", nome);
			
			// /etc/init.d/<nome> is the script that chkconfig --add registers and that del_lin and
			// usataDaSO_lin look for.
			URL finit = new URL("file","","/etc/init.d/"+nome);
			PassIO.writeStringToFileUTF8(riga,finit);
			PassIOLin.chmodFile(PassIO.toFile(finit), Chmod.MODE755); 
			PassIOLin.chown(finit.getPath(), "root:root", false); 
			
			String szTmp = PassIni.getIniString(dirProg.getPath()+"/confinst.ini","Mxagent","InstallMxagentJre","");
			PassIOLin.chmodFile(PassIO.toFile(new URL("file","",dirProg.getPath()+"/jre/"+szTmp+"/bin/java")), Chmod.MODE755);
			
			// Registration is the last step, and the method returns true only when chkconfig exits
			// with 0. Files already written stay in place on failure.
			comando = "chkconfig --add " + nome;
			ShellResult result = ShellExec.execute(comando);
			if (result.rc==0){
				return true;
			}
			SysEnv.logger.error("esecuzione comando: "+comando);
			return false;
		}catch (Exception ex){
			SysEnv.logger.error(ex);
			return false;
		}
	}
	
	/**
	 * Always reports success without touching the system.
	 */
	private static boolean add_description_lin(String nome,URL dirProg){
		return true;
	}
	
	private static boolean del_lin(String nome){
		String comando = "";
		ShellResult result;

		// Reads the service manager again instead of taking it from the caller, so it must match
		// the one in use when the service was added.
		if (SysEnv.getInstance().DISTRO.sm == Distro.ServiceManager.SYSV) {
			// sysv
			comando = "chkconfig --del "+nome;
			// The sysconfig and init files are deleted only after chkconfig --del exits with 0. A
			// failed delete is only logged, and the method still returns true.
			result = ShellExec.execute(comando);
			if (result.rc==0){
				// solo se il chkconfig ha funzionato cancello i file
				File f1 = new File("/etc/sysconfig/"+nome);
				File f2 = new File("/etc/init.d/"+nome);
				try {
					if (f1.isFile())
						FileUtils.forceDelete(f1);
					if (f2.isFile())
						FileUtils.forceDelete(f2);
				} catch (IOException ex) {
					SysEnv.logger.error(ex);
				}
				return true;
			} 
			return false;
		} else {
			// systemd
			result = ShellExec.execute(String.format("systemctl disable %s.service", nome));
			// The unit file is deleted only when disable succeeds. The result depends solely on
			// the disable exit code, not on whether the deletion worked.
			if (result.rc==0) {
				try {
					FileUtils.forceDelete(new File(String.format("/etc/systemd/system/%s.service", nome)));
				} catch (IOException ex) {
					SysEnv.logger.error(ex);
				}
			} 
			return result.rc==0;
		}
	}
	
	/**
	 * True if chkconfig --list succeeds with empty stderr. Otherwise true if the init script,
	 * the sysconfig file or the systemd unit file exists.
	 */
	private static boolean usataDaSO_lin(String nome){
		String template= "";
		template="chkconfig --list "+nome;
		
		// A zero exit that still writes anything to stderr does not count as found here; control
		// falls through to the file checks.
		ShellResult result = ShellExec.execute(template);
		if (result.rc==0) {
			if (result.stderr.length()==0) {
				return true;
			}
		} 
		// verifico l'esistenza dei file di init e di configurazione del servizio
		if (!PassIO.exists("/etc/init.d/"+nome) && !PassIO.exists("/etc/sysconfig/"+nome)
				&& !PassIO.exists(String.format("/etc/systemd/system/%s.service", nome)))
			return false;
		// Finding any one of the three files is enough to report the name as in use, even when
		// chkconfig fails.
		return true;
	}
	
	private static boolean add_win(String nome,URL dirProg,String utente, String password){
		String szReturn="";
    	setupnative fn =  new setupnative();
    	// DecodeWindowsEdition must return OK before the static IsW2000Server and IsW2003Server
    	// flags are read. Otherwise no rights are granted, and installation still goes ahead.
    	szReturn = fn.DecodeWindowsEdition();
    	if(szReturn.equals("OK")){
    		// Each right follows one pattern: GetPolicyUtente returning 2 leads to
    		// SetPolicyUtente, 0 means it is already granted, and any other reply is only logged.
    		// None of these outcomes stops the installation.
    		if(setupnative.IsW2000Server==1){
    			//Win2000 Server
    			szReturn = fn.GetPolicyUtente("SYSTEM", "SeTcbPrivilege");
    			if(szReturn.equals("2")){
    				szReturn = fn.SetPolicyUtente("SYSTEM", "SeTcbPrivilege","TRUE");
    				if(szReturn.equals("0")){
    					SysEnv.logger.info("E' stato impostato il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM");
    				}else{
    					SysEnv.logger.info("Non e' stato impostato il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM"+"Errore ="+szReturn);
    				}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Agire come parte del sistema operativo' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Agire come parte del sistema operativo' dell'utente SYSTEM. Errore ="+szReturn);
    			}
    			szReturn=fn.GetPolicyUtente("SYSTEM", "SeIncreaseQuotaPrivilege");
    			if(szReturn.equals("2")){
    				szReturn = fn.SetPolicyUtente("SYSTEM", "SeIncreaseQuotaPrivilege","TRUE");
    				if(szReturn.equals("0")){
    					SysEnv.logger.info("E' stato impostato il diritto 'Aumento del limite di risorse' all'utente SYSTEM");
    				}else{
    					SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Aumento del limite di risorse' all'utente SYSTEM. Errore ="+szReturn);
    				}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Aumento del limite di risorse' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Aumento del limite di risorse' dell'utente SYSTEM. Errore ="+szReturn);
    			}
    			szReturn=fn.GetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege");
    			if(szReturn.equals("2")){
    				szReturn=fn.SetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege","TRUE");
    				if(szReturn.equals("0")){
        				SysEnv.logger.info("E' stato impostato il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM.");
        			}else{
        				SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM. Errore ="+szReturn);
        			}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Sostituzione di token a livello di processo' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Sostituzione di token a livello di processo' dell'utente SYSTEM. Errore ="+szReturn);
    			}
    		}else if(setupnative.IsW2003Server==1){
    			//Win2003 Server
    			szReturn=fn.GetPolicyUtente("SYSTEM", "SeTcbPrivilege");
    			if(szReturn.equals("2")){
    				szReturn = fn.SetPolicyUtente("SYSTEM", "SeTcbPrivilege","TRUE");
    				if(szReturn.equals("0")){
    					SysEnv.logger.info("E' stato impostato il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM.");
    				}else{
    					SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Agire come parte del sistema operativo' all'utente SYSTEM. Errore ="+szReturn);
    				}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Agire come parte del sistema operativo' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Agire come parte del sistema operativo' dell'utente SYSTEM. Errore ="+szReturn);
    			}
    			szReturn=fn.GetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege");
    			if(szReturn.endsWith("2")){
    				szReturn=fn.SetPolicyUtente("SYSTEM", "SeAssignPrimaryTokenPrivilege","TRUE");
    				if(szReturn.endsWith("0")){
        				SysEnv.logger.info("E' stato impostato il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM");
        			}  else{
        				SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Sostituzione di token a livello di processo' all'utente SYSTEM. Errore ="+szReturn);
        			}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente SYSTEM aveva gia' il diritto 'Sostituzione di token a livello di processo' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Sostituzione di token a livello di processo' dell'utente SYSTEM. Errore ="+szReturn);
    			}
    			// On 2003 the service account also receives SeServiceLogonRight. On editions other
    			// than 2000 and 2003, that is the only right granted, and it goes only to the
    			// account.
    			szReturn=fn.GetPolicyUtente(utente, "SeServiceLogonRight");
    			if(szReturn.equals("2")){
    				szReturn=fn.SetPolicyUtente(utente, "SeServiceLogonRight","TRUE");
    				if(szReturn.equals("0")){
        				SysEnv.logger.info("E' stato impostato il diritto 'Accedi come servizio' all'utente "+utente);
        			}else{
        				SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Accedi come servizio' all'utente "+utente+". Errore ="+szReturn);
        			}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente "+utente+" aveva gia' il diritto 'Accedi come servizio' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Accedi come servizio' dell'utente "+utente+". Errore ="+szReturn);
    			}
    		}else{
    			// altre versioni di Windows
    			szReturn = fn.GetPolicyUtente(utente, "SeServiceLogonRight");
    			if(szReturn.equals("2")){
    				szReturn=fn.SetPolicyUtente(utente, "SeServiceLogonRight","TRUE");
    				if(szReturn.equals("0")){
    					SysEnv.logger.info("E' stato impostato il diritto 'Accedi come servizio' all'utente "+utente);
    				}else{
    					SysEnv.logger.info("Non e' stato possibile impostare il diritto 'Accedi come servizio' all'utente "+utente+". Errore ="+szReturn);
    				}
    			}else if(szReturn.equals("0")){
    				SysEnv.logger.info("L'utente "+utente+" aveva gia' il diritto 'Accedi come servizio' concesso.");
    			}else{
    				SysEnv.logger.info("Non e' stato possibile determinare lo stato del diritto 'Accedi come servizio' dell'utente "+utente+". Errore ="+szReturn);
    			}
    		}
    	}else{
    		SysEnv.logger.info("Impossibile determinare il tipo di sistema operativo.");
    	}
    	// The command path joins dirProg with a backslash, so dirProg must hold the Windows
    	// program directory.
    	String szCommand = dirProg.getPath()+"\\mxagentservice.exe";
		String szParameters = "";
		
		if(utente.contains("\\")){
			szParameters="install##"+nome+"##"+utente+"##"+password+"##";
		}else{
			szParameters="install##"+nome+"##.\\"+utente+"##"+password+"##";
		}
		WndExec wndEx = new WndExec(szCommand, szParameters, 5);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		// Success means only exit code 0 from mxagentservice.exe.
		if (retCode == 0){
			return true;
		}else{
			return false;
		}
	}
	
	private static boolean add_description_win(String nome,URL dirProg){
		String szCommand = dirProg.getPath()+"\\mxagentservice.exe";
		String szParameters = "";

    	// describe and, in del_win, delete take only the service name; any non-zero exit returns
    	// false.
    	szParameters = "describe##"+nome+"##";

    	WndExec wndEx = new WndExec(szCommand, szParameters, 3);
    	int retCode = -1;
    	retCode = wndEx.CommandExec();
    		
    	if (retCode == 0){
    		return true;
    	}else{
    		return false;
    	}
	}
	
	private static boolean del_win(String nome,URL dirProg){
		String szCommand = dirProg.getPath()+"\\mxagentservice.exe";
		String szParameters = "";
		
		szParameters = "delete##"+nome+"##";
		
		WndExec wndEx = new WndExec(szCommand, szParameters, 3);
    	int retCode = -1;
    	retCode = wndEx.CommandExec();
    	if (retCode == 0){
    		return true;
    	}else{
    		return false;
    	}
	}
	
	private static boolean usataDaSO_win(String nome){
		setupnative fn = new setupnative();
    		
		// Only the exact reply 1 from ExistService counts as an existing service; every other
		// reply returns false.
		String szRitorno = fn.ExistService(nome);
    		
		if(szRitorno.equals("1")){
			return true;
		}
		
	    return false;
	}
	
	static int IsPortFree(String so,int iPort){
		int iRitorno = 0;
		
		if (so.indexOf("linux")>-1) {
			// A zero exit with non-empty stderr also counts as free, because only rc 0 with empty
			// stderr is read as busy.
			String comando = "netstat -an | grep \":"+Integer.toString(iPort)+" \"";
			ShellResult result = ShellExec.execute(comando);
			if (result.rc==0 && result.stderr.trim().length()==0)
				iRitorno = 0;
			else 	
				iRitorno = 1;
		} else {
			WndExec wndEx = new WndExec("netstat", "-an##|##find##\":"+Integer.toString(iPort)+" \"##", 5);
			int retCode = -1;
			retCode = wndEx.CommandExec();
			// find exits with 0 when it matched a line, meaning the port appears in netstat
			// output.
			if(retCode == 0){
				//porta in uso
				iRitorno = 0;
			}else{
				//porta non in uso
				iRitorno = 1;
			}
		}
		return iRitorno;
	}

	/**
	 * Scans upward from aiPorta[0], skipping every port listed in aiPorta, and returns the first
	 * port IsPortFree reports free, as a decimal string. For example, aiPorta {9000, 9001} skips
	 * both and probes 9002 first. aiPorta needs at least one element, and the first element is
	 * never returned.
	 */
	public static String findFreePort(int [] aiPorta) {
		int iCiclo = 0;
		int iCicloInt = 0;
		int iFlagPortaInUso = 0;
		String szPortaCorrenteWindows = "";
				
		for (iCiclo = aiPorta[0]; iCiclo<65535; iCiclo++){
			iFlagPortaInUso =0;
			for (iCicloInt=0; iCicloInt<aiPorta.length; iCicloInt++ ) {
				if (iCiclo == aiPorta[iCicloInt]) {
					SysEnv.logger.info("Porta "+iCiclo+" riservata all'installazione");
					iFlagPortaInUso = 1;
					break;
				}
			}
			if (iFlagPortaInUso==1)
				continue;
			int iRet0 = IsPortFree(SysEnv.getInstance().SONAME.toString(),iCiclo);
			if (iRet0==1){
				break;
			}
		}
		// The loop variable doubles as the result; it reaches 65535 only when no probe broke out,
		// and then an empty string is returned. Port 65535 itself is never probed.
		if (iCiclo >= 65535) {
			SysEnv.logger.error("Impossibile determinare una porta libera.");
		} else {
			szPortaCorrenteWindows = Integer.toString(iCiclo);
		}
		SysEnv.logger.info("Porta libera determinata = "+szPortaCorrenteWindows);
		return szPortaCorrenteWindows;
	}
	
	private static boolean add_firewall_rule_win(String dirProg, String szNome) {

		String szRitorno = "OK";
		String szRet = "";
		String szCRC = "";
		String szJre="";
		String szTmp="";
		
		// dirProg is a plain Windows path string here, not a URL. The rule targets javaw.exe of
		// the bundled JRE named by InstallMxagentJre.
		szJre = PassIni.getIniString(dirProg+"\\confinst.ini","Mxagent","InstallMxagentJre","");
		szTmp = dirProg+"\\jre\\"+szJre+"\\bin\\javaw.exe";

		// addprogramfirewall.vbs is given without a directory, so cscript resolves it against the
		// launched process's working directory. Success is exit code 0.
		WndExec wndEx = new WndExec("cscript", "addprogramfirewall.vbs##"+szTmp+"##"+szNome+"##", 4);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		if(retCode == 0){
			return true;
		}else{
			return false;
		}	
	}
	
	private static boolean add_firewall_rule_lin(String dirProg, String szNome) {
		// su linux non viene aggiunta alcuna regola
		return true;
	}
	
	private static boolean change_user_password_lin(URL dirProg,String szNome,String szUser, String szPassword) {
		// su linux non viene modificato niente
		return true;
	}
	
	private static boolean change_user_password_win(URL dirProg,String szNome,String szUser, String szPassword) {
		String szCommand = dirProg.getPath()+"\\mxagentservice.exe";
		String szParameters = "";
		// Uses the same account qualification as add_win: a name without a backslash gets the .\
		// local prefix before updateuserpassword is sent to mxagentservice.exe.
		if(szUser.contains("\\")){
			szParameters="updateuserpassword##"+szNome+"##"+szUser+"##"+szPassword+"##";
		}else{
			szParameters="updateuserpassword##"+szNome+"##.\\"+szUser+"##"+szPassword+"##";
		}

    	WndExec wndEx = new WndExec(szCommand, szParameters, 5);
    	int retCode = -1;
    	retCode = wndEx.CommandExec();
    		
    	if (retCode == 0){
    		return true;
    	}else{
    		return false;
    	}
	}

	public static void main(String[] args) {
		// Runs only the Windows existence check for a fixed service name and discards the result.
		usataDaSO_win("Businesspassserver2011");
	}
}
