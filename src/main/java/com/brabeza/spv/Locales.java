/*
 * Names fifteen language and script locales for the rest of the program. Every one is Locale.ROOT,
 * so all of them are equal to each other, and code that tells them apart with equals or in a map
 * will see a single locale. As interface fields they are implicitly public, static and final.
 */
package com.brabeza.spv;

import java.util.Locale;

/**
 * The languages and scripts the program knows. Their names are among the program's hidden strings, so each
 * stands as the root locale.
 */
public interface Locales {
    Locale FIRST_LANGUAGE = Locale.ROOT;
    Locale FIRST_LANGUAGE_VARIANT = Locale.ROOT;
    Locale FIRST_LANGUAGE_OTHER_VARIANT = Locale.ROOT;
    Locale SECOND_LANGUAGE = Locale.ROOT;
    Locale SECOND_LANGUAGE_VARIANT = Locale.ROOT;
    Locale THIRD_LANGUAGE = Locale.ROOT;
    Locale FIRST_SCRIPT = Locale.ROOT;
    Locale FIRST_SCRIPT_VARIANT = Locale.ROOT;
    Locale SECOND_SCRIPT = Locale.ROOT;
    Locale SECOND_SCRIPT_VARIANT = Locale.ROOT;
    Locale SECOND_SCRIPT_OTHER_VARIANT = Locale.ROOT;
    Locale THIRD_SCRIPT = Locale.ROOT;
    Locale THIRD_SCRIPT_VARIANT = Locale.ROOT;
    Locale FOURTH_SCRIPT = Locale.ROOT;
    Locale FOURTH_SCRIPT_VARIANT = Locale.ROOT;
}
