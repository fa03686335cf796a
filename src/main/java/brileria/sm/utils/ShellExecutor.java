/*
 * Starts a command asynchronously through Apache Commons Exec and collects its output in memory.
 * The output buffer is polled every 100 ms until the result handler reports completion, and newly
 * arrived text is traced line by line. The remaining text is then traced, and the exit value and
 * the whole output are returned.
 */
package brileria.sm.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.PumpStreamHandler;

public class ShellExecutor {


	public static ShellExecutorResult execute(String comando) throws ExecuteException, IOException, InterruptedException {

		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		// A PumpStreamHandler built on a single stream writes both stdout and stderr into it.
		PumpStreamHandler psh = new PumpStreamHandler(stdout);

		CommandLine cl;
		// CommandLine.parse splits on whitespace and honours quotes, but no shell is involved, so
		// pipes and redirections are passed as plain arguments.
		cl = CommandLine.parse(comando);
		DefaultExecutor exec = new DefaultExecutor();
		exec.setStreamHandler(psh);
		DefaultExecuteResultHandler handler = new DefaultExecuteResultHandler();

		exec.execute(cl, handler);

		// Counts the characters of the buffer already logged.
		int tot = 0;

		// Scrive nel log l'output man mano che il processo lo produce
		while (!handler.hasResult()) {

			String s1 = stdout.toString();
			// Only the text added since the last poll is logged: a buffer "ab\ncd" with tot 0 logs
			// "ab" and "cd" and sets tot to 5, and a later "ab\ncdef" yields just "ef".
			String s2 = s1.substring(tot);
			tot += s2.length();

			if (!s2.isEmpty()) {
				String[] result = s2.split(SysEnv.getInstance().LS);
				for(int i=0; i < result.length; i++) {
					PassIO.dettaglio.trace(result[i]);
				}
			}

			Thread.sleep(100);

		}

		// Logs whatever arrived after the last poll, once the process has finished.
		String[] result = stdout.toString().substring(tot).split(SysEnv.getInstance().LS);
		for(int i=0; i < result.length; i++) {
			PassIO.dettaglio.trace(result[i]);
		}


		// Safe to read here because hasResult was true; a non-zero exit code comes back in rc and
		// is not thrown.
		return new ShellExecutorResult(handler.getExitValue(), stdout.toString());

	}


}
