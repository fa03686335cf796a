/*
 * Runs start and liveupdate directly on the test machine, outside the substitute host. start with
 * no request prints its version and refuses interactive use. With a request path, it stops at the
 * 32-bit JVM check. liveupdate exits 0 at once.
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartIT {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startInConsoleDiceDoveSiFerma() throws Exception {
		String log = "-Dsetup.logfile=" + new File(tmp.getRoot(), "x.log");
		// No host and no request, so exit code 1 is expected.
		Programma p = Programma.avvia(tmp.getRoot(), "start", "-Dsetup.output=console", log);
		assertEquals(p.output, 1, p.rc);
		assertTrue(p.output, p.output.contains("Versione = 1.0.0"));
		assertTrue(p.output, p.output.contains("compatibile SOLO con la modalita' non-interattiva"));

		// fuori dall'host supportato: la distribuzione non e' riconosciuta e vale come 32 bit
		p = Programma.avvia(tmp.getRoot(), "start", "-Dsetup.output=console", log, "-Dsetup.request=" + new File(tmp.getRoot(), "r.xml"));
		assertEquals(p.output, 1, p.rc);
		assertTrue(p.output, p.output.contains("Il sistema operativo a 32 bit necessita di una JVM a 32 bit"));
	}

	@Test
	public void liveupdateEsceSubito() throws Exception {
		assertEquals(0, Programma.avvia(tmp.getRoot(), "liveupdate").rc);
	}
}
