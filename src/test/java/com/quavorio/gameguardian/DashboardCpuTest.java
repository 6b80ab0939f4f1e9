/*
 * Drives the dashboard and the CPU screen through a real launch with faked memory, storage and
 * battery, then checks the texts on their cards. Background loads post results to the main looper,
 * so waitFor alternates idling the looper, laying out the window and sleeping until the expected
 * text shows. card reads rows through the RecyclerView's view holders, and controller is kept so
 * the lifecycle can be cycled mid-test. Timing checks advance the looper clock by hand to observe
 * the 1.25 s reload period.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.model.AppViewHolder;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The dashboard and the CPU screen, reached from the launcher as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardCpuTest {

    /**
     * Bytes in one binary gigabyte; setMemory takes raw bytes, so 4 * GB total with GB available
     * gives 3 of 4 used, 75%.
     */
    private static final long GB = 1024L * 1024 * 1024;

    /**
     * Kept so a test can pause, stop and resume the same activity after launch.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void dashboardShowsCardsRefreshesFollowsBatteryAndOpensSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setMemory(4 * GB, GB);
        // ROM: 1000 blocks, 400 available; internal storage: 2000 blocks, 1500 available
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1500);
        // Sticky, so the battery card finds level 42 of scale 100 already present when it
        // registers at launch.
        app.sendStickyBroadcast(battery(42));
        launch();
        // Card 0 is null until the list has bound it, so the check guards against that before
        // reading its text.
        waitFor(() -> card(0) != null && "75%".equals(text(card(0).detailView)));

        assertEquals("RAM", text(card(0).titleView));
        assertEquals("Available:1 GB,   Total:4 GB", text(card(0).subtitleView));
        assertEquals(75, card(0).progressBar.getProgress());
        assertEquals("60%", text(card(1).detailView));
        assertEquals("Available:1.6 MB,   Total:3.9 MB", text(card(1).subtitleView));
        assertEquals("25%", text(card(2).detailView));
        // The cores text comes from the host's own processor count, while the load varies and is
        // only checked for shape.
        assertEquals("Cores:" + Runtime.getRuntime().availableProcessors(), text(card(3).subtitleView));
        assertTrue(text(card(3).detailView).matches("\\d+%"));
        assertEquals("42%", text(card(4).detailView));
        assertEquals("Voltage:3800 mV,   Temperature:" + DeviceUtils.formatTemperature(app, 25f),
                text(card(4).subtitleView));
        for (int i = 0; i < 5; i++) {
            assertNotNull(card(i).iconView.getDrawable());
        }

        // Loads follow each other 1.25 s apart: new figures show after that, not before
        setMemory(4 * GB, 2 * GB);
        // Only 1000 ms have passed since the last load, so the new 2 GB figure must not show yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Without a layout pass the RecyclerView would not rebind, and a stale text could pass for
        // the wrong reason.
        layout();
        assertEquals("75%", text(card(0).detailView));
        // The remaining 250 ms complete the 1.25 s period; 2 GB free of 4 GB then reads 50%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> "50%".equals(text(card(0).detailView)));

        // A plain broadcast, not sticky, proves the card listens for changes rather than reading
        // once.
        app.sendBroadcast(battery(80));
        waitFor(() -> "80%".equals(text(card(4).detailView)));

        // after the app was left and brought back, a unit change broadcast by the settings
        // redraws the battery card
        controller.pause().stop().restart().start().resume();
        // Only the temperature suffix is compared, since the voltage prefix stays 3800 mV.
        DeviceUtils.setCelsius(app, false);
        LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_ui_action");
        waitFor(() -> text(card(4).subtitleView).endsWith(DeviceUtils.formatTemperature(app, 25f)));

        // Battery and storage cards open system screens, checked by the action of the next started
        // activity.
        card(4).rootView.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
        card(2).rootView.performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void cpuScreenShowsMachineValuesRefreshesLastRowsAndCopies() throws Exception {
        // Rows grow with the core count, so the screen height is derived from it to keep every row
        // laid out.
        int cores = Runtime.getRuntime().availableProcessors();
        // tall enough for all rows, one sub-row a core included
        RuntimeEnvironment.setQualifiers("w360dp-h" + (1200 + 60 * cores) + "dp");
        launch();
        ListView navigation = main.findViewById(R.id.navigationList);
        // Position 3 in the navigation list is the CPU screen.
        navigation.performItemClick(null, 3, 3);
        waitFor(() -> card(8) != null && text(card(8).subtitleView).matches("\\d+ %"));

        String unknown = main.getString(R.string.unknown_word);
        assertEquals("Processor", text(card(0).titleView));
        assertTrue(text(card(0).subtitleView).length() > 0);
        assertEquals(DeviceUtils.getCpuDetails(), text(card(1).subtitleView));
        // Reads the same sysfs file the host exposes, falling back to the unknown word when it is
        // missing or empty.
        assertEquals(orUnknown(firstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"), unknown),
                text(card(4).subtitleView));
        assertEquals(String.valueOf(cores), text(card(5).subtitleView));
        String maxFrequency = firstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The file holds kHz, so for example 2400000 becomes "… - 2400 MHz"; a missing file
        // expects the unknown word alone.
        assertTrue(text(card(6).subtitleView).matches(
                maxFrequency == null ? unknown : "\\d+ - " + Long.parseLong(maxFrequency) / 1000 + " MHz"));
        AppViewHolder running = card(7);
        assertEquals("Running cores", text(running.titleView));
        assertTrue(text(running.subtitleView).matches("\\d+ of " + cores));
        // One sub-row per core, each with a frequency or the unknown word and a load in percent.
        assertEquals(cores, running.containerLayout.getChildCount());
        for (int i = 0; i < cores; i++) {
            View row = running.containerLayout.getChildAt(i);
            assertEquals("Core " + i, text(row.findViewById(android.R.id.text1)));
            assertTrue(text(row.findViewById(android.R.id.text2)).matches(
                    "Frequency: (\\d+ MHz|" + unknown + "), load: \\d+ %"));
        }

        // the next load (1.25 s later) rebinds the last two rows only
        card(0).subtitleView.setText("mark");
        // Marking three rows shows which ones the next load rebinds: card 8 and card 7 lose the
        // mark, card 0 keeps it.
        running.subtitleView.setText("mark");
        card(8).subtitleView.setText("mark");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        waitFor(() -> !"mark".equals(text(card(8).subtitleView)));
        assertTrue(text(card(7).subtitleView).matches("\\d+ of " + cores));
        assertEquals("mark", text(card(0).subtitleView));

        // A long click copies the row's value, here the core count.
        card(5).rootView.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(cores), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private void launch() {
        // Each launch first calls MainWindowTest.resetSingletons, so it starts from the state that
        // helper sets.
        MainWindowTest.resetSingletons();
        controller = MainWindowTest.startApp();
        main = controller.get();
    }

    private static void setMemory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The shadowed ActivityManager hands this info to the app's next memory query.
        shadowOf(am).setMemoryInfo(info);
    }

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250);
    }

    /**
     * The row the screen shows at this position, as laid out on the display, or null.
     */
    private AppViewHolder card(int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so callers
        // must allow null.
        return list == null ? null : (AppViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void layout() {
        MainWindowTest.layout(main.getWindow().getDecorView());
    }

    /**
     * Runs the main looper (loads run on background threads) until the screen shows what is
     * expected.
     */
    private void waitFor(BooleanSupplier shown) throws InterruptedException {
        // Gives up after 20 seconds of wall time rather than looper time, since loads run on real
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs tasks posted from background loads; the sleep below gives those threads real
            // time to post.
            shadowOf(Looper.getMainLooper()).idle();
            layout();
            if (shown.getAsBoolean()) return;
            assertTrue("not shown in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String orUnknown(String value, String unknown) {
        return value == null || value.isEmpty() ? unknown : value;
    }

    /**
     * Any read failure, such as a missing file on the host, yields null so the expectation falls
     * back.
     */
    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
