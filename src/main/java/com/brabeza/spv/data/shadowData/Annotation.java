/*
 * Holds an immutable note on a record: the icon's name, the note's text and a time as a long. It
 * only stores these values and does not check them.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note on a record: an icon, the text and when it was made
 */
public class Annotation {
    private final String iconName;
    private final String note;
    private final long time;

    public Annotation(String iconName, String note, long time) {
        this.iconName = iconName;
        this.note = note;
        this.time = time;
    }

    public String getIconName() {
        return iconName;
    }

    public String getNote() {
        return note;
    }

    public long getTime() {
        return time;
    }
}
