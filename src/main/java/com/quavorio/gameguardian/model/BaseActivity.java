/*
 * An empty Activity subclass with no members of its own.
 */
package com.quavorio.gameguardian.model;

import android.app.Activity;

public class BaseActivity extends Activity {
}
