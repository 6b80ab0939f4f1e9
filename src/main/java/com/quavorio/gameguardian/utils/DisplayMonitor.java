/*
 * Keeps a TextView showing the orientation of the activity's display. start registers this object
 * as a DisplayListener on the main looper and writes the text at once; pause and stop unregister
 * it. The started flag guards both, so the listener is registered at most once. onDisplayChanged
 * refreshes only for the activity's default display, and update does nothing until a view is set.
 * The view may be given before or after start: set while started it is filled at once, and set
 * before, start fills it.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.widget.TextView;

import com.quavorio.gameguardian.R;

/**
 * Writes the orientation of the activity's display into a TextView while started, and keeps it
 * current as the display rotates.
 */
public class DisplayMonitor implements DisplayManager.DisplayListener {

    private final Activity activity;
    private final DisplayManager displayManager;
    private TextView orientationView;
    /**
     * True exactly while the listener is registered.
     */
    private boolean started;

    private DisplayMonitor(Activity activity) {
        this.activity = activity;
        displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
    }

    public static DisplayMonitor create(Activity activity) {
        return new DisplayMonitor(activity);
    }

    /**
     * The view that shows the orientation; filled at once while started.
     */
    public void setOrientationView(TextView view) {
        orientationView = view;
        if (started) update();
    }

    public void start() {
        if (!started) {
            started = true;
            // The main-looper handler delivers the callbacks on the UI thread, where the TextView
            // may be changed.
            displayManager.registerDisplayListener(this, new Handler(Looper.getMainLooper()));
        }
        // Runs even when already started, so a repeated start still refreshes the text.
        update();
    }

    public void pause() {
        if (started) {
            started = false;
            displayManager.unregisterDisplayListener(this);
        }
    }

    /**
     * Pauses; the view is kept, since the list does not bind it again when the screen returns.
     */
    public void stop() {
        pause();
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Changes to other displays, such as external screens, are ignored.
        if (displayId == getDisplay().getDisplayId()) update();
    }

    private Display getDisplay() {
        return activity.getWindowManager().getDefaultDisplay();
    }

    private void update() {
        if (orientationView != null) orientationView.setText(getOrientationText());
    }

    /**
     * Portrait or landscape by the display's current shape; "reverse" when turned by 180 or 270
     * degrees.
     */
    private String getOrientationText() {
        Display display = getDisplay();
        Point size = new Point();
        display.getSize(size);
        int rotation = display.getRotation();
        boolean reverse = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        // The shape decides, not the rotation value, so a device that is naturally landscape reads
        // landscape at rotation 0. For example, 1920 x 1080 at rotation 270 gives reverse
        // landscape, and a square display counts as portrait.
        if (size.x > size.y) {
            return activity.getString(reverse ? R.string.orientation_reverse_landscape : R.string.orientation_landscape);
        }
        return activity.getString(reverse ? R.string.orientation_reverse_portrait : R.string.orientation_portrait);
    }
}
