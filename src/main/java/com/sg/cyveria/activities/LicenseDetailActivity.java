/*
 * Displays the app's license and credits page in a WebView. On create, init sets up the toolbar
 * with a back arrow, adds side margins to the WebView, colours the status bar on newer platforms,
 * and then loads the HTML found under the assets "license" folder. Pressing the toolbar home arrow
 * goes back.
 */
package com.sg.cyveria.activities;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sg.cyveria.R;

import java.io.IOException;

import com.common.module.interfaces.ActivityConfig;

public class LicenseDetailActivity extends BaseAdActivity {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;
    /**
     * Joins the parts of the asset URL built in loadUrl.
     */
    String pathSeparator = "/";
    String assetFolder = "license";

    private void init() {
        setUpToolbar();
        // Sets 20 pixels of margin on the left and right of the WebView and none at the top or
        // bottom.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        mlp.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(mlp);
        // setStatusBarColor exists only from Lollipop (API 21), so older platforms keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        loadUrl();
    }

    private void loadUrl() {
        // Clearing the cache before loading makes the page come from the bundled asset each time.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // Starts at a 2 percent scale, combined with overview mode and a wide viewport, with zoom
        // controls available.
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        try {
            AssetManager assetManager = getAssets();
            String[] files = assetManager.list("license");
            if (files != null) for (String filename : files) {
                if (!TextUtils.isEmpty(filename) && filename.endsWith(".html")) {
                    wvAll.loadUrl("file:///" + "android_asset" + pathSeparator + "license" + pathSeparator + filename);
                }
            }

        } catch (IOException e) {
            // A failure to list the assets is only printed, leaving the WebView empty.
            e.printStackTrace();
        }
    }

    private void setUpToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        // The action bar can be absent, so the up and home flags are set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_webview_all;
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back. The item is then still passed to the base class, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
