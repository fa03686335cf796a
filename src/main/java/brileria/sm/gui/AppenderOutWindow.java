/*
 * Routes log4j events into the shared installer window: one appender drives the progress bar, one
 * the header label and one the detail label. The constructor builds the three appenders, which
 * take their Swing components from WAFrame. attiva then shows the window and attaches each
 * appender to a logger named after a class's simple name. close disposes the window through each
 * appender.
 */
package brileria.sm.gui;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

import brileria.sm.commands.Cmd;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.SysEnv;

/**
 * Appender che scrive i messaggi di log in una finestra GUI,
 * smistandoli in base al logger di provenienza
 */

public class AppenderOutWindow extends AppenderOut {
	WAProgress was = null;
	WADettaglio wad = null;
	WAStato wat = null;
	
	public AppenderOutWindow() {
		was = new WAProgress();
		wad = new WADettaglio();
		// Only the detail appender gets an explicit threshold; the other two keep the
		// AppenderSkeleton default.
		wad.setThreshold(Level.ALL);
		wat = new WAStato();
	}

	@Override
	public void attiva() {
        was.activateOptions();
        wad.activateOptions();
        wat.activateOptions();
        // Appenders are attached by simple class name, so only events logged through loggers
        // obtained with exactly these names reach the window.
        Logger.getLogger(Cmd.class.getSimpleName()).addAppender(was);
        Logger.getLogger(SysEnv.class.getSimpleName()).addAppender(wat);
        Logger.getLogger(PassIO.class.getSimpleName()).addAppender(wad);
	}

	@Override
	public void close() {
		// All three close methods dispose the same WAFrame window.
		was.close();
		wad.close();
		wat.close();
		
	}	
	
	@Override
	public JFrame getWindowInstance() {
		return WAFrame.getWindowInstance();
	}

	/**
	 * Modifica una label nella parte inferiore della finestra
	 */
	private class WADettaglio extends AppenderSkeleton {
		
		private final JLabel labelDettaglio;
		
		public WADettaglio() {
			labelDettaglio = WAFrame.getLabelDettaglioInstance();
			setLayout(new PatternLayout("DETTAGLIO - %m"));
		}

		@Override
		protected void append(LoggingEvent loggingEvent) {
			labelDettaglio.setText(this.layout.format(loggingEvent));
			
		}

		@Override
		public void close() {
			WAFrame.getWindowInstance().dispose();
		}

		@Override
		public boolean requiresLayout() {
			return true;
		}
		
		@Override
		public void activateOptions() {
			WAFrame.getWindowInstance().setVisible(true);
			
		}
	}
	
	/**
	 * Modifica la parte superiore della finestra
	 */
	public class WAStato extends AppenderSkeleton {

		private final JLabel labelTestata;
		private final JLabel labelDettaglio;

		public WAStato() {
			labelTestata = WAFrame.getLabelTestataInstance();
			labelDettaglio = WAFrame.getLabelDettaglioInstance();
			setLayout(new PatternLayout("STATO - %m"));
		}

		@Override
		protected void append(LoggingEvent loggingEvent) {
			this.labelTestata.setText(this.layout.format(loggingEvent));
			// A new state clears the detail line, so detail text never carries over from the
			// previous state.
			this.labelDettaglio.setText("");
		}

		@Override
		public void close() {
			WAFrame.getWindowInstance().dispose();
		}

		@Override
		public boolean requiresLayout() {
			return true;
		}

		@Override
		public void activateOptions() {
			WAFrame.getWindowInstance().setVisible(true);
			
		}
	}
	
	/**
	 * Modifica la progressbar
	 */
	public class WAProgress extends AppenderSkeleton {
		private final JProgressBar progressBar;

		public WAProgress() {
			progressBar = WAFrame.getProgressBarInstance();
			setLayout(new PatternLayout("%m"));
		}

		@Override
		protected void append(LoggingEvent loggingEvent) {
			// Reads the raw message, not the layout output, so the %m layout set in the
			// constructor plays no part here.
			String messaggio = loggingEvent.getMessage().toString();
			// Keeps the characters from index 13 up to, but not including, the last one and parses
			// them: a 17-character message yields the three characters at positions 13 to 15. A
			// message shorter than 14 characters throws StringIndexOutOfBoundsException, and
			// non-numeric text throws NumberFormatException.
			this.progressBar.setValue(Integer.parseInt(messaggio.substring(13,messaggio.length()-1)));
		}

		@Override
		public void close() {
			WAFrame.getWindowInstance().dispose();
		}

		@Override
		public boolean requiresLayout() {
			return true;
		}
		
		@Override
		public void activateOptions() {
			WAFrame.getWindowInstance().setVisible(true);
			
		}
	}
	
}
