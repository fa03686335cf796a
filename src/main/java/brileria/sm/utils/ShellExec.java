/*
 * Runs one command string through "/bin/sh -c" and returns its exit code, stderr and stdout as a
 * ShellResult, logging the command, every output line and the exit value. execute drains stderr on
 * a separate thread through a FutureTask while the calling thread reads stdout, so neither pipe is
 * left unread while the other is consumed. The exit value is collected only after stdout reaches
 * end of stream, and stderr is collected last. Any I/O, interruption or stderr-reader failure is
 * logged and makes execute return null.
 */
package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Classe per la chiamata dei single command attraverso "/bin/sh -c"
 * 
 */
public class ShellExec {

	/**
	 * Reads lines until end of stream and rejoins them with the platform line separator, so
	 * non-empty output always ends with one: "a\nb" on Linux comes back as "a\nb\n". Each line is
	 * traced with the Type prefix ("OUT" or "ERR"), and the reader is closed, which closes the
	 * stream.
	 */
	private static String getOutput(InputStream is, String Type) throws IOException {

		StringBuffer outBuffer = null;
		outBuffer = new StringBuffer();
		outBuffer.delete(0, outBuffer.length());
		String Line = null;

		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		while ((Line=br.readLine()) != null) {
			outBuffer.append(Line).append(System.getProperty("line.separator"));
			SysEnv.logger.trace(Type + " > " + Line);
		}

		br.close();
		return outBuffer.toString();
	}

	/**
	 * Run Shell command
	 * @param comando - command as real command to run in shell (/bin/sh -c "command")
	 * @return - restituisce un oggetto con lo stdout, lo stderr e l'exit code
	 */
	public static ShellResult execute(String comando) {

		try {

			String[] Cmds = new String[3];
			Cmds[0] = "/bin/sh";
			Cmds[1] = "-c";
			Cmds[2] = comando;
			Process proc;

			Runtime rt = Runtime.getRuntime();
			SysEnv.logger.info(comando);

			proc = rt.exec(Cmds);

			final InputStream errStream = proc.getErrorStream();
			// getOutput runs on the new thread so that stderr is consumed at the same time as
			// stdout below.
			FutureTask<String> errTask = new FutureTask<String>(new Callable<String>() {
				public String call() throws IOException {
					return getOutput(errStream, "ERR");
				}
			});
			new Thread(errTask).start();
			// Blocks until the child closes its stdout.
			String stdout = getOutput(proc.getInputStream(), "OUT");

			int ExitValue = proc.waitFor();
			SysEnv.logger.info("exit value: " + ExitValue);

			// Waits for the stderr thread; an IOException thrown there arrives as an
			// ExecutionException whose cause is logged.
			String stderr = errTask.get();

			return new ShellResult(ExitValue,stderr,stdout);

		} catch (InterruptedException ex) {
			SysEnv.logger.error(ex.getLocalizedMessage());
		} catch (IOException ex) {
			SysEnv.logger.error(ex.getLocalizedMessage());
		} catch (ExecutionException ex) {
			SysEnv.logger.error(ex.getCause().getLocalizedMessage());
		}

		// Reached after any caught exception, so callers must handle a null result.
		return null;

	}

}
