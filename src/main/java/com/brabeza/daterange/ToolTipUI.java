/*
 * Look and feel delegate for CustomToolTip. It reserves ARROW pixels above the box, fills the box
 * and draws its border below that band, and draws a triangle pointing up into the band. It then
 * paints the text shifted down by the same amount.
 */
package com.brabeza.daterange;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Paints a custom tooltip: a box with an arrow on its top edge at the tooltip's arrow offset
 */
class ToolTipUI extends BasicToolTipUI {
    private static final int ARROW = 6;

    public static ComponentUI createUI(JComponent c) {
        return new ToolTipUI();
    }

    /**
     * Leaves the corners beside the arrow unpainted: no background fill and no border of the look and feel
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
        c.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        final CustomToolTip tip = (CustomToolTip) c;
        final int width = c.getWidth();
        final int height = c.getHeight() - ARROW;
        // Apex x: the offset plus ARROW puts the triangle's left base at the offset, so offset 10
        // gives a base from 10 to 22 with the tip at 16.
        final int x = tip.getArrowOffset() + ARROW;
        g.setColor(c.getBackground());
        g.fillRect(0, ARROW, width, height);
        g.fillPolygon(new int[] {x - ARROW, x, x + ARROW}, new int[] {ARROW, 0, ARROW}, 3);
        g.setColor(c.getForeground());
        g.drawRect(0, ARROW, width - 1, height - 1);
        // The shift makes the superclass draw the text below the arrow band; shifting back leaves
        // the Graphics as it was received.
        g.translate(0, ARROW);
        super.paint(g, c);
        g.translate(0, -ARROW);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        final Dimension size = super.getPreferredSize(c);
        // Adds room for the arrow band above the box.
        size.height += ARROW;
        return size;
    }
}
