/*
 * Builds the main window and switches screens inside it. onCreate sets up the toolbar and drawer
 * toggle and fills the drawer list from ScreenRegistry's titles. On a first start it then shows
 * screen 0; after a recreate it only restores the saved index and title. showScreen is the single
 * path that swaps the fragment, sets the title and reports the screen to analyticsTracker.
 * screenIndex links showScreen to onSaveInstanceState. ScreenRegistry's titleResIds and
 * fragmentClassNames must stay parallel, because one drawer position indexes both.
 */
package com.quavorio.gameguardian.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.ScreenRegistry;

/**
 * Main window: a drawer lists the screens of ScreenRegistry in its order; the dashboard comes
 * first.
 */
public class MainActivity extends BaseActivity {

	private DrawerLayout drawerLayout;
	/**
	 * Index in ScreenRegistry of the screen shown, kept across a recreate for its title
	 */
	private int screenIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// XML
		setContentView(R.layout.ac_main);

		// Toolbar, with the drawer toggle in place of the back icon
		AppUtils.ToastUtils.setupToolbar(activity, false);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
				(Toolbar) findViewById(R.id.toolbar), R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(toggle);
		// Matches the toggle icon to the drawer's current open or closed state, so it is right
		// after a recreate with the drawer open.
		toggle.syncState();

		// Navigation
		String[] titles = new String[ScreenRegistry.titleResIds.length];
		// The titles are filled in registry order, so a list position is also a ScreenRegistry
		// index.
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(ScreenRegistry.titleResIds[i]);
		}
		ListView navigationList = (ListView) findViewById(R.id.navigationList);
		navigationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
		navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position serves directly as the registry index. For example, the first row shows
				// the dashboard at index 0.
				showScreen(position);
				drawerLayout.closeDrawers();
			}
		});

		// The fragment shown before a recreate is restored by the fragment manager
		if (savedInstanceState == null) {
			showScreen(0);
		} else {
			// showScreen is not called here, so no second fragment is added on top of the restored
			// one. Only the title and the index are brought back.
			screenIndex = savedInstanceState.getInt("screen_index");
			setTitleResource(ScreenRegistry.titleResIds[screenIndex]);
		}
	}

	/**
	 * Shows the screen at the given index of ScreenRegistry with its title
	 */
	public void showScreen(int index) {
		screenIndex = index;
		String name = ScreenRegistry.fragmentClassNames[index];
		showFragment(createFragment(name), name);
		setTitleResource(ScreenRegistry.titleResIds[index]);
		// Runs on every switch, including the first one in onCreate. Reselecting the current
		// screen counts as a new view.
		analyticsTracker.trackScreen(name);
	}

	/**
	 * Creates the fragment as its static newInstance() does, or by its no-argument constructor
	 * when it has none
	 */
	private static Fragment createFragment(String simpleName) {
		try {
			// The registry holds simple names, resolved in the fragments package. An unknown name
			// throws ClassNotFoundException, which is wrapped below.
			Class<?> type = Class.forName("com.quavorio.gameguardian.fragments." + simpleName);
			try {
				// invoke(null) works only because newInstance is static. Any argument setup done
				// there, such as an arguments bundle, is kept.
				return (Fragment) type.getMethod("newInstance").invoke(null);
			} catch (NoSuchMethodException e) {
				// Needs a public no-argument constructor. Otherwise an exception is thrown and
				// ends up as the IllegalStateException below.
				return (Fragment) type.newInstance();
			}
		} catch (Exception e) {
			// Every reflection failure becomes an unchecked exception, so a bad registry entry
			// crashes at the moment the screen is opened.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key. Without it, a recreate would show the restored
		// fragment under screen 0's title.
		outState.putInt("screen_index", screenIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
}
