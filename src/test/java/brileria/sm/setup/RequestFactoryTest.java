/*
 * Checks that every request type written by PassStream.serializza is read back by
 * RequestFactory.getRequestClass as the same class, with its fields intact. It also checks that
 * request files built by the console command classes are readable, and which SetupError the
 * factory reports for a file that fails schema validation or does not exist.
 */
package brileria.sm.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brileria.sm.commands.CmdRequestInstallazione;
import brileria.sm.commands.CmdRequestUpdate;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class RequestFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the request to a new temporary file and reads it back, so the factory must pick the
	 * concrete class from the file alone.
	 */
	private Request giro(Request r) throws Exception {
		String f = tmp.newFile().getPath();
		PassStream.serializza(r, f);
		Request letta = RequestFactory.getRequestClass(f);
		assertEquals(r.getClass(), letta.getClass());
		return letta;
	}

	@Test
	public void ogniTipoSiValidaESiRilegge() throws Exception {
		RequestInstallServer i = new RequestInstallServer("mexal1");
		// A file URL with an empty host; its path is compared after reading.
		i.dirDestProg = new URL("file", "", "/opt/mexal1/programmi");
		i.dirDestDati = new URL("file", "", "/opt/mexal1/dati");
		i.tsp = Tsp.MEXAL;
		i.porta = 9000;
		i.arch = Arch.X86_64;
		// Nested proxy and authentication objects must survive the round trip as well.
		i.httpProxy = new RequestProxy("proxy", 3128, new RequestProxyAuth("u", "p"));
		RequestInstallServer i2 = (RequestInstallServer) giro(i);
		assertEquals("/opt/mexal1/programmi", i2.dirDestProg.getPath());
		assertEquals(Arch.X86_64, i2.arch);
		assertEquals("u", i2.httpProxy.autenticazione.utente);

		RequestUpdateServer u = new RequestUpdateServer("mexal1");
		u.redditi = true;
		assertTrue(((RequestUpdateServer) giro(u)).redditi);

		RequestRemoveServer r = new RequestRemoveServer("mexal1");
		r.deletePaths = true;
		assertTrue(((RequestRemoveServer) giro(r)).deletePaths);

		RequestInstallComponentSfpp s = new RequestInstallComponentSfpp("sfpp");
		s.dirDest = new URL("file", "", "/tmp/sfpp");
		giro(s);

		RequestInstallComponentAutoon a = new RequestInstallComponentAutoon("autoon");
		a.dirDest = new URL("file", "", "/tmp/autoon");
		a.tsp = Tsp.AUTOONZIP;
		giro(a);

		RequestRilascio rr = new RequestRilascio();
		rr.dirDestinazione = new URL("file", "", "/tmp/rilascio");
		rr.tipoRilascio = "tree";
		rr.listaPiattaforme.add(new Piattaforma(Arch.X86_64, SO.LINUX));
		// The list keeps its order: the second platform read back is the Windows one.
		rr.listaPiattaforme.add(new Piattaforma(Arch.X86_32, SO.WINDOWS));
		assertEquals(SO.WINDOWS, ((RequestRilascio) giro(rr)).listaPiattaforme.get(1).so);
	}

	@Test
	public void leRichiesteScritteAManoHannoLoStessoNamespace() throws Exception {
		// CmdRequestInstallazione scrive request.xml nella cartella corrente del processo
		CmdRequestInstallazione.Crea("mexal2", "x86_64", "9050", false, false, "owner", "pwd", "/opt/mexal2/programmi",
				"/opt/mexal2/dati", "/tmp/filelicenza.zip", Tsp.MEXAL, TipoProtezione.SOFTWARE, true);
		// Crea wrote request.xml into the current directory of the test process, so the file is
		// deleted in finally even when reading fails. The port, given as the text "9050", reads
		// back as the number 9050.
		File req = new File("request.xml").getAbsoluteFile();
		try {
			RequestInstallServer i = (RequestInstallServer) RequestFactory.getRequestClass(req.getPath());
			assertEquals(9050, i.porta);
		} finally {
			req.delete();
		}
		String upd = new File(tmp.getRoot(), "updaterequest.xml").getPath();
		CmdRequestUpdate.Crea("mexal2", "x86_64", "9050", true, false, "pwd", TipoProtezione.SOFTWARE, true, upd);
		assertTrue(((RequestUpdateServer) RequestFactory.getRequestClass(upd)).redditi);
	}

	@Test
	public void unFileCheNessunoSchemaAccettaORichiestaMancante() throws Exception {
		File f = tmp.newFile("errata.xml");
		// The namespace matches, but "forse" is not a boolean value for deletePaths, so reading
		// stops at validation with XSD_VALID_FAILED.
		PassIO.writeStringToFileUTF8("<?xml version=\"1.0\"?>\n<RequestRemoveServer xmlns=\"http://www.brileria.sm/setup\"><id>a</id><deletePaths>forse</deletePaths></RequestRemoveServer>\n", PassIO.toURL(f));
		try {
			RequestFactory.getRequestClass(f.getPath());
			fail();
		} catch (SetupException ex) {
			assertEquals(SetupError.XSD_VALID_FAILED, ex.getSetupError());
		}
		try {
			RequestFactory.getRequestClass(new File(tmp.getRoot(), "manca.xml").getPath());
			fail();
		} catch (SetupException ex) {
			assertEquals(SetupError.NO_SUCH_FILE, ex.getSetupError());
		}
	}
}
