/*
 * One shared list of the program's filter toolbars. register appends even a toolbar already
 * listed, and getToolBars returns the live Vector.
 */
package com.brabeza.daterange;

import java.util.Vector;

/**
 * The filter toolbars of the program
 */
public class FilterRegistry {
    private static final FilterRegistry instance = new FilterRegistry();

    private final Vector<FilterToolBar> toolBars = new Vector<FilterToolBar>();

    public static FilterRegistry get() {
        return instance;
    }

    public void register(FilterToolBar toolBar) {
        toolBars.add(toolBar);
    }

    public Vector<FilterToolBar> getToolBars() {
        return toolBars;
    }
}
