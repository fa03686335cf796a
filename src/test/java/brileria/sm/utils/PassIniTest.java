/*
 * Checks how PassIni reads and writes ini files: defaults for missing files, sections and keys,
 * names that ignore case, and edits that leave the rest of the file in place.
 */
package brileria.sm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PassIniTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void assenteDaIlDefault() throws Exception {
		String f = new File(tmp.getRoot(), "manca.ini").getPath();
		assertEquals("def", PassIni.getIniString(f, "s", "k", "def"));
		assertNull(PassIni.getIniString(f, "s", "k", null));
		assertEquals(7, PassIni.getIniInt(f, "s", "k", 7));
		// Writing to a missing file creates it. A key stored with an empty value then reads back
		// as "", not as the default.
		PassIni.putIniString(f, "s", "vuota", "");
		assertEquals("def", PassIni.getIniString(f, "altra", "k", "def"));
		assertEquals("def", PassIni.getIniString(f, "s", "k", "def"));
		assertEquals("", PassIni.getIniString(f, "s", "vuota", "def"));
		PassIni.putIniString(f, "s", "n", "x1");
		// A value that is not a number makes getIniInt return its default.
		assertEquals(3, PassIni.getIniInt(f, "s", "n", 3));
	}

	@Test
	public void nomiSenzaMaiuscoleEAggiornamentoSulPosto() throws Exception {
		File f = new File(tmp.getRoot(), "confinst.ini");
		FileUtils.writeStringToFile(f, "; commento\n[Server]\nServiceID=mx1\nPorta=9000\n\n[programmi-base.zip]\nsize=10\n", StandardCharsets.UTF_8);
		assertEquals("mx1", PassIni.getIniString(f.getPath(), "server", "ServiceId", ""));
		assertEquals(10, PassIni.getIniInt(f.getPath(), "PROGRAMMI-BASE.ZIP", "SIZE", 0));

		// The update keeps the line where it was but takes the key spelling given here. The new
		// key goes at the end of its section, before the blank line, and the new section goes at
		// the end of the file.
		PassIni.putIniString(f.getPath(), "SERVER", "serviceid", "a b \"c\":d");
		PassIni.putIniString(f.getPath(), "Server", "Nuova", "1");
		PassIni.putIniString(f.getPath(), "Altra.sez", "k", "v");
		assertEquals("a b \"c\":d", PassIni.getIniString(f.getPath(), "Server", "ServiceID", ""));
		String s = FileUtils.readFileToString(f, StandardCharsets.UTF_8).replace("\r", "");
		assertEquals("; commento\n[Server]\nserviceid=a b \"c\":d\nPorta=9000\nNuova=1\n\n[programmi-base.zip]\nsize=10\n[Altra.sez]\nk=v\n", s);

		// A null value removes the key, and deleteSection matches the section name ignoring case.
		PassIni.putIniString(f.getPath(), "Server", "Porta", null);
		PassIni.deleteSection(f.getPath(), "PROGRAMMI-base.zip");
		assertEquals("none", PassIni.getIniString(f.getPath(), "Server", "Porta", "none"));
		assertEquals("none", PassIni.getIniString(f.getPath(), "programmi-base.zip", "size", "none"));
		assertEquals("v", PassIni.getIniString(f.getPath(), "altra.sez", "K", "none"));
	}
}
