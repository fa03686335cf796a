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
		return avvia(null, dir, classe, opzioni);
	}

	/**
	 * Come avvia, dentro l'host sostitutivo (stubs/host/rocky9.sh) con lo stato in host, e con le
	 * librerie native sostitutive (target/native).
	 */
	public static Programma nellHost(File host, File dir, String classe, String... opzioni) throws Exception {
		return avvia(host, dir, classe, opzioni);
	}

	/**
	 * start in modalita' console con il file di richiesta, nell'host sostitutivo.
	 */
	public static Programma start(File host, File richiesta, String... opzioni) throws Exception {
		String[] o = new String[opzioni.length + 3];
		o[0] = "-Dsetup.output=console";
		o[1] = "-Dsetup.logfile=" + new File(host, "setup.log");
		o[2] = "-Dsetup.request=" + richiesta;
		System.arraycopy(opzioni, 0, o, 3, opzioni.length);
		return avvia(host, richiesta.getParentFile(), "start", o);
	}

	/**
	 * Un programma Swing nell'host sostitutivo, sotto Xvfb, con Utente che esegue i passi.
	 */
	public static Programma gui(File host, File dir, String passi, String classe, String... opzioni) throws Exception {
		String[] o = new String[opzioni.length + 2];
		o[0] = "-Dsetup.logfile=" + new File(host, "setup.log");
		o[1] = "-Dutente.passi=" + passi;
		System.arraycopy(opzioni, 0, o, 2, opzioni.length);
		return avvia(host, dir, "brileria.sm.Utente " + classe, o);
	}

	/**
	 * La share dei componenti sostitutiva (stubs/share/crea-share.sh) con la versione data;
	 * ritorna il file demiurgo.ini.
	 */
	public static File share(File dir, String versione) throws Exception {
		Process p = new ProcessBuilder("bash", new File("stubs/share/crea-share.sh").getAbsolutePath(), dir.getPath(), versione, JAR.getPath())
				.inheritIO().start();
		if (p.waitFor() != 0)
			throw new AssertionError("crea-share.sh: " + p.exitValue());
		return new File(dir, "demiurgo.ini");
	}

	private static Programma avvia(File host, File dir, String classe, String... opzioni) throws Exception {
		List<String> cmd = new ArrayList<String>();
		if (host != null) {
			cmd.add(new File("stubs/host/rocky9.sh").getAbsolutePath());
		}
		cmd.add(System.getProperty("java.home") + "/bin/java");
		if (host != null)
			cmd.add("-Djava.library.path=" + new File("target/native").getAbsolutePath());
		cmd.addAll(Arrays.asList(opzioni));
		cmd.add("-cp");
		cmd.add(JAR.getPath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath());
		cmd.addAll(Arrays.asList(classe.split(" ")));
		File out = File.createTempFile("programma", ".out");
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out);
		if (host != null)
			pb.environment().put("SETUP_HOST_STATE", host.getAbsolutePath());
		if (pb.environment().get("DISPLAY") == null)
			pb.environment().put("DISPLAY", ":99");
		Process p = pb.start();
		if (!p.waitFor(10, TimeUnit.MINUTES)) {
			p.destroyForcibly();
			throw new AssertionError(classe + " non termina: " + FileUtils.readFileToString(out, "UTF-8"));
		}
		String s = FileUtils.readFileToString(out, "UTF-8");
		out.delete();
		return new Programma(p.exitValue(), s);
	}
}
