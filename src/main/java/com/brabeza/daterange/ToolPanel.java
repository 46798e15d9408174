/*
 * A left-flowing panel with a fixed preferred size, plus helpers that create, add and return
 * common controls, so callers build a row by calling them in display order. Number fields get a
 * RangeVerifier with the given bounds. Radio buttons use their text as the action command, so a
 * selection can be read back by text.
 */
package com.brabeza.daterange;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.brabeza.spv.RangeVerifier;
import com.brabeza.spv.Resources;

/**
 * A panel of the given size whose parts flow from the left
 */
public class ToolPanel extends JPanel {

    public ToolPanel(Dimension size, int gap) {
        // The one gap is used both horizontally and vertically.
        this(size, gap, gap);
    }

    public ToolPanel(Dimension size, int hgap, int vgap) {
        super(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        setPreferredSize(size);
    }

    public void addText(String text) {
        add(new JLabel(text));
    }

    public void addGap() {
        add(Resources.horizontalGap());
    }

    public void addLabel(JLabel label) {
        add(label);
    }

    /**
     * @return a radio button whose action command is its text
     */
    public JRadioButton addRadioButton(String text, boolean selected) {
        final JRadioButton button = new JRadioButton(text, selected);
        // Listeners tell the buttons apart by getActionCommand, which returns this text.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    /**
     * @return a number field that takes whole numbers from min to max
     */
    public NumberTextField addNumberField(String text, int min, int max, int columns) {
        final NumberTextField field = new NumberTextField(text, columns);
        // Swing runs the verifier when the field is about to give up focus.
        field.setInputVerifier(new RangeVerifier(min, max));
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector<String> items, String selected) {
        final JComboBox box = new JComboBox(items);
        // For a combo box that is not editable, an item missing from the list leaves the selection
        // unchanged.
        box.setSelectedItem(selected);
        add(box);
        return box;
    }
}
