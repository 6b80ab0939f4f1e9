/*
 * Chooses and applies the app's display locale. The chosen language is saved through
 * AppUtils.LocaleUtils against the application context. applyLocale reads it through the lazily
 * created singleton. ARABIC, ENGLISH and RUSSIAN become a Locale built from the language code, and
 * any other value becomes the device's system locale. That locale is written into the activity's
 * resource configuration only when it differs from the JVM default. setLanguage saves a new choice
 * and can broadcast a language-update action. Every other instance method also calls initState,
 * which refills a group of fields with fixed values.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quavorio.gameguardian.model.AppLanguage;

import java.util.Locale;

public final class LocaleManager {
    private static LocaleManager instance;
    /**
     * Taken from AppInstance once, when the singleton is constructed, and reused by every later
     * save and read.
     */
    private Context appContext = AppInstance.getInstance();

    private LocaleManager() {
        initState();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The assignment inside the
     * conditional both stores and returns the new object.
     */
    public static synchronized LocaleManager getInstance() {
        return instance == null ? instance = new LocaleManager() : instance;
    }

    private Locale createLocale(String code) {
        Locale locale = new Locale(code);
        initState();
        return locale;
    }

    public static void applyLocale(Activity activity) {
        Locale target = getInstance().resolveLocale();
        // The update runs only when the target differs from the current default. Locale.setDefault
        // then makes a later call with the same saved language skip it.
        if (!target.equals(Locale.getDefault())) {
            Locale.setDefault(target);
            Configuration config = activity.getResources().getConfiguration();
            // Newer platforms set the locale through setLocale. Older ones assign the public field
            // and also set the screen layout to the large size class.
            if (AppUtils.DeviceUtils.isJellyBeanMr1OrLater()) config.setLocale(target);
            else {
                config.locale = target;
                config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            }
            // The changed configuration is pushed into the base context's resources, using the
            // activity's display metrics.
            Context base = activity.getBaseContext();
            base.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    private Locale resolveLocale() {
        AppLanguage lang = getLanguage();
        Locale result;
        // A saved ARABIC, ENGLISH or RUSSIAN becomes a Locale built from its code. Any other enum
        // value falls back to the device locale.
        switch (lang) {
            case ARABIC:
            case ENGLISH:
            case RUSSIAN:
                result = createLocale(lang.code);
                break;
            default:
                result = systemLocale();
                break;
        }
        initState();
        return result;
    }

    private Locale systemLocale() {
        // Nougat and later expose a locale list, and its first entry is taken. Earlier versions
        // have a single locale field. Resources.getSystem reads the device configuration, not the
        // app's.
        Locale locale = AppUtils.DeviceUtils.isNougatOrLater() ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale;
        initState();
        return locale;
    }

    public void setLanguage(AppLanguage language, boolean updateUi) {
        AppUtils.LocaleUtils.saveLocale(appContext, language);
        // The broadcast is sent only when updateUi is true. The saved choice applies either way on
        // the next applyLocale.
        if (updateUi) LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_language_action");
        initState();
    }

    public AppLanguage getLanguage() {
        AppLanguage current = AppUtils.LocaleUtils.getSavedLocale(appContext);
        initState();
        return current;
    }

    private String localeTag, prefKey, label;
    private int minItems, maxItems, pollInterval;
    private double scaleFactor, offsetY, weightFactor;

    /**
     * Assigns a fixed value to each field in the three groups above and returns a constant string.
     */
    public String initState() {
        maxItems = 79;
        offsetY = -1.214706724526663E163;
        prefKey = "ahbtnY5lnI28";
        pollInterval = 86;
        scaleFactor = 2.2646355200406537E69;
        minItems = 94;
        weightFactor = -1.5841068527904012E246;
        label = "SL2imleSdB3C";
        localeTag = "BPHMiYpxtJJ3";
        int total = maxItems + minItems;
        double diff = offsetY - weightFactor;
        return "OAyrrKv9pweTmGpNcPsj";
    }
}
