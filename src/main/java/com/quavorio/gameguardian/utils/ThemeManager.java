/*
 * Singleton that holds the selected theme id, stored in PrefsManager under "theme_type_pref_key"
 * with a default of 3. themeSpecs maps each id from 1 to 6 to a primary color, an accent color and
 * a style resource. setThemeType checks the id against that map, saves it and sends a local
 * broadcast so listeners can re-theme, while applyTheme sets the mapped style on an activity.
 * Every public method also calls resetFillerState, which only resets unrelated fields.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;
import android.content.Context;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.IntTriplet;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ThemeManager {
    private Context appContext;
    private int themeType;
    private PrefsManager prefs;

    private static ThemeManager instance;

    /**
     * LinkedHashMap keeps the insertion order 2, 1, 3, 4, 5, 6 for callers that iterate
     * getThemeSpecs. The ids differ from the resource suffixes, so id 4 uses the colors and style
     * numbered 5.
     */
    private static final HashMap<Integer, IntTriplet> themeSpecs = new LinkedHashMap<Integer, IntTriplet>();

    static {
        themeSpecs.put(2, new IntTriplet(R.color.primary_color6, R.color.accent_color6, R.style.AppThemeLight6));
        themeSpecs.put(1, new IntTriplet(R.color.primary_color1, R.color.accent_color1, R.style.AppThemeLight1));
        themeSpecs.put(3, new IntTriplet(R.color.primary_color3, R.color.accent_color3, R.style.AppThemeLight3));
        themeSpecs.put(4, new IntTriplet(R.color.primary_color5, R.color.accent_color5, R.style.AppThemeLight5));
        themeSpecs.put(5, new IntTriplet(R.color.primary_color2, R.color.accent_color2, R.style.AppThemeLight2));
        themeSpecs.put(6, new IntTriplet(R.color.primary_color4, R.color.accent_color4, R.style.AppThemeLight4));
    }

    private ThemeManager(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to the
        // calling Activity.
        appContext = context.getApplicationContext();
        prefs = PrefsManager.getInstance(appContext);
        themeType = prefs.getInt("theme_type_pref_key", 3);
        resetFillerState();
    }

    /**
     * Synchronization ensures a single instance is created, and only the first caller's context is
     * used; later arguments are ignored.
     */
    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    public int getThemeType() {
        int result = themeType;
        resetFillerState();
        return result;
    }

    public void setThemeType(int themeType) {
        // An unknown id throws before any field, preference or broadcast changes.
        if (!themeSpecs.containsKey(themeType)) {
            throw new IllegalArgumentException("Invalid Theme");
        }
        // Re-selecting the current id writes nothing and sends no broadcast.
        if (this.themeType != themeType) {
            this.themeType = themeType;
            prefs.putInt("theme_type_pref_key", this.themeType);
            LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_theme_action");
        }
        resetFillerState();
    }

    public void applyTheme(Activity activity) {
        if (activity != null) {
            // A null activity is skipped silently, and the style is the third element of the
            // mapped triplet.
            activity.setTheme(themeSpecs.get(themeType).third);
        }
        resetFillerState();
    }

    public HashMap<Integer, IntTriplet> getThemeSpecs() {
        // Returns the shared static map itself, so any change a caller makes affects every later
        // lookup.
        HashMap<Integer, IntTriplet> result = themeSpecs;
        resetFillerState();
        return result;
    }

    private double fillerRatioA;
    private String fillerLabelA;
    private int fillerCountA;
    private String fillerLabelB;
    private int fillerCountB;
    private double fillerRatioB;
    private int fillerCountC;
    private String fillerLabelC;
    private String fillerLabelD;
    private String fillerLabelE;
    private double fillerRatioC;
    private String fillerLabelF;
    private double fillerRatioD;
    private int fillerCountD;
    private int fillerCountE;
    private double fillerRatioE;
    private double fillerRatioF;

    /**
     * Assigns fixed values to the fields declared above and returns a constant string that the
     * callers in this class discard.
     */
    public String resetFillerState() {
        fillerCountE = 81;
        fillerCountB = 49;
        fillerRatioF = 7.838521059781562e-199;
        fillerLabelE = "cDr4CYdFiZKZ";
        fillerLabelB = "oLmueuDYIrgM";
        fillerLabelA = "AkQd9yzFcLPw";
        fillerRatioB = -3.180969323088936E223;
        fillerRatioE = 1.1143970292756977E255;
        fillerLabelC = "IBQH3nFEv5iv";
        fillerRatioD = 7.011769753764849E25;
        fillerCountA = 59;
        fillerLabelF = "HwGCNPBnwj8l";
        fillerLabelD = "f57sU5YNm7cW";
        fillerRatioC = 2.74086956570625E288;
        fillerRatioA = 3.6325396904258e-175;
        fillerCountC = 58;
        fillerCountD = 1;
        return "WezM2lLxfbrp8jXdu3pK";
    }
}
