/*
 * Integration tests that drive the start wizard with Utente step scripts passed to Programma.gui.
 * Each test then checks the exit code, the dialog messages Utente printed, the ini files written
 * under the host folder, and the reply of the installed server on its port. Scripts are built by
 * concatenation, so every reusable piece ends with ";;".
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import brileria.sm.utils.PassIni;

/**
 * La procedura guidata di start (senza setup.request), nell'host sostitutivo sotto Xvfb.
 */
public class WizardIT extends NellHost {

	/**
	 * Fills in the user and password on the server page and presses "64 bit". The trailing ";;"
	 * lets further steps be appended directly.
	 */
	private static final String DATI = "attendi:Parametrizzazione del server;;campo:jTextFieldUser=mxowner;;"
			+ "campo:jPasswordFieldUserPass=Passw0rd.1;;premi:64 bit;;";

	@Before
	public void host() throws Exception {
		// Installed paths such as /opt/... land under this folder, as the later checks on host
		// show.
		host = tmp.newFolder("host");
	}

	/**
	 * Always puts the 2026A tree option first, ahead of any extra options, and runs the start
	 * command. Tests that need another tree or none call Programma.gui directly.
	 */
	private Programma wizard(String passi, String... altre) throws Exception {
		String[] o = new String[altre.length + 1];
		o[0] = "-Dsetup.tree=" + Programma.tree("2026A").toURI();
		System.arraycopy(altre, 0, o, 1, altre.length);
		return Programma.gui(host, tmp.getRoot(), passi, "start", o);
	}

	/**
	 * Walks the new-installation pages and stops with the summary window current, so callers
	 * append what to press there. For example, nuova("mexalw1", 9210) types /opt/mexalw1/programmi
	 * and port 9210.
	 */
	private static String nuova(String nome, int porta) {
		return "attendi:JDialogIUR2;;premi:Nuova;;scegli:jComboProdotto=MEXAL;;campo:jTextFieldNomeInstallazione=" + nome + ";;premi:Avanti;;"
				+ "attendi:Scelta percorsi;;campo:jTextFieldPathProgrammi=/opt/" + nome + "/programmi;;premi:Avanti;;" + DATI
				+ "campo:jTextFieldPorta=" + porta + ";;premi:Avanti;;attendi:Riepilogo generale;;";
	}

	private void installaDaConsole(String nome, int porta) throws Exception {
		Programma p = Programma.start(host, ServerIT.installa(tmp.getRoot(), nome, porta, false), "-Dsetup.tree=" + Programma.tree("2026A").toURI());
		assertEquals(p.output, 0, p.rc);
	}

	/**
	 * After the first page comes back, the script runs the whole new installation, presses Avanti
	 * on the summary and closes the final Setup dialog with OK.
	 */
	@Test
	public void nuovaInstallazione() throws Exception {
		// prima un nome vuoto: il messaggio e di nuovo la prima maschera
		Programma p = wizard("attendi:JDialogIUR2;;scegli:jComboProdotto=MEXAL;;campo:jTextFieldNomeInstallazione=;;premi:Avanti;;"
				+ "attendi:Message;;premi:OK;;" + nuova("mexalw1", 9210) + "premi:Avanti;;attendi:Setup;;premi:OK");
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("messaggio: Inserire un nome di installazione."));
		// The final message separates its lines with \r\n, so the expected text does too.
		assertTrue(p.output, p.output.contains("messaggio: Setup terminato correttamente\r\nProdotto installato: MEXAL\r\n"
				+ "Nome installazione: mexalw1\r\nCartella programmi: /opt/mexalw1/programmi\r\nPorta: 9210"));
		assertEquals("mexalw1", PassIni.getIniString(new File(host, "etc/mxinst.ini").getPath(), "Installazione1", "Nome", ""));
		// Only the programs path was typed, yet the data folder beside it must exist as well.
		assertTrue(new File(host, "opt/mexalw1/dati").isDirectory());
		assertEquals("mxserver 2026A", ServerIT.risposta(9210));
	}

	@Test
	public void aggiornamento() throws Exception {
		// Installs with 2026A from the console, then updates through the wizard with the 2026B
		// tree. The install-pass key and the server reply must both show 2026B.
		installaDaConsole("mexalw2", 9220);
		Programma p = Programma.gui(host, tmp.getRoot(), "attendi:JDialogIUR2;;premi:Modifica/Aggiorna;;premi:Avanti;;attendi:Parametrizzazione del server;;"
				+ "campo:jPasswordFieldUserPass=Passw0rd.1;;premi:Avanti;;attendi:Riepilogo generale;;premi:Avanti;;attendi:Setup;;premi:OK", "start",
				"-Dsetup.tree=" + Programma.tree("2026B").toURI());
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("messaggio: Setup terminato correttamente"));
		assertEquals("2026B", PassIni.getIniString(new File(host, "opt/mexalw2/programmi_conf/confinst.ini").getPath(), "Installazione", "InstallPass", ""));
		assertEquals("mxserver 2026B", ServerIT.risposta(9220));
	}

	@Test
	public void rimozioneAnnullataEConfermata() throws Exception {
		installaDaConsole("mexalw3", 9230);
		String reg = new File(host, "etc/mxinst.ini").getPath();
		// Cancelling the confirmation leads back to the first page, where Esci ends the program
		// with exit code 1 and leaves the installation registered.
		Programma p = wizard("attendi:JDialogIUR2;;premi:Rimuovi;;premi:Avanti;;attendi:Conferma rimozione;;premi:Annulla;;"
				+ "attendi:JDialogIUR2;;premi:Esci;;attendi:Setup;;premi:OK");
		assertEquals(p.output, 1, p.rc);
		assertEquals("mexalw3", PassIni.getIniString(reg, "Installazione1", "Nome", ""));

		// senza una riga scelta: il messaggio e di nuovo la prima maschera
		p = wizard("attendi:JDialogIUR2;;premi:Rimuovi;;scegli:jTableListaInstallazioni=;;premi:Avanti;;attendi:Message;;premi:OK;;"
				+ "attendi:JDialogIUR2;;premi:Rimuovi;;premi:Avanti;;attendi:Conferma rimozione;;premi:OK;;attendi:Setup;;premi:OK");
		// In the second script, the scegli step on the table only clears its selection, whatever
		// the value, which brings up the message before the real removal.
		assertEquals(p.output, 0, p.rc);
		assertTrue(p.output, p.output.contains("messaggio: Nessuna installazione selezionata."));
		// Getting the empty default back means the registry entry is gone. The service unit is
		// removed as well.
		assertEquals("", PassIni.getIniString(reg, "Installazione1", "Nome", ""));
		assertFalse(new File(host, "etc/systemd/system/mexalw3.service").exists());
		// le cartelle restano, come dice la domanda
		assertTrue(new File(host, "opt/mexalw3/programmi").isDirectory());
	}

	@Test
	public void modelloDellaRichiesta() throws Exception {
		File modello = new File(tmp.getRoot(), "modello.xml");
		// Creazione solo template writes the request to the path typed in jTextFieldTemplate and
		// installs nothing. The template is then handed to start as a console request.
		Programma p = wizard(nuova("mexalw4", 9240) + "premi:Creazione solo template;;campo:jTextFieldTemplate=" + modello
				+ ";;premi:Avanti;;attendi:Setup;;premi:OK");
		assertEquals(p.output, 0, p.rc);
		assertTrue(modello.isFile());
		assertFalse(new File(host, "opt/mexalw4").exists());

		p = Programma.start(host, modello, "-Dsetup.tree=" + Programma.tree("2026A").toURI());
		assertEquals(p.output, 0, p.rc);
		assertEquals("mexalw4", PassIni.getIniString(new File(host, "etc/mxinst.ini").getPath(), "Installazione1", "Nome", ""));
		assertEquals("mxserver 2026A", ServerIT.risposta(9240));
	}

	@Test
	public void personalizzazioniInterneConIlDemiurgo() throws Exception {
		// The demiurgo file sits two folders above the 2026A tree, in share-2026A. This test
		// passes it in place of the tree option.
		File demiurgo = new File(Programma.tree("2026A").getParentFile().getParentFile(), "share-2026A/demiurgo.ini");
		Programma p = Programma.gui(host, tmp.getRoot(), nuova("mexalw5", 9250) + "premi:Personalizzazioni Interne;;"
				+ "attendi:JDialogPersonalizzazioniInterne;;premi:Codici Contratti Interni;;premi:OK;;attendi:Riepilogo generale;;premi:Avanti;;"
				+ "attendi:Setup;;premi:OK", "start", "-Dsetup.demiurgo=" + demiurgo);
		assertEquals(p.output, 0, p.rc);
		assertEquals("passcom.local", PassIni.getIniString(new File(host, "opt/mexalw5/programmi_conf/mxserver.ini").getPath(), "passcom", "dominio", ""));
	}
}
