/*
 * Turns connectivity changes into one local broadcast action. Both a system broadcast reaching
 * onReceive and the network callback's available and lost events lead to the same
 * notifyConnectivityChanged call.
 */
package com.quavorio.gameguardian.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

public class ConnectivityBroadcast extends BroadcastReceiver {
    /**
     * Read at construction time, so an instance must be created only after AppInstance.onCreate
     * has stored the singleton.
     */
    private Context context = AppInstance.getInstance();
    /**
     * Kept as a field so the registered callback stays referenced by this object.
     */
    private ConnectivityCallback callback;

    public ConnectivityBroadcast() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent is ignored; any broadcast received here counts as a change.
        notifyConnectivityChanged();
    }

    private void notifyConnectivityChanged() {
        // The action string is the contract with listeners; they must register for exactly this
        // value to hear changes.
        LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.connectivity_change_action");
    }

    /**
     * Registers only on Nougat or later, and only for networks with internet
     * capability; each call registers another callback and replaces the stored reference.
     */
    public void registerNetworkCallback() {
        if (AppUtils.DeviceUtils.isNougatOrLater()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            callback = new ConnectivityCallback();
            cm.registerNetworkCallback(builder.build(), callback);
        }
    }

    /**
     * Only created inside the Nougat-or-later branch of registerNetworkCallback, so its runtime
     * API level always meets this annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Gaining or losing a matching network sends the same action, so listeners must check
            // the current state themselves.
            notifyConnectivityChanged();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            notifyConnectivityChanged();
        }
    }
}
