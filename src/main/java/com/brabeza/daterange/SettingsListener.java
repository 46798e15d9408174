/*
 * Callback that receives a setting's key, its new value and the value it replaced.
 */
package com.brabeza.daterange;

/**
 * Told of each change of a setting
 */
public interface SettingsListener {
    void onSettingChanged(String key, String value, String oldValue);
}
