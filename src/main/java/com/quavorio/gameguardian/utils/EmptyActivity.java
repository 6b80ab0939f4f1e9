/*
 * A bare Activity subclass that adds nothing to the platform Activity.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;

public class EmptyActivity extends Activity {


}
