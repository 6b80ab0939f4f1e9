// Stand-in for the real Google Mobile Ads SDK class, written from its callers in this project;
// it calls no network. The short names are the ones the callers use.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void a() {
    }

    /** The ad has opened. */
    public void b() {
    }

    /** The ad has closed. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
