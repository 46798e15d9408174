/*
 * STAND-IN. The licence file is read for real, but the scheme that checks a licence is the maker's and this
 * project does not have it: every licence is refused, as invalid, expired and blocked.
 */
package com.brabeza.spv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The licence file
 */
public class LicenseFile {
    /**
     * Also true when the path names a directory.
     */
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static String read(String path) throws IOException {
        // Reads the whole file into memory as UTF-8; a missing or unreadable file throws
        // IOException.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static boolean isValid(String licence, int product) {
        return false;
    }

    public static boolean isExpired(String licence) {
        return true;
    }

    public static boolean isBlocked(String licence) {
        return true;
    }
}
