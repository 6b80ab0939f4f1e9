/*
 * Opens the settings screen the way a user does, from the launcher through the main window's
 * settings item, and checks each preference. The theme dialog stores the picked theme and
 * recreates both activities, the language dialog switches the app to Russian, and the temperature
 * unit reaches the battery screen. The share, rate, more-apps and feedback rows start their
 * intents. The main activity is paused and stopped behind settings, and recreation is checked on
 * it too. row lays the preference list out and finds a row by title, and tap opens a preference's
 * dialog, found by fragment tag or as the latest dialog.
 */
package com.quavorio.gameguardian;

import static com.quavorio.gameguardian.MainWindowTest.idle;
import static com.quavorio.gameguardian.MainWindowTest.layout;
import static com.quavorio.gameguardian.MainWindowTest.title;
import static com.quavorio.gameguardian.MainWindowTest.toolbarColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.activities.SettingsActivity;
import com.quavorio.gameguardian.model.AppLanguage;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.LocaleManager;
import com.quavorio.gameguardian.utils.PrefsManager;
import com.quavorio.gameguardian.utils.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The settings screen's actions, from the launcher through the main window's settings item.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured when the test instance is built, before setUp, so tearDown can put back the default
     * locale the language test changes.
     */
    private final Locale initialLocale = Locale.getDefault();
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> settings;

    @Before
    public void setUp() {
        MainWindowTest.resetSingletons();
        main = MainWindowTest.startApp();
        settings = MainWindowTest.openSettings(main.get());
        // Main goes to the background once settings is on top, as it would while the user is in
        // settings.
        main.pause().stop();
    }

    @After
    public void tearDown() {
        // Locale.setDefault is process-wide and would otherwise carry Russian into later tests.
        Locale.setDefault(initialLocale);
        MainWindowTest.resetSingletons();
    }

    private PreferenceFragmentCompat fragment() {
        return (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentByTag("SettingsFragment");
    }

    /**
     * The settings row of the preference with the given key string.
     */
    private View row(int keyRes) {
        // Rows carry no key, so they are matched by title; the preference found for the key string
        // gives the title to look for.
        CharSequence title = fragment().findPreference(settings.get().getString(keyRes)).getTitle();
        RecyclerView list = fragment().getListView();
        // Laid out first so the preference list has child rows. A preference below the visible
        // 1280 pixels would not be among them and ends in the AssertionError below.
        layout(settings.get().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.equals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private String summary(int keyRes) {
        return ((TextView) row(keyRes).findViewById(android.R.id.summary)).getText().toString();
    }

    private AlertDialog tap(int keyRes, String dialogTag) {
        row(keyRes).performClick();
        idle();
        // A null tag means a dialog the preference shows itself, taken as the latest dialog.
        // Otherwise the AlertDialog is taken from the DialogFragment with that tag.
        return dialogTag == null ? (AlertDialog) ShadowDialog.getLatestDialog() : (AlertDialog)
                ((DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag(dialogTag)).getDialog();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search over the view tree that returns the first view of the given type, the
        // root included, or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static ImageView tile(RecyclerView tiles, int position) {
        // The tile's image is its check mark: the theme test expects a drawable only on the
        // checked tile.
        return tiles.getChildAt(position).findViewById(R.id.imageView);
    }

    private Intent tapAndReadIntent(int keyRes) {
        row(keyRes).performClick();
        // Each call takes the next started intent from the shadow's queue, so the reads must
        // follow the taps in order.
        return shadowOf(settings.get()).getNextStartedActivity();
    }

    @Test
    public void themeDialogStoresTheChosenThemeAndRecreatesTheActivities() {
        assertEquals(settings.get().getString(R.string.settings_title), title(settings.get()));
        Activity oldSettings = settings.get();
        // Two rounds: the first picks a theme and cancels, which must store nothing and keep the
        // activity. The second picks the same tile and confirms.
        for (int attempt = 0; attempt < 2; attempt++) {
            AlertDialog dialog = tap(R.string.pref_theme_key, "ThemesDialog");
            layout(dialog.getWindow().getDecorView());
            RecyclerView tiles = find(dialog.getWindow().getDecorView(), RecyclerView.class);
            assertEquals(6, tiles.getChildCount());
            // Tiles in key order 2, 1, 3, 4, 5, 6: the current theme 3 is checked
            for (int i = 0; i < 6; i++) {
                assertEquals(i == 2, tile(tiles, i).getDrawable() != null);
            }
            // Tile 1 is theme key 1, by the order noted above. Clicking it moves the check at
            // once, before anything is confirmed.
            tile(tiles, 1).performClick();
            layout(dialog.getWindow().getDecorView());
            assertTrue(tile(tiles, 1).getDrawable() != null);
            if (attempt == 0) {
                dialog.cancel();
                idle();
                // Cancelling leaves theme 3 stored and the same settings instance in place.
                assertEquals(3, ThemeManager.getInstance(settings.get()).getThemeType());
                assertSame(oldSettings, settings.get());
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            }
        }
        // Confirming wrote key 1 under theme_type_pref_key, and both activities were recreated in
        // the new theme, including the stopped main window.
        assertEquals(1, PrefsManager.getInstance().getInt("theme_type_pref_key", 0));
        int primary1 = ContextCompat.getColor(settings.get(), R.color.primary_color1);
        assertNotSame(oldSettings, settings.get());
        assertEquals(primary1, toolbarColor(settings.get()));
        assertEquals(primary1, toolbarColor(main.get()));
    }

    @Test
    public void russianLanguageComesBackInRussian() {
        Activity oldSettings = settings.get();
        AlertDialog dialog = tap(R.string.pref_language_key, "LanguageDialogFragment");
        ListView list = dialog.getListView();
        // Four languages in AppLanguage order, so the checked position equals the default's
        // ordinal and index 3 is Russian, shown by its own name.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(AppLanguage.DEFAULT.ordinal(), list.getCheckedItemPosition());
        TextView russian = (TextView) list.getAdapter().getView(3, null, list);
        assertEquals("Русский", russian.getText().toString());

        shadowOf(list).performItemClick(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming stores RUSSIAN and recreates the activities, whose settings and dashboard
        // titles now come from the Russian strings.
        assertEquals(AppLanguage.RUSSIAN, LocaleManager.getInstance().getLanguage());
        assertNotSame(oldSettings, settings.get());
        assertEquals("Настройки", title(settings.get()));
        assertEquals("Обзор", title(main.get()));
    }

    @Test
    public void temperatureUnitIsStoredShownAndUsedByTheBatteryScreen() {
        AlertDialog dialog = tap(R.string.pref_temperature_unit_key, null);
        ListView list = dialog.getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Index 0 is Celsius, the default, and index 1 is Fahrenheit, the order
        // getTemperatureUnits returns.
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(DeviceUtils.isCelsius(settings.get()));
        // The preference summary follows the stored unit at once.
        assertEquals(settings.get().getString(R.string.temperature_unit_fahrenheit), summary(R.string.pref_temperature_unit_key));

        // Back to the main window, battery screen: 31.5 °C is shown in Fahrenheit
        settings.pause().stop().destroy();
        main.restart().resume();
        // The battery temperature extra is in tenths of a degree Celsius: 315 is 31.5 °C, shown as
        // 31.5 × 9/5 + 32 = 88.7 °F.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 315));
        // Index 5 is the battery screen.
        shadowOf((ListView) main.get().findViewById(R.id.navigationList)).performItemClick(5);
        idle();
        RecyclerView rows = main.get().findViewById(R.id.recyclerView);
        layout(main.get().getWindow().getDecorView());
        String temperatureTitle = main.get().getString(R.string.title_battery_temperature);
        // shown proves the temperature row was among the laid-out rows, so the test cannot pass
        // with no match.
        boolean shown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (temperatureTitle.equals(((TextView) child.findViewById(android.R.id.text1)).getText().toString())) {
                assertEquals("88.7 °F", ((TextView) child.findViewById(android.R.id.text2)).getText().toString());
                shown = true;
            }
        }
        assertTrue(shown);
    }

    @Test
    public void shareRateMoreAppsAndFeedbackStartTheirIntents() {
        String pkg = settings.get().getPackageName();
        Intent share = tapAndReadIntent(R.string.pref_share_key);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the endings are compared here; the full share link and market URIs are checked in
        // DeviceUtilsRulesTest.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));

        Intent rate = tapAndReadIntent(R.string.pref_rate_key);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        Intent more = tapAndReadIntent(R.string.pref_more_apps_key);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://search?q=pub:"));

        Intent feedback = tapAndReadIntent(R.string.pref_feedback_key);
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals(settings.get().getString(R.string.feedback_email), mail.getData().getSchemeSpecificPart());
        // The subject ends with the version name, the same value the version row shows as its
        // summary.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" 5.2.7"));
    }

    @Test
    public void versionSummaryAndAboutDialog() {
        assertEquals("5.2.7", summary(R.string.pref_app_version_key));
        AlertDialog about = tap(R.string.pref_about_key, "AboutDialogFragment");
        assertTrue(about.isShowing());
        // The about dialog shows the version name with a leading v.
        assertEquals("v5.2.7", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button dismisses the dialog, so it is no longer showing.
        assertFalse(about.isShowing());
    }
}
