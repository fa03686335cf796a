/*
 * Base for tests that run programs in a substitute host folder, stopping the services started
 * there after each test.
 */
package brileria.sm;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base dei test che usano un host sostitutivo (host, in una cartella temporanea): alla fine ne
 * ferma i servizi.
 */
public abstract class NellHost {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File host;

	@After
	public void spegni() throws Exception {
		// A test that fails before creating its host leaves this null, so there is nothing to
		// stop.
		if (host != null)
			Programma.spegni(host);
	}
}
