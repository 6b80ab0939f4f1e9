package com.quavorio.gameguardian.fragments;

import android.os.Bundle;
import android.view.View;

import com.quavorio.gameguardian.utils.PrefsManager;

/**
 * The constructor and onCreate() both run initState, so the filler fields hold the same values however
 * the fragment is created.
 */
public class BaseFragment extends android.support.v4.app.DialogFragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    protected android.support.v7.app.AppCompatActivity activity;
    protected android.support.v4.app.FragmentManager fragmentManager;
    protected PrefsManager prefsManager;

    protected View rootView;

    public BaseFragment(){
        initState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if getActivity() returns anything other than an
        // AppCompatActivity, so this fragment must be hosted by that type.
        activity = (android.support.v7.app.AppCompatActivity) getActivity();
        fragmentManager = getFragmentManager();
        // prefsManager is built from activity, so this line must stay after the assignment above.
        prefsManager = PrefsManager.getInstance(activity);
        initState();
    }

    private double scratchDoubleA;
    private String scratchTextB;
    private double scratchDoubleB;
    private double scratchDoubleC;
    private double scratchDoubleD;
    private String scratchTextA;
    private String scratchTextC;
    private double scratchDoubleE;
    private String scratchTextD;
    private String scratchTextE;
    private String scratchTextF;
    private double scratchDoubleF;
    private String scratchTextG;
    private double scratchDoubleG;
    private double scratchDoubleH;
    private String scratchTextH;
    private double scratchDoubleI;
    private double scratchDoubleJ;
    private String scratchTextI;
    private String scratchTextJ;

    // Fills the filler fields; the returned value is not used.
    public String initState(){
        scratchTextA = "Cw1ARGYotk9Q";
        scratchTextB = "jGbq3hjV55tc";
        scratchDoubleA = 5.5271478752604446e-74;
        scratchDoubleB = -3.1630198229475354e-181;
        scratchDoubleC = -4.6852026882886333e-26;
        scratchDoubleD = -3.1819519599003394E305;
        scratchDoubleE = 6.946121092140867e-163;
        scratchDoubleF = -2.2789362589823517e-64;
        scratchTextD = "vApTTH2ufLRU";
        scratchDoubleG = -1.357093192469811e-25;
        scratchTextC = "MaJ8DMdtMbX1";
        scratchTextE = "YvsaUohZUkRw";
        scratchTextF = "xDfgmARTrRzA";
        scratchDoubleH = -2.3264454728053903e-25;
        scratchDoubleI = 7.478422938860081E185;
        scratchTextG = "T9ywCJt2M12u";
        scratchTextH = "lhD9kpcwIXWw";
        scratchDoubleJ = 1.4444474582904269e-34;
        scratchTextI = "OSFFBI3tetJy";
        scratchTextJ = "fG1JUT2iuBCC";
        // Strings are immutable and the result is discarded, so scratchTextD keeps its value.
        scratchTextD.concat(scratchTextH);
        double firstDelta = scratchDoubleI - scratchDoubleC;
        double secondDelta = scratchDoubleC - scratchDoubleB;
        String fakeVal = "QfiHeam8AWQ1MEV5kTfF";
        return fakeVal;
    }
}
