package com.quavorio.gameguardian.utils;

import android.app.Activity;

/**
 * Declares an Activity subclass that adds nothing to the base Activity.
 */
public class EmptyActivityFive extends Activity {
}
