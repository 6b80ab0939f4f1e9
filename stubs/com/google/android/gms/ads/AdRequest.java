// Stand-in for the real Google Mobile Ads SDK class, written from its callers in this project;
// it calls no network.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
