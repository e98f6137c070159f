/*
 * An exit confirmation screen that also shows up to four ads taken from the cached ad list. Unless
 * the remove-ads flag is stored in AppPref, onResume calls loadAds. loadAds parses the cached JSON
 * or, when the cache is empty, starts fetchServerAds with this activity as the OnAdLoaded
 * callback, whose adLoad runs loadAds again on success. showAds picks distinct random indexes into
 * adsList, fills the ad tiles and sets row visibility. The click handler reuses those stored
 * indexes to offer a store dialog for the tapped ad. Yes closes the whole task stack, and No
 * closes only this screen.
 */
package com.sg.cyveria.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sg.cyveria.R;
import com.sg.cyveria.datalayers.serverad.OnAdLoaded;
import com.sg.cyveria.utils.Dialogs;
import com.sg.cyveria.utils.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.common.module.interfaces.ActivityConfig;

public class ExitActivity extends BaseAdActivity implements OnAdLoaded {

    @BindView(R.id.btnYes)
    AppCompatButton btnYes;
    @BindView(R.id.btnNo)
    AppCompatButton btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    /**
     * Starts as an empty list so showAds can check its size before any ads have been loaded.
     */
    List<AdsOfThisCategory> adsList = new ArrayList<>();
    AdDataResponse adDataResponse;
    /**
     * Positions in adsList of the ads shown in tiles one to four. The click handler reads them, so
     * they must come from the latest showAds call.
     */
    int adIndex1, adIndex2, adIndex3, adIndex4;
    /**
     * Each image gets its own Animation instance, loaded separately in onCreate, so the four tiles
     * do not share one running animation.
     */
    Animation adAnimation1;
    Animation adAnimation2;
    Animation adAnimation3;
    Animation adAnimation4;

    private void loadAds() {
        // Only the first category of the parsed data supplies the ads. With an empty cache the
        // fetch is started, but showAds still runs with the current list, which hides the ad area
        // when it holds fewer than two ads.
        String json = MediaFileUtils.readCachedFile(this);
        if (TextUtils.isEmpty(json)) {
            fetchServerAds(this);
        } else {
            adDataResponse = new Gson().fromJson(json, AdDataResponse.class);
            adsList = adDataResponse.getData().get(0).getAdsOfThisCategory();
        }
        showAds();
    }

    private void openAdStore(AdsOfThisCategory ad, View v) {
        // A null or empty store URL does nothing, and any exception from starting the viewer is
        // swallowed.
        if (!TextUtils.isEmpty(ad.getPlayStoreUrl())) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ad.getPlayStoreUrl()));
                startActivity(i);
            } catch (Exception ignore) {

            }
        }
    }

    private void onAdItemClicked(AdsOfThisCategory ad) {
        // A tap on a tile first shows the store dialog. The store opens only from the dialog's
        // callback.
        Dialogs.showPlayStoreDialog(this, ad, v -> openAdStore(ad, v));
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // The privacy URL comes from the parsed response, so this relies on the cached JSON having
        // been read.
        intent.putExtra("url", adDataResponse.getPrivacyUrl());
        startActivityDefault(intent);
    }

    @Override
    public void adLoad(boolean isLoad) {
        // A successful fetch reloads the ads only while the ad layout view is still bound.
        if (isLoad && rlAdLayout != null) {
            loadAds();
        }
    }

    public void showAds() {
        // The ad area is shown first and hidden again further down when fewer than two ads exist.
        rlAdLayout.setVisibility(View.VISIBLE);
        // The first two tiles need at least two ads. The second index is redrawn until it differs
        // from the first, so with exactly two ads the tiles show both.
        if (adsList.size() >= 2) {
            adIndex1 = randomAdIndex();
            MediaFileUtils.showImageWithCaption(ivAds1, adsList.get(adIndex1).getAppLogo(), adsList.get(adIndex1).getAppName(), tvAds1, this);
            adIndex2 = randomAdIndex();
            while (adIndex1 == adIndex2) {
                adIndex2 = randomAdIndex();
            }
            MediaFileUtils.showImageWithCaption(ivAds2, adsList.get(adIndex2).getAppLogo(), adsList.get(adIndex2).getAppName(), tvAds2, this);
        }
        // Tiles three and four are filled only when there are at least four ads, which guarantees
        // a free index for each redraw loop to find.
        if (adsList.size() > 3) {
            adIndex3 = randomAdIndex();
            while (adIndex1 == adIndex3 || adIndex2 == adIndex3) {
                adIndex3 = randomAdIndex();
            }
            MediaFileUtils.showImageWithCaption(ivAds3, adsList.get(adIndex3).getAppLogo(), adsList.get(adIndex3).getAppName(), tvAds3, this);
            adIndex4 = randomAdIndex();
            while (adIndex1 == adIndex4 || adIndex2 == adIndex4 || adIndex3 == adIndex4) {
                adIndex4 = randomAdIndex();
            }
            MediaFileUtils.showImageWithCaption(ivAds4, adsList.get(adIndex4).getAppLogo(), adsList.get(adIndex4).getAppName(), tvAds4, this);
        }
        // Four or more ads show both rows. Two or three ads show only the first row; for example,
        // three ads fill tiles one and two and hide row two. Zero or one ad hides the whole ad
        // layout.
        if (adsList.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);
        } else {
            if (adsList.size() >= 2) {
                llHorizontal1.setVisibility(View.VISIBLE);
                llHorizontal2.setVisibility(View.GONE);
            } else {
                rlAdLayout.setVisibility(View.GONE);
                llHorizontal1.setVisibility(View.VISIBLE);
                llHorizontal2.setVisibility(View.GONE);
            }
        }
        // All four images start their zoom animation, even when their tiles were not filled.
        ivAds1.startAnimation(adAnimation1);
        ivAds4.startAnimation(adAnimation4);
        ivAds2.startAnimation(adAnimation2);
        ivAds3.startAnimation(adAnimation3);
    }


    /**
     * nextInt(size) yields 0 to size minus one; for example, five ads give 0 to 4. Callers use it
     * only when adsList holds at least two entries.
     */
    public int randomAdIndex() {
        int min = 0;
        int max = adsList.size() - 1;
        return new Random().nextInt((max - min) + 1) + min;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Stretches the window to the full screen width and height after the base setup.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adAnimation1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        adAnimation2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        adAnimation3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        adAnimation4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
    }

    @Override
    protected ActivityConfig getCompletionListener() {
        return null;
    }

    @Override
    protected void onResume() {
        // The flag is read on every resume, so the tiles are reloaded and re-randomised each time
        // the screen returns to the front.
        boolean isRemoveAds = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        // The ads load only while the remove-ads purchase is not stored.
        if (!isRemoveAds) {
            loadAds();
        }
        super.onResume();
    }

    @OnClick({R.id.btnNo, R.id.btnYes, R.id.rlPolicy, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llAds1:
                // The guard checks only that the list is non-empty. The stored index from the last
                // showAds call selects the ad.
                if (adsList.size() > 0) {
                    onAdItemClicked(adsList.get(adIndex1));
                }
                break;
            case R.id.llAds2:
                if (adsList.size() > 0) {
                    onAdItemClicked(adsList.get(adIndex2));
                }
                break;
            case R.id.llAds3:
                if (adsList.size() > 0) {
                    onAdItemClicked(adsList.get(adIndex3));
                }
                break;
            case R.id.llAds4:
                if (adsList.size() > 0) {
                    onAdItemClicked(adsList.get(adIndex4));
                }
                break;
            case R.id.btnYes:
                // Closes this activity and the activities beneath it in the task, ending the app's
                // visible stack.
                finishAffinity();
                break;
            case R.id.btnNo:
                // Closes only this screen, returning to whatever launched it.
                finish();
                break;
            case R.id.rlPolicy:
                // Opens PrivacyPolicyActivity through the base class start method with the privacy
                // URL from the response.
                openPrivacyPolicy();
                break;
        }
    }
}
