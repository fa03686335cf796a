/*
 * Runs rsync as an external process through Apache Commons Exec and turns the outcome into an int
 * or boolean result. The request-driven entry point builds the remote path from the platform's OS
 * and architecture and syncs the base programs into the request's destination directory. It runs
 * the second sync only when the first returned 0 and the request asks for it. The string-based
 * variants start the process without blocking and read its captured output every 100 ms, logging
 * each new line. Depending on the variant, they also watch for rsync's update warnings, save a
 * progress value to progress.ini or copy timestamped lines to a file, while the WndExec-based
 * variants only map that class's return codes.
 */
package brileria.sm.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.PumpStreamHandler;

import brileria.sm.setup.RequestInstallServer;

public class Rsync {

	/**
	 * Returns the first sync's code, or the second sync's code when the redditi pass runs. Any
	 * nonzero code from the first sync skips the second. Both codes come from rsync(String), so a
	 * 12 here can mean rsync exited 0 but reported an update warning.
	 */
	public static int rsync(RequestInstallServer request) throws ExecuteException, InterruptedException, IOException {

		
		Piattaforma p = new Piattaforma();
		
		String comando;
		int esito=0;
		
	    // The source ends with a slash, so rsync copies the directory's contents into dirDestProg
	    // itself rather than into a nested folder. The OS and architecture strings are lowercased
	    // before they are inserted as path segments.
	    comando = String.format("rsync --stats -avz rsyncrepo.vendor.example::public/bp/current/server/%s/%s/programmi-base/ %s",
	    						p.so.toString().toLowerCase(),
	    						p.arch.toString().toLowerCase(),
	    						request.dirDestProg.getPath());
	    
	    esito = rsync(comando);
	    
	    //se richiesto, subito dopo faccio l'installazione separata dei redditi
	    if ( esito==0 && request.redditi ) {
		    comando = String.format("rsync --stats -avz rsyncrepo.vendor.example::public/bp/current/server/%s/%s/programmi-dr/ %s",
					p.so.toString().toLowerCase(),
					p.arch.toString().toLowerCase(),
					request.dirDestProg.getPath());
		    
		    esito = rsync(comando);
	    }
	    
	    return esito;
	    
	}
		
	/**
	 * Maps WndExec.CommandExec's code to a boolean: true only for 0 and false for any other value,
	 * so the specific failure code is lost.
	 */
	public static boolean rsync(String comando, String parametri,int iNumParametri) throws ExecuteException, IOException, InterruptedException {
		
		WndExec wndEx = new WndExec(comando, parametri, iNumParametri);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		if ( retCode==0 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * execute() with a result handler returns at once, so this thread loops until the handler has
	 * a result. Each pass reads whatever the process has written since the last pass. Returns 12
	 * if either update warning was seen, otherwise the process exit value.
	 */
	public static int rsync(String comando) throws ExecuteException, IOException, InterruptedException {
		
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		// With a single stream, the pump copies both stdout and stderr of the child into the same
		// in-memory buffer.
		PumpStreamHandler psh = new PumpStreamHandler(stdout);
		CommandLine cl = CommandLine.parse(comando);
		DefaultExecutor exec = new DefaultExecutor();
		exec.setStreamHandler(psh);
		DefaultExecuteResultHandler handler = new DefaultExecuteResultHandler();
		exec.execute(cl, handler);
		// tot counts the characters already processed, so each pass handles only the newly
		// appended suffix. For example, if the buffer grows from 40 to 95 characters, s2 holds
		// characters 40 to 94 and tot becomes 95.
		int tot = 0;
		boolean bUpdateDiscardedFound = false;
		boolean bUpdateRetainedFound = false;
		while ( !handler.hasResult() ) {
			String s1 = stdout.toString();
			String s2 = s1.substring(tot);
			tot += s2.length();
			if ( !s2.isEmpty() ) {
				// Splits on SysEnv's LS separator. A line that arrives across two passes is
				// therefore matched and logged as two separate pieces.
				String[] result = s2.split(SysEnv.getInstance().LS);
				for (int i=0;i<result.length;i++) {
					if ( result[i].indexOf("update discarded")!=-1 ) {
						bUpdateDiscardedFound = true;
						SysEnv.logger.info("trovata stringa 'update discarded'");
					}
					if ( result[i].indexOf("update retained")!=-1 ) {
						bUpdateRetainedFound = true;
						SysEnv.logger.info("trovata stringa 'update retained'");
					}
					SysEnv.logger.info(result[i]);
				}
			}
			// The sleep limits polling to about ten checks per second instead of spinning while
			// the process runs.
			Thread.sleep(100);
		}
		
		// Once hasResult is true, the buffer is read one more time to catch output written after
		// the last pass of the loop.
		String s1 = stdout.toString();
		String s2 = s1.substring(tot);
		tot += s2.length();
		if ( !s2.isEmpty() ) {
			SysEnv.logger.info("c'e' dell'altro");
			String[] result = s2.split(SysEnv.getInstance().LS);
			for (int i=0;i<result.length;i++) {
				if ( result[i].indexOf("update discarded")!=-1 ) {
					bUpdateDiscardedFound = true;
				}
				if ( result[i].indexOf("update retained")!=-1 ) {
					bUpdateRetainedFound = true;
				}
				SysEnv.logger.info(result[i]);
			}
		}
		SysEnv.logger.info("valore di ritorno della rsync");
		SysEnv.logger.info(handler.getExitValue());
		
		//forzo il valore di uscita se sono presenti quelle segnalazioni
		if ( bUpdateDiscardedFound==true )
		{
			SysEnv.logger.info("siccome nell'output abbiamo trovato la stringa 'update discarded' significa che uno o piu' file non sono stati aggiornati.");
			SysEnv.logger.info("e quindi consideriamo questa sessione di rsync tornata con errore che pero' forziamo noi visto che rsync esce sempre con zero");
			SysEnv.logger.info("anche in questi casi");
			return 12;
		}
		if ( bUpdateRetainedFound==true )
		{
			SysEnv.logger.info("siccome nell'output abbiamo trovato la stringa 'update retained' significa che uno o piu' file non sono stati aggiornati.");
			SysEnv.logger.info("e quindi consideriamo questa sessione di rsync tornata con errore che pero' forziamo noi visto che rsync esce sempre con zero");
			SysEnv.logger.info("anche in questi casi");
			return 12;
		}
		
		return handler.getExitValue();
	}

	/**
	 * Polls the process like rsync(String) and applies the same warning rule. It also takes each
	 * line containing szStringToSearch and copies the characters after it, up to the next comma,
	 * into progressivo_parziale. For example, with szStringToSearch "n=" and the line "n=57,rest",
	 * the value "57" is written.
	 */
	public static int rsync2(String comando, String szStringToSearch) throws ExecuteException, IOException, InterruptedException {
		
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		PumpStreamHandler psh = new PumpStreamHandler(stdout);
		CommandLine cl = CommandLine.parse(comando);
		DefaultExecutor exec = new DefaultExecutor();
		exec.setStreamHandler(psh);
		DefaultExecuteResultHandler handler = new DefaultExecuteResultHandler();
		exec.execute(cl, handler);
		int tot = 0;
		boolean bUpdateDiscardedFound = false;
		boolean bUpdateRetainedFound = false;
		
		String szTmp = ""; 
		
		while ( !handler.hasResult() ) {
			String s1 = stdout.toString();
			String s2 = s1.substring(tot);
			tot += s2.length();
			if ( !s2.isEmpty() ) {
				String[] result = s2.split(SysEnv.getInstance().LS);
				for (int i=0;i<result.length;i++) {
					if ( result[i].indexOf("update discarded")!=-1 ) {
						bUpdateDiscardedFound = true;
						SysEnv.logger.info("trovata stringa 'update discarded'");
					}
					if ( result[i].indexOf("update retained")!=-1 ) {
						bUpdateRetainedFound = true;
						SysEnv.logger.info("trovata stringa 'update retained'");
					}
					int iPos=0;
					iPos = result[i].indexOf(szStringToSearch);
					//bisogna prendere dalla stringa result[i] i caratteri che seguono szStringToSearch fino alla virgola
					if ( iPos!=-1 && result[i].indexOf(',', iPos + szStringToSearch.length() + 1) != -1 )
					{
						iPos = iPos + szStringToSearch.length();
						szTmp = result[i].substring(iPos,iPos+1);
						while ( true ) {
							iPos++;
							// Each match overwrites the same ini key, so progress.ini keeps only
							// the last value seen during the run.
							if ( result[i].substring(iPos,iPos+1).equals(",")) {
								//salvo nella ini il progressivo_parziale
								PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale",szTmp);
								break;
							}
							szTmp = szTmp + result[i].substring(iPos,iPos+1);
						}
					}
					SysEnv.logger.info(result[i]);
				}
			}
			Thread.sleep(100);
		}
		
		String s1 = stdout.toString();
		String s2 = s1.substring(tot);
		tot += s2.length();
		if ( !s2.isEmpty() ) {
			SysEnv.logger.info("c'e' dell'altro");
			String[] result = s2.split(SysEnv.getInstance().LS);
			for (int i=0;i<result.length;i++) {
				if ( result[i].indexOf("update discarded")!=-1 ) {
					bUpdateDiscardedFound = true;
				}
				if ( result[i].indexOf("update retained")!=-1 ) {
					bUpdateRetainedFound = true;
				}
				int iPos=0;
				iPos = result[i].indexOf(szStringToSearch);
				//bisogna prendere dalla stringa result[i] i caratteri che seguono szStringToSearch fino alla virgola
				if ( iPos!=-1 && result[i].indexOf(',', iPos + szStringToSearch.length() + 1) != -1 )
				{
					iPos = iPos + szStringToSearch.length();
					szTmp = result[i].substring(iPos,iPos+1);
					while ( true ) {
						iPos++;
						if ( result[i].substring(iPos,iPos+1).equals(",")) {
							//salvo nella ini il progressivo_parziale
							PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale",szTmp);
							break;
						}
						szTmp = szTmp + result[i].substring(iPos,iPos+1);
					}
				}
				SysEnv.logger.info(result[i]);
			}
		}
		SysEnv.logger.info("valore di ritorno della rsync");
		SysEnv.logger.info(handler.getExitValue());
		
		//forzo il valore di uscita se sono presenti quelle segnalazioni
		if ( bUpdateDiscardedFound==true )
		{
			SysEnv.logger.info("siccome nell'output abbiamo trovato la stringa 'update discarded' significa che uno o piu' file non sono stati aggiornati.");
			SysEnv.logger.info("e quindi consideriamo questa sessione di rsync tornata con errore che pero' forziamo noi visto che rsync esce sempre con zero");
			SysEnv.logger.info("anche in questi casi");
			return 12;
		}
		if ( bUpdateRetainedFound==true )
		{
			SysEnv.logger.info("siccome nell'output abbiamo trovato la stringa 'update retained' significa che uno o piu' file non sono stati aggiornati.");
			SysEnv.logger.info("e quindi consideriamo questa sessione di rsync tornata con errore che pero' forziamo noi visto che rsync esce sempre con zero");
			SysEnv.logger.info("anche in questi casi");
			return 12;
		}
		
		return handler.getExitValue();
	}
	
	/**
	 * Unlike the other polling variants, this one does no warning checks and returns the process
	 * exit value unchanged. Each output line is also appended to szFileOut, prefixed with a
	 * two-digit-year date and an HH:mm:ss time.
	 */
	public static int rsync3(String comando, String szFileOut) throws ExecuteException, IOException, InterruptedException {
		
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		PumpStreamHandler psh = new PumpStreamHandler(stdout);
		CommandLine cl = CommandLine.parse(comando);
		DefaultExecutor exec = new DefaultExecutor();
		exec.setStreamHandler(psh);
		DefaultExecuteResultHandler handler = new DefaultExecuteResultHandler();
		exec.execute(cl, handler);
		int tot = 0;
		
		
		String szTmp = ""; 
		
		//elimino il file di output , e lo ricreo:
		File miofile = new File(szFileOut);
		
		// An existing file is deleted, and the append-mode FileWriter below creates it again.
		// Either way the file holds only this run's lines.
		if ( miofile.exists() )
		{
		    miofile.delete();		    
		}
		else
			miofile.createNewFile();
		
		FileWriter output = null;
		
		//apro il file per il log di output
		output = new FileWriter (szFileOut,true);	
		
		while ( !handler.hasResult() ) {
			String s1 = stdout.toString();
			String s2 = s1.substring(tot);
			tot += s2.length();
			if ( !s2.isEmpty() ) {
				String[] result = s2.split(SysEnv.getInstance().LS);
				for (int i=0;i<result.length;i++) {
					// The timestamp is taken when the line is written here, not when rsync
					// produced it, so lines read in the same pass share nearly the same time.
					Date date = new Date();
					Format formatter1 = new SimpleDateFormat("yy-MM-dd");
					String s = formatter1.format(date);
					Format formatter2 = new SimpleDateFormat("HH:mm:ss");
					String o = formatter2.format(date);
					
					output.write(s + " " + o + " ");
					output.write(result[i]);
					output.write(System.getProperty("line.separator"));
										
					SysEnv.logger.info(result[i]);
				}
			}
			Thread.sleep(100);
		}
		
		String s1 = stdout.toString();
		String s2 = s1.substring(tot);
		tot += s2.length();
		if ( !s2.isEmpty() ) {
			SysEnv.logger.info("c'e' dell'altro");
			String[] result = s2.split(SysEnv.getInstance().LS);
			for (int i=0;i<result.length;i++) {
				Date date = new Date();
				Format formatter1 = new SimpleDateFormat("yy-MM-dd");
				String s = formatter1.format(date);
				Format formatter2 = new SimpleDateFormat("HH:mm:ss");
				String o = formatter2.format(date);
				
				output.write(s + " " + o + " ");
				output.write(result[i]);
				output.write(System.getProperty("line.separator"));
									
				SysEnv.logger.info(result[i]);

			}
		}
		
		//chiudo il file di log
		output.close();
				
		SysEnv.logger.info("valore di ritorno della rsync");
		SysEnv.logger.info(handler.getExitValue());
		
		return handler.getExitValue();
	}


	
	/**
	 * Returns 0 when WndExec.CommandExecWithRedirectionOverwrite returns 0; every other code
	 * collapses to 1.
	 */
	public static int rsyncInfo(String comando, String parametri,int iNumParametri) throws ExecuteException, IOException, InterruptedException {
		
		WndExec wndEx = new WndExec(comando, parametri, iNumParametri);
		int retCode = -1;
		retCode = wndEx.CommandExecWithRedirectionOverwrite();
		if ( retCode==0 ) {
			return 0;
		}
		return 1;
	}
	

	/**
	 * Passes szStringToSearch to WndExec.CommandExecWithCount and reduces its code the same way: 0
	 * stays 0, and any other value becomes 1.
	 */
	public static int rsyncCount(String comando, String parametri,int iNumParametri, String szStringToSearch) throws ExecuteException, IOException, InterruptedException {
		
		WndExec wndEx = new WndExec(comando, parametri, iNumParametri);
		int retCode = -1;
		retCode = wndEx.CommandExecWithCount(szStringToSearch);
		if ( retCode==0 ) {
			return 0;
		}
		return 1;
	}

}
