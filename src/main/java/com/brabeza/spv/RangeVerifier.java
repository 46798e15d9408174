/*
 * Checks a text field's contents when focus tries to leave it, letting focus go when the field is
 * blank or holds a whole number within min and max, both included.
 */
package com.brabeza.spv;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a text field that is empty or holds a whole number from min to max
 */
public class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        // Works only on text components; any other component throws ClassCastException. Leading
        // and trailing blanks are ignored.
        final String text = ((JTextComponent) input).getText().trim();
        if (text.isEmpty()) return true;
        try {
            final int value = Integer.parseInt(text);
            // With min 1 and max 100, "150" is refused and "100" is allowed.
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            // Decimals such as "5.0", and numbers too large for an int, land here and keep the
            // focus in the field.
            return false;
        }
    }
}
