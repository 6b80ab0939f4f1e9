// Stand-in for the real Google Mobile Ads SDK class, written from its callers in this project;
// it calls no network.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad has opened. */
    public void onAdOpened() {
    }

    /** The ad has closed. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
