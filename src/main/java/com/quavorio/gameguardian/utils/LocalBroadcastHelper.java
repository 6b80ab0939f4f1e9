/*
 * Lazy singleton over the app-wide local broadcast manager that sends and registers app-internal
 * intents by action name. Every call swallows its exceptions, so a failed register, unregister or
 * send passes silently.
 */
package com.quavorio.gameguardian.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastHelper {

    private static LocalBroadcastHelper instance;

    private final LocalBroadcastManager broadcastManager;

    /**
     * Uses the application instance, so the singleton holds no activity.
     */
    private LocalBroadcastHelper() {
        broadcastManager = LocalBroadcastManager.getInstance(AppInstance.getInstance());
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LocalBroadcastHelper getInstance() {
        if (instance == null)
            instance = new LocalBroadcastHelper();
        return instance;
    }

    public void registerReceiver(String action, BroadcastReceiver broadcastReceiver) {
        registerReceiver(new IntentFilter(action), broadcastReceiver);
    }

    public void registerReceiver(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
        try {
            broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception ignored) {

        }
    }

    /**
     * Unregistering a receiver that was never registered is swallowed here and does nothing.
     */
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        try {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {

        }
    }

    public void sendBroadcast(String intentAction) {
        sendBroadcast(intentAction, null);
    }

    /**
     * With a null bundle the intent carries only its action.
     */
    public void sendBroadcast(String intentAction, Bundle bundle) {
        try {
            Intent intent = new Intent(intentAction);
            if (bundle != null)
                intent.putExtras(bundle);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * One receiver gets four actions, so its onReceive must tell them apart by intent action; a
     * single unregisterReceiver call removes all four.
     */
    public void registerAppReceivers(BroadcastReceiver broadcastReceiver) {
        registerReceiver("com.quavorio.gameguardian.update_ui_action", broadcastReceiver);
        registerReceiver("com.quavorio.gameguardian.update_theme_action", broadcastReceiver);
        registerReceiver("com.quavorio.gameguardian.connectivity_change_action", broadcastReceiver);
        registerReceiver("com.quavorio.gameguardian.update_language_action", broadcastReceiver);
    }

}
