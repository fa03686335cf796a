package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import brileria.sm.setup.RequestFactory;
import brileria.sm.setup.RequestInstallServer;

/**
 * passway nell'host sostitutivo sotto Xvfb, senza file di licenza: prende i default, sceglie nome,
 * cartella e porta liberi, chiede proprietario e password, scrive request.xml e lancia
 * setup-server.sh preso dal repository.
 */
public class PasswayIT extends NellHost {

	@Test
	public void preparaLaRichiestaELanciaIlSetup() throws Exception {
		host = tmp.newFolder("host");
		File tree = Programma.tree("2026A");
		// un'installazione "mexal" in /opt/mexal sulla porta 9000 occupa il primo nome, la prima
		// cartella e la prima porta
		assertEquals(0, Programma.start(host, ServerIT.installa(tmp.getRoot(), "mexal", 9000, false), "-Dsetup.tree=" + tree.toURI()).rc);

		Process web = new ProcessBuilder("websockify", "--web", tree.getParent(), "127.0.0.1:8783", "127.0.0.1:8784")
				.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "websockify.log")).start();
		try {
			Thread.sleep(1500);
			// una cartella con una lettera accentata: il percorso della licenza arriva intatto
			File dir = tmp.newFolder("passwày");
			String utente = "attendi:JDialogListaAdministrators;;scegli:jListAdministrators=mxowner;;campo:jPassword=";
			Programma p = Programma.agente(host, dir, new String[] { "passway",
					"attendi:Message;;premi:OK;;attendi:Message;;premi:OK;;" + utente + "sbagliata;;premi:OK;;attendi:Message;;premi:OK;;"
							+ utente + ";;premi:OK;;attendi:Errore;;premi:OK;;" + utente + "Passw0rd.1;;premi:OK",
					"start", "attendi:Setup;;premi:OK" }, "passway", "-Dsetup.arch_product_requested=x86_64",
					"-Dsetup.tree=http://127.0.0.1:8783/2026A/");
			assertEquals(p.output, 0, p.rc);
			assertTrue(p.output, p.output.contains("messaggio: Tsp non trovato. Impostato default."));
			assertTrue(p.output, p.output.contains("messaggio: Authentication failure (utente \"mxowner\")"));
			assertTrue(p.output, p.output.contains("messaggio: Password non inserita"));
			assertTrue(new File(dir, "setup-server.sh").canExecute());

			RequestInstallServer r = (RequestInstallServer) RequestFactory.getRequestClass(new File(dir, "request.xml").getPath());
			assertEquals("mexal1", r.id);
			assertEquals("/opt/mexal1/programmi", r.dirDestProg.getPath());
			assertEquals("/opt/mexal1/dati", r.dirDestDati.getPath());
			assertEquals(9050, r.porta);
			assertEquals("mxowner", r.owner);
			assertEquals(dir + "/filelicenza.zip", r.pathCertificati.getPath());
			// il setup lanciato accetta la richiesta e si ferma al controllo della licenza, che
			// qui non c'e'
			assertTrue(p.output, p.output.contains("messaggio: Il file o il percorso specificato non esiste (NO_SUCH_FILE)\n(" + dir
					+ "/filelicenza.zip)"));
		} finally {
			web.destroy();
		}
	}

	@Test
	public void senzaLanciatoreNelRepository() throws Exception {
		host = tmp.newFolder("host");
		Programma p = Programma.agente(host, tmp.newFolder("passway"), new String[] { "passway", "attendi:Message;;premi:OK" }, "passway",
				"-Dsetup.tree=" + tmp.newFolder("vuoto").toURI());
		assertEquals(p.output, 2, p.rc);
		assertTrue(p.output, p.output.contains("messaggio: Errori durante il download del setup. Impossibile proseguire."));
	}
}
