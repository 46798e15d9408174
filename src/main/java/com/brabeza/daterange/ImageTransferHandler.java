/*
 * Lets a component be copied as an image but never imported. createTransferable paints the
 * component into an offscreen image of the same size and returns the handler itself as the
 * Transferable. getTransferData then hands out that snapshot for the single image flavor and null
 * for any other flavor.
 */
package com.brabeza.daterange;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ImageTransferHandler extends TransferHandler implements Transferable {

    private static final DataFlavor flavors[] = { DataFlavor.imageFlavor };
    private Image image;

    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        return false;
    }

    public Transferable createTransferable(JComponent c) {
        GraphicsEnvironment gEnv =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsConfiguration gConf = gEnv.getDefaultScreenDevice()
            .getDefaultConfiguration();

        // The image is created from the default screen's configuration, so its pixel format
        // matches the display. BITMASK means each pixel is either fully opaque or fully
        // transparent.
        BufferedImage snapshot = gConf.createCompatibleImage(c.getWidth(), c.getHeight(),
                          Transparency.BITMASK);
        Graphics g = snapshot.createGraphics();
        c.paint(g);
        g.dispose();
        image = snapshot;

        // The snapshot is kept in the shared image field, so the next createTransferable call
        // replaces the image that an earlier Transferable returns.
        return this;
    }

    public boolean importData(JComponent c, Transferable t) {
        return false;
    }

    //Transferable implementation

    public Object getTransferData(DataFlavor flavor) {
        if(isDataFlavorSupported(flavor))
            return image;
        else
            return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for(int i = 0; i < getTransferDataFlavors().length; i++) {
            if(flavor.equals(getTransferDataFlavors()[i]))
                return true;
        }
        return false;
    }
}
