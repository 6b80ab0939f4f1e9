package com.quavorio.gameguardian.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.quavorio.gameguardian.R;

import java.io.File;

/**
 * Intents that act on an installed package: its system settings screen, its store page and
 * sharing its APK.
 */
public final class IntentUtils {

    public static void openAppSettings(Context context, String packageName) {
        // The Uri comes out as package:<name>, the form the app-details settings screen reads.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }

    public static void openInMarket(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * The APK is served through the app's FileProvider (authority: the app's package name +
     * ".apkprovider"), since a file:// Uri may not leave the app.
     */
    public static void sendApk(Context context, String packageName) {
        try {
            // publicSourceDir is the readable path of the installed APK. An unknown package throws
            // here, and the catch below ends the call without starting anything.
            File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".apkprovider", apk);
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("application/vnd.android.package-archive")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(send, context.getString(R.string.send_apk)));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
