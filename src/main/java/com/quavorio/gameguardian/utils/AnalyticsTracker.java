/*
 * Wraps the analytics instance for a context and logs two events: page_opened with screen_name,
 * and buttons_clicked with button_name. Each event gets a fresh one-entry bundle; AdManager logs
 * ad opens through trackButtonClick.
 */
package com.quavorio.gameguardian.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

	private final FirebaseAnalytics analytics;

	public AnalyticsTracker(Context context) {
		analytics = FirebaseAnalytics.getInstance(context);
	}

	private void logEvent(String eventName, Bundle bundle) {
		analytics.logEvent(eventName, bundle);
	}

	public void trackScreen(String screenName) {
		final Bundle bundle = new Bundle();
		bundle.putString("screen_name", screenName);
		logEvent("page_opened", bundle);
	}

	public void trackButtonClick(String buttonName) {
		final Bundle bundle = new Bundle();
		bundle.putString("button_name", buttonName);
		logEvent("buttons_clicked", bundle);
	}

}
