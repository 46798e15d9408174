package com.brabeza.daterange;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label with fixed size
 */
public class FixedSizeLabel extends JLabel
{
    /**
     * Fixed size
     */
    private Dimension fixedSize = null;

    /**
     * Constructor for size
     */
    public FixedSizeLabel( int width, int height )
    {
        super();
        fixedSize = new Dimension( width, height );
        setPreferredSize( fixedSize );
    }


    /**
     * Constructor for label
     */
    public FixedSizeLabel( String text, Dimension size, Font font )
    {
        super( text );
        this.fixedSize = size;
        this.setFont( font );
        this.setPreferredSize( fixedSize );
    }

    /**
     * Access preferred size of the label
     */
    @Override
    public Dimension getPreferredSize()
    {
        return fixedSize;
    }

    /**
     * minimal size
     */
    @Override
    public Dimension getMinimumSize()
    {
        return fixedSize;
    }

    /**
     * Maximum size
     */
    @Override
    public Dimension getMaximumSize()
    {
        return fixedSize;
    }

}
