/*
 * Shows a small About dialog. onCreateDialog inflates a layout, writes the app's version name into
 * its version text with a "v" in front, and wraps it in an AlertDialog that has a title from a
 * string resource and a single OK button. Callers normally go through the static show(), which
 * builds the fragment with newInstance() and attaches it to the activity's support fragment
 * manager. The dialog reads the activity field inherited from BaseFragment, so the fragment must
 * be attached before onCreateDialog runs.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AppUtils;

public class AboutDialog extends BaseFragment {

    private String unusedString1;
    private String unusedString2;
    private String unusedString3;
    private String unusedString4;
    private String unusedString5;
    private String unusedString6;

    private double unusedDouble1;
    private double unusedDouble2;
    private double unusedDouble3;
    private double unusedDouble4;
    private double unusedDouble5;
    private double unusedDouble6;

    private int unusedInt1;
    private int unusedInt2;
    private int unusedInt3;
    private int unusedInt4;
    private int unusedInt5;

    public AboutDialog() {
        initDefaults();
    }

    /**
     * The arguments Bundle is empty because nothing in this dialog reads arguments. It only gives
     * the fragment a non-null arguments object.
     */
    public static AboutDialog newInstance() {

        Bundle args = new Bundle();

        AboutDialog fragment = new AboutDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses a fixed tag so the fragment manager can find the shown dialog by that name. Each call
     * still adds a new instance.
     */
    public static void show(android.support.v4.app.FragmentActivity activity) {
        newInstance().show(activity.getSupportFragmentManager(), "AboutDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog hosts the layout, not a view group.
        // A version name of 2.3 is shown as v2.3.
        View view = LayoutInflater.from(activity).inflate(R.layout.fr_about, null);
        ((TextView) view.findViewById(R.id.versionText)).setText("v".concat(AppUtils.DeviceUtils.getVersionName()));

        // The OK button has a null listener, so pressing it only closes the dialog.
        android.support.v7.app.AlertDialog dialog = AppUtils.DialogUtils.createDialogBuilder(activity)
                .setTitle(R.string.pref_about_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        // Lets a tap outside the dialog dismiss it too, not just the OK button.
        dialog.setCanceledOnTouchOutside(true);
        initDefaults();
        return dialog;
    }

    public String initDefaults() {
        unusedString4 = "dRzSwOu9QlaR";
        unusedDouble2 = 1.0710255196631454e-125;
        unusedInt3 = 73;
        unusedString1 = "phtifzF66hh2";
        unusedDouble1 = -5.215911806878834e-91;
        unusedDouble3 = -6.178129156512659E135;
        unusedInt1 = 25;
        unusedString3 = "s3O9TF2RQZqJ";
        unusedString6 = "b9QMc1jZivgU";
        unusedDouble4 = 1.3998404638611276E103;
        unusedString2 = "pXv6aVtz3bcB";
        unusedDouble6 = 4.623350252982491e-285;
        unusedInt5 = 18;
        unusedDouble5 = -3.0286135965869433e-269;
        unusedInt4 = 78;
        unusedInt2 = 5;
        unusedString5 = "vZ3muak3SR6J";

        double tempD2 = unusedDouble2 - unusedDouble3;
        int tempI1 = unusedInt5 + unusedInt1;
        unusedString4.concat(unusedString5);
        double tempD3 = unusedDouble3 - unusedDouble1;


        return "itXEUEnThyqD8zA8ryIB";
    }
}
