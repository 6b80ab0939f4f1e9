/*
 * Declares an Activity subclass that adds nothing to the base Activity.
 */
package com.quavorio.gameguardian.model;

import android.app.Activity;

public class EmptyActivityTwo extends Activity {
}
