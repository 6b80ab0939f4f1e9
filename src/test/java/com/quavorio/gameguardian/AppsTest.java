/*
 * Installs four packages with their sizes into Robolectric's package manager and storage stats
 * before each test, then drives the real screens. These are the apps list with its mode spinner
 * and sort dialog, and the details dialog with its three buttons. Results that come from
 * background threads are awaited with waitFor, which pumps the main looper until a condition holds
 * or a minute of real time passes. Expected sort orders follow from the numbers set up here: a
 * shown total is app plus data, and install times step by one day from T0.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The installed apps list and the app details dialog, reached from the launcher and the drawer,
 * with packages installed through Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AppsTest {

    /**
     * One day in milliseconds, the step between install times.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * A fixed base time in milliseconds for every install and update time below.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Decimal megabytes. Expected sizes are formatted with Formatter from the same byte counts, so
     * the base doesn't affect the checks.
     */
    private static final long MB = 1_000_000L;

    private Context app;

    @Before
    public void installPackages() {
        // Reset first, so state kept by an earlier test doesn't carry over.
        MainWindowTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();

        // Alpha is first installed at T0+2d and updated at T0+3d. It has two permissions, one
        // service and one activity for the details dialog.
        PackageInfo alpha = packageInfo("com.example.alpha", "Alpha Notes", "1.4", 14, T0 + 2 * DAY, 0);
        alpha.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA"};
        alpha.services = new ServiceInfo[]{new ServiceInfo()};
        alpha.services[0].name = "com.example.alpha.SyncService";
        alpha.activities = new ActivityInfo[]{new ActivityInfo()};
        alpha.activities[0].name = "com.example.alpha.NotesActivity";
        // Shown totals are app plus data: alpha 35 MB, bravo 80, charlie 11, store 53, and the app
        // itself 2.
        install(alpha, 30 * MB, 5 * MB, 2 * MB);
        // The installer is the store package, which the dialog shows by its label, App Store.
        app.getPackageManager().setInstallerPackageName("com.example.alpha", "com.example.store");
        install(packageInfo("com.example.bravo", "Bravo Maps", "2.0", 20, T0 + 3 * DAY, 0), 80 * MB, 0, 0);
        install(packageInfo("com.example.charlie", "Charlie Chat", "0.9", 9, T0 + DAY, 0), 10 * MB, 1 * MB, 0);
        install(packageInfo("com.example.store", "App Store", "7.1", 71, T0, ApplicationInfo.FLAG_SYSTEM), 50 * MB, 3 * MB, MB);
        // The app itself is installed already and only gets sizes here.
        addSize(app.getPackageName(), 2 * MB, 0, 0);
        // One day before T0, older than every other package, so the app comes last in install
        // order.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = T0 - DAY;
    }

    @Test
    public void appsListFiltersByModeAndShowsRows() {
        MainActivity main = MainWindowTest.startApp().get();
        // each row's size as it is first shown
        List<String> firstSizes = new ArrayList<>();
        // Registered before the list opens, so the very first bind of every row is seen. false
        // limits it to this activity's own fragments.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (v.findViewById(R.id.recyclerView) == null) return;
                ((RecyclerView) v.findViewById(R.id.recyclerView)).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View row) {
                        // Reads the size text as the row attaches, before any size has come in.
                        firstSizes.add(text(row, R.id.size));
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View row) {
                    }
                });
            }
        }, false);
        openApps(main);
        TextView count = main.findViewById(R.id.countText);
        RecyclerView list = main.findViewById(R.id.recyclerView);

        // first start: user apps, by name (the app itself is a user app too)
        assertEquals("Apps: 4", count.getText().toString());
        assertEquals(Arrays.asList("Alpha Notes", "Bravo Maps", "Charlie Chat", "Device Info"), labels(list));
        // All four rows first showed the loading text, since sizes arrive later.
        assertEquals(Collections.nCopies(4, "Size: Loading…"), firstSizes);
        View row = list.getChildAt(0);
        assertEquals("com.example.alpha", text(row, R.id.package_name));
        assertEquals("Version: 1.4", text(row, R.id.version));
        // 35 MB is alpha's 30 MB app plus 5 MB data; its 2 MB cache isn't counted.
        waitFor(() -> text(row, R.id.size).equals("Size: " + Formatter.formatFileSize(main, 35 * MB))
                && ((ImageView) row.findViewById(R.id.icon_image)).getDrawable() != null);
        // install gave each package a ColorDrawable colored by its name's hash, so the color
        // proves the row got alpha's own icon.
        assertEquals("com.example.alpha".hashCode(),
                ((ColorDrawable) ((ImageView) row.findViewById(R.id.icon_image)).getDrawable()).getColor());

        Spinner modes = main.findViewById(R.id.modeSpinner);
        assertEquals("User apps", modes.getSelectedItem().toString());
        // Position 2 shows only the system-flagged store; position 0 below shows all five.
        modes.setSelection(2);
        waitFor(() -> count.getText().toString().equals("Apps: 1"));
        assertEquals(Arrays.asList("App Store"), labels(list));

        modes.setSelection(0);
        waitFor(() -> count.getText().toString().equals("Apps: 5"));
        assertEquals("All apps", modes.getSelectedItem().toString());
    }

    @Test
    public void sortDialogReordersAndChoicesComeBackOnNextStart() {
        MainActivity main = openAppsScreen();
        ((Spinner) main.findViewById(R.id.modeSpinner)).setSelection(0);
        waitFor(() -> ((TextView) main.findViewById(R.id.countText)).getText().toString().equals("Apps: 5"));

        chooseSort(main, 1);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Totals of 80, 53, 35, 11 and 2 MB, largest first.
        List<String> bySize = Arrays.asList("Bravo Maps", "App Store", "Alpha Notes", "Charlie Chat", "Device Info");
        waitFor(() -> labels(list).equals(bySize));

        chooseSort(main, 2);
        // Install times of T0+3d, T0+2d, T0+1d, T0 and T0−1d, newest first.
        List<String> byInstall = Arrays.asList("Bravo Maps", "Alpha Notes", "Charlie Chat", "App Store", "Device Info");
        waitFor(() -> labels(list).equals(byInstall));

        // the next start comes back with all apps, by installation
        MainActivity next = openAppsScreen();
        assertEquals("All apps", ((Spinner) next.findViewById(R.id.modeSpinner)).getSelectedItem().toString());
        assertEquals(byInstall, labels(next.findViewById(R.id.recyclerView)));
        AlertDialog dialog = openSortDialog(next);
        // The sort dialog marks the stored choice, position 2.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
    }

    @Test
    public void detailsDialogShowsThePackageAndItsButtonsStartIntents() {
        MainActivity main = openAppsScreen();
        View dialog = openDetails(main, 0);
        // Services, installer and size fill in later than the rest, so the dialog is checked only
        // once all three are there.
        waitFor(() -> text(dialog, R.id.servicesText).startsWith("Services:")
                && text(dialog, R.id.installerText).startsWith("Installer:")
                && text(dialog, R.id.size).startsWith("Size:\n"));
        assertEquals("com.example.alpha".hashCode(),
                ((ColorDrawable) ((ImageView) dialog.findViewById(R.id.icon_image)).getDrawable()).getColor());
        // The version line pairs versionName with the long version code, and the SDK lines come
        // from the targetSdkVersion 34 and minSdkVersion 21 set in packageInfo. The Data line is 5
        // MB although StorageStats held 7 MB with the cache included.
        assertTexts(dialog, R.id.title, "Alpha Notes", R.id.package_name, "Package: com.example.alpha",
                R.id.version, "Version: 1.4 (14)", R.id.targetSdkText, "Target SDK: 34", R.id.minSdkText, "Min SDK: 21",
                R.id.installerText, "Installer: App Store",
                R.id.size, "Size:\n- Application = " + Formatter.formatFileSize(main, 30 * MB)
                        + "\n- Data = " + Formatter.formatFileSize(main, 5 * MB)
                        + "\n- Total = " + Formatter.formatFileSize(main, 35 * MB)
                        + "\n- Cache = " + Formatter.formatFileSize(main, 2 * MB),
                R.id.firstInstallDataText, "First installed: " + AppUtils.TimeUtils.formatDateTime(T0 + 2 * DAY),
                R.id.lastUpdateDateText, "Last updated: " + AppUtils.TimeUtils.formatDateTime(T0 + 3 * DAY),
                R.id.permissionsText, "Permissions:\n- android.permission.INTERNET\n- android.permission.CAMERA",
                R.id.servicesText, "Services: com.example.alpha.SyncService",
                R.id.activitiesText, "Activities: com.example.alpha.NotesActivity");

        // a package with no installer, permissions, services or activities
        View bravo = openDetails(main, 1);
        waitFor(() -> text(bravo, R.id.installerText).startsWith("Installer:")
                && text(bravo, R.id.activitiesText).startsWith("Activities:"));
        // With no installer set, the package reads as side-loaded, and each empty list reads as
        // not found.
        assertTexts(bravo, R.id.installerText, "Installer: Side load", R.id.permissionsText, "Permissions: not found",
                R.id.servicesText, "Services: not found", R.id.activitiesText, "Activities: not found");

        // button3, button2 and button1 are the neutral, negative and positive buttons of an
        // AlertDialog. The dialog is opened anew for each one.
        Intent settings = clickButton(main, openDetails(main, 0), android.R.id.button3);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), settings.getData());

        Intent store = clickButton(main, openDetails(main, 0), android.R.id.button2);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.alpha"), store.getData());

        Intent chooser = clickButton(main, openDetails(main, 0), android.R.id.button1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        // The stream Uri has the app's package plus .apkprovider as its authority and carries
        // alpha's publicSourceDir under the apk path segment.
        assertEquals(Uri.parse("content://com.quavorio.gameguardian.apkprovider/apk/data/app/com.example.alpha/base.apk"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static PackageInfo packageInfo(String pkg, String label, String version, int code, long installed, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = version;
        // The long version code is the number shown in brackets after the version name.
        pi.setLongVersionCode(code);
        pi.firstInstallTime = installed;
        // Each package was last updated one day after its first install.
        pi.lastUpdateTime = installed + DAY;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.targetSdkVersion = 34;
        pi.applicationInfo.minSdkVersion = 21;
        // System-flagged packages live under /system/app and the others under /data/app, since
        // isSystemApp looks at the location as well as the flag.
        pi.applicationInfo.sourceDir = ((flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? "/system/app/" : "/data/app/") + pkg + "/base.apk";
        pi.applicationInfo.publicSourceDir = pi.applicationInfo.sourceDir;
        return pi;
    }

    private void install(PackageInfo pi, long appBytes, long dataBytes, long cacheBytes) {
        shadowOf(app.getPackageManager()).installPackage(pi);
        // Gives each package a distinct icon, its name's hash as a color, for the icon checks.
        shadowOf(app.getPackageManager()).setApplicationIcon(pi.packageName, new ColorDrawable(pi.packageName.hashCode()));
        addSize(pi.packageName, appBytes, dataBytes, cacheBytes);
    }

    private void addSize(String pkg, long appBytes, long dataBytes, long cacheBytes) {
        StorageStats stats = new StorageStats();
        stats.codeBytes = appBytes;
        // StorageStats counts the cache in its data
        stats.dataBytes = dataBytes + cacheBytes;
        stats.cacheBytes = cacheBytes;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /** Picks "Apps" in the drawer, then waits for the list. */
    private static void openApps(MainActivity main) {
        ListView drawer = main.findViewById(R.id.navigationList);
        int position = -1;
        for (int i = 0; i < drawer.getCount(); i++) {
            // Finds the drawer entry by its label and keeps the last match. With no match, the
            // click goes to position -1.
            if ("Apps".equals(drawer.getItemAtPosition(i))) position = i;
        }
        drawer.performItemClick(null, position, position);
        waitFor(() -> {
            TextView count = main.findViewById(R.id.countText);
            RecyclerView list = main.findViewById(R.id.recyclerView);
            // The screen counts as open once the count text is set and at least one row is
            // attached.
            return count != null && count.getText().length() > 0 && list.getChildCount() > 0;
        });
    }

    private static MainActivity openAppsScreen() {
        MainActivity main = MainWindowTest.startApp().get();
        openApps(main);
        return main;
    }

    private static AlertDialog openSortDialog(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // True only if the toolbar menu handled the sort item. The dialog appears after the looper
        // runs.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] choices = {"By name", "By size", "By installation date"};
        for (int i = 0; i < choices.length; i++) {
            // chooseSort passes positions, so this pins them: 0 by name, 1 by size, 2 by
            // installation date.
            assertEquals(choices[i], dialog.getListView().getAdapter().getItem(i).toString());
        }
        return dialog;
    }

    private static void chooseSort(MainActivity main, int position) {
        ListView choices = openSortDialog(main).getListView();
        // The click goes through the list's item-click path with a view made by the adapter, as a
        // real tap would.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
    }

    /** Taps the row and gives the details dialog's content. */
    private static View openDetails(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The details dialog is a DialogFragment found by the tag AppDetailsFragment. Its decor
        // view holds both the content and the buttons.
        DialogFragment details = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AppDetailsFragment");
        return details.getDialog().getWindow().getDecorView();
    }

    private static Intent clickButton(MainActivity main, View dialog, int which) {
        dialog.findViewById(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent of the next activity started since the last such call, or null if there is
        // none.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pairs of view id and expected text. */
    private static void assertTexts(View parent, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            // Even indexes hold view ids and odd ones the expected text. An odd-length array
            // throws on its last id.
            assertEquals(idsAndTexts[i + 1], text(parent, (Integer) idsAndTexts[i]));
        }
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        // Only rows attached as children are read, in their on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(text(list.getChildAt(i), R.id.title));
        }
        return labels;
    }

    /** Runs the main looper until the condition holds: loads and sizes come from other threads. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // Each round moves the looper 20 ms so posted results are delivered, then checks the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // Checked after the condition, so a condition met on the last round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives the background threads 5 ms of real time before the next round.
            LockSupport.parkNanos(5_000_000);
        }
    }
}
