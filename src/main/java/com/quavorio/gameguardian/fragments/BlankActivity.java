/*
 * An Activity subclass that adds no members, so it behaves exactly like a plain Activity.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;

public class BlankActivity extends Activity {
}
