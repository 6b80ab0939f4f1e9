/*
 * Closes a Closeable and swallows any exception it throws, so callers can release a reader in a
 * finally block without another try-catch. The class also holds a group of fields that
 * initDefaults fills with fixed values.
 */
package com.quavorio.gameguardian.utils;

import android.database.Cursor;

import java.io.Closeable;

public final class IoCloser {

    private String appVersion, authKey, regionCode, sessionToken, cacheKey, hostName, userAgent;

    public static void closeQuietly(Closeable closeable) {
        try {
            // The else pairs with the inner if. A Cursor is closed through its own close method,
            // and any other non-null Closeable through Closeable.close. A null argument is
            // skipped, and any Exception from either close is caught and dropped.
            if (closeable != null) if (closeable instanceof Cursor) ((Cursor) closeable).close();
            else closeable.close();
        } catch (Exception ignored) {
        }
    }

    private int windowSize, batchSize, queueDepth, pageSize, retryLimit, timeoutSeconds;
    private double offsetRatio, baseRatio, thresholdValue, minRatio, bandWidth, offsetX, maxScale;

    /**
     * Assigns a fixed value to each field above and returns a constant string. The sums,
     * differences and concat results it computes are not stored in any field.
     */
    public String initDefaults() {
        appVersion = "FdDsBI6JZ598";
        windowSize = 29;
        offsetRatio = -8.729384361624432E-251;
        authKey = "fDsZsJVASqyz";
        baseRatio = -1.0253140340001184E-304;
        batchSize = 6;
        regionCode = "nkCJi4i8e9Zb";
        sessionToken = "RqW8RMifIMTF";
        thresholdValue = -1.2744735289059618E-56;
        minRatio = 1.390952306507783E-68;
        cacheKey = "cGnBkcOTBEr4";
        queueDepth = 51;
        bandWidth = 9.87502332382864E304;
        hostName = "FNLc2x1r8hM8";
        userAgent = "d9n4BxSE6EaM";
        offsetX = 3.7076509431244535E199;
        pageSize = 40;
        maxScale = 4.398935641877754E253;
        retryLimit = 50;
        timeoutSeconds = 63;
        int initSum = queueDepth + retryLimit;
        userAgent.concat(appVersion);
        int summary = retryLimit + pageSize;
        appVersion.concat(sessionToken);
        double adjusted = maxScale - baseRatio;
        double shifted = baseRatio - offsetX;
        return "hVmZvSLV5AlcceCzm7wy";
    }
}
