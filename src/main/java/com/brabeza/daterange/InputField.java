/*
 * A ten-column text field for a date that takes the owner component's font, so it matches that
 * panel.
 */
package com.brabeza.daterange;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A text field for a date, in the font of the panel it serves
 */
public class InputField extends JTextField {
    public InputField(Component owner, String text) {
        super(text, 10);
        setFont(owner.getFont());
    }
}
