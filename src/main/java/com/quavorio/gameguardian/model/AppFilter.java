/*
 * Enumerates three app filters, each pairing a numeric id with a string resource for its label.
 * fromId maps a stored id back to a constant, and toString resolves the label through the shared
 * AppInstance, so that instance must exist first. The constructor and toString both call
 * initDefaults, which only resets private fields of the constant.
 */
package com.quavorio.gameguardian.model;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AppInstance;

public enum AppFilter {
    All(1, R.string.all_apps),
    USER_APPS(2, R.string.user_apps),
    SYSTEM_APPS(3, R.string.system_apps);

    public final int id;
    public final int labelRes;

    private String tagA;
    private int seedA;
    private int seedB;
    private String tagB;
    private int seedC;
    private int seedD;
    private double factorA;
    private double factorB;
    private int seedE;
    private String tagC;
    private double factorC;

    AppFilter(int id, int labelRes) {
        this.id = id;
        this.labelRes = labelRes;
        initDefaults();
    }

    /**
     * Linear scan over values(); an id that matches none, such as 0 or 4, yields USER_APPS rather
     * than All or null.
     */
    public static AppFilter fromId(int id) {
        for (AppFilter filter : values()) {
            if (filter.id == id) return filter;
        }
        return USER_APPS;
    }

    @Override
    public String toString() {
        String label = AppInstance.getInstance().getString(labelRes);
        initDefaults();
        return label;
    }

    public String initDefaults() {
        seedA = 44;
        seedB = 68;
        seedC = 48;
        tagA = "bd5jyJmjMeqk";
        factorA = 7.90273982464E11;
        tagB = "YF5FmQOLACen";
        factorB = -7.231000297069942E38;
        factorC = 3.5961444702189524E125;
        seedD = 77;
        seedE = 10;
        tagC = "Z3aTQvxBmSXE";
        double delta = factorA - factorB;
        return "IfyzhaUxqYlbFfbuk4Ka";
    }
}
