/*
 * Loaded documents' preferences are passed to implementors through loadState.
 */
package com.brabeza.spv;

import com.brabeza.Preferences;

/**
 * Told of each document that was loaded
 */
public interface PreferencesListener {
    void loadState(Preferences prefs);
}
