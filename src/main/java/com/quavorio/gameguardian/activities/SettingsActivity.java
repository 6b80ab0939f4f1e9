/*
 * Settings screen. start opens it and shows an interstitial. After creation, the
 * SingleFragmentActivity base inserts the fragment from createContentFragment, under the tag from
 * getFragmentTag, only if the container is still empty.
 */
package com.quavorio.gameguardian.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.fragments.SettingsFragment;
import com.quavorio.gameguardian.utils.AdManager;
import com.quavorio.gameguardian.utils.AppUtils;

public class SettingsActivity extends SingleFragmentActivity {
	private String titleText;
	private double scaleFactor;
	private String headerText;
	private String footerText;
	private double offsetX;
	private double offsetY;
	private int versionCode;

	/**
	 * Constructor
	 */
	public SettingsActivity() {
		resetValues();
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingsActivity.class));

		// startActivity returns before the settings screen is created, so the interstitial is
		// requested while the launch is still pending.
		AdManager.showInterstitial();
	}

	@Override
	public Fragment createContentFragment() {
		Fragment fragment = SettingsFragment.newInstance();
		resetValues();
		return fragment;
	}

	@Override
	public String getFragmentTag() {
		resetValues();
		return "SettingsFragment";
	}

	@Override
	public boolean showsBackIcon() {
		// This value is handed to the toolbar setup twice: once in SingleFragmentActivity.onCreate
		// and once in this onCreate.
		resetValues();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate already set ac_generic and set up the toolbar. The setContentView below
		// replaces that layout, and since BaseActivity.setContentView loads a banner and prepares
		// an interstitial on each call, both happen again. ac_settings must contain
		// fragmentsContainer for onPostCreate to place the fragment. The title is skipped if
		// getSupportActionBar() is null at that point.
		super.onCreate(savedInstanceState);

		// XML
		setContentView(R.layout.ac_settings);

		// Toolbar
		AppUtils.ToastUtils.setupToolbar(activity, showsBackIcon());

		// Title
		setTitleResource(R.string.settings_title);
		resetValues();
	}







	/**
	 * Resets variables to their default values
	 */
	public String resetValues() {
		// Fixed values, identical on every call.
		titleText = "MD38Z7SaJBun";
		scaleFactor = 7.599828328483111e-76;
		offsetX = -3.2178739031862233E155;
		footerText = "VIrHwCGveoE2";
		headerText = "rflK2o3MMOXT";
		offsetY = -1.0278260871398437E288;
		versionCode = 25;
        headerText.concat(titleText);
        titleText.concat(footerText);
        double sizeDifference = offsetY - offsetX;
        return "i4u72pwbthAQuCVaRLht";
    }
}
