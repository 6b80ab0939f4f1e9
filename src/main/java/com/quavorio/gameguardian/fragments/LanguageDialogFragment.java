/*
 * Lets the user pick the app language from a single-choice dialog that lists every AppLanguage
 * constant, with the language from LocaleManager checked. Tapping a row only records the choice in
 * the adapter's selectedLanguage. The positive button compares that choice with the language read
 * when the dialog was built, and calls LocaleManager.setLanguage only if they differ. Closing the
 * dialog any other way, including a touch outside it, leaves the language unchanged. show() is the
 * entry point: it creates the fragment through newInstance and attaches it under the tag
 * "LanguageDialogFragment".
 */
package com.quavorio.gameguardian.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.AppLanguage;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.LocaleManager;

public class LanguageDialogFragment extends BaseFragment {

    private String labelG;
    private double ratioH;
    private double ratioG;
    private int countI;
    private String labelH;
    private String labelI;
    private double ratioF;

    public LanguageDialogFragment() {
        resetState();
    }

    /**
     * Attaches an empty argument Bundle. The dialog reads all its data from LocaleManager when it
     * builds itself.
     */
    public static LanguageDialogFragment newInstance() {
        Bundle args = new Bundle();
        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the host's support fragment manager, so the host must be a FragmentActivity. The fixed
     * tag means every dialog shown this way carries the same tag.
     */
    public static void show(android.support.v4.app.FragmentActivity host) {
        LanguageDialogFragment dialog = newInstance();
        dialog.show(host.getSupportFragmentManager(), "LanguageDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read once per dialog build. The positive button compares the pick against this snapshot,
        // not against a fresh read.
        final AppLanguage currentLanguage = LocaleManager.getInstance().getLanguage();
        // values() returns the constants in declaration order, so index i in this array is the
        // constant whose ordinal is i.
        final AppLanguage[] languages = AppLanguage.values();

        // Holds the pending choice, which starts as the current language, so pressing the positive
        // button without tapping a row applies nothing.
        final LanguageAdapter adapter = new LanguageAdapter(activity, languages, currentLanguage);

        // No negative button is set. The dialog closes without applying a change by cancellation
        // or by a touch outside.
        android.support.v7.app.AlertDialog dialog = AppUtils.DialogUtils.createDialogBuilder(activity)
                .setTitle(R.string.pref_language_title)
                .setSingleChoiceItems(adapter, currentLanguage.ordinal(), new DialogInterface.OnClickListener() {
                    private double stateDouble1;
                    private double stateDouble2;
                    private String stateString1;
                    private String stateString2;
                    private String stateString3;
                    private String stateString4;
                    private double stateDouble3;
                    private double stateDouble4;
                    private String stateString5;
                    private double stateDouble5;
                    private double stateDouble6;
                    private String stateString6;
                    private double stateDouble7;
                    private int stateInt1;
                    private double stateDouble8;
                    private String stateString7;
                    private String stateString8;
                    private String stateString9;
                    private int stateInt2;
                    private int stateInt3;
                    private double stateDouble9;
                    private double stateDouble10;
                    private String stateString10;

                    public String initState() {
                        stateDouble6 = -1.6374180089863892E264;
                        stateInt3 = 35;
                        stateString2 = "BHQ8l8hjdT3Q";
                        stateString4 = "cYh2ekRYPCqU";
                        stateString6 = "AkqdWzpBlgV4";
                        stateDouble5 = -1.1573939195369849e-232;
                        stateString7 = "XxQQehhnjXMx";
                        stateDouble9 = 3.0572243903053065E37;
                        stateDouble7 = -2.062077742818965e-116;
                        stateDouble10 = -1.5211807202738753E31;
                        stateDouble8 = -5.655275672022981e-88;
                        stateDouble3 = -1.841682454848436e-211;
                        stateInt2 = 58;
                        stateString5 = "vPa853S8GqG5";
                        stateString8 = "M9vsN3LLo57W";
                        stateInt1 = 94;
                        stateString9 = "jhDB4KoABbhY";
                        stateString3 = "oSBrBdyUQLqx";
                        stateDouble2 = -1.6359574031275018e-276;
                        stateDouble4 = -2.0695003454898703E163;
                        stateString1 = "D64Ly75jUYVR";
                        stateDouble1 = -3.3519519824856493E153;
                        stateString10 = "XKoFKGh3mDOY";
                        double difference0 = stateDouble3 - stateDouble4;
                        double difference1 = stateDouble4 - stateDouble8;
                        double difference2 = stateDouble8 - stateDouble1;
                        stateString9.concat(stateString6);
                        double difference3 = stateDouble1 - stateDouble2;
                        stateString6.concat(stateString2);
                        double difference4 = stateDouble2 - stateDouble10;
                        return "wZWwbPuzbrOqEyYQEeXr";
                    }

                    {
                        initState();
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog passes the index of the tapped row, and because the adapter
                        // wraps this same array, that index selects the matching constant. For
                        // example, tapping the third row stores languages[2].
                        adapter.selectedLanguage = languages[which];
                        initState();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    private double stateDouble1;
                    private double stateDouble2;
                    private double stateDouble3;
                    private double stateDouble4;
                    private double stateDouble5;
                    private double stateDouble6;
                    private double stateDouble7;
                    private double stateDouble8;
                    private String stateString1;
                    private String stateString2;
                    private String stateString3;
                    private String stateString4;
                    private String stateString5;
                    private String stateString6;
                    private String stateString7;
                    private String stateString8;
                    private int stateInt1;

                    public String initState() {
                        stateDouble8 = 6.554924908098212E246;
                        stateDouble3 = 1.3359917537105082E283;
                        stateString1 = "n6ZoHqvJqhej";
                        stateDouble6 = 9.246050178954282E186;
                        stateString4 = "sIeQESEbvQFu";
                        stateString8 = "mjhb3DzhVFEh";
                        stateString2 = "RvQNBVDkwghl";
                        stateDouble2 = 2.3988237764037803e-23;
                        stateString6 = "hZbl9K7mV4zd";
                        stateString3 = "UGlJndCsHxJY";
                        stateString7 = "yxd8ooIsfX7I";
                        stateInt1 = 27;
                        stateDouble4 = -4.136775248258268e-208;
                        stateDouble5 = 7.318349394477056E15;
                        stateDouble7 = 4.296325172863686E150;
                        stateString5 = "udhqXttNs7v5";
                        stateDouble1 = -1.724057483474125E54;
                        double difference0 = stateDouble1 - stateDouble6;
                        stateString6.concat(stateString7);
                        double difference1 = stateDouble6 - stateDouble5;
                        stateString7.concat(stateString1);
                        stateString1.concat(stateString5);
                        double difference2 = stateDouble5 - stateDouble4;
                        stateString5.concat(stateString8);
                        return "KvpWwwOIAHGtCdvmJzPe";
                    }

                    {
                        initState();
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A row not yet confirmed lives only in the adapter, so if onCreateDialog
                        // runs again it starts from LocaleManager's language.
                        AppLanguage newLanguage = adapter.selectedLanguage;
                        // Compares by reference, which works for enum constants. Re-picking the
                        // current language skips setLanguage entirely.
                        if (currentLanguage != newLanguage) {
                            // The only place this dialog changes the language. The second argument
                            // is always true here.
                            LocaleManager.getInstance().setLanguage(newLanguage, true);
                        }
                        initState();
                    }
                })
                .create();
        // Makes a touch outside the dialog close it without applying the pending choice.
        dialog.setCanceledOnTouchOutside(true);
        resetState();
        return dialog;
    }

    public String resetState() {
        ratioF = -1.3064201766302604e-199;
        ratioH = -1.397266283070638E232;
        labelH = "Vo9w7Sb2R8j9";
        countI = 94;
        ratioG = -1.3045137035839966E213;
        labelG = "jAt2UTXvM4qT";
        labelI = "zoL2T9NZQIVH";
        labelG.concat(labelI);
        labelI.concat(labelH);
        double difference1 = ratioF - ratioG;
        double difference2 = ratioG - ratioH;
        return "ES35ZarqsTdglZVU5ZWk";
    }

    /**
     * Shows each language in the single-choice row layout, with the text put in the view whose id
     * is text. ArrayAdapter fills that text from each constant's toString(). It is static, so it
     * keeps no reference to the fragment.
     */
    private static class LanguageAdapter extends ArrayAdapter<AppLanguage> {

        private int stateInt4;
        private int stateInt3;
        private int stateInt6;
        private int stateInt1;
        private int stateInt5;
        /**
         * Package-private so the dialog's click listeners can write and read it. It holds the
         * pending choice until the positive button applies it.
         */
        AppLanguage selectedLanguage;
        private int stateInt2;

        LanguageAdapter(Context context, AppLanguage[] languages, AppLanguage selectedLanguage) {
            // Wraps the languages array directly, so row positions match the array indices that
            // the single-choice listener uses.
            super(context, R.layout.list_item_single_choice, R.id.text, languages);
            // Starts as the current language, so the positive button sees no change unless a
            // different row is tapped.
            this.selectedLanguage = selectedLanguage;
            initState();
        }

        public String initState() {
            stateInt1 = 55;
            stateInt4 = 46;
            stateInt3 = 32;
            stateInt6 = 95;
            stateInt5 = 42;
            stateInt2 = 14;
            return "JQX1RDIaF5OXFfWw3Oad";
        }
    }
}
