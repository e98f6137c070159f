/*
 * Shows a promotion screen built from the cached ad JSON. On create, init parses that JSON once
 * into adDataResponse and fills the logo, description and button captions from its ChangeStatus.
 * The navigate button opens the ChangeStatus store link in another app. The skip button starts
 * MainActivity with a "comeFromDemo" flag and closes this screen. Back closes this activity
 * together with the activities below it in its task.
 */
package com.sg.cyveria.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.google.gson.Gson;
import com.sg.cyveria.R;
import com.sg.cyveria.utils.MediaFileUtils;

import com.common.module.interfaces.ActivityConfig;

public class DemoActivity extends BaseAdActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    AdDataResponse adDataResponse;

    /**
     * Hands url to whichever app handles ACTION_VIEW. A null or empty url does nothing, and any
     * exception from startActivity, such as no app being able to open the link, is swallowed so
     * the screen stays open.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The boolean extra tells the started screen it was reached from here. Calling finish keeps
     * this activity out of the back stack behind MainActivity.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the JSON cached through MediaFileUtils and parses it with Gson. The parsed response is
     * kept in a field so the click handler can read the store link later without parsing again.
     */
    private void init() {
        String json = MediaFileUtils.readCachedFile(this);
        adDataResponse = new Gson().fromJson(json, AdDataResponse.class);
        ChangeStatus changeStatus = adDataResponse.getChangeStatus();
        // A failure while starting the logo load is only printed, so the description and captions
        // below are still set.
        try {
            Glide.with(this)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init fills bound views, so it depends on being called after the base onCreate has run.
        tvDescription.setText(changeStatus.getDescription());
        // Button text may hold two captions joined by "##". For example, "Cyveria##Install" puts
        // "Cyveria" in tvName and "Install" in tvNavigate. Any other part count, such as
        // "Install", "a##b##c" or "Name##", puts the whole text on tvNavigate and leaves tvName as
        // laid out. "Name##" counts as one part because split drops trailing empty strings.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] split = changeStatus.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }


    @Override
    public void onBackPressed() {
        // Closes this activity and the ones beneath it in the task instead of returning to a
        // previous screen.
        finishAffinity();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected ActivityConfig getCompletionListener() {
        return null;
    }


    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNavigate:
                // The store URL is read from the response parsed in init, so that field has to be
                // set before any tap.
                openUrl(adDataResponse.getChangeStatus().getPlayStoreUrl());
                break;
            case R.id.tvSkip:
                goToMain();
                break;
        }
    }
}
