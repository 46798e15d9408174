/*
 * Renders each item of AnnotationDialog's icon box as an opaque label with the icon at the same
 * index and the item's text, in the list's normal or selection colours.
 */
package com.brabeza.daterange;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each icon name of the annotation dialog's icon box with its icon
 */
class IconListRenderer extends JLabel implements ListCellRenderer {

    IconListRenderer() {
        // Opaque, so the background set for each cell is actually painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        final ImageIcon[] icons = AnnotationDialog.getIcons();
        // A combo box renders its closed display with index -1, so the box's selected index
        // chooses the icon in that case.
        final int i = index >= 0 ? index : AnnotationDialog.getIconBox().getSelectedIndex();
        // No icon when the array is missing or the index falls outside it.
        setIcon(null != icons && i >= 0 && i < icons.length ? icons[i] : null);
        setText(null == value ? "" : value.toString());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
