/*
 * An Android screen with no overrides; it inherits all its behaviour from Activity.
 */
package org.app.time;

import android.app.Activity;

public class SplashActivity extends Activity {
}
