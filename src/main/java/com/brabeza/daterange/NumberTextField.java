package com.brabeza.daterange;

import javax.swing.JTextField;

/**
 * A text field for a number, aligned to the right
 */
public class NumberTextField extends JTextField {
    public NumberTextField(String text, int columns) {
        super(text, columns);
        setHorizontalAlignment(JTextField.RIGHT);
    }
}
