/*
 * Keeps two ad switches, showAds and showInterstitialAds, in step with Firebase Remote Config. The
 * singleton's constructor registers the settings and uses the current static values as in-app
 * defaults, then copies the config's booleans back into the statics. When the device is online,
 * fetchConfig fetches with a 12-hour cache, or no cache in developer mode. On success it activates
 * the fetched values, and on either outcome it re-reads the switches. The switches are
 * package-private statics, so classes in this package read them directly.
 */
package com.quavorio.gameguardian.utils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {

    /**
     * Both start true and also serve as the in-app defaults, so ads stay on until an activated
     * value says otherwise.
     */
    static boolean showAds = true, showInterstitialAds = true;

    /**
     * Obtained when the singleton is constructed, and configured by the constructor body.
     */
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    private static RemoteConfig instance;

    /**
     * Settings and defaults are set before applyRemoteValues. With nothing fetched or activated
     * yet, getBoolean then returns the defaults from defaultValues.
     */
    private RemoteConfig() {
        remoteConfig.setConfigSettings(buildConfigSettings());
        remoteConfig.setDefaults(defaultValues());
        applyRemoteValues();
        resetFlags();
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) instance = new RemoteConfig();
        return instance;
    }

    /**
     * The keys must match those read in applyRemoteValues. Each maps to the static value current
     * when the map is built.
     */
    private static Map<String, Object> defaultValues() {
        Map<String, Object> map = new HashMap<>();
        map.put("show_ads", showAds);
        map.put("show_interstitial_ads", showInterstitialAds);
        return map;
    }

    private static FirebaseRemoteConfigSettings buildConfigSettings() {
        // Uses the builder's default settings, leaving developer mode, which fetchConfig checks,
        // at its default.
        return new FirebaseRemoteConfigSettings.Builder().build();
    }

    private String adBannerId, interstitialId, rewardId, bannerUrl, bannerText, splashId, promoUrl, promoText, feedLabel;
    private double ratioHigh, weightLow, scaleBias, precision, epsilon, velocityLimit, alphaValue, sizeLimit, driftRate;
    private int listLimit, pageIndex, cacheSize, bufferSize, retryCount, refreshIntervalSec, maxRetries, initialDelay;

    private void applyRemoteValues() {
        // Both switches are overwritten with the config's active value, or its default where none
        // is active.
        if (remoteConfig != null) {
            showAds = remoteConfig.getBoolean("show_ads");
            showInterstitialAds = remoteConfig.getBoolean("show_interstitial_ads");
        }
        resetFlags();
    }

    public void fetchConfig() {
        // Offline, no fetch is started and the switches keep their last values.
        if (remoteConfig != null && AppUtils.DeviceUtils.isNetworkConnected(AppInstance.getInstance())) {
            // 43200 seconds is 12 hours, so a fetch within that time of the last one is answered
            // from the cache. Developer mode uses 0 so that each call reaches the server.
            final long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 43200L;
            remoteConfig.fetch(cacheExpiration)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        private int okCount, passCount, hitCount, markCount, stepCount, loopCount, roundCount;

                        {
                            resetCounters();
                        }

                        // Sets the listener's seven counters to fixed values and returns a
                        // constant string. It runs on construction and after each success.
                        public String resetCounters() {
                            okCount = 12;
                            passCount = 86;
                            hitCount = 49;
                            markCount = 23;
                            stepCount = 85;
                            loopCount = 91;
                            roundCount = 71;
                            return "HtaPY7XUhOloaDhyyDSa";
                        }

                        @Override
                        public void onSuccess(Void task) {
                            // Fetched values take effect only after activation, so this must come
                            // before applyRemoteValues re-reads them.
                            remoteConfig.activateFetched();
                            applyRemoteValues();
                            resetCounters();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        private String errorTag, errorLabel, errorCode;
                        private double lowBound, highBound, midBound;
                        private int errorCount, failCount, skipCount, dropCount;

                        {
                            resetErrorState();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // On failure, the switches are re-read from whatever is already
                            // active, or from the defaults.
                            applyRemoteValues();
                            resetErrorState();
                        }

                        // Sets each field of the failure listener to a fixed value and returns a
                        // constant string. It runs on construction and after each failure.
                        public String resetErrorState() {
                            lowBound = -1.0644899600020377E-109;
                            errorCount = 31;
                            highBound = -3.5745107616953415E86;
                            failCount = 18;
                            errorTag = "AKUWU6mXFEl6";
                            errorLabel = "PSfe9EOHk4nm";
                            midBound = -1.6357185993255614E285;
                            skipCount = 92;
                            errorCode = "J9hepsT1q3BL";
                            dropCount = 90;
                            int total = skipCount + failCount;
                            return "sFXnMVtEoUskmGOFNIep";
                        }
                    });
        }
        // Runs whether or not a fetch was started. The listeners run later, when the fetch task
        // completes.
        resetFlags();
    }

    /**
     * Assigns a fixed value to each field in the three groups above and returns a constant string.
     */
    public String resetFlags() {
        listLimit = 18;
        ratioHigh = -1.8485190408855855E-272;
        weightLow = 2.739761686260504E-193;
        pageIndex = 74;
        cacheSize = 69;
        adBannerId = "ctEeraI5B7jg";
        interstitialId = "cvHoIXt6eD9N";
        scaleBias = -1.1212654061868307E198;
        bufferSize = 30;
        rewardId = "fXI2ERtoP2kR";
        bannerUrl = "xCr3Zi52QYRc";
        retryCount = 33;
        precision = -6.49844459559566E128;
        epsilon = -7.616908286351531E275;
        bannerText = "XIltP2onWybT";
        refreshIntervalSec = 55;
        velocityLimit = 1.6822637020028663E-164;
        splashId = "Xu18xSQNEWSD";
        maxRetries = 8;
        alphaValue = -1.3065690659045064E-300;
        initialDelay = 92;
        promoUrl = "xPLrXFCS9hR3";
        promoText = "kFQugXnQFiEX";
        feedLabel = "lTlkOzFNYzgR";
        sizeLimit = -1.3772540099066388E-280;
        driftRate = 7.450580596923828E-9;
        int sum1 = retryCount + listLimit;
        int sum2 = listLimit + maxRetries;
        double test3 = weightLow - precision;
        return "TAJQJUpwE1dXXMLEdL8J";
    }



}
