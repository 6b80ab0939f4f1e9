/*
 * Finds a readable secondary or removable storage root and tests whether a storage directory is
 * usable. getStorageRootPath first derives a root from the app's per-volume external cache
 * directories, then falls back to candidates built from the EMULATED_STORAGE_TARGET and
 * SECONDARY_STORAGE environment variables. Both searches filter candidates through
 * isStorageUsable, which needs a mounted state, the read-storage permission and a non-empty
 * directory listing. The methods are static and share only the compiled separator pattern, while
 * the instance fields are touched only by loadConfigToken.
 */
package com.quavorio.gameguardian.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Utility class to retrieve storage paths and detect usable external storage.
 */
public final class StorageUtils {

    /**
     * File.separator is "/" on Android, which has no special regex meaning, so this pattern splits
     * on the literal separator.
     */
    private static final Pattern separatorPattern = Pattern.compile(File.separator);

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns null when neither search finds a usable root; an empty result from the cache search
     * also triggers the fallback.
     */
    public static String getStorageRootPath(Context context) {
        String externalCacheRoot = findExternalCacheRoot(context);
        if (TextUtils.isEmpty(externalCacheRoot)) {
            externalCacheRoot = findSecondaryStorage(context);
        }
        return externalCacheRoot;
    }

    public static boolean isStorageUsable(Context context, File path) {
        final String state;
        // getExternalStorageState(File) exists only from API 21, so older versions use the
        // support-library equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            state = Environment.getExternalStorageState(path);
        } else {
            state = android.support.v4.os.EnvironmentCompat.getStorageState(path);
        }
        boolean allowRead = state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Without the read permission the result is false even for a mounted volume, because the
        // listing could not be trusted to succeed.
        if (PermissionHelper.hasPermission(context, PermissionHelper.readStoragePermission)) {
            String[] filesList = path.list();
            // Usable only when mounted and the directory has readable content.
            return allowRead && filesList != null && filesList.length > 0;
        }
        return false;
    }

    public static boolean isStorageUsable(Context context, String path) {
        return isStorageUsable(context, new File(path));
    }

    /**
     * Trims each secondary cache path back to its volume root. For example,
     * "/storage/1234-ABCD/Android/data/<package>/cache" is cut before the package name to
     * "/storage/1234-ABCD/Android/data/", then at "/android" to "/storage/1234-ABCD", which is
     * returned if it is a usable directory. The first usable root in array order wins.
     */
    private static String findExternalCacheRoot(Context context) {
        try {
            String appExternalCache = context.getExternalCacheDir() != null ? context.getExternalCacheDir().getAbsolutePath() : "";
            File[] dirs = ContextCompat.getExternalCacheDirs(context);
            if (dirs == null || dirs.length == 0) return null;
            for (File dir : dirs) {
                if (dir != null) {
                    // The primary external cache equals getExternalCacheDir, so skipping it leaves
                    // only the other volumes.
                    if (dir.getAbsolutePath().equals(appExternalCache)) {
                        continue;
                    }
                    String dirPath = dir.getAbsolutePath();
                    int index = dirPath.indexOf(context.getPackageName());
                    if (index == -1) continue;
                    String possibleRoot = dirPath.substring(0, index);
                    String pathLowerCase = possibleRoot.toLowerCase();
                    // Matching on the lower-cased copy accepts both "Android" and "android", and
                    // the index is then applied to the original-case string.
                    int androidIndex = pathLowerCase.indexOf(File.separator + "android");
                    if (androidIndex == -1) continue;
                    String rootPath = possibleRoot.substring(0, androidIndex);
                    File rootFile = new File(rootPath);
                    if (rootFile.isDirectory() && isStorageUsable(context, rootFile))
                        return rootPath;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an ordered candidate list, first the emulated or primary path and then each
     * SECONDARY_STORAGE entry, and returns the first non-empty candidate that differs from the
     * primary path and passes isStorageUsable. Otherwise, or on any exception, it returns null.
     */
    private static String findSecondaryStorage(Context context) {
        try {
            String primaryStorage = Environment.getExternalStorageDirectory().getPath();
            ArrayList<String> availableStorages = new ArrayList<>();
            String secondaryStorage = System.getenv("SECONDARY_STORAGE");
            String emulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");
            if (!TextUtils.isEmpty(emulatedTarget)) {
                String path;
                // Below API 17 no user-id suffix is appended, so the bare emulated target is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    path = "";
                } else {
                    String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // On multi-user devices the external directory ends in the numeric user id.
                    // For example, "/storage/emulated/0" gives the last folder "0", so the
                    // candidate becomes the emulated target plus "/0". A non-numeric last folder
                    // leaves the path empty and the bare target is used.
                    String[] folders = separatorPattern.split(externalStorageDirectory);
                    String lastFolder = folders[folders.length - 1];
                    path = TextUtils.isDigitsOnly(lastFolder) ? lastFolder : "";
                }
                if (TextUtils.isEmpty(path)) {
                    availableStorages.add(emulatedTarget);
                } else {
                    availableStorages.add(emulatedTarget + File.separator + path);
                }
            } else {
                availableStorages.add(primaryStorage);
            }

            if (!TextUtils.isEmpty(secondaryStorage)) {
                // SECONDARY_STORAGE may hold several paths joined by File.pathSeparator, and each
                // becomes a separate candidate in its listed order.
                Collections.addAll(availableStorages, secondaryStorage.split(File.pathSeparator));
            }

            // Choose storage path
            Iterator<String> iterator = availableStorages.iterator();
            while (iterator.hasNext()) {
                String availableStorage = iterator.next();
                // The primary volume is excluded here, so this method only ever returns a path
                // other than the primary storage.
                if (!TextUtils.isEmpty(availableStorage) && !availableStorage.equals(primaryStorage)) {
                    if (isStorageUsable(context, availableStorage)) {
                        return availableStorage;
                    }
                }
            }
        } catch (Exception e) {
            // null result
        }
        return null;
    }

    /**
     * These instance fields are written only by loadConfigToken; no static method in this class
     * reads them.
     */
    private int fillerCountF;
    private int fillerCountH;
    private double fillerRatio;
    private int fillerCountG;
    private int extraFillerCount;
    private int fillerCountA;
    private int fillerCountI;
    private int fillerCountE;
    private int fillerCountC;
    private String fillerLabel;
    private int fillerCountB;

    /**
     * Overwrites each instance field with a fixed value and returns a constant string, reading no
     * existing state.
     */
    public String loadConfigToken() {
        fillerCountG = 73;
        fillerCountF = 78;
        fillerCountH = 24;
        fillerRatio = 4.6663180925160944e-300;
        extraFillerCount = 82;
        fillerCountA = 50;
        fillerCountI = 14;
        fillerCountE = 55;
        fillerCountC = 27;
        fillerLabel = "aCDOeBqKdyfl";
        fillerCountB = 67;
        return "FE6JLF8DD7YoJOwuH4MW";
    }
}
