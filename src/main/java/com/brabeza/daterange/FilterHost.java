package com.brabeza.daterange;

/**
 * What the filter toolbar filters
 */
public interface FilterHost {
    /**
     * Applies the toolbar's values
     *
     * @param clear true to show everything, whatever the values
     */
    void update(boolean clear, FilterToolBar toolBar);
}
