/*
 * Checks the pure rules under the dashboard and CPU screen without launching anything: CPU load
 * from two /proc/stat lines, byte and percent texts, and used memory of a TimedEntry. The CPU rule
 * is private, so a reflective helper calls it.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavorio.gameguardian.model.TimedEntry;
import com.quavorio.gameguardian.model.UsageStats;
import com.quavorio.gameguardian.utils.CpuInfoProvider;
import com.quavorio.gameguardian.utils.MemoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The rules the dashboard and CPU screen rest on: CPU usage between two /proc/stat samples,
 * byte and percent texts, and the used amount of a memory entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuMemoryRulesTest {

    /**
     * Busy rises by 100 and idle by 300, so 100 of 400 gives 25. In the core line user rises by 20
     * while idle stays at 50, so 20 of 20 gives 100. Equal lines give 0/0, which is NaN in float
     * division.
     */
    @Test
    public void usageIsBusyDeltaOverTotalDeltaOfTwoStatSamples() throws Exception {
        // user+nice+system+iowait+irq+softirq+steal go from 1000 to 1100, idle from 3000 to 3300
        assertEquals(25f, usage("cpu  600 0 300 3000 50 20 30 0 0 0", "cpu  680 0 310 3300 50 30 30 0 0 0"), 0.001f);
        // a core line, all of it busy
        assertEquals(100f, usage("cpu3 10 0 0 50 0 0 0", "cpu3 30 0 0 50 0 0 0"), 0.001f);
        // unchanged counters give NaN, shown as 0
        float unchanged = usage("cpu  1 2 3 4 5 6 7", "cpu  1 2 3 4 5 6 7");
        assertTrue(Float.isNaN(unchanged));
        // Whatever computes the NaN, the value reaching UsageStats must come back as progress 0.
        UsageStats shown = new UsageStats();
        shown.setProgress(unchanged);
        assertEquals(0, shown.getProgress());
    }

    /**
     * 1023 stays in bytes with a grouping separator, 1536/1024 gives 1.5 kB, 4096000/1048576 ≈
     * 3.906 gives 3.9 MB, and 2500000000/1073741824 ≈ 2.33 gives 2.3 GB. Zero gives a bare "0"
     * with no unit.
     */
    @Test
    public void bytesAndPercentTexts() {
        assertEquals("0", MemoryUtils.formatBytes(0));
        assertEquals("1,023 B", MemoryUtils.formatBytes(1023));
        assertEquals("1.5 kB", MemoryUtils.formatBytes(1536));
        assertEquals("1 MB", MemoryUtils.formatBytes(1024 * 1024));
        assertEquals("3.9 MB", MemoryUtils.formatBytes(4096000));
        assertEquals("2.3 GB", MemoryUtils.formatBytes(2500000000L));
        assertEquals(33, MemoryUtils.percentOf(1, 3));
        assertEquals(75, MemoryUtils.percentOf(3, 4));
        assertEquals(0, MemoryUtils.percentOf(0, 4));
        assertEquals(" (50%)", MemoryUtils.formatPercentSuffix(2, 4));
    }

    /**
     * Used reads 0 until free is set, then 4096 − 1024 = 3072, which formats as 3 kB.
     */
    @Test
    public void usedIsTotalMinusFreeOnceFreeIsSet() {
        TimedEntry entry = new TimedEntry();
        entry.setTotal(4096);
        assertEquals(0, entry.getUsed());
        assertEquals("0", entry.getUsedText());
        entry.setFree(1024);
        assertEquals(3072, entry.getUsed());
        assertEquals("3 kB", entry.getUsedText());
    }

    /**
     * computeUsage is looked up as private and static, so invoke takes a null receiver and returns
     * a boxed Float.
     */
    private static float usage(String previous, String current) throws Exception {
        Method method = CpuInfoProvider.class.getDeclaredMethod("computeUsage", String.class, String.class);
        method.setAccessible(true);
        return (Float) method.invoke(null, previous, current);
    }
}
