/*
 * Tests livesyncpre, which prepares an update from 2026A to 2026B in a programmi_tmp copy, and the
 * LIVESYNCSWI start that puts that copy online. One rsync daemon and one websockify process are
 * shared by all tests. Each test installs its own server with its own id and port, sets the
 * arrival version in flag.ini, runs the program, and checks the ini files, the copied files and
 * the server's reply.
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import brileria.sm.setup.RequestFactory;
import brileria.sm.setup.RequestUpdateServer;
import brileria.sm.utils.PassIni;

/**
 * livesyncpre e la fase LIVESYNCSWI che lo segue, nell'host sostitutivo, con il demone rsync di
 * Debian sui rilasci e websockify per il tunnel.
 */
public class LivesyncIT extends NellHost {

	private static Process rsyncd, web;
	@BeforeClass
	public static void server() throws Exception {
		// rel is the parent folder of the release trees. 2026B is built beside 2026A, so both are
		// reachable under one rsync module and one web root.
		File rel = Programma.tree("2026A").getParentFile();
		Programma.tree("2026B");
		File conf = File.createTempFile("rsyncd", ".conf");
		conf.deleteOnExit();
		// The read-only module businesspass exposes rel, and chroot is off so the daemon can run
		// without root.
		FileUtils.writeStringToFile(conf, "use chroot = no\n[businesspass]\npath = " + rel + "\nread only = yes\n", StandardCharsets.UTF_8);
		// --no-detach keeps the daemon as this child process, so destroy() in ferma stops it.
		rsyncd = new ProcessBuilder("rsync", "--daemon", "--no-detach", "--config=" + conf, "--address=127.0.0.1", "--port=8740").start();
		// websockify serves rel over http on 8741 and tunnels connections to rsync port 8740. The
		// sleep gives both time to start listening.
		web = new ProcessBuilder("websockify", "--web", rel.getPath(), "127.0.0.1:8741", "127.0.0.1:8740").start();
		Thread.sleep(1500);
	}

	@AfterClass
	public static void ferma() {
		rsyncd.destroy();
		web.destroy();
	}

	// installa dal rilascio 2026A e prepara flag.ini per l'arrivo alla versione data
	private File installa(String id, int porta, String tree, String arrivo) throws Exception {
		host = tmp.newFolder("host");
		assertEquals(0, Programma.start(host, ServerIT.installa(tmp.getRoot(), id, porta, false), "-Dsetup.tree="
				+ Programma.tree(tree).toURI()).rc);
		File conf = new File(host, "opt/" + id + "/programmi_conf");
		PassIni.putIniString(new File(conf, "flag.ini").getPath(), "ScelteUtente", "VersioneArrivo", arrivo);
		return conf;
	}

	private Programma livesyncpre(String id, String tree) throws Exception {
		// Runs with the installation's programmi_conf as working folder and the rsync server
		// addressed directly on 8740.
		return Programma.nellHost(host, host, "livesyncpre", "-Dsetup.output=console", "-Dsetup.logfile=" + new File(host, "livesync.log"),
				"-Dsetup.workdir=/opt/" + id + "/programmi_conf", "-Dsetup.rsyncsrv=127.0.0.1:8740", "-Dsetup.tree=" + tree);
	}

	private void sincronizzato(File conf, String id) throws Exception {
		// A successful sync leaves four things. flag.ini holds a completion message and cache.ini
		// holds version 2026B. programmi_tmp holds the 2026B checksums and versione.txt. An update
		// request carries the installation id and owner password.
		assertEquals("Livesyncpre terminato.", PassIni.getIniString(new File(conf, "flag.ini").getPath(), "stato", "descrizione2", ""));
		assertEquals("2026B", PassIni.getIniString(new File(conf, "cache.ini").getPath(), "attributi", "versione", ""));
		File base = new File(Programma.tree("2026B"), "server/linux/x86_64/programmi-base");
		// This local tmp is the installation's programmi_tmp folder, not the test's temporary
		// root.
		File tmp = new File(host, "opt/" + id + "/programmi_tmp");
		assertTrue(FileUtils.contentEquals(new File(base, "checksums-base.xml"), new File(tmp, "checksums-base.xml")));
		assertEquals("2026B\n", FileUtils.readFileToString(new File(tmp, "prog/versione.txt"), StandardCharsets.UTF_8));
		RequestUpdateServer r = (RequestUpdateServer) RequestFactory.getRequestClass(new File(conf, "updaterequest.xml").getPath());
		assertEquals(id, r.id);
		assertEquals("Passw0rd.1", r.passwd);
	}

	@Test
	public void rsyncDiretto() throws Exception {
		File conf = installa("mexall1", 9410, "2026A", "2026B");
		// un file dell'utente con '#' nel nome passa nella copia con il suo nome
		FileUtils.writeStringToFile(new File(host, "opt/mexall1/programmi/prog/nota#1.txt"), "nota", StandardCharsets.UTF_8);
		Programma p = livesyncpre("mexall1", Programma.tree("2026B").toURI().toString());
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("e' possibile usare rsync diretto."));
		sincronizzato(conf, "mexall1");
		// The user file written before the run must arrive in programmi_tmp with the same name and
		// content.
		assertEquals("nota", FileUtils.readFileToString(new File(host, "opt/mexall1/programmi_tmp/prog/nota#1.txt"), StandardCharsets.UTF_8));
	}

	@Test
	public void rsyncNelTunnel() throws Exception {
		File conf = installa("mexall2", 9420, "2026A", "2026B");
		// CriterioRsync=1 together with an http tree makes livesyncpre carry rsync through
		// websockify.
		PassIni.putIniString(new File(conf, "confinst.ini").getPath(), "Installazione", "CriterioRsync", "1");
		Programma p = livesyncpre("mexall2", "http://127.0.0.1:8741/2026B/");
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("Rsync incapsulato in http"));
		sincronizzato(conf, "mexall2");
	}

	@Test
	public void ripresoSaltaLaCopiaELivesyncswiLaMetteInLinea() throws Exception {
		File conf = installa("mexall3", 9430, "2026A", "2026B");
		String tree = Programma.tree("2026B").toURI().toString();
		// The first run fills the cache. The second, within the cache's validity, must skip
		// copying the programs.
		assertEquals(0, livesyncpre("mexall3", tree).rc);
		// rilanciato entro cachegiorni: la copia dei programmi c'e' gia'
		Programma p = livesyncpre("mexall3", tree);
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("cache valida, salto fase copia directory programmi"));

		// LIVESYNCSWI then uses the update request written by livesyncpre. Afterwards confinst.ini
		// records 2026B, the live programmi folder holds 2026B, and the server on 9430 answers
		// with the new release.
		p = Programma.nellHost(host, host, "start", "-Dsetup.output=console", "-Dsetup.logfile=" + new File(host, "swi.log"),
				"-Dsetup.mode=LIVESYNCSWI", "-Dsetup.workdir=/opt/mexall3/programmi_conf", "-Dsetup.request=/opt/mexall3/programmi_conf/updaterequest.xml",
				"-Dsetup.tree=" + tree);
		assertEquals(p.output, 0, p.rc);
		assertEquals("2026B", PassIni.getIniString(new File(conf, "confinst.ini").getPath(), "Installazione", "InstallPass", ""));
		assertEquals("2026B\n", FileUtils.readFileToString(new File(host, "opt/mexall3/programmi/prog/versione.txt"), StandardCharsets.UTF_8));
		assertEquals("mxserver 2026B", ServerIT.risposta(9430));
	}

	@Test
	public void repositoryPiuVecchioOCartellaNonRegistrata() throws Exception {
		// Installed from 2026B, asked to go to 2026A and given a 2026A repository: the move back
		// must be refused with exit code 2 and NOT_PERMITTED in flag.ini.
		File conf = installa("mexall4", 9440, "2026B", "2026A");
		Programma p = livesyncpre("mexall4", Programma.tree("2026A").toURI().toString());
		assertEquals(p.output, 2, p.rc);
		assertTrue(PassIni.getIniString(new File(conf, "flag.ini").getPath(), "stato", "descrizione2", "").contains("NOT_PERMITTED"));

		File altra = new File(host, "opt/altra");
		altra.mkdirs();
		// A working folder with no registered installation must end with exit code 1, with the
		// not-found message written to that folder's flag.ini.
		p = Programma.nellHost(host, host, "livesyncpre", "-Dsetup.output=console", "-Dsetup.logfile=" + new File(host, "livesync.log"),
				"-Dsetup.workdir=/opt/altra", "-Dsetup.rsyncsrv=127.0.0.1:8740", "-Dsetup.tree=" + Programma.tree("2026B").toURI());
		assertEquals(p.output, 1, p.rc);
		assertEquals("Installazione non trovata nel file di elenco delle installazioni",
				PassIni.getIniString(new File(altra, "flag.ini").getPath(), "stato", "descrizione2", ""));
	}
}
