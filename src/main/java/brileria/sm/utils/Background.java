/*
 * Banner panel that draws the current img at its top-left corner with opacity fAlpha. img1 to img4
 * all start as the same logo, and img starts as img1.
 */
package brileria.sm.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * Banner della finestra di avanzamento: disegna img con trasparenza fAlpha; WAFrame.MyTask
 * alterna img1..img4.
 */
public class Background extends JPanel {

	public int iCounterImage = 0;
	public Image img, img1, img2, img3, img4;
	public float fAlpha = 1;

	public Background() {
		img1 = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/brileria/sm/resources/logo_2017_1.jpg"));
		img2 = img1;
		img3 = img1;
		img4 = img1;
		img = img1;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		// fAlpha is clamped to 0..1 because AlphaComposite rejects values outside that range.
		// Drawing on a Graphics copy keeps the composite from reaching other painting.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, fAlpha))));
		g2.drawImage(img, 0, 0, this);
		g2.dispose();
	}

}
