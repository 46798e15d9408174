/*
 * Shows the printed pages as images, one at a time. rebuild calls the Printable from Printing for
 * pages 0, 1, 2 and on, drawing each page into an image in pages, until the Printable has no more
 * pages or the cap is reached. The inner panel paints the image at pageIndex scaled to fit, and
 * the two buttons move pageIndex through setPageIndex, which keeps it inside the list. Call
 * rebuild before the dialog shows any content, and call refresh after changing pageIndex from
 * outside.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Shows the pages that printing makes, one at a time
 */
public class PrintPreviewDialog extends JDialog {
    /**
     * Bounds the loop in rebuild, so a Printable that never reports its last page yields at most
     * 100 page images held in memory.
     */
    private static final int MAX_PAGES = 100;

    final ArrayList<BufferedImage> pages = new ArrayList<BufferedImage>();
    int pageIndex = 0;

    private final JPanel page = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Guards the empty list: before rebuild, or when nothing printed, index 0 paints
            // nothing.
            if (pageIndex < pages.size()) {
                final BufferedImage image = pages.get(pageIndex);
                // Using the smaller ratio keeps the aspect ratio: a 480x600 panel and a 612x792
                // image give min(0.784, 0.758) = 0.758, which draws 463x600 at the top left.
                final double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
                g.drawImage(image, 0, 0, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
            }
        }
    };

    /**
     * The dialog is not modal and is sized 500x700 pixels; the page panel takes all the room above
     * the buttons.
     */
    PrintPreviewDialog(Frame owner) {
        super(owner);
        final JButton previous = new JButton("<");
        previous.addActionListener(e -> turn(-1));
        final JButton next = new JButton(">");
        next.addActionListener(e -> turn(1));
        final JPanel buttons = new JPanel();
        buttons.add(previous);
        buttons.add(next);
        add(page, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(500, 700);
    }

    private void turn(int step) {
        // Clamping comes before repainting, so pressing ">" on the last page just repaints that
        // page.
        setPageIndex(pageIndex + step);
        refresh();
    }

    public void setPageIndex(int index) {
        // Keeps the index from 0 to size minus 1: with 5 pages, 7 becomes 4; with no pages, min
        // gives -1 and max lifts it to 0.
        pageIndex = Math.max(0, Math.min(index, pages.size() - 1));
    }

    /**
     * Makes the pages anew with the stored page settings
     */
    public void rebuild() {
        // Old images are dropped first, so a failed rebuild never mixes pages from two settings.
        pages.clear();
        // A fresh PageSetupDialog supplies the settings, and the same one feeds both the format
        // and the Printable so they agree.
        final PageSetupDialog setup = new PageSetupDialog();
        final PageFormat format = Printing.pageFormat(setup);
        final Printable printable = Printing.printable(setup);
        try {
            for (int i = 0; i < MAX_PAGES; i++) {
                // The image takes the page size, truncated to whole pixels at one pixel per point:
                // a 612.0 x 792.0 page gives a 612x792 image.
                final BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                final Graphics2D g = image.createGraphics();
                // A TYPE_INT_RGB image starts black, so it is painted white to look like paper.
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                final int result = printable.print(g, format, i);
                // Disposed before the check below, so the graphics are also released for the last
                // image, which is thrown away.
                g.dispose();
                // The first answer other than PAGE_EXISTS ends the run, and its image is not kept.
                if (Printable.PAGE_EXISTS != result) break;
                pages.add(image);
            }
        } catch (PrinterException e) {
            // Pages made before the failure stay in the list and can still be shown.
            Log.error(e.getMessage());
        }
        // Clamps the old index to the new page count: if page 6 was shown and only 3 pages remain,
        // page 2 is shown.
        setPageIndex(pageIndex);
    }

    public void refresh() {
        page.repaint();
    }
}
