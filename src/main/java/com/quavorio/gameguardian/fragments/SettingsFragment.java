/*
 * Builds the settings screen from R.xml.preferences in onCreate. It registers itself as click
 * listener for each listed key and sets summaries for language, temperature unit and app version.
 * onPreferenceClick compares the tapped key against each key string resource and opens the
 * matching dialog or DeviceUtils action. The temperature dialog is a single-choice list where
 * index 0 means Celsius; the choice stays in pendingCelsius until OK saves it, sends a local
 * broadcast and refreshes the summary. The dialog field is shared with isDialogShowing, so only
 * one temperature dialog is open at a time.
 */
package com.quavorio.gameguardian.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.activities.BaseActivity;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;

/**
 * Settings screen built from R.xml.preferences; taps are dispatched by preference key in
 * onPreferenceClick(Preference).
 */
public class SettingsFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * Latest temperature dialog, kept so isDialogShowing can block a second one while it is on
     * screen.
     */
    private AlertDialog dialog;
    /**
     * Saved unit as last read or written: true for Celsius.
     */
    private boolean useCelsius;
    private BaseActivity activity;
    private int dividerHeight;
    private int paddingLeft;
    private int iconSize;
    private int paddingTop;
    private int paddingRight;
    /**
     * Choice made in the open dialog but not yet confirmed with OK.
     */
    private boolean pendingCelsius;

    public SettingsFragment() {
        initFields();
    }

    /**
     * Looks the preference up by its key string; if the key is absent, nothing is changed. A null
     * or empty value keeps the existing summary, so passing null only registers this fragment as
     * the click listener.
     */
    private void setupPreference(int keyResId, String value) {
        Preference preference = findPreference(getString(keyResId));

        if (preference != null) {
            if (!TextUtils.isEmpty(value)) {
                preference.setSummary(value);
            }
            preference.setOnPreferenceClickListener(this);
        }
        initFields();
    }

    public static SettingsFragment newInstance() {
        Bundle bundle = new Bundle();

        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(bundle);

        return settingsFragment;
    }

    /**
     * Repeated taps while the dialog is open do nothing.
     */
    private void showTemperatureDialog() {
        if (!isDialogShowing()) {

            String[] texts = DeviceUtils.getTemperatureUnits(activity);

            // Both values are reread from storage each time the dialog opens, so a choice left
            // pending by a cancelled dialog is dropped.
            useCelsius = DeviceUtils.isCelsius(activity);
            pendingCelsius = useCelsius;

            dialog = AppUtils.DialogUtils.createDialogBuilder(activity)
                    .setTitle(R.string.pref_temperature_unit_title)
                    .setSingleChoiceItems(texts, useCelsius ? 0 : 1, new DialogInterface.OnClickListener() {
                        private double threshold;
                        private String label;

                        {
                            initChoiceState();
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only records the choice. Nothing is saved until OK, and cancelling
                            // discards it.
                            pendingCelsius = which == 0;
                            initChoiceState();
                        }

                        public String initChoiceState() {
                            threshold = -3.709956022096568E173;
                            label = "Lt3labg2969m";
                            return "jbmgVHMFvyPQ79JuFSJA";
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        private String firstLabel;
                        private String secondLabel;
                        private double secondScale;
                        private int secondCode;
                        private String thirdLabel;
                        private int sixthCode;
                        private int thirdCode;
                        private double thirdScale;

                        private int firstCode;
                        private double firstScale;
                        private int fifthCode;
                        private int fourthCode;


                        {
                            initConfirmState();
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving, broadcasting and refreshing happen only when the choice
                            // differs from the saved unit; picking the same unit leaves everything
                            // as it was.
                            if (useCelsius != pendingCelsius) {
                                useCelsius = pendingCelsius;

                                DeviceUtils.setCelsius(activity, useCelsius);
                                // Sent through the local broadcast helper with this action, so
                                // receivers registered for it can react to the unit change.
                                LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_ui_action");
                                // The summary uses the same 0/1 index rule as the initial summary
                                // set in onCreate(Bundle).
                                setupPreference(R.string.pref_temperature_unit_key, texts[useCelsius ? 0 : 1]);
                            }
                            initConfirmState();
                        }

                        public String initConfirmState() {
                            firstCode = 43;
                            firstLabel = "eYPe7kni4kTi";
                            secondCode = 27;
                            firstScale = 1.549724804621019e-131;
                            thirdCode = 94;
                            secondLabel = "X4Ig3TOSWNBT";
                            thirdLabel = "TKEZro9q56YF";
                            fourthCode = 17;
                            secondScale = -5.961903555800229e-169;
                            fifthCode = 58;
                            sixthCode = 51;
                            thirdScale = -2.948408144391829E168;
                            double scaleDiff = thirdScale - firstScale;
                            int codeSum = sixthCode + firstCode;
                            return "GwX15dFwZyuWruWKg4aI";
                        }
                    }).create();

            // A tap outside closes the dialog without running the OK handler, so the pending
            // choice is discarded.
            dialog.setCanceledOnTouchOutside(true);

            AppUtils.DialogUtils.showDialogSafely(dialog);
        }
        initFields();
    }

    private void showLanguageDialog() {
        LanguageDialogFragment.show(activity);
        initFields();
    }

    private void openAbout() {
        AboutDialog.show(activity);
        initFields();
    }

    private boolean isDialogShowing() {
        // False before the first dialog is created, while dialog is still null.
        boolean result = dialog != null && dialog.isShowing();
        initFields();
        return result;
    }

    /**
     * Assigns fixed values to the five layout fields and returns a fixed string, so each call
     * produces the same state.
     */
    public String initFields() {
        dividerHeight = 5;
        paddingLeft = 22;
        iconSize = 65;
        paddingTop = 57;
        paddingRight = 48;
        return "M6ZRlvswxrhQSYDYfWOA";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before the calls below that pass it on.
        activity = (BaseActivity)getActivity();

        addPreferencesFromResource(R.xml.preferences);

        // setupPreference skips keys it cannot find, so these calls depend on R.xml.preferences
        // having been loaded just above.
        setupPreference(R.string.pref_language_key, AppUtils.LocaleUtils.getSavedLocale(activity).toString());

        setupPreference(R.string.pref_theme_key, null);

        String[] texts = DeviceUtils.getTemperatureUnits(activity);
        // With Celsius saved the summary is texts[0], otherwise texts[1], the same mapping the
        // dialog uses.
        setupPreference(R.string.pref_temperature_unit_key, texts[DeviceUtils.isCelsius(activity) ? 0 : 1]);

        setupPreference(R.string.pref_share_key, null);

        setupPreference(R.string.pref_rate_key, null);

        setupPreference(R.string.pref_more_apps_key, null);

        setupPreference(R.string.pref_feedback_key, null);

        // The version entry shows the version name as its summary; its click branch does nothing.
        setupPreference(R.string.pref_app_version_key, AppUtils.DeviceUtils.getVersionName());

        setupPreference(R.string.pref_about_key, null);
        initFields();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        initFields();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each branch compares against a string resource; a key that matches none still reaches
        // the return of true below.
        String key = preference.getKey();

        if (key.equals(getString(R.string.pref_theme_key))) {
            ThemeDialogHelper.show(activity);
        } else if (key.equals(getString(R.string.pref_language_key))) {
            showLanguageDialog();
        } else if (key.equals(getString(R.string.pref_temperature_unit_key))) {
            showTemperatureDialog();
        } else if (key.equals(getString(R.string.pref_share_key))) {
            DeviceUtils.shareApp(activity);
        } else if (key.equals(getString(R.string.pref_rate_key))) {
            DeviceUtils.rateApp(activity);
        } else if (key.equals(getString(R.string.pref_more_apps_key))) {
            DeviceUtils.showMoreApps(activity);
        } else if (key.equals(getString(R.string.pref_feedback_key))) {
            DeviceUtils.sendFeedback(activity);
        } else if (key.equals(getString(R.string.pref_app_version_key))) {
            // Nothing to do for the version entry
        } else if (key.equals(getString(R.string.pref_about_key))) {
            openAbout();
        }
        initFields();
        // Returning true reports the click as handled.
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        initFields();
        // Returning false rejects the change, so the framework does not store the new value.
        return false;
    }
}
