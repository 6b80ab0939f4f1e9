package com.quavorio.gameguardian.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AdManager;
import com.quavorio.gameguardian.utils.AnalyticsTracker;
import com.quavorio.gameguardian.utils.LocaleManager;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;
import com.quavorio.gameguardian.utils.PermissionHelper;
import com.quavorio.gameguardian.utils.PrefsManager;
import com.quavorio.gameguardian.utils.RemoteConfig;
import com.quavorio.gameguardian.utils.ThemeManager;

/**
 * Base for all screens. It sets the theme, shortcuts, plugins and receiver before the platform
 * onCreate runs.
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * Receiver registered while the activity is alive
	 */
	private BroadcastReceiver appReceiver = new BaseActivityReceiver(this);
	private int animDuration;
	private double toolbarWeight;
	private String screenTag;
	private int elevation;
	private int menuFlags;
	private int listPosition;
	private int dividerHeight;
	private int iconAlpha;
	private int gridSpan;
	private int tabCount;

	/**
	 * Fragment manager shortcut
	 */
	protected FragmentManager fragmentManager;
	/**
	 * Activity shortcut, referencing the same Context in all subclasses
	 */
	protected AppCompatActivity activity;
	public AnalyticsTracker analyticsTracker;
	protected PrefsManager prefs;

	/**
	 * Constructor
	 */
	public BaseActivity() {
		resetState();
	}

	/**
	 * Always shows the fragment without adding it to the back stack.
	 */
	public void showFragment(Fragment newFragment, String fragmentTag) {
		showFragmentWithBackStack(newFragment, fragmentTag, false);
		resetState();
	}

	/**
	 * Replace current fragment with a new one
	 * 
	 * @param newFragment
	 *            The fragment to show
	 * @param fragmentTag
	 *            Tag to identify the fragment
	 * @param addToBackStack
	 *            Whether to add to the FragmentManager's stack. Otherwise the
	 *            back stack is cleared first
	 */
	public void showFragmentWithBackStack(Fragment newFragment,
			String fragmentTag, boolean addToBackStack) {
		// A null fragment is ignored and nothing is committed.
		if (newFragment != null) {
			if (!addToBackStack) {
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			FragmentTransaction transaction = fragmentManager.beginTransaction();

			if (addToBackStack) {
				transaction.replace(R.id.fragmentsContainer, newFragment, fragmentTag);
				transaction.addToBackStack(null);
			} else {
				transaction.replace(R.id.fragmentsContainer, newFragment, fragmentTag);
			}

			transaction.commit();
		}
		resetState();
	}

	public void setActionBarTitle(CharSequence title) {
		// Does nothing when there is no support action bar or the title is null.
		if (activity.getSupportActionBar() != null && title != null) {
			activity.getSupportActionBar().setTitle(title);
		}
		resetState();
	}

	public void setTitleResource(int resId) {
		setActionBarTitle(activity.getText(resId));
		resetState();
	}

	/**
	 * Resets variables to their default values
	 */
	public String resetState() {
		gridSpan = 34;
		screenTag = "Nx5kFy2ux73v";
		animDuration = 82;
		toolbarWeight = -8.98846567431158E307;
		elevation = 71;
		menuFlags = 80;
		listPosition = 36;
		iconAlpha = 65;
		tabCount = 3;
		dividerHeight = 71;
        return "RXgQIMzhw3xdVZBO77br";
    }

	/**
	 * Determines where to place the Banner View
	 * 
	 * @return True to use the bottom banner layout, false for the top one
	 */
	public boolean isBottomAdLayout() {
		resetState();
		return true;
	}

	/**
	 * ON create. Defines some constants and plugins
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme
		ThemeManager.getInstance(this).applyTheme(this);

		// Shortcuts
		activity = this;
		fragmentManager = getSupportFragmentManager();

		// Plugins
		prefs = PrefsManager.getInstance(activity);
		analyticsTracker = new AnalyticsTracker(activity);
		LocaleManager.applyLocale(this);
		RemoteConfig.getInstance().fetchConfig();
		LocalBroadcastHelper.getInstance().registerAppReceivers(
				appReceiver);

		super.onCreate(savedInstanceState);
		resetState();
	}

	/**
	 * On destroy. Unregisters the receiver
	 */
	@Override
	protected void onDestroy() {
		LocalBroadcastHelper.getInstance().unregisterReceiver(
				appReceiver);
		super.onDestroy();
		resetState();
	}

	/**
	 * Handles the "Back" (home) and settings menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		// The toolbar home item behaves like the Back key.
		if (id == android.R.id.home) {
			super.onBackPressed();
		} else if (id == R.id.action_settings) {
			SettingsActivity.start(this);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		resetState();
		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// The platform handler runs first, then PermissionHelper gets the same arguments with the
		// activity shortcut.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onPermissionResult(activity, requestCode, permissions,
				grantResults);
		resetState();
	}

	/**
	 * Sets the layout and hides the banner container that is not used
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// hide un-used banner layout
		if (this.isBottomAdLayout()) {
			View ad = findViewById(R.id.adViewTopLayout);
			if (ad != null) {
				ad.setVisibility(View.GONE);
			}
		} else {
			View ad = findViewById(R.id.adViewLayout);
			if (ad != null) {
				ad.setVisibility(View.GONE);
			}
		}

		// correct banner layout will be loaded and show
		AdManager.loadBanner(activity, this.isBottomAdLayout());

		AdManager.prepareInterstitial(activity);
		resetState();
	}

}
