/*
 * Prevents concurrent setups with an exclusive lock on setup.lock in the temporary folder. The
 * lock lives in a static field and its file is not closed here, so it holds until the process
 * ends.
 */
package brileria.sm.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Impedisce l'esecuzione contemporanea di due setup: il lock su un file della cartella
 * temporanea resta attivo fino all'uscita del processo.
 */
public class OneInstance {

	private static FileLock lock = null;

	public static void run() throws SetupException {
		// A second call in the same process returns at once instead of locking again.
		if (lock != null)
			return;
		File f = new File(SysEnv.getInstance().TMPDIR, "setup.lock");
		try {
			lock = new RandomAccessFile(f, "rw").getChannel().tryLock();
		} catch (IOException ex) {
			throw new SetupException(SetupError.ONE_INSTANCE, ex.getLocalizedMessage());
		}
		if (lock == null)
			throw new SetupException(SetupError.ONE_INSTANCE, "setup gia' in esecuzione (" + f.getPath() + ")");
	}

}
