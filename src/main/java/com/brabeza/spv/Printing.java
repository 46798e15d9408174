/*
 * Turns the page setup's settings into the paper and the Printable for the record table, and
 * prints them. pageFormat and printable each read a PageSetupDialog, and print and the preview
 * both use the pair. A scale percent is applied by shrinking the drawing and handing the table a
 * page enlarged by the same factor, so more rows fit on each page.
 */
package com.brabeza.spv;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;

/**
 * Prints the record table with the stored page settings
 */
public class Printing {

    /**
     * @return the paper and margins of the page settings; settings that give no paper leave the default one
     */
    static PageFormat pageFormat(PageSetupDialog setup) {
        // Starts from the library's default paper and margins, which stay as they are wherever a
        // setting is left out.
        final PageFormat format = new PageFormat();
        final Paper paper = format.getPaper();
        // Both sizes must be positive before the paper is changed, and the margins are used only
        // when the paper was set. For example, 595 by 842 with left 36, top 36, right 523 and
        // bottom 770 gives a printable area from x 36 to 559.
        if (setup.getPaperWidth() > 0 && setup.getPaperHeight() > 0) {
            paper.setSize(setup.getPaperWidth(), setup.getPaperHeight());
            if (setup.getRightMargin() > 0 && setup.getBottomMargin() > 0) {
                // the right and bottom settings hold the printable width and height
                paper.setImageableArea(setup.getLeftMargin(), setup.getTopMargin(), setup.getRightMargin(),
                        setup.getBottomMargin());
            }
        }
        // getPaper returns a copy, so the changes take effect only when the paper is set back.
        format.setPaper(paper);
        return format;
    }

    /**
     * @return the record table's pages: fitted to the page width when a fit is set, else at the scale percent
     */
    static Printable printable(PageSetupDialog setup) {
        final JTable table = App.session.getContext().table;
        // Either fit count being positive chooses fit-to-width; a fit to height alone still fits
        // only the width, and the scale percent is then ignored.
        if (setup.getFitWide() > 0 || setup.getFitTall() > 0) {
            return table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
        }
        final Printable pages = table.getPrintable(JTable.PrintMode.NORMAL, null, null);
        final int percent = setup.getScalePercent();
        // A percent outside 1 to 100, such as 0 or 150, prints at full size with no wrapper.
        if (percent < 1 || percent > 100) return pages;
        final double scale = percent / 100.0;
        // Wraps the table's pages so each page is drawn smaller. At 50 percent the scale is 0.5,
        // and a 468x648 printable area is handed to the table as 936x1296, so twice the rows and
        // columns land on each page.
        return (graphics, format, index) -> {
            // Works on a copy of the graphics, so the translation and scaling do not leak into the
            // caller's graphics.
            final Graphics2D g = (Graphics2D) graphics.create();
            // Moves to the printable area's origin first, so the scaled format below can put its
            // printable area at 0,0.
            g.translate(format.getImageableX(), format.getImageableY());
            g.scale(scale, scale);
            final Paper paper = new Paper();
            paper.setSize(format.getWidth() / scale, format.getHeight() / scale);
            paper.setImageableArea(0, 0, format.getImageableWidth() / scale, format.getImageableHeight() / scale);
            final PageFormat scaled = new PageFormat();
            scaled.setPaper(paper);
            return pages.print(g, scaled, index);
        };
    }

    public static void print() {
        final PageSetupDialog setup = new PageSetupDialog();
        final PrinterJob job = PrinterJob.getPrinterJob();
        // The printable and the format are built from the same fresh settings.
        job.setPrintable(printable(setup), pageFormat(setup));
        // With no print service the user gets a warning, and printing is never tried.
        if (null == job.getPrintService()) {
            Dialogs.showWarning(20, "No printer is available.");
            return;
        }
        try {
            // Prints at once, without showing the platform's print dialog.
            job.print();
        } catch (PrinterException e) {
            Dialogs.showWarning(20, e.getMessage());
        }
    }
}
