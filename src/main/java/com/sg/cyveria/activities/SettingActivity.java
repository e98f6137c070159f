/*
 * Tapping the privacy row asks BaseAdActivity to fetch consent, with this screen as the
 * SettingsCallback. When the answer arrives, onConsentLoaded shows the consent dialog built from
 * AppConfig.consent. The license row opens LicenseDetailActivity.
 */
package com.sg.cyveria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.module.interfaces.ActivityConfig;
import com.common.module.interfaces.SettingsCallback;
import com.sg.cyveria.R;
import com.sg.cyveria.utils.AppConfig;

/**
 * Settings screen with two rows: license credits and the privacy policy (the consent dialog).
 */
public class SettingActivity extends BaseAdActivity implements SettingsCallback {

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvLicenseCredits = findViewById(R.id.tvLicenseCredits);
        TextView tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvLicenseCredits.setOnClickListener(this::openLicenseCredits);
        tvPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy);
    }

    private void openLicenseCredits(View view) {
        startActivity(new Intent(this, LicenseDetailActivity.class));
    }

    private void openPrivacyPolicy(View view) {
        fetchConsentAndNotify(this);
    }

    @Override
    public void onConsentLoaded() {
        // When the fetch left no consent data, the tap shows nothing.
        if (AppConfig.consent != null) {
            showConsentDialog(true, getCompletionListener(), AppConfig.consent);
        }
    }

    @Override
    protected ActivityConfig getCompletionListener() {
        // No ActivityConfig is given, so nothing is told to refresh ads when consent handling ends
        // on this screen.
        return null;
    }
}
