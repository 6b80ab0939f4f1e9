/*
 * Gives each ImageView the launcher icon of a package. A hit in the static cache is set at once. A
 * miss clears the view, loads the icon from the PackageManager on AsyncTask's thread pool, stores
 * it and posts it to the main thread. The view's tag holds the package it should show now, and the
 * post sets the icon only if the tag still matches. Every read and write of the cache is made
 * under a lock on the map itself.
 */
package com.quavorio.gameguardian.utils;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads app icons off the main thread and keeps them in a cache shared by every loader, until
 * clear() empties it.
 */
public final class ImageLoader {

    /**
     * Keyed by package name. A failed lookup stores nothing, so the next load of that package
     * tries again.
     */
    private static final Map<String, Drawable> cache = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PackageManager packageManager;

    private ImageLoader(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public static ImageLoader with(PackageManager packageManager) {
        return new ImageLoader(packageManager);
    }

    public static void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * Sets the icon of the package on the view. The view is tagged with the package name, so a
     * recycled row that was rebound to another package meanwhile keeps its own icon.
     */
    public void load(final ImageView imageView, final String packageName) {
        imageView.setTag(packageName);
        Drawable cached;
        synchronized (cache) {
            cached = cache.get(packageName);
        }
        // Runs on a miss too, where the null clears the icon left from the row's previous package
        // while the fetch runs.
        imageView.setImageDrawable(cached);
        if (cached != null) {
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable icon;
                try {
                    icon = packageManager.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                synchronized (cache) {
                    cache.put(packageName, icon);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (packageName.equals(imageView.getTag())) {
                            imageView.setImageDrawable(icon);
                        }
                    }
                });
            }
        });
    }
}
