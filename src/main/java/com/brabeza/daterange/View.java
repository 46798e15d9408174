/*
 * Pairs a tab's component with an int kind. Session keeps one per tab and gives every TabContent
 * tab the TABLE kind, and App compares kind() with SCHEDULE when the tab changes.
 */
package com.brabeza.daterange;

import java.awt.Component;

/**
 * A view of the tab area and its kind
 */
public class View {
    public static final int RECORDS = 0;
    public static final int TIMELINE = 1;
    public static final int REPORT = 2;
    public static final int SCHEDULE = 5;
    public static final int TABLE = 7;

    final int kind;
    final Component component;

    View(int kind, Component component) {
        this.kind = kind;
        this.component = component;
    }

    public int kind() {
        return kind;
    }
}
