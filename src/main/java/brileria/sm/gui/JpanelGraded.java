/*
 * Background panel that paints a vertical gradient, white at the top to light grey at the bottom,
 * across its full size.
 */
package brileria.sm.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Pannello di sfondo delle maschere con sfumatura verticale; i figli non sono opachi.
 */
public class JpanelGraded extends JPanel
{
	private static final Color	alto	= new Color(255, 255, 255);
	private static final Color	basso	= new Color(229, 229, 229);

	public JpanelGraded()
	{
		setOpaque(true);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		// The gradient end point follows getHeight(), so a resized panel still reaches the grey
		// exactly at its bottom edge.
		g2.setPaint(new GradientPaint(0, 0, alto, 0, getHeight(), basso));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
