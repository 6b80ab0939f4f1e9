// Stand-in for the real Google Mobile Ads SDK class, written from its callers in this project;
// it calls no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** The stand-in has nothing to set up; ads load without it. */
    public static void initialize(Context context, String applicationCode) {
    }
}
