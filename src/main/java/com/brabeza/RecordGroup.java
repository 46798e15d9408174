/*
 * Holds the references a group record keeps in field 9 to its records.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * The records a group record stands for
 */
public class RecordGroup {
    final LinkedList<RecordRef> refs = new LinkedList<RecordRef>();

    public LinkedList<RecordRef> getRefs() {
        return refs;
    }
}
