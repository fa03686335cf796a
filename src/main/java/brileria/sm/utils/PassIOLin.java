/*
 * Queries and changes Linux system state for setup: user entries from the passwd database,
 * ownership, symbolic links, file permissions and the distribution and architecture. Each command
 * method builds a shell string with every argument passed through quoteArg and runs it via
 * ShellExec.execute. A result counts as success only when rc is zero and stderr is empty;
 * otherwise the rc, stderr and command are logged and a SetupException with EXEC_COMMAND is
 * thrown. The permission methods walk directory trees with commons-io iterators and apply
 * chmodFile to each entry, stopping at the first failure.
 */
package brileria.sm.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.MagicNumberFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;


/**
 * classe di gestione dell'IO in ambiente Linux
 */


public class PassIOLin extends PassIO {

	// racchiude un argomento tra apici singoli per la shell
	private static String quoteArg(String arg) {
		// Each embedded quote becomes '\'' (close the quote, add an escaped quote, reopen), so the
		// value reaches the command as one literal word: a'b becomes 'a'\''b'. A null argument
		// becomes the text null.
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

    // ritorna il GID utente
	public static  String  getGID(String utente) throws SetupException {
		
		// getent prints one colon-separated passwd line; awk takes the fourth field, the group id.
		String  comando="getent passwd "+quoteArg(utente)+"| awk -F: '{print $4}' | tr -d \\n";
		ShellResult result= ShellExec.execute(comando) ;
		
		// This check uses stderr's raw length, so even whitespace-only stderr counts as a failure.
		if ( result.rc == 0  && result.stderr.length() <= 0) {
			return result.stdout.trim();
			
		}else {
			String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
			SysEnv.logger.error(errore);
			throw new SetupException(SetupError.EXEC_COMMAND, errore);
		}
	}

	// controlla se l'utente esiste
	public static  boolean  existUser(String utente) throws SetupException {
		
		String  comando="getent passwd "+quoteArg(utente);
		ShellResult result= ShellExec.execute(comando) ;
		// getent exits with 2 when the key is not found, so that case is a normal false; any other
		// non-zero code is a real error.
		switch( result.rc) {
				case 0:
					return true;
				case 2:
					return false;
				default:
					String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
					SysEnv.logger.error(errore);
					throw new SetupException(SetupError.EXEC_COMMAND, errore);
		}				
	}
	

	// ritorna la directory utente 
	public static  String  getUserHome(String utente) throws SetupException {
			// The sixth passwd field is the home directory; trim drops the newline awk adds.
			String  comando="getent passwd "+quoteArg(utente)+"| awk -F: '{print $6}'";
			ShellResult result= ShellExec.execute(comando) ;
			
			if ( result.rc == 0  && result.stderr.trim().length() == 0) {
				return result.stdout.trim();
				
			}else {
				String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
				SysEnv.logger.error(errore);
				throw new SetupException(SetupError.EXEC_COMMAND, errore);
			}
	}
	
	// ritorna la shell utente
	public static  String  getUserShell(String utente) throws SetupException {
		
			// The seventh passwd field is the login shell.
			String  comando="getent passwd "+quoteArg(utente)+"| awk -F: '{print $7}'";
			ShellResult result= ShellExec.execute(comando) ;
			
			if ( result.rc == 0  && result.stderr.trim().length() == 0) {
				return result.stdout.trim();
				
			}else {
				String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
				SysEnv.logger.error(errore);
				throw new SetupException(SetupError.EXEC_COMMAND, errore);
			}
			
	}


	// esegue il comando chown 
	public static void chown(String path, String owner, boolean recursive) throws SetupException{
		String comando="";
		if (recursive) {
			// owner is passed as given, so a user:group value such as root:root sets both at once.
			comando="chown -R "+quoteArg(owner)+" "+quoteArg(path);
		}else {
			comando="chown "+quoteArg(owner)+" "+quoteArg(path);
		}
	   
		ShellResult result= ShellExec.execute(comando) ;
		
		// The empty branch means success; only the failure path does anything.
		if ( result.rc == 0  && result.stderr.trim().length() == 0) {
			
		}else {
			String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
			SysEnv.logger.error(errore);
			throw new SetupException(SetupError.EXEC_COMMAND, errore);
		}

	}

	// esegue la lynk simbolica relativa
	@SuppressWarnings("static-access")
	public static void lynkSymRelative(String dir, String src, String dst, boolean force) throws SetupException{
		String comando="";
		if (force) {
			// The && skips ln when cd fails, and a relative dst is created inside dir rather than
			// in the process's working directory. -f replaces an existing dst.
			comando="cd "+quoteArg(dir)+" && ln -sf "+quoteArg(src)+" "+quoteArg(dst);
		}else {
			comando="cd "+quoteArg(dir)+" && ln -s "+quoteArg(src)+" "+quoteArg(dst);
		}
	   
		ShellResult result= ShellExec.execute(comando) ;

		if ( result.rc == 0  && result.stderr.trim().length() == 0) {
			
		}else {
			String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
			SysEnv.logger.error(errore);
			throw new SetupException(SetupError.EXEC_COMMAND, errore);
		}

	}

	// esegue la lynk simbolica absoluta
	@SuppressWarnings("static-access")
	public static void lynkSymAbsolute(String src, String dst, boolean force) throws SetupException{
		String comando="";
		if (force) {
			// There is no cd here, so relative paths resolve against the working directory of the
			// spawned shell.
			comando="ln -sf "+quoteArg(src)+" "+quoteArg(dst);
		}else {
			comando="ln -s "+quoteArg(src)+" "+quoteArg(dst);
		}
	   
		ShellResult result= ShellExec.execute(comando) ;

		if ( result.rc == 0 && result.stderr.trim().length()==0 ) {
			
		}else {
			String  errore="errore esecuzione comando: esito="+Integer.toString(result.rc)+" stderr=\""+result.stderr.trim()+"\" comando=\""+comando+"\"";
			SysEnv.logger.error(errore);
			throw new SetupException(SetupError.EXEC_COMMAND, errore);
		}

	}
	
	// per l'installazione multi utente crea un semaforo in una directory di uso comune a tutti gli utenti 
	public static void creaSemDirLin() throws SetupException{
			
		File f= new File("/etc/brileria");
		
		// An existing non-directory at this path is an error; an existing directory is reused as
		// is.
		if  (  PassIO.exists(f)  ){
			if (  ! PassIO.isDir(f)  ){
				SysEnv.logger.error(f.toString() + " esiste e non e'una directory");
				throw new SetupException(SetupError.DIR_CREATE_ERR, "Valore="+f.toString());
			}
		}else{
			try{
				PassIO.creaDirectory(f);		
			}
			catch ( IOException ex ) {
				SysEnv.logger.error(ex.getMessage());
				throw new SetupException(SetupError.DIR_CREATE_ERR, "Valore="+f.toString());
			}
		}
		// setta il proprietario come root in quanto lo usa molti utenti
		PassIOLin.chown(f.getAbsolutePath(), "root:root",true);
		// setta i permessi a 777
		Iterator<File> iterateFiles=FileUtils.iterateFilesAndDirs(f, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
     	while(iterateFiles.hasNext()){
     		File cur=iterateFiles.next();
     		chmodFile(cur, Chmod.MODE777);
     	}
	}

	
	/**
	 * Returns true only if every directory was changed to 755; the loop stops at the first false.
	 */
	public static boolean chmodInstallationDirs(String dirPath) {
		 Chmod mode=Chmod.MODE755;
		 boolean rc=true; // return code
		 File dir = new File(dirPath);

		 // DirectoryFileFilter as the file filter means only directories come back, including dir
		 // itself, while TrueFileFilter descends into every subdirectory.
		 Iterator<File> iterateFiles=FileUtils.iterateFilesAndDirs(dir, DirectoryFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
     	 while(iterateFiles.hasNext() && rc){
     		rc=chmodFile(iterateFiles.next(), mode);
     	 }				
		return rc;
	}
	
	/**
	 * File's second argument is ownerOnly, so the first three calls clear the bits for owner,
	 * group and others. Each later call passes !mode.XGO and the like, so when that flag is false
	 * only the owner bit is set. Without the clearing step, old group and other bits would
	 * survive. The && chain stops at the first call that returns false and returns false.
	 */
	public static boolean chmodFile( File f, Chmod mode ) {
		if (SysEnv.logger.isDebugEnabled()) {SysEnv.logger.debug(String.format("chmodFile %s %s", f.getPath(), mode.toString()));}
		// azzera tutti i permessi, poi imposta quelli richiesti dal mode
		return  f.setExecutable(false,false) && 
				f.setWritable(false,false)  && 
				f.setReadable(false,false)   && 
				f.setExecutable(mode.XU, !mode.XGO) && 
				f.setWritable(mode.WU, !mode.WGO)  && 
				f.setReadable(mode.RU, !mode.RGO);
		
	}
	
	
	public static boolean chmodInstallationFiles(String dirPath) {
		boolean rc=true; // return code
		File dir = new File(dirPath);
		// iterateFiles returns regular files only, so directories keep the mode set by
		// chmodInstallationDirs.
		Iterator<File> iterateFiles=FileUtils.iterateFiles(dir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
     	while(iterateFiles.hasNext() && rc){
			rc=chmodFile(iterateFiles.next(), Chmod.MODE644);	
     	}
     	// tutti gli eseguibili bash o elf al mode 755 
     	MagicNumberFileFilter f1 = new MagicNumberFileFilter( new byte[] {(byte)0x7f, (byte)'E', (byte)'L', (byte)'F' });
     	MagicNumberFileFilter f2 = new MagicNumberFileFilter( new byte[] { (byte)'#', (byte)'!' });
     	OrFileFilter orf = new OrFileFilter(f1,f2);
     	// The second pass runs after the 644 pass and raises matching files to 755. Order matters:
     	// reversing the passes would reset them to 644. It is skipped entirely if the first pass
     	// failed.
     	iterateFiles=FileUtils.iterateFiles(dir,orf ,TrueFileFilter.INSTANCE);
     	while(iterateFiles.hasNext() && rc){
			rc=chmodFile(iterateFiles.next(), Chmod.MODE755);	
     	}
		return rc;
	}
	
	public static String getDistro() throws IOException{
		String rc = null ;
		File dir= new File("/etc");
		// The regex is anchored, so only entries named exactly SuSE-release or redhat-release
		// match.
		FileFilter fileFilter = new RegexFileFilter("^(SuSE|redhat)-release$");
		File[] files= dir.listFiles(fileFilter);
		// The loop reads files until one gives a non-null string. listFiles has no defined order,
		// so if both files exist either may win. The method returns null when neither exists.
		for (int i=0;i<files.length && rc == null; i++ ) {
			rc=readFileToStringUTF8(files[i]);
			if  ( rc != null ) {
				rc=rc.trim();
				SysEnv.logger.info("file=\""+files[i]+"\""+"distro=\""+rc);
			}	
		}
		return rc;
	}
	
	public static String getArch() {
		String rc=null ;
		ShellResult rs=ShellExec.execute("uname -m");
		SysEnv.logger.debug(rc);
		// Any stderr output counts as a failure, and the method then returns null.
		if( rs.rc== 0 && rs.stderr.isEmpty() )
		{
			// uname -m prints the machine hardware name, for example x86_64; trim removes the
			// newline.
			rc=rs.stdout;
			rc=rc.trim();
		}
		return rc;
	}
	
	
	public static String getDistroProcVersion() throws IOException{
		
		// /proc/version holds a single line with the kernel version and build details.
		String rc = readFileToStringUTF8(new File("/proc/version")) ;
		rc=rc.trim();
		SysEnv.logger.debug(rc);

		return rc;
	}
	
	public static void main(String[] args) {
		try {
			creaSemDirLin();
			
		} catch (Exception ex) {
			// Uses java.util.logging rather than SysEnv.logger, so a failure is reported at SEVERE
			// even without the setup logger.
			Logger.getLogger(PassIOLin.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public static void main1(String dirDati, String dirProgrammi) throws IOException{
		// These are the same two byte-prefix filters used in chmodInstallationFiles.
		MagicNumberFileFilter f1 = new MagicNumberFileFilter( new byte[] {(byte)0x7f, (byte)'E', (byte)'L', (byte)'F' });
     	MagicNumberFileFilter f2 = new MagicNumberFileFilter( new byte[] { (byte)'#', (byte)'!' });
		OrFileFilter orf = new OrFileFilter(f1,f2);
		Iterator<File> iterateFiles=FileUtils.iterateFiles(
						new File("/home/mexaladm/mxl_daca14"), 
						orf, 
						TrueFileFilter.INSTANCE
					);
     	while(iterateFiles.hasNext()){
			File f=iterateFiles.next();
			String  canonicalPath=f.getCanonicalPath();
			System.out.println(canonicalPath);	
			
		}
     	// Sets every directory under dirDati to 755, then every regular file to 644, printing each
     	// canonical path. The chmodFile results are not checked.
     	iterateFiles=FileUtils.iterateFilesAndDirs(new File(dirDati), DirectoryFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
		while(iterateFiles.hasNext()){
			File d=iterateFiles.next();
			chmodFile(d, Chmod.MODE755);
			System.out.println(d.getCanonicalPath());
		}

     	iterateFiles=FileUtils.iterateFiles(new File(dirDati), TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
		while(iterateFiles.hasNext()){
			File f=iterateFiles.next();
			chmodFile(f, Chmod.MODE644);
			System.out.println(f.getCanonicalPath());
		}
	
	}


}
