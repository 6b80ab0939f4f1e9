/*
 * Shows a loading screen: onCreateView inflates the fr_loading layout without attaching it and
 * returns it as the fragment's view. Both the constructor and onCreateView run initConfig. That
 * method writes the same fixed numbers and strings into the fragment's fields every time, so the
 * fields hold identical values from construction onward.
 */
package com.quavorio.gameguardian.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;

public class LoadingFragment extends BaseFragment {
    /**
     * Evaluates to "LoadingFragment", the simple class name, and follows the class if it is
     * renamed.
     */
    public static final String TAG2 = LoadingFragment.class.getSimpleName();

    private int retryCount;
    private int columnCount;
    private int rowCount;
    private double maxWidth;
    private double ratioX;
    private double ratioY;
    private double speedLimit;
    private double offsetY;
    private double alphaRatio;
    private double startAngle;
    private double endAngle;
    private double pivotFactor;
    private String badgeText;
    private String hintText;
    private String footerText;
    private String subtitle;
    private String titleText;
    private String labelText;
    private String headerTitle;
    private String colorName;
    private String iconName;

    public LoadingFragment() {
        initConfig();
    }

    /**
     * Unlike the factory methods of the other two fragments, this sets no arguments Bundle.
     */
    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    /**
     * Assigns a constant to every instance field and returns a constant string. Repeated calls
     * give the same result, so the call in onCreateView leaves the state as the constructor set
     * it.
     */
    public String initConfig() {
        startAngle = -2.5179688959010643e-163;
        badgeText = "ceNF8PmnQwSk";
        columnCount = 38;
        alphaRatio = -2.3140768128474894e-306;
        labelText = "E7BYOalyCyQr";
        hintText = "mZBrQHx3oUCr";
        ratioX = 1.50150336576094E257;
        speedLimit = -9.936115790724537E234;
        offsetY = -2.72903570912234E229;
        ratioY = -5.588572290010698e-109;
        rowCount = 44;
        maxWidth = -3.4896700263090177e-116;
        titleText = "GY79X38g7fxl";
        retryCount = 54;
        iconName = "aDpM5witscl3";
        footerText = "ImbmSTyBKb8n";
        endAngle = 1.4484913273466204E147;
        headerTitle = "xxqLLeUIuNvC";
        pivotFactor = -3.428962173846825e-100;
        subtitle = "ieH7W3Fl6CsE";
        colorName = "EUdIRNLtbMKj";
        double widthOffset = maxWidth - offsetY;
        // With the values above this is 44 + 38 = 82.
        int rowColumnSum = rowCount + columnCount;
        double offsetRatioDiff = offsetY - ratioY;
        double ratioEndDiff = ratioY - endAngle;
        double endStartDiff = endAngle - startAngle;
        return "RNZp5AGJvMMmKsF4t3Fx";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to container itself.
        // Passing true would make that later add fail, because the view would already have a
        // parent.
        rootView = inflater.inflate(R.layout.fr_loading, container, false);

        initConfig();
        return rootView;
    }

}
