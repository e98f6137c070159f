package com.common.module.interfaces;

/**
 * Told by BaseAdActivity when consent or billing handling has ended, so the screen can refresh
 * its ads.
 */
public interface ActivityConfig {
    void refreshAds();
}
