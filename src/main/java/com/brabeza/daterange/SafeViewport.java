/*
 * Viewport that swallows any exception thrown while painting its view, so painting failures go no
 * further.
 */
package com.brabeza.daterange;

import java.awt.Graphics;

import javax.swing.JViewport;

class SafeViewport extends JViewport {
	final TableView owner;

	SafeViewport(TableView that) {
		this.owner = that;
	}

	@Override
	public void paint(Graphics g) {
		try {
			super.paint(g);
		} catch (Exception e) {
		}
	}
}
