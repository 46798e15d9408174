/*
 * Describes one table column by the index of the record field it shows, plus its alignment and
 * width.
 */
package com.brabeza;

/**
 * A column of the record table: the field it shows, its alignment and width
 */
public class Column {
    private final int field;
    private final Alignment alignment;
    private final int width;

    public Column(int field, Alignment alignment, int width) {
        this.field = field;
        this.alignment = alignment;
        this.width = width;
    }

    public int getField() {
        return field;
    }

    public String getName() {
        // The name comes from the field definition, which is the index as text, so field 25 is
        // named "25".
        return FieldDef.fromIndex(field).getColumnName();
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public int getWidth() {
        return width;
    }
}
