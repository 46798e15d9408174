/*
 * Registers with Settings under a null key in its constructor; on any change it refreshes the date
 * patterns and repaints the toolbar.
 */
package com.brabeza.daterange;

/**
 * Binds a filter toolbar to the settings: when a setting changes, the date patterns are made anew and the
 * toolbar shown again
 */
class FilterBinder implements SettingsListener {
    final FilterToolBar toolBar;

    FilterBinder(FilterToolBar toolBar) {
        this.toolBar = toolBar;
        Settings.addListener(null, this);
    }

    public void onSettingChanged(String key, String value, String oldValue) {
        // Patterns are refreshed before the repaint so the toolbar draws with the new ones.
        DateFormats.refreshPatterns();
        toolBar.repaint();
    }
}
