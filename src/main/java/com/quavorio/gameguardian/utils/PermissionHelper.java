/*
 * Requests runtime permissions and routes the result back. requestPermissions stores one pending
 * callback in a static field and asks the platform with request code 111. The hosting activity
 * passes its permission result to onPermissionResult. That method checks the code and broadcasts a
 * UI-update action when the first permission was granted. It then hands the outcome to the stored
 * callback once. hasPermission is a direct check against the granted state.
 */
package com.quavorio.gameguardian.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    /**
     * Public, mutable names of the read-storage, phone-state and camera permissions, set once by
     * the static block.
     */
    public static String readStoragePermission, readPhoneStatePermission, cameraPermission;

    static {
        readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        readPhoneStatePermission = Manifest.permission.READ_PHONE_STATE;
        cameraPermission = Manifest.permission.CAMERA;
    }

    /**
     * Only one callback is held. A new request replaces one still waiting, and the earlier caller
     * is then never told the result.
     */
    private static PermissionCallback pendingCallback;

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        // An empty list returns before anything is stored or requested.
        if (permissions.length == 0) return;
        // Stored before the request, so it is in place when the result arrives. A null callback is
        // allowed.
        pendingCallback = callback;
        // The rationale is only queried; its result is not used
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                break;
            }
        }
        // The code 111 must match the check in onPermissionResult, which ignores results carrying
        // any other code.
        ActivityCompat.requestPermissions(activity, permissions, 111);
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        requestPermissions(activity, null, permissions);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            // Only the first grant result decides. Asking for storage and camera where only
            // storage is granted still counts as success. An empty results array counts as
            // failure.
            boolean success = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (success) LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_ui_action");
            if (pendingCallback != null) {
                // The field is cleared before the call, so a callback that starts a new request
                // keeps its new pending callback.
                PermissionCallback cb = pendingCallback;
                pendingCallback = null;
                cb.onResult(success);
            }
        }
    }

    private String tagLabel, titleHint, titleText, iconName, footerText, dialogBody, buttonLabel, subtitleText;
    private int rowCount, attemptCount, columnCount;
    private double startValue, endValue, ratioBase, floorValue, biasValue, sigmaValue, ceilValue, edgeValue;

    /**
     * Assigns a fixed value to each instance field and returns a constant string.
     */
    public String resetState() {
        tagLabel = "JqTotaWwYLDf";
        startValue = 2.408173546789575E106;
        titleHint = "DdVuKP5wU1AE";
        titleText = "TtLeQWX8RXJW";
        endValue = -6.2547076267789484E69;
        rowCount = 72;
        ratioBase = 1.289200074701345E-160;
        iconName = "amuwUXSDgfWa";
        attemptCount = 19;
        floorValue = 6.120039695826076E-176;
        footerText = "x5KP3lB8GmGY";
        dialogBody = "MRgoUUbP823g";
        buttonLabel = "K9XMhTAkFKkt";
        biasValue = -1.90109156629516E-211;
        subtitleText = "xeK4ZWmh11PX";
        sigmaValue = 1.6298145055770874E-9;
        ceilValue = -1.3042820931691296E81;
        edgeValue = 1.4794720809543971E-283;
        columnCount = 41;
        double test1 = startValue - ratioBase;
        int sum1 = columnCount + rowCount;
        double test2 = ratioBase - endValue;
        double test3 = endValue - sigmaValue;
        double test4 = sigmaValue - ceilValue;
        double test5 = ceilValue - floorValue;
        return "A749CaMAbasVmohBRXYL";
    }

    /**
     * Receives whether the first requested permission was granted.
     */
    public interface PermissionCallback {
        void onResult(boolean granted);
    }
}
