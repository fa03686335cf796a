/*
 * Starts programs from the built jar in a child JVM, optionally wrapped by the substitute host
 * script, and returns the exit code together with the merged stdout and stderr. The public helpers
 * start, gui and agente only add fixed -D options or environment variables before delegating to
 * the private avvia. Shared fixtures are built lazily, once per JVM: the agent jar, and release
 * trees made by running start on a fabricated share, kept in a temp folder that is deleted at
 * shutdown. spegni reads the systemd pid files that the host folder accumulates.
 */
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

	/**
	 * Resolved against the working directory when the class loads, so the tests must run from the
	 * project root; the other relative paths in this class depend on this too.
	 */
	public static final File JAR = new File("target/setup.jar").getAbsoluteFile();

	/**
	 * rc is the child's exit code; output holds stdout and stderr interleaved, because avvia
	 * redirects the error stream into the same file.
	 */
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
		// Without a host there is no wrapper script, no native library path and no
		// SETUP_HOST_STATE, so the program runs directly on the test machine.
		return avvia(null, dir, null, classe, opzioni);
	}

	/**
	 * Come avvia, dentro l'host sostitutivo (stubs/host/rocky9.sh) con lo stato in host, e con le
	 * librerie native sostitutive (target/native).
	 */
	public static Programma nellHost(File host, File dir, String classe, String... opzioni) throws Exception {
		return avvia(host, dir, null, classe, opzioni);
	}

	/**
	 * Il file di richiesta dir/TIPO.xml con l'elemento TIPO e il suo contenuto.
	 */
	public static File richiesta(File dir, String tipo, String corpo) throws Exception {
		File f = new File(dir, tipo + ".xml");
		FileUtils.writeStringToFile(f, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + tipo + " xmlns=\"http://www.brileria.sm/setup\">" + corpo
				+ "</" + tipo + ">\n", "UTF-8");
		return f;
	}

	/**
	 * start in modalita' console con il file di richiesta, nell'host sostitutivo.
	 */
	public static Programma start(File host, File richiesta, String... opzioni) throws Exception {
		// The three fixed options come first and the caller's options follow, so a later -D for
		// the same property takes precedence over the fixed one.
		String[] o = new String[opzioni.length + 3];
		o[0] = "-Dsetup.output=console";
		o[1] = "-Dsetup.logfile=" + new File(host, "setup.log");
		o[2] = "-Dsetup.request=" + richiesta;
		System.arraycopy(opzioni, 0, o, 3, opzioni.length);
		// The request's folder becomes the child's working directory.
		return avvia(host, richiesta.getParentFile(), null, "start", o);
	}

	/**
	 * Un programma Swing nell'host sostitutivo, sotto Xvfb, con Utente che esegue i passi.
	 */
	public static Programma gui(File host, File dir, String passi, String classe, String... opzioni) throws Exception {
		String[] o = new String[opzioni.length + 2];
		o[0] = "-Dsetup.logfile=" + new File(host, "setup.log");
		o[1] = "-Dutente.passi=" + passi;
		System.arraycopy(opzioni, 0, o, 2, opzioni.length);
		// avvia splits classe on spaces, so Utente becomes the main class and the real program's
		// name becomes its first argument.
		return avvia(host, dir, null, "brileria.sm.Utente " + classe, o);
	}

	/**
	 * Un programma Swing nell'host sostitutivo, sotto Xvfb, avviato come da chi lo usa; Utente,
	 * come agente, fa i passi in lui e nei programmi che lui avvia: passi e' classe, passi,
	 * classe, passi... Il setup avviato dal lanciatore scrive il log accanto e usa le librerie
	 * native sostitutive.
	 */
	public static Programma agente(File host, File dir, String[] passi, String classe, String... opzioni) throws Exception {
		// The register file is named by UTENTE_REGISTRO and read after the run; deleting it first
		// keeps lines from an earlier run out of this result.
		File registro = new File(host, "utente.txt");
		registro.delete();
		java.util.Map<String, String> env = new java.util.HashMap<String, String>();
		// JAVA_TOOL_OPTIONS is read by the JVM at startup, so any JVM launched with this
		// environment also loads the agent, including programs started by the first one.
		env.put("JAVA_TOOL_OPTIONS", "-javaagent:" + agente().getPath());
		env.put("UTENTE_REGISTRO", registro.getPath());
		env.put("SETUP_LOGFILE", new File(host, "setup-lanciato.log").getPath());
		env.put("SETUP_LIBRARY_PATH", new File("target/native").getAbsolutePath());
		// Entries are read in pairs: {"passway", "a", "start", "b"} sets UTENTE_PASSI_passway=a
		// and UTENTE_PASSI_start=b. An array of odd length throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < passi.length; i += 2)
			env.put("UTENTE_PASSI_" + passi[i], passi[i + 1]);
		String[] o = new String[opzioni.length + 1];
		o[0] = "-Dsetup.logfile=" + new File(host, "setup.log");
		System.arraycopy(opzioni, 0, o, 1, opzioni.length);
		Programma p = avvia(host, dir, env, classe, o);
		// The register is appended to the output, so assertions can find the "messaggio: ..."
		// lines next to the program's own output.
		return new Programma(p.rc, p.output + (registro.isFile() ? FileUtils.readFileToString(registro, "UTF-8") : ""));
	}

	private static File agenteJar = null;

	// il jar dell'agente Utente, fatto una volta per processo
	private static synchronized File agente() throws Exception {
		File jar = new File("target/utente.jar").getAbsoluteFile();
		// Only the first call writes the jar; every later call returns the same path without
		// touching it.
		if (agenteJar == null) {
			agenteJar = jar;
			java.util.jar.Manifest m = new java.util.jar.Manifest();
			m.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
			m.getMainAttributes().putValue("Premain-Class", Utente.class.getName());
			try (java.util.jar.JarOutputStream j = new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar), m)) {
				// Takes every compiled test class whose name starts with Utente, nested and lambda
				// classes included, because they are compiled to Utente$... files. If the folder
				// is missing, listFiles returns null and the loop throws.
				for (File c : new File("target/test-classes/brileria/sm").listFiles((d, n) -> n.startsWith("Utente"))) {
					j.putNextEntry(new java.util.jar.JarEntry("brileria/sm/" + c.getName()));
					j.write(FileUtils.readFileToByteArray(c));
					j.closeEntry();
				}
			}
		}
		return jar;
	}

	/**
	 * Un rilascio di tipo all per Linux x86_64 della share demiurgo in dest, fatto da start;
	 * ritorna la cartella della versione (il repository TREE).
	 */
	public static File rilascia(File host, File demiurgo, File dest) throws Exception {
		dest.mkdirs();
		// A release of type all for a single platform, Linux x86_64.
		File r = richiesta(host, "RequestRilascio", "<dirDestinazione>" + dest + "</dirDestinazione><tipoRilascio>all</tipoRilascio>"
				+ "<piattaforme><piattaforma><arch>x86_64</arch><so>LINUX</so></piattaforma></piattaforme>");
		Programma p = start(host, r, "-Dsetup.demiurgo=" + demiurgo);
		// A failed release throws with the program's output, so the test failure shows the reason.
		if (p.rc != 0)
			throw new AssertionError(p.output);
		return dest;
	}

	private static File rilasci = null;

	/**
	 * Il repository (TREE) della versione data, rilasciato una volta per processo dalla share
	 * sostitutiva; anche la share resta, in share-VERSIONE/demiurgo.ini accanto.
	 */
	public static synchronized File tree(String versione) throws Exception {
		// The folder is created once per JVM and shared by every test class in it; the shutdown
		// hook removes it when the JVM exits.
		if (rilasci == null) {
			rilasci = java.nio.file.Files.createTempDirectory("rilasci").toFile();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteQuietly(rilasci)));
		}
		File tree = new File(rilasci, "rel/" + versione);
		// An existing version folder counts as already released. So only the first call for a
		// version builds both share and release, and later calls reuse them.
		if (!tree.isDirectory())
			rilascia(new File(rilasci, "host"), share(new File(rilasci, "share-" + versione), versione), tree);
		return tree;
	}

	/**
	 * Ferma i servizi che il systemctl sostitutivo ha avviato nell'host.
	 */
	public static void spegni(File host) throws Exception {
		// listFiles returns null when host/systemd does not exist, meaning no service was started;
		// the loop treats that as empty.
		File[] pid = new File(host, "systemd").listFiles((d, n) -> n.endsWith(".pid"));
		for (File f : pid == null ? new File[0] : pid) {
			// The negative value after "--" names the process group, so SIGTERM reaches the
			// service and its children. waitFor keeps the calls in order.
			new ProcessBuilder("kill", "-TERM", "--", "-" + FileUtils.readFileToString(f, "UTF-8").trim()).start().waitFor();
			f.delete();
		}
	}

	/**
	 * La share dei componenti sostitutiva (stubs/share/crea-share.sh) con la versione data;
	 * ritorna il file demiurgo.ini.
	 */
	public static File share(File dir, String versione) throws Exception {
		// inheritIO shows the script's output in the test log; a nonzero exit fails the test.
		Process p = new ProcessBuilder("bash", new File("stubs/share/crea-share.sh").getAbsolutePath(), dir.getPath(), versione, JAR.getPath())
				.inheritIO().start();
		if (p.waitFor() != 0)
			throw new AssertionError("crea-share.sh: " + p.exitValue());
		return new File(dir, "demiurgo.ini");
	}

	private static Programma avvia(File host, File dir, java.util.Map<String, String> env, String classe, String... opzioni) throws Exception {
		List<String> cmd = new ArrayList<String>();
		// The wrapper script comes first and gets the whole java command line as its arguments.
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
		// Output goes to a temp file instead of a pipe, so a child that writes a lot cannot block
		// on a full pipe while the test waits.
		File out = File.createTempFile("programma", ".out");
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out);
		if (host != null)
			pb.environment().put("SETUP_HOST_STATE", host.getAbsolutePath());
		if (env != null)
			pb.environment().putAll(env);
		// An existing DISPLAY is kept; otherwise display :99 is used for the Swing programs.
		if (pb.environment().get("DISPLAY") == null)
			pb.environment().put("DISPLAY", ":99");
		Process p = pb.start();
		// A child still running after three minutes is killed, and the test fails with whatever it
		// had written so far.
		if (!p.waitFor(3, TimeUnit.MINUTES)) {
			p.destroyForcibly();
			throw new AssertionError(classe + " non termina: " + FileUtils.readFileToString(out, "UTF-8"));
		}
		String s = FileUtils.readFileToString(out, "UTF-8");
		out.delete();
		return new Programma(p.exitValue(), s);
	}
}
