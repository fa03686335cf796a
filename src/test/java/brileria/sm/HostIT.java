/*
 * Runs the program inside the stub host with stub native libraries and checks two things. First,
 * start passes the environment checks and then fails on a missing request file. Second, the
 * password check accepts and rejects through the stub PAM without altering the real /etc.
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L'host sostitutivo (stubs/host) e le librerie native sostitutive (stubs/native).
 */
public class HostIT {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startSuperaIControlliDAmbienteESiFermaSullaRichiesta() throws Exception {
		File r = new File(tmp.getRoot(), "manca.xml");
		// The request path points to a file that is never created, so the run must print the
		// environment validation message and then stop at NO_SUCH_FILE with exit code 1.
		Programma p = Programma.nellHost(tmp.newFolder("host"), tmp.getRoot(), "start", "-Dsetup.output=console",
				"-Dsetup.logfile=" + new File(tmp.getRoot(), "x.log"), "-Dsetup.request=" + r, "-Dsetup.tree=" + tmp.getRoot().toURI());
		assertEquals(p.output, 1, p.rc);
		assertTrue(p.output, p.output.contains("validazione environment"));
		assertTrue(p.output, p.output.contains("Eccezione: Il file o il percorso specificato non esiste (NO_SUCH_FILE)"));
	}

	@Test
	public void pamAccettaLaPasswordDelProprietarioENonTocca_etc() throws Exception {
		String passwd = FileUtils.readFileToString(new File("/etc/passwd"), StandardCharsets.UTF_8);
		File host = tmp.newFolder("host");
		String log = "-Dsetup.logfile=" + new File(tmp.getRoot(), "x.log");
		Programma p = Programma.nellHost(host, tmp.getRoot(), "brileria.sm.ProvaPassword", log, "-Dprova.owner=mxowner", "-Dprova.password=Passw0rd.1");
		assertTrue(p.output, p.output.contains("password accettata"));
		p = Programma.nellHost(host, tmp.getRoot(), "brileria.sm.ProvaPassword", log, "-Dprova.owner=mxowner", "-Dprova.password=sbagliata");
		assertTrue(p.output, p.output.contains("password rifiutata: INVALID_PASSWORD"));
		// These assertions show that the stub host creates no release file in the real /etc and
		// leaves /etc/passwd unchanged.
		assertFalse(new File("/etc/redhat-release").exists());
		assertEquals(passwd, FileUtils.readFileToString(new File("/etc/passwd"), StandardCharsets.UTF_8));
	}
}
