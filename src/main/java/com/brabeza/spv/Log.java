/*
 * Writes log lines to standard error as the level, a space and the text, so error("disk full")
 * prints "30 disk full".
 */
package com.brabeza.spv;

/**
 * Writes the log to the standard error stream: each line starts with its level (10 note, 20 warning, 30 error)
 */
public class Log {
    public static void error(String text) {
        write(30, text);
    }

    public static void warning(String text) {
        write(20, text);
    }

    public static void write(int level, String text) {
        // No timestamp or thread name is added, and each call prints exactly one line.
        System.err.println(level + " " + text);
    }
}
