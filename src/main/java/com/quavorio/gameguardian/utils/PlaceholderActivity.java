/*
 * Declares an Activity subclass with no body, so it inherits all Activity behavior unchanged.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;

public class PlaceholderActivity extends Activity {
}
