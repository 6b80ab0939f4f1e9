/*
 * Loads a banner into an activity and runs one shared interstitial, and skips both when the remote
 * flags turn ads off. prepareInterstitial builds the interstitial once and then requests a load.
 * Its listener reloads after a failure and after each close, and a close also starts a cooldown.
 * showInterstitial shows only a loaded ad once the cooldown is over; the cooldown length sits in
 * static fields that a task posted to a handler clears.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.activities.BaseActivity;

public final class AdManager {

    /**
     * Built without a looper, so it posts to the looper of the thread that first loads this class.
     */
    private static final Handler uiHandler = new Handler();
    /**
     * Length in ms of the running cooldown, set when it starts and back to 0 when it ends; 0 or
     * less means no cooldown.
     */
    private static long cooldownMs;
    /**
     * One instance shared by every caller; it is null before the first prepare and after
     * destroyInterstitial.
     */
    private static InterstitialAd interstitialAd;
    /**
     * True from the creation of the ad until its first close, which makes startCooldown choose
     * 20000 ms.
     */
    private static boolean beforeFirstClose;
    /**
     * Posted with cooldownMs as its delay; when it runs, the cooldown ends and showInterstitial
     * may show again.
     */
    private static Runnable cooldownTask = new Runnable() {
        @Override
        public void run() {
            cooldownMs = 0;
        }
    };

    public static void initAds() {
        Context ctx = AppInstance.getInstance();
        if (AppUtils.DeviceUtils.isNetworkConnected(ctx)) {
            MobileAds.initialize(ctx, ctx.getString(R.string.app_unique_unit_id));
        }
    }

    public static void loadBanner(Activity activity) {
        loadBanner(activity, true);
    }

    /**
     * bottom picks adView and false picks adViewTop; nothing is done when ads are off or the
     * layout lacks that view.
     */
    public static void loadBanner(final Activity activity, boolean bottom) {
        if (!RemoteConfig.showAds)
            return;

        final AdView adView = (AdView) activity.findViewById(bottom ? R.id.adView : R.id.adViewTop);
        if (adView == null)
            return;

        // Stays hidden until the listener's onAdLoaded override shows it, so a pending or failed load
        // leaves no empty slot.
        adView.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).analyticsTracker.trackButtonClick("banner_ads");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adView.setVisibility(View.VISIBLE);
            }

        });

        // With no connection no request is made, and the view stays gone until a later call.
        if (AppUtils.DeviceUtils.isNetworkConnected(activity))
            adView.loadAd(buildAdRequest());
    }

    public static void prepareInterstitial(Context context) {
        prepareInterstitial(context, true);
    }

    public static synchronized void prepareInterstitial(final Context context, boolean setCooldown) {
        if (!RemoteConfig.showAds || !RemoteConfig.showInterstitialAds)
            return;

        // Only the first call, or the first after destroyInterstitial, builds the ad; later calls
        // just request a load.
        if (interstitialAd == null) {
            beforeFirstClose = true;

            // Built on the application context, so the long-lived static ad does not hold the
            // activity.
            interstitialAd = new InterstitialAd(context.getApplicationContext());
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
            // The listener is attached once, so only the tracker of the creating call's activity is
            // used; the listener keeps the tracker, not the activity.
            final AnalyticsTracker tracker = context instanceof BaseActivity ? ((BaseActivity) context).analyticsTracker : null;

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (tracker != null)
                        tracker.trackButtonClick("interstitial_ads");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // Retries at once without a cooldown, so each failure leads to another load
                    // while a connection is present.
                    AdManager.requestInterstitial(false);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After the first close, every later cooldown is the 120000 ms one.
                    beforeFirstClose = false;

                    AdManager.requestInterstitial(true);
                }
            });
        }

        requestInterstitial(setCooldown);
    }

    public static synchronized void showInterstitial() {
        if (!RemoteConfig.showAds || !RemoteConfig.showInterstitialAds)
            return;

        // Example: right after the first prepare the 20000 ms cooldown is running, so calls in
        // those 20 s show nothing even if the ad has already loaded.
        if (isCooldownOver() && isInterstitialLoaded())
            interstitialAd.show();
    }

    public static synchronized void destroyInterstitial() {
        uiHandler.removeCallbacks(cooldownTask);
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Does nothing while an ad is already loaded, so neither a new cooldown nor a duplicate load
     * starts.
     */
    private static void requestInterstitial(boolean setCooldown) {

        if (!isInterstitialLoaded()) {

            if (setCooldown)
                startCooldown();

            if (interstitialAd != null) {
                if (AppUtils.DeviceUtils.isNetworkConnected(AppInstance.getInstance())) {
                    interstitialAd.loadAd(buildAdRequest());
                }
            }
        }
    }

    private static boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    private static boolean isCooldownOver() {
        return cooldownMs <= 0;
    }

    private static void startCooldown() {

        // shorter cooldown until the first interstitial has closed
        if (beforeFirstClose)
            cooldownMs = 20000;
        else cooldownMs = 120000;

        uiHandler.removeCallbacks(cooldownTask);
        // Removing first leaves only one pending reset, so a restart counts the full length from
        // now instead of ending at the earlier time.
        uiHandler.postDelayed(cooldownTask, cooldownMs);
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
