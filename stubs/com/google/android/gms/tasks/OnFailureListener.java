// Stand-in for the real Google Play services Tasks interface, written from its callers in this
// project; it calls no network.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
