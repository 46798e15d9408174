/*
 * Returns each key unchanged as its own text, and tests whether a text holds more than blanks.
 */
package com.brabeza.spv;

/**
 * The program's texts by key. No text table ships with the program, so a key stands for its own text.
 */
public class Messages {
    /**
     * Shared and mutable; it starts at 0 and nothing here reads it.
     */
    public static int enabled = 0;

    public static String getString(String key) {
        return key;
    }

    public static String get(String key) {
        return getString(key);
    }

    /**
     * @return true when the text holds more than blanks
     */
    public static boolean isNonEmpty(String text) {
        // A null text and a text of only spaces, such as "  ", both give false.
        return null != text && text.trim().length() > 0;
    }
}
