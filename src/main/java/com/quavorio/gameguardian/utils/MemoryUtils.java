/*
 * Gathers total and free sizes for device RAM, the Java heap and three storage locations. Each
 * result is wrapped in a TimedEntry and kept in a static cache, and refreshAll fills all five
 * caches in one pass. Storage sizes come from StatFs block counts. RAM comes from ActivityManager,
 * or from parsing /proc/meminfo before Jelly Bean. formatBytes, percentOf and formatPercentSuffix
 * turn the raw byte counts into display text.
 */
package com.quavorio.gameguardian.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.quavorio.gameguardian.model.TimedEntry;

import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each cached TimedEntry holds the total bytes and the free or available bytes.
 */
public class MemoryUtils {
    /**
     * Lower-cased once, so each line can be matched case-insensitively by lower-casing the line
     * too.
     */
    private static final String memTotalKey = "MemTotal".toLowerCase();
    private static final String memFreeKey = "MemFree".toLowerCase();
    /**
     * Matches each run of decimal digits in a line. /proc/meminfo reports its sizes in kB.
     */
    private static final Pattern digitPattern = Pattern.compile("(\\d+)");
    /**
     * A cache is refreshed only when its *Stats method gets cachedOnly false. With true, the last
     * value is returned, and it is null if it was never filled.
     */
    private static TimedEntry dataStorage, deviceMemory, heapMemory, internalStorage, externalStorage;
    private int swapLimit, cpuLoad, sampleCount, bufferKb, readTimeout, highWater, lowWater, sliceCount, scanDepth, chunkSize;
    private double usageRatio;
    private String reportTag;

    /**
     * Reads /proc/meminfo line by line and takes the first number on the MemTotal and MemFree
     * lines, scaled from kB to bytes. For example, "MemTotal: 2048000 kB" gives 2,097,152,000
     * bytes. An I/O error is printed, and the entry is returned with whatever had been set before
     * it.
     */
    private static TimedEntry readProcMeminfo() {
        RandomAccessFile reader = null;
        TimedEntry entry = new TimedEntry();
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String line;
            lines:
            while ((line = reader.readLine()) != null) {
                Matcher matcher = digitPattern.matcher(line);
                while (matcher.find()) {
                    // The product is computed as a long, so kB counts beyond the int range do not
                    // overflow.
                    final long value = Long.parseLong(matcher.group(1)) * 1024;
                    if (line.toLowerCase().contains(memTotalKey)) {
                        entry.setTotal(value);
                        // Only the first number on the line is used. Continuing the outer loop
                        // moves on to the next line.
                        continue lines;
                    } else if (line.toLowerCase().contains(memFreeKey)) {
                        entry.setFree(value);
                        // Leaving the outer loop ends the read at the MemFree line, so later lines
                        // are never parsed. MemTotal is picked up only if it comes earlier.
                        break lines;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. When the file could not be opened, the reader is
            // null and closeQuietly skips it.
            IoCloser.closeQuietly(reader);
        }
        return entry;
    }

    public static TimedEntry externalStorageStats(Context context, boolean cachedOnly) {
        // Measures the root path from StorageUtils. A null or empty path leaves this cache null.
        if (!cachedOnly) externalStorage = statFsStats(StorageUtils.getStorageRootPath(context));
        return externalStorage;
    }

    /**
     * Returns null for a null or empty path, and otherwise an entry labelled with the path. Sizes
     * are the block size times the block counts: 4096-byte blocks with 1,000,000 total and 250,000
     * available give 4,096,000,000 and 1,024,000,000. If StatFs throws, the error is printed and
     * an entry with none of these values set is returned.
     */
    private static TimedEntry statFsStats(String path) {
        if (TextUtils.isEmpty(path)) return null;
        TimedEntry entry = new TimedEntry();
        try {
            StatFs statFs = new StatFs(path);
            long total, free;
            // The long getters avoid int overflow on large volumes, and older platforms only have
            // the int getters.
            if (SystemUtils.isJellyBeanMr2OrLater()) {
                long blockSize = statFs.getBlockSizeLong();
                total = blockSize * statFs.getBlockCountLong();
                free = blockSize * statFs.getAvailableBlocksLong();
            } else {
                long blockSize = statFs.getBlockSize();
                total = blockSize * statFs.getBlockCount();
                free = blockSize * statFs.getAvailableBlocks();
            }
            entry.setLabel(path);
            entry.setTotal(total);
            entry.setFree(free);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    public static TimedEntry dataStorageStats(boolean cachedOnly) {
        if (!cachedOnly) {
            dataStorage = statFsStats(Environment.getDataDirectory().getAbsolutePath());
            // The label is cleared after measuring, so this entry carries sizes only.
            dataStorage.setLabel(null);
        }
        return dataStorage;
    }

    public static String formatBytes(long bytes) {
        // Zero and negative counts print as "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (bytes <= 0) return "0";
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        // The unit index is the whole part of log base 1024 of the count. For 1,536 bytes,
        // log10(1536)/log10(1024) is about 1.06, giving index 1, value 1.5 and unit "kB" after
        // formatting with "#,##0.#".
        int idx = (int) (Math.log10(bytes) / Math.log10(1024));
        double val = bytes / Math.pow(1024, idx);
        return SystemUtils.formatNumber("#,##0.#", val) + " " + units[idx];
    }

    public static String formatPercentSuffix(long part, long total) {
        // Wraps percentOf in the form " (NN%)", for example " (25%)" for 1 of 4.
        return " (" + percentOf(part, total) + "%)";
    }

    /**
     * Refreshes each cache in the order shown. The context is needed only for RAM and for the
     * storage root path.
     */
    public static void refreshAll(Context context) {
        dataStorageStats(false);
        deviceMemoryStats(context, false);
        heapStats(false);
        internalStorageStats(false);
        externalStorageStats(context, false);
    }

    public static int percentOf(long part, long total) {
        // Float division, then rounding: 1 of 3 gives 33.33 and rounds to 33. With a zero total, a
        // zero part gives NaN, which rounds to 0, and a positive part gives infinity, which rounds
        // to Integer.MAX_VALUE.
        return Math.round((float) part / total * 100f);
    }

    /**
     * Fills the entry from ActivityManager.MemoryInfo. totalMem exists only from Jelly Bean on,
     * hence the annotation and the version check in deviceMemoryStats. Free is availMem, the
     * memory the system counts as available.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static TimedEntry activityMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        TimedEntry ram = new TimedEntry();
        ram.setTotal(info.totalMem);
        ram.setFree(info.availMem);
        return ram;
    }

    public static TimedEntry deviceMemoryStats(Context context, boolean cachedOnly) {
        if (!cachedOnly) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) deviceMemory = activityMemory(context);
            else deviceMemory = readProcMeminfo();
        }
        return deviceMemory;
    }

    public static TimedEntry internalStorageStats(boolean cachedOnly) {
        // Measures the path returned by StorageUtils.getExternalStoragePath. A null or empty path
        // leaves this cache null.
        if (!cachedOnly) internalStorage = statFsStats(StorageUtils.getExternalStoragePath());
        return internalStorage;
    }

    /**
     * Only the total is set, to the heap limit. The free count keeps its default.
     */
    public static TimedEntry heapStats(boolean cachedOnly) {
        if (!cachedOnly) {
            heapMemory = new TimedEntry();
            // maxMemory is the most the VM will try to use, not what is allocated now.
            heapMemory.setTotal(Runtime.getRuntime().maxMemory());
        }
        return heapMemory;
    }

    /**
     * Assigns a fixed value to each instance field and returns a constant string. The static
     * caches are not touched.
     */
    public String resetDefaults() {
        usageRatio = -5.127606582710291E-64;
        cpuLoad = 98;
        sampleCount = 14;
        reportTag = "BWe8uCvHhPE2";
        bufferKb = 76;
        readTimeout = 13;
        highWater = 72;
        lowWater = 82;
        sliceCount = 36;
        scanDepth = 6;
        chunkSize = 44;
        swapLimit = 85;
        return "zpDWA8nqKDRlsqSWLk9Z";
    }

}
