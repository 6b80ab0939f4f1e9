/*
 * A stateless helper: apart from constants, each method reads a system service, a Build field, a
 * system property or a preference and returns display-ready text, or starts an Intent. Missing or
 * empty values go through toDisplayText, so screens get the unknown text rather than null or an
 * empty string. All telephony getters funnel through readTelephony, which checks the phone-state
 * permission first and absorbs SecurityException. The display getters share getRealMetrics, so
 * sizes include the system bars wherever the platform allows.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.IntTriplet;

import java.util.Locale;

/**
 * Values and actions of the device screens: identifiers, display and system properties, the
 * temperature unit, settings screens, clipboard, and the share/rate/feedback actions.
 */
public final class DeviceUtils {

    /**
     * The package name is appended to this to form the app's store page address in shareApp.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Version names by API level (index), from 14, the lowest level the app runs on.
     */
    private static final String[] ANDROID_VERSION_NAMES = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "Ice Cream Sandwich", "Ice Cream Sandwich", "Jelly Bean", "Jelly Bean", "Jelly Bean",
            "KitKat", "KitKat", "Lollipop", "Lollipop", "Marshmallow", "Nougat", "Nougat", "Oreo",
            "Oreo", "Pie", "Quince Tart", "Red Velvet Cake", "Snow Cone", "Snow Cone", "Tiramisu",
            "Upside Down Cake", "Vanilla Ice Cream", "Baklava"
    };

    /**
     * Selectors for readTelephony's switch. Any other value leaves the result null, which then
     * shows as the unknown text.
     */
    private static final int PHONE_TYPE = 0, DEVICE_ID = 1, IMEI = 2, SIM_SERIAL = 3, SUBSCRIBER_ID = 4;

    private DeviceUtils() {
    }

    // Texts

    /**
     * The unknown text for a null or empty value, the value otherwise.
     */
    public static String toDisplayText(Context context, String value) {
        // TextUtils.isEmpty is true for both null and "", so both give the unknown text.
        return TextUtils.isEmpty(value) ? context.getString(R.string.unknown_word) : value;
    }

    /**
     * Shows the description text in a dialog; 0 shows nothing.
     *
     * @param html whether the text is read as HTML
     */
    public static void showDescription(Activity activity, int descriptionRes, boolean html) {
        // 0 means the item has no description resource, so no dialog opens.
        if (descriptionRes == 0) return;
        String text = activity.getString(descriptionRes);
        AppUtils.DialogUtils.createDialogBuilder(activity)
                .setMessage(html ? Html.fromHtml(text) : text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the app name. Only the text is what a user pastes.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    // Temperature

    /**
     * Unit names for the settings dialog: Celsius at index 0, Fahrenheit at 1.
     */
    public static String[] getTemperatureUnits(Context context) {
        return new String[]{context.getString(R.string.temperature_unit_celsius),
                context.getString(R.string.temperature_unit_fahrenheit)};
    }

    /**
     * Celsius unless Fahrenheit has been chosen.
     */
    public static boolean isCelsius(Context context) {
        // The default true keeps Celsius until the user picks Fahrenheit.
        return PrefsManager.getInstance(context).getBoolean("temperature_unit_celsius", true);
    }

    public static void setCelsius(Context context, boolean celsius) {
        PrefsManager.getInstance(context).putBoolean("temperature_unit_celsius", celsius);
    }

    /**
     * The temperature in the unit chosen in the settings, e.g. "31.5 °C" or "88.7 °F".
     */
    public static String formatTemperature(Context context, float celsius) {
        // Locale.US keeps a dot as the decimal separator. For example, 31.5 * 9 / 5 + 32 gives
        // 88.7.
        return isCelsius(context) ? String.format(Locale.US, "%.1f °C", celsius)
                : String.format(Locale.US, "%.1f °F", celsius * 9 / 5 + 32);
    }

    // Theme colours

    public static int getAccentColor(Context context) {
        // The spec's second value is taken as the accent colour resource and its first as the icon
        // colour resource.
        return AppUtils.TintUtils.getColor(context, getCurrentTheme(context).second);
    }

    public static int getIconColor(Context context) {
        return AppUtils.TintUtils.getColor(context, getCurrentTheme(context).first);
    }

    private static IntTriplet getCurrentTheme(Context context) {
        ThemeManager themeManager = ThemeManager.getInstance(context);
        // Looks up the triplet for the current theme type among the manager's theme specs.
        return themeManager.getThemeSpecs().get(themeManager.getThemeType());
    }

    // System settings screens

    public static void openBatterySettings(Context context) {
        context.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    public static void openStorageSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }

    public static void openDisplaySettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    // Device identifiers

    public static String getPhoneType(Context context) {
        return readTelephony(context, PHONE_TYPE);
    }

    public static String getDeviceId(Context context) {
        return readTelephony(context, DEVICE_ID);
    }

    public static String getImei(Context context) {
        return readTelephony(context, IMEI);
    }

    public static String getSimSerial(Context context) {
        return readTelephony(context, SIM_SERIAL);
    }

    public static String getSimSubscriberId(Context context) {
        return readTelephony(context, SUBSCRIBER_ID);
    }

    /**
     * Gives the no_permission text while the phone-state permission is missing (the device ids
     * screen keys on that text), the unknown text for a value the system does not give.
     */
    private static String readTelephony(Context context, int field) {
        // Checked before any telephony call, so the caller sees the no_permission text rather than
        // a SecurityException.
        if (!PermissionHelper.hasPermission(context, PermissionHelper.readPhoneStatePermission)) {
            return context.getString(R.string.no_permission);
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String value = null;
        try {
            switch (field) {
                case PHONE_TYPE:
                    int type = telephony.getPhoneType();
                    // Any type that is not GSM, CDMA or SIP falls to the phone_type_none text.
                    value = type == TelephonyManager.PHONE_TYPE_GSM ? "GSM" : type == TelephonyManager.PHONE_TYPE_CDMA ? "CDMA"
                            : type == TelephonyManager.PHONE_TYPE_SIP ? "SIP" : context.getString(R.string.phone_type_none);
                    break;
                case DEVICE_ID:
                    value = telephony.getDeviceId();
                    break;
                case IMEI:
                    // getImei exists from API 26. Earlier levels use getDeviceId, which gives the
                    // same id on GSM phones.
                    value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony.getImei() : telephony.getDeviceId();
                    break;
                case SIM_SERIAL:
                    value = telephony.getSimSerialNumber();
                    break;
                case SUBSCRIBER_ID:
                    value = telephony.getSubscriberId();
                    break;
            }
        } catch (SecurityException e) {
            // From Android 10 the hardware ids are kept for privileged apps: shown as unknown
        }
        // A null result, whether from the system or from the caught exception, becomes the unknown
        // text.
        return toDisplayText(context, value);
    }

    /**
     * The Wi-Fi IPv4 address, unknown while there is none.
     */
    public static String getIpAddress(Context context) {
        // 0 means Wi-Fi has no address, for example when it is not connected.
        int ip = getWifiInfo(context).getIpAddress();
        // The int holds the first octet in its lowest byte. For example, 0x0101A8C0 gives
        // 192.168.1.1.
        return ip == 0 ? context.getString(R.string.unknown_word) : String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static String getWifiMac(Context context) {
        return toDisplayText(context, getWifiInfo(context).getMacAddress());
    }

    private static WifiInfo getWifiInfo(Context context) {
        // The Wi-Fi service is taken from the application context, which is tied to the app rather
        // than to the calling activity.
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    public static String getBluetoothMac(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = null;
        try {
            // A device without Bluetooth has no default adapter, and then shows the unknown text.
            address = adapter == null ? null : adapter.getAddress();
        } catch (SecurityException e) {
            // From Android 12 the address needs the Bluetooth-connect permission
        }
        return toDisplayText(context, address);
    }

    // System

    public static String getAndroidVersionName() {
        int sdk = Build.VERSION.SDK_INT;
        // The API level is the index. Levels below 14 and levels past the array's end give "", and
        // for example level 29 gives "Quince Tart".
        return sdk < ANDROID_VERSION_NAMES.length ? ANDROID_VERSION_NAMES[sdk] : "";
    }

    public static String getRadioVersion(Context context) {
        // The radio version may be null, for example on devices without a modem; it then shows as
        // unknown.
        return toDisplayText(context, Build.getRadioVersion());
    }

    public static String getKernelName(Context context) {
        return toDisplayText(context, System.getProperty("os.version"));
    }

    public static String getJvmInfo(Context context) {
        String name = System.getProperty("java.vm.name");
        // The VM version is only appended when a name exists.
        return TextUtils.isEmpty(name) ? context.getString(R.string.unknown_word)
                : name + " " + System.getProperty("java.vm.version");
    }

    /**
     * Time since boot as "HH:mm:ss".
     */
    public static String getUpTime() {
        // Counts milliseconds since boot, deep sleep included.
        return AppUtils.TimeUtils.formatDuration(SystemClock.elapsedRealtime());
    }

    /**
     * The instruction sets (ABIs) the device supports, comma separated.
     */
    public static String getCpuDetails() {
        // Build.SUPPORTED_ABIS exists from Lollipop. Earlier levels offer only the two fixed
        // fields.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? TextUtils.join(", ", Build.SUPPORTED_ABIS)
                : Build.CPU_ABI + ", " + Build.CPU_ABI2;
    }

    public static boolean supportsStringType() {
        // KITKAT_WATCH is API 20.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    // Display

    /**
     * The screen brightness setting (0 to 255), -1 when it cannot be read.
     */
    public static int getBrightness(Context context) {
        // -1 is returned when the setting is missing, which formatBrightness callers treat as
        // unknown.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * @param value the brightness, null when unknown
     */
    public static String formatBrightness(Context context, String value) {
        return value == null ? context.getString(R.string.unknown_word) : value + " / 255";
    }

    /**
     * Metrics of the whole display, system bars included.
     */
    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRealMetrics exists from API 17. Earlier levels fall back to getMetrics, which leaves
        // out the system bars.
        if (AppUtils.DeviceUtils.isJellyBeanMr1OrLater()) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }

    public static String getResolution(Activity activity) {
        DisplayMetrics metrics = getRealMetrics(activity);
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }

    public static String getDensity(Activity activity) {
        return getRealMetrics(activity).densityDpi + " dpi";
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * The screen diagonal in inches.
     */
    public static String getPhysicalSize(Activity activity) {
        DisplayMetrics metrics = getRealMetrics(activity);
        // Pixels divided by dots per inch give inches per side. For example, 1080 x 1920 at 480
        // dpi gives 2.25 and 4.0, and sqrt(2.25² + 4.0²) ≈ 4.59 prints as "4.6".
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return String.format(Locale.US, "%.1f ", Math.sqrt(width * width + height * height))
                + activity.getString(R.string.unit_inches);
    }

    /**
     * The screen size class of the configuration (small, normal, large, extra large).
     */
    public static String getLogicalSize(Context context) {
        // The mask keeps only the size bits of screenLayout. An undefined size falls to the
        // unknown text.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return context.getString(R.string.screen_size_small);
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return context.getString(R.string.screen_size_normal);
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return context.getString(R.string.screen_size_large);
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return context.getString(R.string.screen_size_xlarge);
            default:
                return context.getString(R.string.unknown_word);
        }
    }

    public static String getRefreshRate(Activity activity) {
        // Shown with one decimal, for example "60.0 Hz".
        return String.format(Locale.US, "%.1f Hz", activity.getWindowManager().getDefaultDisplay().getRefreshRate());
    }

    public static String getDisplayName(Activity activity) {
        // Display names exist from API 17. Before that, null yields the unknown text.
        return toDisplayText(activity, AppUtils.DeviceUtils.isJellyBeanMr1OrLater()
                ? activity.getWindowManager().getDefaultDisplay().getName() : null);
    }

    /**
     * The display size in density-independent pixels.
     */
    public static String getDimensions(Activity activity) {
        DisplayMetrics metrics = getRealMetrics(activity);
        // The pixel counts are divided by the density scale and rounded. For example, 1080 x 1920
        // at density 3.0 gives "360 x 640 dp".
        return Math.round(metrics.widthPixels / metrics.density) + " x "
                + Math.round(metrics.heightPixels / metrics.density) + " dp";
    }

    // Settings actions

    /**
     * A share chooser with the app's store link.
     */
    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text) + " " + STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_via)));
    }

    /**
     * The app's page in the store.
     */
    public static void rateApp(Context context) {
        // The package name identifies this app's page to IntentUtils.openInMarket.
        IntentUtils.openInMarket(context, context.getPackageName());
    }

    /**
     * The publisher's page in the store.
     */
    public static void showMoreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + Uri.encode(context.getString(R.string.publisher_name)))));
    }

    /**
     * An e-mail to the feedback address, with the app name and version as subject.
     */
    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI offers only mail apps. The subject carries the version
        // to help match feedback to a build.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.feedback_email), null))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + AppUtils.DeviceUtils.getVersionName());
        context.startActivity(Intent.createChooser(mail, context.getString(R.string.send_feedback_via)));
    }
}
