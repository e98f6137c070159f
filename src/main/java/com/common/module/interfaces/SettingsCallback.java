package com.common.module.interfaces;

/**
 * Told when a consent request made from the settings has been answered.
 */
public interface SettingsCallback {
    void onConsentLoaded();
}
