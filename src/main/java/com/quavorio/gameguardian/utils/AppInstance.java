/*
 * Sets up the application. It keeps a static reference to itself for code without a Context,
 * starts ads and begins listening for connectivity changes.
 */
package com.quavorio.gameguardian.utils;

import android.app.Application;

public class AppInstance extends Application {

    private static AppInstance instance;

    public AppInstance() {
        super();
    }

    public static AppInstance getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first, because the ConnectivityBroadcast built below reads getInstance() in its
        // field initializer and would otherwise get null.
        instance = this;
        super.onCreate();
        AdManager.initAds();
        registerConnectivityListener();
    }

    private void registerConnectivityListener() {
        ConnectivityBroadcast connectivityBroadcast = new ConnectivityBroadcast();
        connectivityBroadcast.registerNetworkCallback();
    }
}
