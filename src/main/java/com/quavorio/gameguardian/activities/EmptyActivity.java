package com.quavorio.gameguardian.activities;

import android.app.Activity;

/**
 * Activity without XML
 * 
 */
public class EmptyActivity extends Activity {
	// empty class

}
