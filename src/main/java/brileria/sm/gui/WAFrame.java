/*
 * Builds one hidden, fixed-size, centered progress window and hands out its parts. The window has
 * an animated header panel (back) above a footer panel that holds two text labels and a progress
 * bar. Each getter first calls getWindowInstance, so the components exist before they are
 * returned. MyTask, run from a timer, cycles back's image and fades it in by raising fAlpha and
 * repainting frame. It reads the static back and frame, so getWindowInstance must have run before
 * the first tick.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import brileria.sm.utils.Background;
import brileria.sm.utils.SysEnv;

public class WAFrame
{

	/**
	 * Etichette.
	 */
	private static JLabel									label				= null;
	/**
	 * Second footer line, placed under label and above the progress bar.
	 */
	private static JLabel									labeldettaglio		= null;
	
	/**
	 * Frame.
	 */
	private static JFrame									frame				= null;
	
	/**
	 * Area di testo e barra di progressione.
	 */
	private static JTextArea								area				= null;
	private static JScrollPane								pane				= null;
	private static JProgressBar								progressBar			= null;
	
	/**
	 * Pannelli.
	 */
	public static Background								back				= null;
	private static FootGround								foot				= null;
	private static JPanel									sotto				= null;
	
	private static String									title;
	/**
	 * Outer window size; the child panels are laid out at 500 wide, with back at y 0 to 80 and
	 * foot at y 82 to 154.
	 */
	private static int										height				= 186;						// altezza
	private static int										width				= 506;						// larghezza
	
	/**
	 * Costruttore di classe.
	 */
	private WAFrame()
	{
	}
	
	/**
	 * Costruisce e restituisce la barra di progressione.
	 * @return La barra di progressione.
	 */
	public static JProgressBar getProgressBarInstance()
	{
		// Forces the lazy construction, so progressBar is never returned as null on the first
		// call.
		getWindowInstance();
		return progressBar;
	}
	
	/**
	 * Costruisce e restituisce l'etichetta che contiene informazioni dettagliate sulue file.
	 * @return La label attuale.
	 */
	public static JLabel getLabelDettaglioInstance()
	{
		getWindowInstance();
		return labeldettaglio;
	}
	
	/**
	 * Costruisce e restituisce l'etichetta che contiene informazioni sull'azione correntemente eseguita.
	 * @return La label attuale.
	 */
	public static JLabel getLabelTestataInstance()
	{
		getWindowInstance();
		return label;
	}

	/**
	 * Costruisce e restituisce la finestra.
	 * @return Il frame.
	 */
	public static synchronized JFrame getWindowInstance()
	{
		// Together with synchronized, this check makes every caller on any thread share one frame
		// and one set of components.
		if (frame == null)
		{
			frame = new JFrame(title);
			// The frame is built hidden; callers decide when to show it.
			frame.setVisible(false);
			// The absolute resource path resolves from the classpath root, whichever class loads
			// it.
			frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
					SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));

			label = new JLabel();
			labeldettaglio = new JLabel();
			progressBar = new JProgressBar();
			
			frame.setSize(width, height);
			// Centering example: on a 1920x1080 screen, x = (1920-506)/2 = 707 and y =
			// (1080-186)/2 = 447.
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			int w = frame.getSize().width;
			int h = frame.getSize().height;
			int x = (dim.width - w) / 2;
			int y = (dim.height - h) / 2;
			frame.setLocation(x, y);
			frame.setResizable(false);
			// The window's close button does nothing, so the user cannot dismiss the window while
			// work is in progress.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// With a null layout, every child needs an explicit setLocation and setSize, or it has
			// zero size and never appears.
			frame.getContentPane().setLayout(null);
			
			// background
			back = new Background();
			back.setLayout(null);
			back.setLocation(0, 0);
			back.setSize(500, 80);
			
			// barra di progressione, label sotto
			foot = new FootGround();
			foot.setLayout(null);
			foot.setLocation(0, 82);
			foot.setSize(500, 72);
			
			Color colorLabelbkg = new Color(229, 229, 229);
			Color colorLabelFrg = new Color(102, 102, 102);
			
			// The three footer rows sit at y 10, 30 and 50. Each is 14 high and 480 wide, leaving
			// a 10-pixel margin on both sides of the 500-wide panel.
			label.setLocation(10, 10);
			label.setSize(480, 14);
			label.setFont(new Font("Dialog", Font.PLAIN, 11));
			label.setForeground(colorLabelFrg);
			label.setBackground(colorLabelbkg);
			labeldettaglio.setLocation(10, 30);
			labeldettaglio.setSize(480, 14);
			labeldettaglio.setFont(new Font("Dialog", Font.PLAIN, 11));
			labeldettaglio.setForeground(colorLabelFrg);
			labeldettaglio.setBackground(colorLabelbkg);
			progressBar.setLocation(10, 50);
			progressBar.setSize(480, 14);
			
			foot.add(label);
			foot.add(labeldettaglio);
			foot.add(progressBar);

			frame.getContentPane().add(back);
			frame.getContentPane().add(foot);
			// Replaces the title passed to the JFrame constructor.
			frame.setTitle("Brileria");
		}
		return frame;
	}
	

	/**
	 * Task usato per il Timer e che effettua il repainting.
	 */
	public static class MyTask extends TimerTask
	{
		private static float fDiff = (float) .1;
		
		public void run()
		{
			// On the first tick the counter only moves from 0 to 1, so the starting image stays.
			// After that the image cycles img2, img3, img4, img1, and the counter resets to 1
			// after img1.
			if (back.iCounterImage == 0)
				back.iCounterImage++;
			else if (back.iCounterImage == 1)
			{
				back.img = back.img2;
				back.iCounterImage++;
			}
			else if (back.iCounterImage == 2)
			{
				back.img = back.img3;
				back.iCounterImage++;
			}
			else if (back.iCounterImage == 3)
			{
				back.img = back.img4;
				back.iCounterImage++;
			}
			else if (back.iCounterImage == 4)
			{
				back.img = back.img1;
				back.iCounterImage = 1;
			}

			// dissolvenza progressiva dell'immagine
			for (float i = 0; i <= 1; i += 0.01F)
			{
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException ex)
				{
					// An interrupted sleep is only logged, and the fade goes on.
					SysEnv.logger.error(ex.getLocalizedMessage());
				}
				back.fAlpha = i;
				// Repainting the whole frame makes back redraw with the new fAlpha. Swing may
				// merge close repaint requests, so not every step need appear.
				frame.repaint();
			}

		
		}
	}
	
	/**
	 * Pannello inferiore con immagine di sfondo.
	 */
	public static class FootGround extends JPanel
	{
		private Image	img;
		public float			fAlpha	= 1;
		
		public FootGround()
		{
			URL imageURL = this.getClass().getResource("/brileria/sm/resources/sotto3.png");
			img = Toolkit.getDefaultToolkit().getImage(imageURL);
		}
		
		protected void paintComponent(Graphics g)
		{
			// Clears the panel, then draws the image unscaled at its top-left corner.
			super.paintComponent(g);
			
			g.drawImage(img, 0, 0, null);
		}
	}
}
