package com.quavorio.gameguardian.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.quavorio.gameguardian.model.AppSize;

import java.io.File;
import java.lang.reflect.Method;

public final class AppSizeCalculator {

    public static interface SizeCallback {
        public void onSizeCalculated(String packageName, AppSize appSize);
    }

    /**
     * APK file length in bytes, or 0 when the package is not found or any step throws.
     */
    public static long getApkSize(Context context, String packageName) {
        long size = 0;
        try {
            PackageManager packageManager = context.getPackageManager();

            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            File apkFile = new File(appInfo.publicSourceDir);
            size = apkFile.length();
        } catch (Exception ignored) {

        }
        return size;
    }

    /**
     * Uses StorageStatsManager from API 26, before that reflection to get package size info; falls
     * back to the APK size on failure.
     *
     * @param context     Context
     * @param packageName Target package name
     * @param callback    Size callback
     */
    public static void calculateAppSize(final Context context, final String packageName, final SizeCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 getPackageSizeInfo throws; StorageStatsManager gives the figures, its data
            // including the cache, which is taken out. The query runs off the main thread, and the
            // result is delivered on the main thread, where the callers update their views.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    AppSize size;
                    try {
                        StorageStats stats = ((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                                .queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                        size = new AppSize(stats.getAppBytes(), stats.getDataBytes() - stats.getCacheBytes(), stats.getCacheBytes());
                    } catch (Exception ignored) {
                        // Other apps' stats need usage access; without it only the APK size is known.
                        size = new AppSize(getApkSize(context, packageName), 0, 0);
                    }
                    final AppSize appSize = size;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSizeCalculated(packageName, appSize);
                        }
                    });
                }
            });
            return;
        }

        try {
            PackageManager packageManager = context.getPackageManager();

            // Looked up by reflection. If the method is missing or invoke throws, the catch
            // reports the APK size instead.
            Method getPackageSizeInfo = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {

                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    // Each total adds the internal and external parts, e.g. cache 4096 plus
                    // external cache 1024 gives 5120.
                    long cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                    long dataSize = pStats.dataSize + pStats.externalDataSize;
                    long codeSize = pStats.codeSize + pStats.externalCodeSize;

                    if (callback != null)
                        callback.onSizeCalculated(packageName, new AppSize(codeSize, dataSize, cacheSize));
                }
            });
        } catch (Exception ignored) {
            // Fallback: code size is the APK length; data and cache are 0.
            if (callback != null)
                callback.onSizeCalculated(packageName, new AppSize(getApkSize(context, packageName), 0, 0));
        }
    }
}
