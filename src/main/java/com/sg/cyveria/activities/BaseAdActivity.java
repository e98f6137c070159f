/*
 * Base for the app's screens: it runs the ad-consent and remove-ads purchase flow, caches
 * server-provided ads, and offers navigation, status-bar and toast helpers. On each network change
 * the receiver connects Play Billing and calls restorePurchases, which calls checkConsentStatus,
 * which may fetch and show the consent dialog; the dialog's choices either store a consent mode or
 * start the purchase flow, whose results come back through onPurchasesUpdated and
 * processPurchases. All steps share state through AppPref flags (REMOVE_ADS_KEY,
 * ADS_CONSENT_SET_KEY, EEA_USER, SHOW_NON_PERSONALIZE_ADS_KEY, IS_PURCHASE_PENDING) and the single
 * billingClient field. Most paths end by calling refreshAds on the subclass's completion listener.
 * A static list of started activities plus a delayed task tracks whether the app is in the
 * background.
 */
package com.sg.cyveria.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.module.interfaces.ActivityConfig;
import com.common.module.interfaces.SettingsCallback;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sg.cyveria.R;
import com.sg.cyveria.application.BaseApplication;
import com.sg.cyveria.datalayers.retrofit.ApiInterface;
import com.sg.cyveria.datalayers.retrofit.RetrofitProvider;
import com.sg.cyveria.datalayers.serverad.OnAdLoaded;
import com.sg.cyveria.notification.service.RecordForGroundService;
import com.sg.cyveria.utils.AdManager;
import com.sg.cyveria.utils.Analytics;
import com.sg.cyveria.utils.AppConfig;
import com.sg.cyveria.utils.AppUtils;
import com.sg.cyveria.utils.MediaFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply a layout and an ActivityConfig listener; the class itself is the Play Billing
 * purchase listener for every client it builds, so purchase results from any flow arrive at
 * onPurchasesUpdated.
 */
public abstract class BaseAdActivity extends AppCompatActivity implements PurchasesUpdatedListener {


    /**
     * Shared by every subclass instance: holds one class name per started activity, added in
     * onStart and removed in onStop, so an empty list after the delay means no screen is visible.
     */
    public static ArrayList<String> activeActivityNames = new ArrayList<>();
    /**
     * Static, so all activities reschedule the same backgroundCheckTask; removeCallbacks in one
     * activity cancels a check posted by another.
     */
    public static Handler handler = new Handler();
    Unbinder butterKnifeUnbinder;
    /**
     * Set while fetchConsentAndNotify's request is pending and cleared on either response or
     * failure.
     */
    boolean consentRequestInFlight;
    /**
     * Created lazily by the network receiver or queryRemoveAdsDetails, or replaced outright by
     * connectBillingAndRestore; restorePurchases treats a null or not-ready client as no billing
     * available.
     */
    private BillingClient billingClient;
    /**
     * Runs one second after the last start or stop, so a switch from one screen to the next, where
     * the new screen's onStart adds its name, does not mark the app as backgrounded.
     */
    public Runnable backgroundCheckTask = new Runnable() {
        @Override
        public void run() {
            // Only sets the flag to true when nothing is tracked; otherwise it clears a previously
            // set flag.
            if (activeActivityNames.size() == 0) {
                BaseApplication.isAppInBackground = true;
            } else {
                if (BaseApplication.isAppInBackground) BaseApplication.isAppInBackground = false;
            }
        }
    };
    /**
     * Empty unless a subclass assigns it before requestAppPermissions is called.
     */
    String permissions[] = {};
    /**
     * Request code a subclass must match in its permission-result callback.
     */
    int permissionRequestCode = 1210;
    /**
     * Prevents applyConsentStatus from starting a second consent fetch while one is pending or its
     * dialog is open; reset on fetch failure and on dialog dismissal.
     */
    boolean consentFetching = false;
    /**
     * Registered in onStart and unregistered in onStop, so it only acts while this activity is
     * started.
     */
    BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean removeAds = AppPref.getInstance(BaseAdActivity.this).getValue("REMOVE_ADS_KEY", false);

            if (removeAds) {
                return; // ads removed, skip all consent/billing logic
            }

            // Defaults to true, so consent handling proceeds only after some path has explicitly
            // stored false, such as a purchase or restore that sets ADS_CONSENT_SET_KEY to false.
            boolean isConsentSet = AppPref.getInstance(BaseAdActivity.this).getValue("ADS_CONSENT_SET_KEY", true);
            if (isConsentSet) {
                return; // consent already set, skip
            }
            // Initialize BillingClient & connect to Play Billing
            if (billingClient == null) {
                // Uses this activity both as the context and as the purchases listener, and
                // pending purchases must be enabled for the PENDING state handled in
                // processPurchases to arrive.
                billingClient = BillingClient.newBuilder(BaseAdActivity.this)
                        .setListener(BaseAdActivity.this)
                        .enablePendingPurchases()
                        .build();
            }

            // When the client is already connected nothing happens here, so restorePurchases runs
            // only on the first successful connection of this client.
            if (!billingClient.isReady()) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // A failed setup leaves ads unrefreshed and consent unchecked until
                            // the next network broadcast.
                            restorePurchases();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            }
        }
    };


    /**
     * Map keys shared by fetchConsentForm, fetchConsentAndNotify and postConsentSelection; the map
     * key is the field's string, not the app's name.
     */
    private final String appName = "appName";
    private final String accountName = "accountName";


    /**
     * Cancelling the dialog triggers its dismiss listener, which clears consentFetching before
     * personalized consent is stored.
     */
    private void onPersonalizedClicked(Dialog dialog, ActivityConfig completionListener, View view) {
        dialog.cancel();
        acceptPersonalizedAds(completionListener);
    }

    /**
     * Stores non-personalized consent first, then closes the dialog, which again clears
     * consentFetching through the dismiss listener.
     */
    private void onNonPersonalizedClicked(ActivityConfig completionListener, Dialog dialog, View view) {
        acceptNonPersonalizedAds(completionListener);
        dialog.cancel();
    }

    private void onRemoveAdsClicked(Dialog dialog, View view) {
        dialog.cancel();
        requestRemoveAds();
    }

    private void onPrivacyLinkClicked(Consent consent, View view) {
        openPrivacyPolicy(consent);
    }

    /**
     * Runs for every way the consent dialog closes, because each button cancels it.
     */
    private void onConsentDialogDismissed(DialogInterface dialog) {
        consentFetching = false;
    }

    /**
     * Only a successful acknowledgement grants ad removal; the four flags mark a non-EEA, ad-free
     * user with no pending purchase, and the listener then reloads ads without them.
     */
    private void onAcknowledgeResult(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppPref.getInstance(this).setValue("EEA_USER", false);
            AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", false);
            AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
            if (getCompletionListener() != null) {
                getCompletionListener().refreshAds();
            }
        }
    }

    /**
     * The billing UI result is delivered to onPurchasesUpdated, not returned here.
     */
    private void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Listens for both connectivity and Wi-Fi state broadcasts, so a single network change can run
     * the receiver more than once.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        registerReceiver(networkChangeReceiver, filter);
    }

    /**
     * Removes one occurrence of this class name; two live instances of the same class leave one
     * entry behind until the second stops.
     */
    private void untrackActivity() {
        activeActivityNames.remove(getClass().getName());
        handler.removeCallbacks(backgroundCheckTask);
        // Re-posting after removeCallbacks means only the last start or stop within a one-second
        // window triggers a background check.
        handler.postDelayed(backgroundCheckTask, 1000);
    }

    private void trackActivity() {
        activeActivityNames.add(getClass().getName());
        handler.removeCallbacks(backgroundCheckTask);
        handler.postDelayed(backgroundCheckTask, 1000);
    }

    /**
     * Reports an existing ad_free purchase from the local purchase cache and stops; otherwise it
     * falls through to the consent check.
     */
    private void restorePurchases() {
        if (billingClient == null || !billingClient.isReady()) {
            if (getCompletionListener() != null) getCompletionListener().refreshAds();
            return;
        }

        // Synchronous query of owned in-app items; it needs a ready client, which the early return
        // guarantees.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = result.getPurchasesList();

        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Example: a list holding one ad_free purchase sets REMOVE_ADS_KEY true, refreshes
                // ads and returns before checkConsentStatus; a list with only other SKUs falls
                // through to the consent check.
                if (purchase.getSku().equals("ad_free")) {
                    AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", false);
                    AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                    if (getCompletionListener() != null) getCompletionListener().refreshAds();
                    return;
                }
            }

        } else {
            // No purchase list returned
            if (getCompletionListener() != null) getCompletionListener().refreshAds();
        }
        // Reached when no ad_free purchase was found, including the null-list case after its
        // refresh, so consent is checked in both.
        checkConsentStatus();

    }


    /**
     * Receives acknowledgePurchase results from processPurchases and routes them to
     * onAcknowledgeResult.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = billingResult -> onAcknowledgeResult(billingResult);
    /**
     * Stores personalized consent both in the consent SDK and in AppPref, reports the choice to
     * the server, and marks consent as set so the network receiver stops handling it.
     */
    private void acceptPersonalizedAds(ActivityConfig completionListener) {
        com.google.ads.consent.ConsentInformation.getInstance(this).setConsentStatus(com.google.ads.consent.ConsentStatus.PERSONALIZED);
        AppPref.getInstance(this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", false);
        // Fire-and-forget: postConsentSelection ignores both success and failure.
        postConsentSelection("button1");
        AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
        if (completionListener != null) {
            completionListener.refreshAds();
        }
    }

    /**
     * Starts the billing path that ends in the purchase UI once the ad_free details arrive.
     */
    private void requestRemoveAds() {
        queryRemoveAdsDetails();
    }

    /**
     * Opens the privacy-policy URL from the consent response with whatever app handles ACTION_VIEW
     * for it.
     */
    private void openPrivacyPolicy(Consent consent) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(consent.getData().getAccount().getUrlPp())));
    }

    /**
     * Same steps as the personalized path but with the NON_PERSONALIZED status and
     * SHOW_NON_PERSONALIZE_ADS_KEY set true, which the ad code can read to request
     * non-personalized ads.
     */
    private void acceptNonPersonalizedAds(ActivityConfig completionListener) {
        postConsentSelection("button2");
        com.google.ads.consent.ConsentInformation.getInstance(this).setConsentStatus(com.google.ads.consent.ConsentStatus.NON_PERSONALIZED);
        AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
        AppPref.getInstance(this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true);
        if (completionListener != null) {
            completionListener.refreshAds();
        }
    }

    /**
     * Called only for users the consent SDK places in the EEA or an unknown location; a known
     * status is stored and ads are refreshed, and an unknown one leads to the server consent
     * dialog.
     */
    private void applyConsentStatus(com.google.ads.consent.ConsentStatus status) {
        // Marked as EEA for every status, including UNKNOWN, before any branch runs.
        AppPref.getInstance(BaseAdActivity.this).setValue("EEA_USER", true);
        if (status == com.google.ads.consent.ConsentStatus.PERSONALIZED) {
            com.google.ads.consent.ConsentInformation.getInstance(this).setConsentStatus(status);
            AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
            if (getCompletionListener() != null) getCompletionListener().refreshAds();
            return;
        }

        if (status == com.google.ads.consent.ConsentStatus.NON_PERSONALIZED) {
            com.google.ads.consent.ConsentInformation.getInstance(this).setConsentStatus(status);
            AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
            AppPref.getInstance(this).setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true);
            if (getCompletionListener() != null) getCompletionListener().refreshAds();
            return;
        }
        // Without the consentFetching guard, each repeated consent-info update while the dialog is
        // open would fetch and show another dialog; when the guard blocks the fetch, no refresh is
        // triggered either.
        if (status == com.google.ads.consent.ConsentStatus.UNKNOWN && !consentFetching) {
            fetchConsentForm(getCompletionListener());
        }
    }

    /**
     * Non-EEA users need no consent dialog, so consent is recorded as set and ads reload
     * immediately.
     */
    private void applyNonEeaDefaults() {
        AppPref.getInstance(this).setValue("EEA_USER", false);
        AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
        if (getCompletionListener() != null) {
            getCompletionListener().refreshAds();
        }
    }

    /**
     * Handles each ad_free purchase by state; purchases of any other SKU are ignored.
     */
    private void processPurchases(List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            // Only PURCHASED grants ad removal; an unacknowledged purchase waits for the
            // acknowledgement result before any flags change.
            if ("ad_free".equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Unacknowledged purchases must be acknowledged or Play Billing refunds them, so
                // the flags are set only in onAcknowledgeResult on success.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // Asynchronous; the completion listener is not called here, only after an OK
                    // result in onAcknowledgeResult.
                    billingClient.acknowledgePurchase(ackParams, acknowledgeListener);
                } else {
                    AppPref.getInstance(this).setValue("EEA_USER", false);
                    AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", false);
                    AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                    if (getCompletionListener() != null) {
                        getCompletionListener().refreshAds();
                    }
                }
            } else if ("ad_free".equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state reverts to ads with consent treated as already set, and
                // clears the pending marker.
                AppPref.getInstance(this).setValue("ADS_CONSENT_SET_KEY", true);
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", false);

                AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
            } else if ("ad_free".equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending payment only records the marker; ads stay until a later update reports
                // PURCHASED.
                AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", true);
            }
        }
    }

    /**
     * Fetches ad_free details and launches the purchase UI; if the client is not connected it
     * connects first and calls itself again on success.
     */
    public void queryRemoveAdsDetails() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }

        // A client that is still connecting takes the else branch and starts a second connection
        // attempt.
        if (billingClient != null && billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("ad_free");

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        String sku, price;
                        for (SkuDetails skuDetails : list) {
                            sku = skuDetails.getSku();
                            price = skuDetails.getPrice();
                            if ("ad_free".equals(sku)) {
                                launchPurchaseFlow(skuDetails);
                            }
                        }
                    }
                }
            });
        } else {
            // On any non-OK setup result or a disconnect the request is dropped silently and the
            // user sees no purchase UI.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Recursion stops once the client reports ready, because the ready branch
                        // makes no further connection attempts.
                        queryRemoveAdsDetails();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    // region Transitions and Ads

    public void startActivityDefault(Intent intent) {
        // With no view, all flags false and zero animations, this reduces to a plain startActivity
        // inside the exception guard.
        startActivityWithTransition(intent, null, "", false, false, false, 0, 0);
    }

    /**
     * Two paths: a shared-element transition when a view is given on Lollipop or later, or a plain
     * start with optional custom animations, interstitial ad and finish.
     */
    public void startActivityWithTransition(Intent intent, View view, String tName,
                                            boolean overridePendingEx, final boolean finishHere,
                                            boolean interstitialAdEnabled,
                                            final int enterAnim, final int exitAnim) {
        try {
            // The shared-element path ignores overridePendingEx, the animation ids and
            // interstitialAdEnabled; only finishHere still applies.
            if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this, view, tName);
                startActivity(intent, options.toBundle());
                if (finishHere)
                    finish();

            } else {

                // The interstitial is requested after the new activity has been launched, so it is
                // shown over the transition.
                startActivity(intent);
                if (overridePendingEx)
                    overridePendingTransition(enterAnim, exitAnim);

                // finish runs after the interstitial call, so this activity closes even while the
                // ad is showing.
                if (interstitialAdEnabled)
                    AdManager.showInterstitial(this);

                if (finishHere)
                    finish();
            }
        } catch (Exception ex) {
            // Any failure, including a missing target activity, is only printed; the caller gets
            // no signal and finish is skipped if the start itself threw.
            ex.printStackTrace();
        }
    }




    /**
     * Downloads the server ad catalogue and replaces the local cache file when it contains ads,
     * reporting true or false to the listener; offline, the listener is never called.
     */
    public void fetchServerAds(final OnAdLoaded listener) {
        // Without a connection nothing is requested and the listener gets no callback, so callers
        // must not wait on it.
        if (AppUtils.isInternetConnected(this)) {
            ApiInterface apiInterface = RetrofitProvider.createAdService(ApiInterface.class);
            apiInterface.getServerAdsUsingAppKey("YOUR_AD_APP_KEY")
                    .enqueue(new Callback<AdDataResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {
                            if (response.body() != null) {
                                try {
                                    AdDataResponse adDataResponse = response.body();
                                    if (adDataResponse != null && !adDataResponse.getIsError() && adDataResponse.getData() != null) {
                                        // An empty data list throws IndexOutOfBoundsException
                                        // here, which the catch below turns into adLoad(false).
                                        List<AdsOfThisCategory> adsOfThisCategories = adDataResponse.getData().get(0).getAdsOfThisCategory();
                                        // Records whether the response carried a change status,
                                        // even when the first category turns out to hold no ads.
                                        if (adDataResponse.getChangeStatus() != null) {
                                            AppPref.getInstance(BaseAdActivity.this).setValue("isStatusChanged", true);
                                        } else {
                                            AppPref.getInstance(BaseAdActivity.this).setValue("isStatusChanged", false);
                                        }
                                        // Only a non-empty first category replaces the cache;
                                        // otherwise the old cache file stays and the listener gets
                                        // false.
                                        if (adsOfThisCategories.size() > 0) {
                                            // Deletes before writing so the cache holds the whole
                                            // latest response serialized by Gson, not a merge with
                                            // earlier data.
                                            MediaFileUtils.deleteCachedFile(BaseAdActivity.this);
                                            Gson gson = new GsonBuilder().create();
                                            String jsonAdData = gson.toJson(adDataResponse);
                                            MediaFileUtils.writeCachedFile(BaseAdActivity.this, jsonAdData);

                                            if (listener != null)
                                                listener.adLoad(true);

                                        } else {
                                            if (listener != null)
                                                listener.adLoad(false);
                                        }
                                    } else {
                                        if (listener != null)
                                            listener.adLoad(false);
                                    }

                                } catch (Exception ex) {
                                    // Parsing or file errors count as no ads loaded, so the
                                    // listener still gets exactly one callback.
                                    ex.printStackTrace();
                                    if (listener != null)
                                        listener.adLoad(false);
                                }

                            } else {
                                if (listener != null)
                                    listener.adLoad(false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AdDataResponse> call, @NonNull Throwable t) {
                            if (listener != null)
                                listener.adLoad(false);

                            // Network failures are also logged to analytics with the exception
                            // message.
                            Analytics.AnalyticsLogger.log("error", "" + t.getMessage());
                        }
                    });
        }
    }


    // endregion

    public void fetchConsentForm(ActivityConfig completionListener) {
        // Set before the request so applyConsentStatus will not start another fetch; it stays true
        // until failure or dialog dismissal.
        consentFetching = true;

        HashMap<String, Object> map = new HashMap<>();
        map.put(appName, getString(R.string.app_name));
        map.put(accountName, "SGTech");
        ApiInterface apiInterface = RetrofitProvider.createConsentService(ApiInterface.class);
        apiInterface.getConsent(map).enqueue(new Callback<Consent>() {

            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                // Stored globally even when null, so other code reading AppConfig.consent sees the
                // latest result.
                AppConfig.consent = response.body();
                if (response.body() != null) {
                    showConsentDialog(false, completionListener, response.body());
                } else {
                    // An empty body is routed to onFailure so the flag is reset and ads are
                    // refreshed the same way as on a network error; the code is kept only in the
                    // exception message.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
                consentFetching = false;
                if (completionListener != null) {
                    completionListener.refreshAds();
                }
            }
        });
    }

    /**
     * Fetches the consent data for a settings screen without showing the dialog; the callback is
     * only invoked on a response, so callers get no notice of a failure.
     */
    public void fetchConsentAndNotify(SettingsCallback settingsCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(appName, getString(R.string.app_name));
        map.put(accountName, "SGTech");
        ApiInterface apiInterface = RetrofitProvider.createConsentService(ApiInterface.class);
        Call<Consent> call = apiInterface.getConsent(map);
        consentRequestInFlight = true;
        call.enqueue(new Callback<Consent>() {

            @Override
            public void onResponse(@NonNull Call<Consent> call, @NonNull Response<Consent> response) {
                AppConfig.consent = response.body();
                // Called even when the body is null, so the callback must handle a null
                // AppConfig.consent; settingsCallback must not be null.
                settingsCallback.onConsentLoaded();
                consentRequestInFlight = false;
            }

            @Override
            public void onFailure(@NonNull Call<Consent> call, @NonNull Throwable t) {
                consentRequestInFlight = false;
            }
        });
    }

    /**
     * Reports which consent button was chosen ("button1" personalized, "button2" non-personalized)
     * together with the package name.
     */
    public void postConsentSelection(String button) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("button", button);
        map.put("packageName", getPackageName());
        map.put(accountName, "SGTech");
        ApiInterface apiInterface = RetrofitProvider.createConsentService(ApiInterface.class);
        // Both callbacks are empty, so a failed report is neither retried nor surfaced.
        apiInterface.postSelection(map).enqueue(new Callback<ConsentResponse>() {

            @Override
            public void onResponse(@NonNull Call<ConsentResponse> call, @NonNull Response<ConsentResponse> response) {

            }

            @Override
            public void onFailure(@NonNull Call<ConsentResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Sets or clears only the given bits. Example: flags 0b0110 with bits 0b0100 and on false
     * gives 0b0110 & ~0b0100 = 0b0010.
     */
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR adds the bits while leaving the other window flags as they were.
            winParams.flags |= bits;
        } else {
            // AND with the inverted mask clears exactly the given bits.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Lays content out under the status bar on KitKat and later; KitKat uses the translucent flag,
     * Lollipop and later clear it and paint the bar transparent instead.
     */
    public void setTransparentStatusBar() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // KitKat cannot set a status-bar color, so the translucent flag is its only way to see
        // through the bar.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT && currentapiVersion < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The translucent flag would draw a scrim over the transparent color, so it is cleared
        // before the color is set.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Results arrive in the activity's permission-result callback under permissionRequestCode.
     */
    public void requestAppPermissions() {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }


    /**
     * The isActive flag lets callers suppress the toast, such as when the screen is no longer
     * shown.
     */
    public void showToast(String message, boolean isActive) {
        showToastWithDuration(message, isActive, Toast.LENGTH_LONG);
    }

    /**
     * Nothing is shown when isActive is false.
     */
    public void showToastWithDuration(String message, boolean isActive, int duration) {
        if (isActive) {
            Toast.makeText(this, message, duration).show();
        }
    }

    /**
     * Zero x and y offsets place the toast exactly at the given gravity.
     */
    public void showToastWithGravity(String message, boolean isActive, int duration, int gravity) {
        if (isActive) {
            Toast toast = Toast.makeText(this, message, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    public void showShortToast(String message, boolean isActive) {
        showToastWithDuration(message, isActive, Toast.LENGTH_SHORT);
    }

    /**
     * Builds the consent dialog from the server response: button1 always continues with
     * personalized ads, button2 (non-personalized) and button3 (remove ads) appear only when the
     * response gives them text.
     */
    public void showConsentDialog(boolean shouldCancel, ActivityConfig completionListener, Consent consent) {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_consent);
        // fetchConsentForm passes false, so back press and outside taps cannot close the dialog
        // and the user must pick a button.
        dialog.setCancelable(shouldCancel);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvCare = dialog.findViewById(R.id.tvCare);
        TextView tvNonPersonalize = dialog.findViewById(R.id.tvNonPersonalize);
        TextView tvAskToContinue = dialog.findViewById(R.id.tvAskToContinue);
        TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        TextView tvLearnMore = dialog.findViewById(R.id.tvLearnMore);
        TextView tvPrivacyTitle = dialog.findViewById(R.id.tvPrivacyTitle);
        TextView tvContinue = dialog.findViewById(R.id.tvContinue);
        TextView tvInApp = dialog.findViewById(R.id.tvInApp);

        CardView cvNonPersonalize = dialog.findViewById(R.id.cvNonPersonalize);
        CardView cvInApp = dialog.findViewById(R.id.cvInApp);
        tvLearnMore.setPaintFlags(tvLearnMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Hide buttons if not provided
        if (TextUtils.isEmpty(consent.getData().getAccount().getButton3())) {
            // Hidden cards keep their click listeners, but a GONE view cannot receive taps.
            cvInApp.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(consent.getData().getAccount().getButton2())) {
            cvNonPersonalize.setVisibility(View.GONE);
        }

        // Set button texts
        if (!TextUtils.isEmpty(consent.getData().getAccount().getButton3())) {
            tvInApp.setText(consent.getData().getAccount().getButton3());
        }

        tvTitle.setText(consent.getData().getAccount().getTitle());
        tvCare.setText(consent.getData().getAccount().getCareData());
        tvAskToContinue.setText(consent.getData().getAccount().getAskContinueData());
        tvDesc.setText(consent.getData().getAccount().getDescription());
        if (!TextUtils.isEmpty(consent.getData().getAccount().getButton2())) {
            tvNonPersonalize.setText(consent.getData().getAccount().getButton2());
        }

        if (!TextUtils.isEmpty(consent.getData().getAccount().getLearnMore())) {
            // The learnMore text is split on '#': for "Privacy#Read more" the heading becomes
            // "Privacy" and the underlined link text "Read more".
            tvPrivacyTitle.setText(consent.getData().getAccount().getLearnMore().split("#")[0]);
            tvLearnMore.setText(consent.getData().getAccount().getLearnMore().split("#")[1]);
        }
        tvContinue.setText(consent.getData().getAccount().getButton1());

        tvContinue.setOnClickListener(v -> onPersonalizedClicked(dialog, completionListener, v));
        tvNonPersonalize.setOnClickListener(v -> onNonPersonalizedClicked(completionListener, dialog, v));
        tvInApp.setOnClickListener(v -> onRemoveAdsClicked(dialog, v));
        tvLearnMore.setOnClickListener(v -> onPrivacyLinkClicked(consent, v));

        // Skipping show while finishing avoids attaching a window to an activity that is going
        // away; the dismiss listener is still attached afterwards.
        if (!isFinishing()) dialog.show();
        // Attached after show; it still fires for the later cancel calls from the buttons, which
        // is what resets consentFetching.
        dialog.setOnDismissListener(dialogInterface -> onConsentDialogDismissed(dialogInterface));
    }


    public void showCenteredToast(String message, boolean isActive) {
        showToastWithGravity(message, isActive, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource is not found,
     * since getIdentifier returns 0 for a missing name.
     */
    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
        return statusBarHeight;
    }


    /**
     * Only on Marshmallow and later, where light status-bar icons are supported; earlier versions
     * are left unchanged.
     */
    public void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.color_main_transparent));
            // setSystemUiVisibility replaces all flags, so this drops the layout flags set by
            // setTransparentStatusBar when both are called in that order.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Consent is only queried from the consent SDK when IS_FROM_PLAY_STORE is true; otherwise the
     * user is treated as non-EEA.
     */
    public void checkConsentStatus() {

        boolean isFromPlayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
        if (isFromPlayStore) {
            com.google.ads.consent.ConsentInformation consentInformation = com.google.ads.consent.ConsentInformation.getInstance(this);
            String[] publisherIds = {"pub-0000000000000000"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new com.google.ads.consent.ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(com.google.ads.consent.ConsentStatus consentStatus) {
                    // Unknown location is handled as EEA, so such users also go through the
                    // consent status handling.
                    if (com.google.ads.consent.ConsentInformation.getInstance(BaseAdActivity.this).isRequestLocationInEeaOrUnknown()) {
                        applyConsentStatus(consentStatus);
                    } else {
                        applyNonEeaDefaults();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // On failure only the ads are refreshed; no consent flags change, so the next
                    // network broadcast runs the check again.
                    if (getCompletionListener() != null) {
                        getCompletionListener().refreshAds();
                    }
                }
            });
        } else {
            // With the flag unset or false no network request is made and consent is marked set
            // immediately.
            applyNonEeaDefaults();
        }

    }

    /**
     * Returning null skips setContentView and ButterKnife binding entirely.
     */
    abstract protected Integer getLayoutResId();

    /**
     * May return null; every call site checks before calling refreshAds.
     */
    abstract protected ActivityConfig getCompletionListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a layout there are no views to bind, so the unbinder stays null and onDestroy
        // skips unbinding.
        if (getLayoutResId() == null) {
            return;
        }
        setContentView(getLayoutResId());

        // region BindView with butterKnife library
        butterKnifeUnbinder = ButterKnife.bind(this);
        // endregion
    }

    @Override
    protected void onDestroy() {
        // Unbinding releases the view references ButterKnife set on the subclass's fields.
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }

        // Any activity being destroyed while the notification flag is set tells the recording
        // service to stop.
        if (RecordForGroundService.isNotificationOpen) {
            Intent stopIntent = new Intent(this, RecordForGroundService.class);
            stopIntent.setAction("ACTION_STOP");
            startService(stopIntent);
        }

        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Normal successful purchase updates go straight to processPurchases.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            processPurchases(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned ad_free item is re-read from the local purchase cache so its flags
            // get applied.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null) {
                processPurchases(purchases); // handle as above
            }
        } else {
            // User cancellations, errors and an OK result with a null list only refresh ads; no
            // flags change.
            if (getCompletionListener() != null) getCompletionListener().refreshAds();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration here must stay paired with the unregister in onStop; registering twice
        // without it would leak the receiver.
        registerNetworkReceiver();
        trackActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering a receiver that was not registered throws, so onStop relies on onStart
        // having run first.
        unregisterReceiver(networkChangeReceiver); // unregister system receiver
        untrackActivity();
    }

    /**
     * Always builds a new client, replacing any existing one, and applies every owned in-app
     * purchase once the connection succeeds.
     */
    public void connectBillingAndRestore() {
        // Replacing the field means later calls such as queryRemoveAdsDetails use this client, and
        // the previous one is not ended here.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Runs only on a successful setup; failures and disconnects leave purchases
                    // unprocessed until the next call.
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchases = result.getPurchasesList();
                    if (purchases != null) {
                        processPurchases(purchases);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }
}
