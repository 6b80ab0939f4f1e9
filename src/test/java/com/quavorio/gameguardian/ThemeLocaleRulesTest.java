/*
 * Checks the theme and language rules through the app's singletons. Every test starts from reset
 * singletons with a receiver that records each app broadcast action; tearDown resets them again
 * and restores the JVM default locale, which applying a locale changes. Rejected themes, unchanged
 * and changed themes, each language's locale and each language's stored id are checked in turn.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.quavorio.gameguardian.model.AppLanguage;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;
import com.quavorio.gameguardian.utils.LocaleManager;
import com.quavorio.gameguardian.utils.PrefsManager;
import com.quavorio.gameguardian.utils.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rules under the theme and language settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeLocaleRulesTest {

    /**
     * Holds the actions in arrival order; they are compared through toString, so both count and
     * order matter.
     */
    private final List<String> actions = new ArrayList<>();
    /**
     * Read when JUnit creates the instance for each test, before any locale is applied.
     */
    private final Locale initialLocale = Locale.getDefault();

    @Before
    public void setUp() {
        MainWindowTest.resetSingletons();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        LocalBroadcastHelper.getInstance().registerAppReceivers(receiver);
    }

    @After
    public void tearDown() {
        Locale.setDefault(initialLocale);
        MainWindowTest.resetSingletons();
    }

    @Test
    public void themeManagerRejectsUnknownThemeAndStoresOnlyAChange() {
        ThemeManager themes = ThemeManager.getInstance(RuntimeEnvironment.getApplication());
        PrefsManager prefs = PrefsManager.getInstance();
        // 3 is what getThemeType gives when no theme is stored.
        assertEquals(3, themes.getThemeType());
        // 0 and 7 both lie outside the accepted values; fail runs only if setThemeType returns
        // without throwing.
        for (int unknown : new int[]{0, 7}) {
            try {
                themes.setThemeType(unknown);
                fail("theme " + unknown + " accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
        themes.setThemeType(3);
        MainWindowTest.idle();
        // Setting the current theme 3 stores nothing, so the pref still gives the fallback -1, and
        // no broadcast is sent.
        assertEquals(-1, prefs.getInt("theme_type_pref_key", -1));
        assertEquals(0, actions.size());

        // A real change must both store 5 and send exactly one theme action.
        themes.setThemeType(5);
        MainWindowTest.idle();
        assertEquals(5, themes.getThemeType());
        assertEquals(5, prefs.getInt("theme_type_pref_key", -1));
        assertEquals("[com.quavorio.gameguardian.update_theme_action]", actions.toString());
    }

    @Test
    public void localeManagerGivesEachLanguageItsLocale() {
        // Read from the system resources rather than Locale.getDefault, which the earlier
        // iterations change.
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        AppLanguage[] languages = {AppLanguage.ARABIC, AppLanguage.RUSSIAN, AppLanguage.ENGLISH, AppLanguage.DEFAULT};
        String[] expected = {"ar", "ru", "en", system.toString()};
        // Each language, for example RUSSIAN giving "ru", must reach both a newly created
        // activity's configuration and the JVM default locale.
        for (int i = 0; i < languages.length; i++) {
            LocaleManager.getInstance().setLanguage(languages[i], false);
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            LocaleManager.applyLocale(activity);
            assertEquals(expected[i], activity.getResources().getConfiguration().getLocales().get(0).toString());
            assertEquals(expected[i], Locale.getDefault().toString());
        }
        // setLanguage broadcasts only when asked to
        MainWindowTest.idle();
        assertFalse(actions.contains("com.quavorio.gameguardian.update_language_action"));
        // The single entry expected afterwards shows that the four calls with false sent nothing
        // and this call with true sent exactly one broadcast.
        LocaleManager.getInstance().setLanguage(AppLanguage.RUSSIAN, true);
        MainWindowTest.idle();
        assertEquals("[com.quavorio.gameguardian.update_language_action]", actions.toString());
    }

    @Test
    public void languagesAreStoredByTheirIds() {
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals(AppLanguage.DEFAULT, LocaleManager.getInstance().getLanguage());
        // values()[i] follows declaration order, so the first four AppLanguage constants are
        // stored as 1 to 4, and reading the pref back gives the same constant.
        int[] ids = {1, 2, 3, 4};
        for (int i = 0; i < ids.length; i++) {
            LocaleManager.getInstance().setLanguage(AppLanguage.values()[i], false);
            assertEquals(ids[i], prefs.getInt("language_locale", -1));
            assertEquals(AppLanguage.values()[i], LocaleManager.getInstance().getLanguage());
        }
        // A stale id follows the system
        prefs.putInt("language_locale", 5);
        // 5 matches none of the stored ids, so getLanguage falls back to DEFAULT.
        assertEquals(AppLanguage.DEFAULT, LocaleManager.getInstance().getLanguage());
        assertEquals(AppLanguage.DEFAULT, AppLanguage.fromId(0));
    }
}
