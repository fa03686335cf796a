/*
 * Runs a Swing program in this JVM while a daemon thread named "utente" plays a script of steps
 * against its windows. main, or premain when loaded as an agent, splits the script and hands it to
 * avvia. The thread from avvia runs the steps in order through esegui and stops at the first
 * failure. The steps share one piece of state, the current window, which only an attendi step
 * sets, so campo, scegli and premi steps must come after an attendi. Windows, fields and buttons
 * are looked up from the script thread, while changes to components run on the Swing event thread.
 */
package brileria.sm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Fa da utente di un programma Swing: avvia il main del programma (primo argomento, gli altri gli
 * vengono passati) e intanto esegue i passi di -Dutente.passi, separati da ";;":
 * <ul>
 * <li>attendi:X   aspetta la finestra visibile con titolo X o classe X e la rende corrente</li>
 * <li>campo:F=V   scrive V nel campo di testo pubblico F della finestra corrente</li>
 * <li>premi:T     preme il pulsante (o casella) con testo T della finestra corrente</li>
 * <li>scegli:F=V  sceglie la voce V nella lista (anche a discesa) pubblica F della finestra corrente;
 * su una tabella toglie la selezione</li>
 * </ul>
 * Stampa "messaggio: ..." per ogni JOptionPane che compare, e "passo fallito: ..." se una finestra
 * o un pulsante non si trova entro il tempo; con la variabile UTENTE_REGISTRO anche in quel file.
 * Come agente (-javaagent, anche da JAVA_TOOL_OPTIONS per i programmi che un programma avvia) prende
 * i passi dalla variabile UTENTE_PASSI_&lt;classe principale&gt;.
 */
public class Utente {

	/**
	 * Used only by the script thread. It is null until the first attendi step, so a campo, scegli
	 * or premi step before that throws and ends the script.
	 */
	private static Window corrente = null;

	public static void premain(String arg) {
		// The first space-separated word of the launch command (the main class or the jar) picks
		// the variable: main class a.b.C reads UTENTE_PASSI_a.b.C.
		String principale = System.getProperty("sun.java.command", "").split(" ")[0];
		String passi = System.getenv("UTENTE_PASSI_" + principale);
		if (passi != null)
			avvia(passi.split(";;"));
	}

	public static void main(String[] args) throws Throwable {
		avvia(System.getProperty("utente.passi", "").split(";;"));
		String[] resto = new String[args.length - 1];
		System.arraycopy(args, 1, resto, 0, resto.length);
		// args[0] must name a class with a public static main(String[]). The cast to Object passes
		// resto as the single argument instead of spreading it as varargs.
		Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) resto);
	}

	private static synchronized void dice(String s) {
		System.out.println(s);
		String f = System.getenv("UTENTE_REGISTRO");
		if (f != null) {
			try (java.io.FileWriter w = new java.io.FileWriter(f, true)) {
				w.write(s + "\n");
			} catch (java.io.IOException ex) {
			}
		}
	}

	private static void avvia(final String[] passi) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// One catch outside the loop means the first failing step ends the script and
					// later steps never run.
					for (String p : passi)
						if (!p.isEmpty())
							esegui(p.trim());
				} catch (Exception ex) {
					dice("passo fallito: " + ex.getMessage());
				}
			}
		}, "utente");
		// Daemon, so a step still polling in attendi never keeps the JVM alive after the program's
		// own threads end.
		t.setDaemon(true);
		t.start();
	}

	private static void esegui(String passo) throws Exception {
		dice("passo: " + passo);
		String arg = passo.substring(passo.indexOf(':') + 1);
		if (passo.startsWith("attendi:")) {
			corrente = attendi(arg);
		} else if (passo.startsWith("campo:") || passo.startsWith("scegli:")) {
			// Splits at the first '=', so the value may itself contain '=', and "campo:x=" sets an
			// empty text. Without an '=' the step fails.
			final String nome = arg.substring(0, arg.indexOf('='));
			final String valore = arg.substring(arg.indexOf('=') + 1);
			Field f = campo(corrente.getClass(), nome);
			f.setAccessible(true);
			final Object c = f.get(corrente);
			// invokeAndWait returns only once the change is applied, so the next step sees it. A
			// field of any other type throws ClassCastException on the event thread, which fails
			// the step.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (c instanceof JComboBox)
						((JComboBox<?>) c).setSelectedItem(valore);
					else if (c instanceof JList)
						((JList<?>) c).setSelectedValue(valore, true);
					else if (c instanceof JTable)
						((JTable) c).clearSelection();
					else
						((JTextComponent) c).setText(valore);
				}
			});
		} else if (passo.startsWith("premi:")) {
			final AbstractButton b = pulsante(corrente, arg);
			if (b == null)
				throw new Exception("pulsante " + arg + " non trovato in " + titolo(corrente));
			// invokeLater, because a click that opens a modal dialog does not return until that
			// dialog closes, and that would block the script that has to press the dialog's
			// buttons. The pause below gives the click time to take effect.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					b.doClick();
				}
			});
			Thread.sleep(300);
		} else
			throw new Exception("passo sconosciuto " + passo);
	}

	private static Field campo(Class<?> c, String nome) throws NoSuchFieldException {
		while (c != null) {
			try {
				return c.getDeclaredField(nome);
			} catch (NoSuchFieldException ex) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(nome);
	}

	private static String titolo(Window w) {
		if (w instanceof Dialog)
			return ((Dialog) w).getTitle();
		if (w instanceof Frame)
			return ((Frame) w).getTitle();
		return "";
	}

	/**
	 * Polls every 100 ms for up to 120 s and returns the first showing window, in getWindows
	 * order, whose title or simple class name equals x exactly. A JOptionPane message is reported
	 * only for a window that a step waits for.
	 */
	private static Window attendi(String x) throws Exception {
		long fine = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < fine) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (x.equals(titolo(w)) || x.equals(w.getClass().getSimpleName()))) {
					JOptionPane o = opzioni(w);
					if (o != null)
						dice("messaggio: " + o.getMessage());
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new Exception("finestra " + x + " non comparsa");
	}

	private static JOptionPane opzioni(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JOptionPane)
				return (JOptionPane) k;
			if (k instanceof Container) {
				JOptionPane o = opzioni((Container) k);
				if (o != null)
					return o;
			}
		}
		return null;
	}

	/**
	 * Depth-first search. Only showing buttons with exactly this text match, so a hidden button
	 * with the same text is passed over.
	 */
	private static AbstractButton pulsante(Container c, String testo) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && k.isShowing() && testo.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = pulsante((Container) k, testo);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
