package com.sg.cyveria.activities;

import android.content.Intent;
import android.os.Bundle;

import com.common.module.interfaces.ActivityConfig;
import com.common.module.storage.AppPref;
import com.sg.cyveria.utils.AppUtils;

/**
 * Launcher. It records whether the app came from the Play Store, runs the consent check and
 * opens MainActivity once consent handling has ended.
 */
public class SplashActivity extends BaseAdActivity implements ActivityConfig {

    /**
     * restorePurchases can report completion twice on one path (no purchase list, then the
     * consent check), so MainActivity is opened only once.
     */
    private boolean isMainOpened = false;

    @Override
    protected Integer getLayoutResId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(this));
        checkConsentStatus();
    }

    @Override
    protected ActivityConfig getCompletionListener() {
        return this;
    }

    @Override
    public void refreshAds() {
        if (isMainOpened) {
            return;
        }
        isMainOpened = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
