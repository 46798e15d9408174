/*
 * A single shared index of the loaded document's records by id. load clears it and refills it from
 * the document, so records of an earlier document are gone, and a later record with a duplicate id
 * replaces the earlier one. findRecord returns null for an unknown id.
 */
package com.brabeza.daterange;

import java.util.HashMap;

import com.brabeza.FilterObserver;
import com.brabeza.Preferences;

/**
 * The records of the loaded document, by id
 */
class Workspace {
    private static final Workspace instance = new Workspace();

    private final HashMap<Integer, FilterObserver> records = new HashMap<Integer, FilterObserver>();

    static Workspace current() {
        return instance;
    }

    void load(Preferences document) {
        records.clear();
        for (FilterObserver record : document.getRecords()) {
            records.put(record.getId(), record);
        }
    }

    FilterObserver findRecord(Integer id) {
        return records.get(id);
    }
}
