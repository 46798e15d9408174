/*
 * Holds the timeline's data built from a document's named items: each item's load by day, kept by
 * name in a map and also in two parallel lists, plus the index of the item shown. The constructor
 * loads an empty Preferences. load clears everything, refills it and sets the model's range.
 * select then moves the shown index by name.
 */
package com.brabeza.daterange;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import com.brabeza.NamedItem;
import com.brabeza.Preferences;

/**
 * The data of the timeline: the load by day of each named item of the document, and the one shown
 */
public class ChartData {
    public static boolean debugMode = false;

    /**
     * Milliseconds in one day; the range arithmetic below treats every day as exactly this long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Holds the same load maps as itemLoads, keyed by name. A duplicate name keeps one entry here,
     * in its first position, while both lists still grow, so the map can be shorter than the
     * lists.
     */
    private final LinkedHashMap<String, HashMap<Long, Integer>> entries = new LinkedHashMap<String, HashMap<Long, Integer>>();
    private final LinkedList<String> itemNames = new LinkedList<String>();
    private final LinkedList<HashMap<Long, Integer>> itemLoads = new LinkedList<HashMap<Long, Integer>>();
    private final TimelineModel model = new TimelineModel();
    private int selectedIndex = 0;

    public ChartData() {
        load(new Preferences());
    }

    /**
     * Takes the named items of a document; the timeline spans their days and today
     */
    void load(Preferences document) {
        entries.clear();
        itemNames.clear();
        itemLoads.clear();
        // Reset with the data, so a stale index never points past the new lists.
        selectedIndex = 0;
        // Start of today's day, so the range always contains today, even for a document with no
        // items.
        long today = new DateRange(new Date(), com.brabeza.TimeUnit.DAY).getStart().getTime();
        long first = today;
        long last = today;
        for (NamedItem item : document.getNamedItems()) {
            entries.put(item.getName(), item.getLoads());
            itemNames.add(item.getName());
            itemLoads.add(item.getLoads());
            // The load keys are compared with today and turned into Dates, so they are day times
            // in milliseconds; they only widen first and last.
            for (Long day : item.getLoads().keySet()) {
                first = Math.min(first, day);
                last = Math.max(last, day);
            }
        }
        // One day of margin before the first day and two after the last. For example, with no
        // items the range runs from yesterday's start to the start of the day after tomorrow.
        model.setRange(new Date(first - DAY), new Date(last + 2 * DAY));
    }

    /**
     * Shows the entry of the named item with that name; other names leave the choice as it is
     */
    void select(String name) {
        int index = itemNames.indexOf(name);
        // indexOf gives the first matching name and -1 for an unknown one, which is ignored.
        if (index > -1) selectedIndex = index;
    }

    public LinkedHashMap<String, HashMap<Long, Integer>> getEntries() {
        return entries;
    }

    public LinkedList<String> getItemNames() {
        return itemNames;
    }

    public LinkedList<HashMap<Long, Integer>> getItemLoads() {
        return itemLoads;
    }

    public int getMaxValue(HashMap values) {
        // The values are cast to Integer, so they must be Integers that compare with each other;
        // an empty map gives 0.
        return values.isEmpty() ? 0 : (Integer) Collections.max(values.values());
    }

    /**
     * @return the value one grid division stands for: 20 up to 100, and a multiple of 20 above, so that at most five
     * divisions reach the maximum
     */
    public int getStepSize(int maxValue) {
        // For example, 100 gives ceil(1.0) = 1, so 20; 101 gives ceil(1.01) = 2, so 40; 250 gives
        // 60. Zero or negative values give 20.
        return 20 * Math.max(1, (int) Math.ceil(maxValue / 100.0));
    }

    public TimelineModel getModel() {
        return model;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
