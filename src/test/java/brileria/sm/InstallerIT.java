/*
 * End-to-end checks of the installer in the stub host under Xvfb, driven by an agent script whose
 * steps are separated by ";;". One test completes the downloaded setup's wizard and verifies the
 * result. The other serves an empty repository and expects the download failure.
 */
package brileria.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import brileria.sm.utils.PassIni;

/**
 * installer nell'host sostitutivo sotto Xvfb: scarica setup-server.sh dal repository e lo lancia;
 * il setup apre la sua procedura guidata, che installa il server.
 */
public class InstallerIT extends NellHost {

	@Test
	public void laProceduraGuidataDelSetupScaricatoInstalla() throws Exception {
		host = tmp.newFolder("host");
		File dir = tmp.newFolder("installer");
		// The script names window titles, widget names and button labels, which must stay in step
		// with the setup's screens.
		Programma p = Programma.agente(host, dir, new String[] { "start",
				"attendi:JDialogIUR2;;scegli:jComboProdotto=MEXAL;;campo:jTextFieldNomeInstallazione=mexali;;premi:Avanti;;"
						+ "attendi:Scelta percorsi;;campo:jTextFieldPathProgrammi=/opt/mexali/programmi;;premi:Avanti;;"
						+ "attendi:Parametrizzazione del server;;campo:jTextFieldPorta=9310;;campo:jTextFieldUser=mxowner;;"
						+ "campo:jPasswordFieldUserPass=Passw0rd.1;;premi:64 bit;;premi:Avanti;;attendi:Riepilogo generale;;premi:Avanti;;"
						+ "attendi:Setup;;premi:OK" }, "installer", "-Dsetup.tree=" + Programma.tree("2026A").toURI());
		assertEquals(p.output, 0, p.rc);
		assertTrue(new File(dir, "setup-server.sh").canExecute());
		assertTrue(p.output, p.output.contains("messaggio: Setup terminato correttamente\r\nProdotto installato: MEXAL\r\nNome installazione: mexali"));
		// The installation must appear in etc/mxinst.ini, and the server must answer on the chosen
		// port 9310 with the 2026A release.
		assertEquals("mexali", PassIni.getIniString(new File(host, "etc/mxinst.ini").getPath(), "Installazione1", "Nome", ""));
		assertEquals("mxserver 2026A", ServerIT.risposta(9310));
	}

	@Test
	public void senzaLanciatoreNelRepository() throws Exception {
		host = tmp.newFolder("host");
		// websockify serves an empty folder over http on 8785, so the repository answers but holds
		// no launcher. The pause gives it time to start listening.
		Process web = new ProcessBuilder("websockify", "--web", tmp.newFolder("vuoto").getPath(), "127.0.0.1:8785", "127.0.0.1:8786")
				.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "websockify.log")).start();
		try {
			Thread.sleep(1500);
			Programma p = Programma.agente(host, tmp.newFolder("installer"), new String[] { "installer", "attendi:Message;;premi:OK" }, "installer",
					"-Dsetup.tree=http://127.0.0.1:8785/");
			// The download failure must end the run with exit code 2 once the message has been
			// acknowledged.
			assertEquals(p.output, 2, p.rc);
			assertTrue(p.output, p.output.contains("messaggio: Errori durante il download del setup. Impossibile proseguire."));
		} finally {
			web.destroy();
		}
	}
}
