/*
 * Two static helpers with no instances: an SDK level check for API 18 and a DecimalFormat wrapper.
 */
package com.quavorio.gameguardian.utils;

import android.os.Build;

import java.text.DecimalFormat;

/**
 * Platform checks and number formatting for MemoryUtils.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * True from API 18, where StatFs has its long getters.
     */
    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Formats the value with a DecimalFormat pattern in the default locale, e.g. "#,##0.#" and 1.5
     * give "1.5".
     */
    public static String formatNumber(String pattern, double value) {
        // A new DecimalFormat per call, so no formatter state is shared between callers or
        // threads.
        return new DecimalFormat(pattern).format(value);
    }
}
