/*
 * A named list of filter values, kept as the state's own copy: the constructor and setValues copy
 * the list given, while getValues returns the stored list itself. getLabels builds a new list with
 * the name first.
 */
package com.brabeza.daterange;

import java.util.ArrayList;

/**
 * A named set of filter values, one for each box of the filter toolbar
 */
public class FilterState {
    private String name;
    private ArrayList<String> values;

    public FilterState(String name, ArrayList<String> values) {
        this.name = name;
        // Goes through setValues so the caller's list is copied here too.
        setValues(values);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = new ArrayList<String>(values);
    }

    /**
     * @return the state's name and its values
     */
    public ArrayList<String> getLabels() {
        ArrayList<String> labels = new ArrayList<String>(values);
        // For example, name "A" with values [x, y] gives [A, x, y].
        labels.add(0, name);
        return labels;
    }

    public boolean isEmpty() {
        // Only the values count, so a named state with no values is empty.
        return values.isEmpty();
    }
}
