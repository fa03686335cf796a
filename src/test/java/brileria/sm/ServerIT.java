/*
 * Installs, updates and removes servers with start in console mode, inside a fresh substitute host
 * for each test. The release trees for two versions are built once per JVM. installa writes the
 * request file, the private start adds the repository location, and risposta polls the service
 * port until it answers. That answer is how the tests know a service really started. Each test
 * uses its own id and port so leftover services cannot clash, and NellHost stops them afterwards.
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import brileria.sm.utils.PassIni;

/**
 * Installazione, aggiornamento e rimozione di un server con start in modalita' console, nell'host
 * sostitutivo, dai rilasci fatti dalla share sostitutiva.
 */
public class ServerIT extends NellHost {

	/**
	 * Set by rilasci before any test runs; the trees live for the whole JVM and are also used by
	 * PasswayIT.
	 */
	private static File treeA, treeB;
	@BeforeClass
	public static void rilasci() throws Exception {
		treeA = Programma.tree("2026A");
		treeB = Programma.tree("2026B");
	}

	static File installa(File dir, String id, int porta, boolean redditi) throws Exception {
		// The default data folder is /opt/ID/dati; paths are relative to the host root, as the
		// assertions on host/opt/... show.
		return installa(dir, id, porta, redditi, "/opt/" + id + "/dati");
	}

	static File installa(File dir, String id, int porta, boolean redditi, String dati) throws Exception {
		// Owner, password and automatic server start are fixed; only id, port, redditi flag and
		// data folder vary.
		return Programma.richiesta(dir, "RequestInstallServer", "<id>" + id + "</id><arch>x86_64</arch><redditi>" + redditi + "</redditi><porta>" + porta
				+ "</porta><owner>mxowner</owner><passwd>Passw0rd.1</passwd><dirDestProg>/opt/" + id + "/programmi</dirDestProg><dirDestDati>"
				+ dati + "</dirDestDati><pathCertificati></pathCertificati><tsp>MEXAL</tsp><protezione>SOFTWARE</protezione><avvioServer>true</avvioServer>");
	}

	// la prima riga che il servizio in ascolto sulla porta manda (attende che si avvii)
	static String risposta(int porta) throws Exception {
		// A refused connection is retried after 100 ms sleeps until i reaches 50, about 5 seconds,
		// and then rethrown; any other I/O error fails at once.
		for (int i = 0;; i++) {
			try (Socket s = new Socket("127.0.0.1", porta)) {
				// Returns null if the service closes the connection without sending a line.
				return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			} catch (java.net.ConnectException ex) {
				if (i == 50)
					throw ex;
				Thread.sleep(100);
			}
		}
	}

	private Programma start(File richiesta, File tree, String... altre) throws Exception {
		String[] o = new String[altre.length + 1];
		// The repository comes first, so an extra -Dsetup.tree passed in altre comes later and
		// takes precedence.
		o[0] = "-Dsetup.tree=" + tree.toURI();
		System.arraycopy(altre, 0, o, 1, altre.length);
		return Programma.start(host, richiesta, o);
	}

	@Test
	public void installaSenzaEConRedditi() throws Exception {
		host = tmp.newFolder("host");
		Programma p = start(installa(tmp.getRoot(), "mexal1", 9110, false), treeA);
		assertEquals(p.output, 0, p.rc);
		// Lines in the console summary end with CRLF.
		assertTrue(p.output, p.output.contains("Setup terminato correttamente\r\nProdotto installato: MEXAL\r\nNome installazione: mexal1\r\n"
				+ "Cartella programmi: /opt/mexal1/programmi\r\nPorta: 9110\r\nVersione: 2026A"));
		File opt = new File(host, "opt/mexal1");
		assertTrue(new File(opt, "programmi/prog/mxserver.exe").canExecute());
		assertTrue(new File(opt, "dati").isDirectory());
		assertFalse(new File(opt, "programmi/prog/redditi.dat").exists());
		String conf = new File(opt, "programmi_conf").getPath();
		assertEquals("mxowner", PassIni.getIniString(conf + "/mxserver.ini", "MxSrvStartup", "MeXalUsr", ""));
		assertEquals("9110", PassIni.getIniString(conf + "/mxserver.ini", "MxSrvStartup", "Port", ""));
		assertEquals("2026A", PassIni.getIniString(conf + "/confinst.ini", "Installazione", "InstallPass", ""));
		String reg = new File(host, "etc/mxinst.ini").getPath();
		assertEquals("mexal1", PassIni.getIniString(reg, "Installazione1", "Nome", ""));
		assertTrue(new File(host, "etc/systemd/system/mexal1.service").isFile());
		assertTrue(new File(host, "etc/systemd/system/Mxagentmexal1.service").isFile());
		assertEquals("mxserver 2026A", risposta(9110));
		// The agent's port is read from confinst.ini, not fixed by the test.
		assertEquals("Mxagentmexal1", risposta(PassIni.getIniInt(conf + "/confinst.ini", "Mxagent", "PortMxagent", 0)));

		// A second install in the same host gets the next register section, Installazione2.
		p = start(installa(tmp.getRoot(), "mexal2", 9120, true), treeA);
		assertEquals(p.output, 0, p.rc);
		assertTrue(new File(host, "opt/mexal2/programmi/prog/redditi.dat").isFile());
		assertEquals("mexal2", PassIni.getIniString(reg, "Installazione2", "Nome", ""));
		assertEquals("mxserver 2026A", risposta(9120));
	}

	@Test
	public void installaDalRepositoryHttp() throws Exception {
		host = tmp.newFolder("host");
		Process web = new ProcessBuilder("websockify", "--web", treeA.getParent(), "127.0.0.1:8781", "127.0.0.1:8782")
				.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "websockify.log")).start();
		try {
			Thread.sleep(1500);
			// online mode with an HTTP tree makes the setup download the archives; the log lines
			// show that both the download and the size and checksum check took place.
			Programma p = start(installa(tmp.getRoot(), "mexalweb", 9130, true), treeA, "-Dsetup.online=true", "-Dsetup.tree=http://127.0.0.1:8781/2026A/");
			assertEquals(p.output, 0, p.rc);
			String log = FileUtils.readFileToString(new File(host, "setup.log"), StandardCharsets.UTF_8);
			assertTrue(log.contains("download file http://127.0.0.1:8781/2026A/server/linux/x86_64/programmi-dr.zip completato"));
			assertTrue(log.contains("controllo size e checksum file programmi-base.zip superato"));
			assertTrue(new File(host, "opt/mexalweb/programmi/prog/redditi.dat").isFile());
			assertEquals("mxserver 2026A", risposta(9130));
		} finally {
			web.destroy();
		}
	}

	@Test
	public void aggiornaDaUnRilascioNuovo() throws Exception {
		host = tmp.newFolder("host");
		assertEquals(0, start(installa(tmp.getRoot(), "mexal3", 9140, false), treeA).rc);
		// The pid from before the update; a different pid afterwards shows that the service was
		// stopped and started again.
		String pid = FileUtils.readFileToString(new File(host, "systemd/mexal3.pid"), StandardCharsets.UTF_8);
		Programma p = start(Programma.richiesta(tmp.getRoot(), "RequestUpdateServer", "<id>mexal3</id><arch>x86_64</arch><porta>9140</porta>"
				+ "<passwd>Passw0rd.1</passwd><redditi>false</redditi><richiestaLogin>false</richiestaLogin><protezione>SOFTWARE</protezione><avvioServer>true</avvioServer>"), treeB);
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("Setup terminato correttamente"));
		assertTrue(p.output, p.output.contains("systemctl stop mexal3.service"));
		assertNotEquals(pid, FileUtils.readFileToString(new File(host, "systemd/mexal3.pid"), StandardCharsets.UTF_8));
		assertEquals("2026B", PassIni.getIniString(new File(host, "opt/mexal3/programmi_conf/confinst.ini").getPath(), "Installazione", "InstallPass", ""));
		assertEquals("mxserver 2026B", risposta(9140));
	}

	@Test
	public void rimuoveServiziRegistroECartelle() throws Exception {
		host = tmp.newFolder("host");
		assertEquals(0, start(installa(tmp.getRoot(), "mexal4", 9150, false), treeA).rc);
		Programma p = start(Programma.richiesta(tmp.getRoot(), "RequestRemoveServer", "<id>mexal4</id><deletePaths>true</deletePaths>"), treeA);
		assertEquals(p.output, 0, p.rc);
		assertFalse(new File(host, "opt/mexal4/programmi").exists());
		assertFalse(new File(host, "opt/mexal4/programmi_conf").exists());
		assertFalse(new File(host, "opt/mexal4/dati").exists());
		assertFalse(new File(host, "etc/systemd/system/mexal4.service").exists());
		assertFalse(new File(host, "systemd/mexal4.pid").exists());
		assertFalse(new File(host, "systemd/Mxagentmexal4.pid").exists());
		// The register section no longer exists, so the default empty string comes back.
		assertEquals("", PassIni.getIniString(new File(host, "etc/mxinst.ini").getPath(), "Installazione1", "Nome", ""));
	}

	@Test
	public void datiAccantoAiProgrammiConLoStessoPrefisso() throws Exception {
		host = tmp.newFolder("host");
		// The data folder shares its prefix with the programs folder (programmi2 vs programmi),
		// and both must be created in full.
		Programma p = start(installa(tmp.getRoot(), "mexal6", 9160, false, "/opt/mexal6/programmi2"), treeA);
		assertEquals(p.output, 0, p.rc);
		assertTrue(new File(host, "opt/mexal6/programmi2").isDirectory());
		assertTrue(new File(host, "opt/mexal6/programmi/prog/mxserver.exe").canExecute());
	}

	@Test
	public void portaFuoriIntervalloNonScriveNulla() throws Exception {
		host = tmp.newFolder("host");
		// A port above 65535 must fail validation before anything is written into the host.
		Programma p = start(installa(tmp.getRoot(), "mexal5", 70000, false), treeA);
		assertEquals(p.output, 1, p.rc);
		assertTrue(p.output, p.output.contains("Eccezione: Porta di ascolto non valida (INVALID_PORT)"));
		assertFalse(new File(host, "opt/mexal5").exists());
		assertFalse(new File(host, "etc/mxinst.ini").exists());
	}
}
