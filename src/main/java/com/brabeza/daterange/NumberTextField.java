/*
 * A right-aligned integer field whose document filter checks every insert and replace against the
 * text it would produce. Insertion goes through replace with length 0, so one check covers both.
 */
package com.brabeza.daterange;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A text field for a whole number, aligned to the right: it takes digits only, typed or pasted, and at most nine of
 * them, so that its text is always empty or a number that Integer.parseInt reads
 */
public class NumberTextField extends JTextField {
    public NumberTextField(String text, int columns) {
        super(text, columns);
        setHorizontalAlignment(JTextField.RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new javax.swing.text.DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, string, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs)
                    throws BadLocationException {
                // The whole current text is read so the resulting text, not just the inserted
                // piece, can be built and tested.
                final String now = fb.getDocument().getText(0, fb.getDocument().getLength());
                // A null replacement counts as an empty insert, that is, a pure deletion.
                final String text = null == string ? "" : string;
                // Nine digits stay below Integer.MAX_VALUE. For example, typing a letter, or a
                // tenth digit into 123456789, leaves the text unchanged, with no message.
                if ((now.substring(0, offset) + text + now.substring(offset + length)).matches("\\d{0,9}")) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
    }
}
