/*
 * Turns the theme and language broadcasts into work on the UI thread, whatever thread delivers
 * them. onReceive checks the action and posts a DeviceTask built from this receiver to the main
 * looper. All other actions are ignored.
 */
package com.quavorio.gameguardian.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Registered by BaseActivity for the four app actions. A theme or language change recreates the
 * owner (through DeviceTask, posted to the main thread); the other actions change nothing here.
 */
class BaseActivityReceiver extends BroadcastReceiver {
	final BaseActivity owner;

	BaseActivityReceiver(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.quavorio.gameguardian.update_theme_action".equals(action)
				|| "com.quavorio.gameguardian.update_language_action".equals(action)) {
			// The task runs after onReceive has returned, not during it, because it is queued on
			// the main looper.
			new Handler(Looper.getMainLooper()).post(new DeviceTask(this));
		}
	}
}
