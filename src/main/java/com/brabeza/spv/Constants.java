/*
 * Holds program-wide values, a linear search over a string array, and three text lookups that all
 * return Messages.getString for the key, which is the key itself.
 */
package com.brabeza.spv;

import java.io.File;

/**
 * Constants of the program, and the lookup of its texts under the names its parts use for it
 */
public class Constants {
    /**
     * The platform's name separator, such as "/" or "\", for joining paths by hand.
     */
    public static final String SEPARATOR = File.separator;

    /**
     * Mutable and shared by all code in the process; it starts at 0 and nothing here changes it.
     */
    public static int controlFlag = 0;

    /**
     * @return the index of the item in the list, or -1
     */
    public static int indexOf(String[] list, String item) {
        // Scans from the start, so a duplicate item gives its first index; a null item never
        // matches, and a null entry in the list throws NullPointerException.
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(item)) return i;
        }
        return -1;
    }

    public static String getString(String key) {
        return Messages.getString(key);
    }

    public static String text(String key) {
        return Messages.getString(key);
    }

    public static String localize(String key) {
        return Messages.getString(key);
    }
}
