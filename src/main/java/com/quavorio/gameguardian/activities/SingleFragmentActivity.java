package com.quavorio.gameguardian.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AppUtils;

/**
 * Subclasses supply the fragment, its tag and the toolbar flag. Any layout they set must contain
 * fragmentsContainer.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

	/**
	 * Create a new fragment for this activity
	 * 
	 * @return Fragment instance
	 */
	public abstract Fragment createContentFragment();

	/**
	 * Flag handed to the toolbar setup
	 * 
	 * @return the flag value
	 */
	public abstract boolean showsBackIcon();

	/**
	 * Get fragment's tag
	 * 
	 * @return fragment's tag
	 */
	public abstract String getFragmentTag();

	/**
	 * On Create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super sets the activity shortcut, which must be non-null before the toolbar setup below.
		super.onCreate(savedInstanceState);

		// XML
		setContentView(R.layout.ac_generic);

		// Toolbar
		AppUtils.ToastUtils.setupToolbar(activity, showsBackIcon());
	}

	/**
	 * On Post-Create
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Running here, after every subclass onCreate, means a subclass's own layout is already in
		// place when the fragment is added.
		super.onPostCreate(savedInstanceState);

		// only set the initial fragment if the container is empty
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentsContainer);
		if (fragment == null) {
			showFragment(createContentFragment(), getFragmentTag());
		}
	}
}
