/*
 * Drives the main window the way a user does: startApp goes from the launcher activity to the main
 * activity it asks for, and navigate picks drawer items. The static helpers here (resetSingletons,
 * idle, startApp, openSettings, layout, title, toolbarColor) are shared with the other test
 * classes. The tests check that each drawer item shows its fragment and title and logs one
 * page-opened analytics event. They also check that the memory screen formats RAM and storage
 * figures, and that a theme change recreates the activity on the same screen.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.activities.SettingsActivity;
import com.quavorio.gameguardian.activities.SplashActivity;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;
import com.quavorio.gameguardian.utils.ScreenRegistry;
import com.quavorio.gameguardian.utils.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main window, its navigation, the memory screen and the recreate on a theme change.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * Runs both before and after each test, so a test neither sees leftovers nor leaves any
     * behind.
     */
    @Before
    @After
    public void freshSingletons() {
        resetSingletons();
    }

    /**
     * The app's singletons outlive a Robolectric test; each test starts from a fresh application
     * and leaves none of its state to the next.
     */
    static void resetSingletons() {
        // Each named class in the utils package is loaded by name and its static instance field
        // set to null. A class without that field would make the reflection call throw and fail
        // the test.
        for (String name : new String[]{"PrefsManager", "ThemeManager", "LocaleManager", "LocalBroadcastHelper",
                "SensorHelper", "BatteryInfoProvider"}) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(MainWindowTest.class.getClassLoader(),
                    "com.quavorio.gameguardian.utils." + name), "instance", null);
        }
        // The support LocalBroadcastManager keeps its own static instance, which would otherwise
        // keep the receivers registered by activities of an earlier test.
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work and broadcast deliveries
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from the launcher activity and returns the main window it opens.
     */
    static ActivityController<MainActivity> startApp() {
        // setup() takes the splash activity through create, start and resume. The intent it starts
        // is then used to build the main activity, so whatever it carries reaches MainActivity as
        // in the real app.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main;
    }

    /**
     * Taps the settings item of the main window's menu and starts the activity it asks for.
     */
    static ActivityController<SettingsActivity> openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Guards that the menu item really targets SettingsActivity before that intent is used to
        // build it.
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        idle();
        return settings;
    }

    static void layout(View view) {
        // Robolectric does not lay views out on its own. An exact 720×1280 measure and layout make
        // RecyclerViews create their visible rows, so getChildCount and getChildAt see real rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    static String title(Activity activity) {
        return ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    static int toolbarColor(Activity activity) {
        // Only works while the toolbar background is a plain ColorDrawable; any other drawable
        // fails this cast.
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static Fragment shownFragment(MainActivity main) {
        // The fragment now in the container, that is, the screen the drawer last opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer);
    }

    private static void navigate(MainActivity main, int index) {
        ListView list = main.findViewById(R.id.navigationList);
        shadowOf(list).performItemClick(index);
        idle();
    }

    /** The screens logged as opened, in order. */
    private static List<String> pagesOpened(Context context) {
        List<String> pages = new ArrayList<>();
        // Only page_opened events are kept, each reduced to its screen_name parameter, in the
        // order they were logged.
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(context).getLoggedEvents()) {
            if ("page_opened".equals(event.name)) pages.add(event.params.getString("screen_name"));
        }
        return pages;
    }

    @Test
    public void drawerOpensEachScreenWithItsTitleAndBackLeaves() {
        // Cleared first so only the events logged during this test are compared.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().clear();
        MainActivity main = startApp().get();
        assertEquals("DashboardFragment", shownFragment(main).getClass().getSimpleName());
        assertEquals(main.getString(R.string.title_dashboard), title(main));

        ListView list = main.findViewById(R.id.navigationList);
        // Nine drawer items, matched one to one with ScreenRegistry's arrays. Item i shows
        // fragmentClassNames[i] and titleResIds[i], and its drawer label equals the action bar
        // title.
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            navigate(main, i);
            assertEquals(ScreenRegistry.fragmentClassNames[i], shownFragment(main).getClass().getSimpleName());
            assertEquals(main.getString(ScreenRegistry.titleResIds[i]), title(main));
            assertEquals(title(main), list.getAdapter().getItem(i));
        }
        // One "page_opened" event per screen opened: the dashboard at the start, then each pick
        List<String> pages = new ArrayList<>(Arrays.asList(ScreenRegistry.fragmentClassNames));
        // The start-up dashboard goes first, giving ten expected entries for nine picks.
        pages.add(0, "DashboardFragment");
        assertEquals(pages, pagesOpened(main));

        // Screens are not stacked: Back leaves the main window
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void memoryScreenShowsAvailableTotalAndUsed() {
        ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available, so RAM used is (4 − 1) / 4 = 75%, shown as 1 GB
        // available of 4 GB.
        ram.totalMem = 4L << 30;
        ram.availMem = 1L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(ram);
        // 4096-byte blocks: 1000 in all, 250 available to apps
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);

        MainActivity main = startApp().get();
        // Drawer index 6 is the memory screen, as the title check confirms.
        navigate(main, 6);
        assertEquals(main.getString(R.string.title_memory_info), title(main));
        RecyclerView rows = shownFragment(main).getView().findViewById(R.id.recyclerView);
        // Laid out before counting, since the five rows only exist as children after a layout
        // pass.
        layout(main.getWindow().getDecorView());
        assertEquals(5, rows.getChildCount());

        int[] titles = {R.string.title_memory_ram_title, R.string.title_memory_rom_title,
                R.string.title_memory_internal_storage_title, R.string.title_memory_external_storage_title,
                R.string.title_memory_heap_title};
        for (int i = 0; i < 5; i++) {
            assertEquals(main.getString(titles[i]),
                    ((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        assertEquals("Available: 1 GB,   Total: 4 GB,   Used: 75%", subtitle(rows, 0));
        // Total is 1000 × 4096 = 4,096,000 bytes, about 3.9 MB, and available is 250 × 4096 =
        // 1,024,000 bytes = 1,000 kB. Used is 750 of 1000 blocks = 75%, so the figure rests on the
        // available count, not on the 500 free blocks.
        assertEquals("Available: 1,000 kB,   Total: 3.9 MB,   Used: 75%", subtitle(rows, 1));
        // The heap has its limit only
        assertEquals("Total: " + com.quavorio.gameguardian.utils.MemoryUtils.formatBytes(Runtime.getRuntime().maxMemory()),
                subtitle(rows, 4));
    }

    /**
     * Reads the second text line of the visible row at index, which holds the formatted figures.
     */
    private static String subtitle(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void themeChangeRecreatesMainWindowInNewTheme() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        navigate(main, 5);
        // Index 5 opens the battery screen, and the toolbar shows primary_color3, the colour of
        // the theme in effect at start.
        assertEquals(ContextCompat.getColor(main, R.color.primary_color3), toolbarColor(main));

        // The other app actions change nothing here
        LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_ui_action");
        LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.connectivity_change_action");
        idle();
        // The same activity instance means neither broadcast led to a recreate.
        assertSame(main, controller.get());

        // Theme key 1 is AppThemeLight1
        ThemeManager.getInstance(main).setThemeType(1);
        // idle() lets the recreate run, after which the controller hands back a new instance whose
        // toolbar uses primary_color1.
        idle();
        MainActivity recreated = controller.get();
        assertNotSame(main, recreated);
        assertEquals(ContextCompat.getColor(main, R.color.primary_color1), toolbarColor(recreated));
        // Same screen and title as before
        assertEquals("BatteryFragment", shownFragment(recreated).getClass().getSimpleName());
        assertEquals(recreated.getString(R.string.title_battery_info), title(recreated));
    }
}
