/*
 * Holds a named item's name, the ids of its records and a load per day. TimeRangeList.parse turns
 * a matching name into filters on those ids.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * A named item of the document (a resource): the ids of the records assigned to it and its load by day
 */
public class NamedItem {
    final String name;
    final LinkedList<Integer> ids = new LinkedList<Integer>();
    final HashMap<Long, Integer> loads = new HashMap<Long, Integer>();

    NamedItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the load of each day, keyed by the day's start in milliseconds
     */
    public HashMap<Long, Integer> getLoads() {
        return loads;
    }
}
