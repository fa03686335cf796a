/*
 * Contract for a log output that starts, closes and exposes a window.
 */
package brileria.sm.gui;

import javax.swing.JFrame;

public abstract class AppenderOut {

	public abstract void attiva();
	public abstract void close();
	public abstract JFrame getWindowInstance();
	
}
