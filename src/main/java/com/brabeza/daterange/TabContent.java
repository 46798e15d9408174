/*
 * Contract for the panels that Session adds after its fixed views: Session orders them by
 * getPriority and forwards datasets and record selections to each one.
 */
package com.brabeza.daterange;

import javax.swing.JComponent;

import com.brabeza.FilterObserver;

/**
 * A panel of the tab area; the tabs stand in the order of their priority
 */
public interface TabContent {
    JComponent getComponent();

    int getPriority();

    void onSelected(FilterObserver record);

    void showData(Dataset dataset);
}
