/*
 * An empty Activity subclass that adds no members or lifecycle overrides of its own.
 */
package com.quavorio.gameguardian.model;

import android.app.Activity;

public class AboutActivity extends Activity {
}
