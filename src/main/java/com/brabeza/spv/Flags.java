/*
 * Holds one shared switch for the page setup.
 */
package com.brabeza.spv;

/**
 * Flags of the page setup
 */
public class Flags {
    /**
     * Static and mutable, so every reader sees the last value written; it starts false.
     */
    public static boolean skip = false;
}
