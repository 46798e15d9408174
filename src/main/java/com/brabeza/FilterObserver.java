/*
 * Holds one record: a slot per field index, the id in field 0, its key, linked ids, children and
 * an annotation. Preferences fills the package-private key, removable flag and children while
 * reading and walks them when writing. TimeRangeList tests the fields and the key.
 */
package com.brabeza;

import java.util.LinkedList;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * A record of the document: its field values by index, its key, the records linked to it and its children
 */
public class FilterObserver implements DataNode {
    private final Object[] fields = new Object[FieldDef.COUNT];
    String key = null;
    boolean removable = false;
    final LinkedList<Integer> linkedIds = new LinkedList<Integer>();
    LinkedList<FilterObserver> children = null;
    private Annotation annotation = null;

    public FilterObserver(int id) {
        // Starting from the defaults lets Preferences write only the changed fields and get the
        // rest back the same on reading.
        for (int i = 0; i < FieldDef.COUNT; i++) {
            fields[i] = FieldDef.fromIndex(i).defaultValue();
        }
        fields[0] = id;
    }

    public Object getField(int index) {
        return fields[index];
    }

    public void setField(int index, Object value) {
        fields[index] = value;
    }

    public Integer getId() {
        return (Integer) fields[0];
    }

    public String getKey() {
        return key;
    }

    public LinkedList<Integer> getLinkedIds() {
        return linkedIds;
    }

    /**
     * @return true when the record stands for a group of records
     */
    public boolean isGroup() {
        // Field 9 holds a RecordGroup only when Preferences.read found member elements, even if
        // none of their ids resolved.
        return null != fields[9];
    }

    public boolean isRemovable() {
        return removable;
    }

    /**
     * @return the child records, or null when the record has none
     */
    public LinkedList<FilterObserver> getChildren() {
        return children;
    }

    public Annotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
