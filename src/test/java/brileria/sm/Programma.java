package brileria.sm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * Avvia un programma dal jar costruito (target/setup.jar), come lo avvia chi lo usa, e ne
 * raccoglie codice di uscita e output.
 */
public class Programma {

	public static final File JAR = new File("target/setup.jar").getAbsoluteFile();

	public final int rc;
	public final String output;

	private Programma(int rc, String output) {
		this.rc = rc;
		this.output = output;
	}

	/**
	 * @param dir      cartella di lavoro
	 * @param opzioni  proprieta' -D... e altre opzioni della jvm
	 * @param classe   programma (classe principale)
	 */
	public static Programma avvia(File dir, String classe, String... opzioni) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.addAll(Arrays.asList(opzioni));
		cmd.add("-cp");
		cmd.add(JAR.getPath());
		cmd.add(classe);
		File out = File.createTempFile("programma", ".out");
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(10, TimeUnit.MINUTES)) {
			p.destroyForcibly();
			throw new AssertionError(classe + " non termina: " + FileUtils.readFileToString(out, "UTF-8"));
		}
		String s = FileUtils.readFileToString(out, "UTF-8");
		out.delete();
		return new Programma(p.exitValue(), s);
	}
}
