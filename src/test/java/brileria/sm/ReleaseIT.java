/*
 * Tests release creation against one fabricated share, which is built once for the whole class. It
 * covers start with RequestRilascio in all, zip and tree modes, the conflict between iso and tree,
 * component installs for sfpp and autoon, and the Swing rilascio program driven by Utente. All
 * tests share the class-level temp folder and host, so each one writes to its own destination
 * folder.
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brileria.sm.utils.PassIni;

/**
 * I rilasci: start con le richieste di rilascio e dei componenti, e il programma rilascio.
 */
public class ReleaseIT {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by every test and set in share() before any test runs.
	 */
	private static File host, demiurgo;

	@BeforeClass
	public static void share() throws Exception {
		host = tmp.newFolder("host");
		demiurgo = Programma.share(tmp.newFolder("share"), "2026A");
	}

	private static Programma rilascio(String tipo, boolean iso, File dest) throws Exception {
		dest.mkdirs();
		// The request file goes in the parent of dest, which is the class temp root, so it never
		// lands inside the destination that some tests expect to stay empty.
		File r = Programma.richiesta(dest.getParentFile(), "RequestRilascio", "<dirDestinazione>" + dest + "</dirDestinazione><tipoRilascio>" + tipo
				+ "</tipoRilascio><clean>false</clean><piattaforme><piattaforma><arch>x86_64</arch><so>LINUX</so></piattaforma>"
				+ "<piattaforma><arch>x86_32</arch><so>WINDOWS</so></piattaforma></piattaforme><iso>" + iso + "</iso>");
		return Programma.start(host, r, "-Dsetup.demiurgo=" + demiurgo);
	}

	private static String sha1(File f) throws Exception {
		StringBuilder s = new StringBuilder();
		// Each byte is formatted as two lowercase hex digits, the form compared with the md value
		// in installa.ini.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(FileUtils.readFileToByteArray(f)))
			s.append(String.format("%02x", b));
		return s.toString();
	}

	@Test
	public void startRilasciaTuttiITipi() throws Exception {
		File all = new File(tmp.getRoot(), "all");
		Programma p = rilascio("all", true, all);
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("Setup terminato correttamente"));
		File srv = new File(all, "server/linux/x86_64");
		String ini = new File(srv, "installa.ini").getPath();
		assertEquals("2026A", PassIni.getIniString(ini, "Installazione", "Versione", ""));
		for (String z : new String[] { "programmi-base.zip", "programmi-dr.zip", "programmi-conf.zip", "driver-dp.zip" }) {
			File f = new File(srv, z);
			// For each archive, the size and SHA-1 stored in installa.ini under a section named
			// after the zip must match the file on disk.
			assertEquals(z, String.valueOf(f.length()), PassIni.getIniString(ini, z, "size", ""));
			assertEquals(z, sha1(f), PassIni.getIniString(ini, z, "md", ""));
		}
		assertTrue(new File(srv, "programmi-base/prog/mxserver.exe").canExecute());
		// le liste dei checksum sono xml che livesyncpre legge
		assertTrue(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(srv, "programmi-base/checksums-base.xml"))
				.getElementsByTagName("file").getLength() > 10);
		assertTrue(new File(all, "server/windows/x86_32/programmi-base.zip").isFile());
		assertTrue(new File(all, "setup-server.sh").canExecute());
		assertTrue(new File(all, "extra/mxwordaddin").isDirectory());
		// Reading as ISO-8859-1 maps every byte to one char, so a plain substring search can find
		// a file name inside the binary image.
		String iso = new String(FileUtils.readFileToByteArray(new File(all, "isos/2026A-linux-x86_64.iso")), StandardCharsets.ISO_8859_1);
		assertTrue(iso.contains("COPYRIGHT.TXT"));
		assertTrue(new File(all, "isos/2026A-windows-x86_32.zip").isFile());

		File zip = new File(tmp.getRoot(), "zip");
		// zip mode must keep only the archives and tree mode only the extracted folders, whereas
		// all produces both, as checked above.
		assertEquals(0, rilascio("zip", false, zip).rc);
		assertTrue(new File(zip, "server/linux/x86_64/programmi-base.zip").isFile());
		assertFalse(new File(zip, "server/linux/x86_64/programmi-base").exists());

		File tree = new File(tmp.getRoot(), "tree");
		assertEquals(0, rilascio("tree", false, tree).rc);
		assertTrue(new File(tree, "server/linux/x86_64/programmi-base/prog/mxserver.exe").isFile());
		assertFalse(new File(tree, "server/linux/x86_64/programmi-base.zip").exists());
	}

	@Test
	public void isoConTipoTreeERifiutata() throws Exception {
		File dest = new File(tmp.getRoot(), "isotree");
		Programma p = rilascio("tree", true, dest);
		assertEquals(p.output, 1, p.rc);
		assertTrue(p.output, p.output.contains("Creazione iso non compatibile con il tipo di rilascio (tree)"));
		// A rejected request must leave the destination empty.
		assertEquals(0, dest.list().length);
	}

	@Test
	public void startInstallaIComponentiSfppEAutoon() throws Exception {
		File sfpp = tmp.newFolder("sfpp");
		Programma p = Programma.start(host, Programma.richiesta(tmp.getRoot(), "RequestInstallComponentSfpp", "<id>sfpp</id><dirDest>" + sfpp + "</dirDest>"),
				"-Dsetup.demiurgo=" + demiurgo);
		assertEquals(p.output, 0, p.rc);
		assertTrue(new File(sfpp, "sfpp/windows/x86_32/componenti/mxdesk/2026A.zip").isFile());
		assertTrue(new File(sfpp, "sfpp/windows/x86_32/componenti/adp/2026A.zip").isFile());

		File auto = tmp.newFolder("autoon");
		p = Programma.start(host, Programma.richiesta(tmp.getRoot(), "RequestInstallComponentAutoon", "<id>autoon</id><dirDest>" + auto
				+ "</dirDest><versioneCappello>2026A</versioneCappello><tsp>AUTOONZIP</tsp>"), "-Dsetup.demiurgo=" + demiurgo);
		assertEquals(p.output, 0, p.rc);
		File v = new File(auto, "versioni/Businesspass/win32c/2026A");
		// Each listed archive must exist, and the tozip working folder must be gone afterwards.
		for (String z : new String[] { "2026A.zip", "2026Aadp.zip", "2026Aidesk.zip", "2026Amxecr.zip", "mxinstaller.exe" })
			assertTrue(z, new File(v, z).isFile());
		assertFalse(new File(v, "tozip").exists());
	}

	@Test
	public void ilProgrammaRilascio() throws Exception {
		File dest = tmp.newFolder("gui");
		// These steps are shared by both runs: fill in the destination, press four option buttons
		// by label, then confirm.
		String passi = "attendi:JDialogRilascio;;campo:jTextDestinazione=" + dest + ";;premi:zip;;premi:sfpp;;premi:mxagent;;premi:isos;;premi:Ok;;";
		Programma p = Programma.gui(host, tmp.getRoot(), passi + "attendi:Rilascio;;premi:OK", "rilascio", "-Dsetup.demiurgo=" + demiurgo);
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("messaggio: Opeazione conclusa con successo"));
		// The program creates a subfolder named after the version under the chosen destination.
		File v = new File(dest, "2026A");
		for (String f : new String[] { "isos/2026A-linux-x86_64.iso", "isos/2026A-windows-x86_64.zip", "isos/2026A-sfpp.zip",
				"isos/2026A-mxagent.zip", "server/linux/x86_64/programmi-base.zip", "mxagent/current/linux" })
			assertTrue(f, new File(v, f).exists());

		// la stessa destinazione una seconda volta: la versione c'e' gia'
		p = Programma.gui(host, tmp.getRoot(), passi + "attendi:Rilacio;;premi:OK", "rilascio", "-Dsetup.demiurgo=" + demiurgo);
		// A second run into the same destination exits 1 and names the existing path.
		assertEquals(p.output, 1, p.rc);
		assertTrue(p.output, p.output.contains("percorso esistente: " + v));

		File vuota = tmp.newFolder("annulla");
		// Pressing Annulla exits 0 and writes nothing into the chosen folder.
		p = Programma.gui(host, tmp.getRoot(), "attendi:JDialogRilascio;;campo:jTextDestinazione=" + vuota + ";;premi:Annulla", "rilascio",
				"-Dsetup.demiurgo=" + demiurgo);
		assertEquals(p.output, 0, p.rc);
		assertEquals(0, vuota.list().length);
	}
}
