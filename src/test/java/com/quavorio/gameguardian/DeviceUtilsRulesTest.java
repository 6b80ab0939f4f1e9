/*
 * Checks the rules that DeviceUtils applies and the device screens show. Phone-state values stay a
 * permission placeholder until READ_PHONE_STATE is granted, temperatures follow the stored unit,
 * and missing values turn into the unknown text. The orientation row tracks the display only while
 * the activity is started. The helpers open, row, value and idle come from DeviceScreensTest, and
 * every test begins from fresh singletons so a value stored by an earlier test cannot leak in. The
 * last test calls the share, rate, more-apps and feedback actions directly and reads the intents
 * they start.
 */
package com.quavorio.gameguardian;

import static com.quavorio.gameguardian.DeviceScreensTest.idle;
import static com.quavorio.gameguardian.DeviceScreensTest.open;
import static com.quavorio.gameguardian.DeviceScreensTest.row;
import static com.quavorio.gameguardian.DeviceScreensTest.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.widget.TextView;

import com.quavorio.gameguardian.activities.MainActivity;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * The rules the device screens rest on (phone-state permission, temperature unit, unknown
 * values, orientation while started), and the settings actions written in DeviceUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DeviceUtilsRulesTest {

    /**
     * The Robolectric application, set in setUp after the singleton reset so each test reads and
     * writes through the new instance's preferences and system services.
     */
    private Context app;

    @Before
    public void setUp() {
        // Clears the app's cached singletons first, so preferences or receivers held by
        // PrefsManager, LocalBroadcastHelper and the rest from a previous test are not seen here.
        MainWindowTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the five phone-state values in the fixed order the assertions below expect: phone
     * type, device id, IMEI, SIM serial, subscriber id.
     */
    private String[] phoneValues() {
        return new String[]{DeviceUtils.getPhoneType(app), DeviceUtils.getDeviceId(app), DeviceUtils.getImei(app),
                DeviceUtils.getSimSerial(app), DeviceUtils.getSimSubscriberId(app)};
    }

    @Test
    public void phoneRowsSayNoPermissionUntilGrantedThenValueOrUnknown() {
        // Robolectric grants no permissions by default, so with READ_PHONE_STATE missing all five
        // getters return the same no-permission text instead of a value.
        String noPermission = app.getString(R.string.no_permission);
        assertArrayEquals(new String[]{noPermission, noPermission, noPermission, noPermission, noPermission}, phoneValues());

        // Denied: no update, the rows still ask; the placeholder is never copied
        MainActivity main = open(DeviceScreensTest.DEVICE_IDS).get();
        // Tapping a row that lacks the permission requests it. The request code is read back from
        // the shadow so the denial can be delivered through the activity's own callback.
        row(main, R.string.title_device_sim_serial).performClick();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(noPermission, value(main, R.string.title_device_sim_serial));
        // The clipboard check proves the long click skipped the copy while only the placeholder is
        // shown.
        row(main, R.string.title_device_sim_serial).performLongClick();
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());

        // Granted, with nothing known to the telephony manager
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The telephony shadow knows no device id, IMEI, SIM serial or subscriber id, so after the
        // grant those four fall back to the unknown text. PHONE_TYPE_NONE maps to its own string.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        String unknown = app.getString(R.string.unknown_word);
        assertArrayEquals(new String[]{app.getString(R.string.phone_type_none), unknown, unknown, unknown, unknown},
                phoneValues());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // Other phone types come out as a plain label, here CDMA.
        assertEquals("CDMA", DeviceUtils.getPhoneType(app));
    }

    @Test
    public void temperatureShowsInChosenUnitOnBatteryAndSensorDetails() {
        // Celsius is the default before anything is stored. The units array is ordered Celsius
        // then Fahrenheit, the same order the settings dialog offers as indices 0 and 1.
        assertTrue(DeviceUtils.isCelsius(app));
        assertArrayEquals(new String[]{app.getString(R.string.temperature_unit_celsius),
                app.getString(R.string.temperature_unit_fahrenheit)}, DeviceUtils.getTemperatureUnits(app));
        // One decimal place and a space before the unit; negative values keep their sign.
        assertEquals("31.5 °C", DeviceUtils.formatTemperature(app, 31.5f));
        assertEquals("-40.0 °C", DeviceUtils.formatTemperature(app, -40f));

        DeviceUtils.setCelsius(app, false);
        assertFalse(DeviceUtils.isCelsius(app));
        // Fahrenheit is C × 9/5 + 32, so 31.5 gives 56.7 + 32 = 88.7. At -40 both scales agree, so
        // it reads -40.0 in either unit.
        assertEquals("88.7 °F", DeviceUtils.formatTemperature(app, 31.5f));
        assertEquals("-40.0 °F", DeviceUtils.formatTemperature(app, -40f));

        // Sent before the screen opens; the 88.7 °F read below shows its temperature arrives as
        // 31.5 °C and is then converted.
        app.sendStickyBroadcast(DeviceScreensTest.batteryIntent(50, 0));
        ActivityController<MainActivity> battery = open(DeviceScreensTest.BATTERY);
        MainActivity main = battery.get();
        assertEquals("88.7 °F", value(main, R.string.title_battery_temperature));
        // The settings store the unit and broadcast the update: the open screen follows, also
        // after the app was left and brought back
        battery.pause().stop().restart().start().resume();
        DeviceUtils.setCelsius(app, true);
        // The update goes out through LocalBroadcastHelper, and idle() then runs the queued
        // delivery on the main looper before the row is read.
        LocalBroadcastHelper.getInstance().sendBroadcast("com.quavorio.gameguardian.update_ui_action");
        idle();
        assertEquals("31.5 °C", value(main, R.string.title_battery_temperature));

        DeviceUtils.setCelsius(app, false);
        // A thermometer with a 100 °C maximum range; in Fahrenheit its detail dialog must show 100
        // × 9/5 + 32 = 212.0.
        Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(thermometer).setName("Thermometer");
        shadowOf(thermometer).setMaximumRange(100f);
        // Added before the sensors screen is opened so it is among the listed sensors.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(thermometer);
        main = open(DeviceScreensTest.SENSORS).get();
        row(main, "Thermometer").performClick();
        idle();
        assertEquals("212.0 °F", DeviceScreensTest.dialogText(ShadowDialog.getLatestDialog(), R.id.range_value));
    }

    @Test
    public void unknownOrMissingValuesShowTheUnknownText() {
        String unknown = app.getString(R.string.unknown_word);
        // Null and the empty string are treated alike: both give the unknown text.
        assertEquals(unknown, DeviceUtils.toDisplayText(app, null));
        assertEquals(unknown, DeviceUtils.toDisplayText(app, ""));
        // A missing brightness gives the unknown text. A present value is shown against the 255
        // maximum, so "128" reads "128 / 255".
        assertEquals(unknown, DeviceUtils.formatBrightness(app, null));
        assertEquals("128 / 255", DeviceUtils.formatBrightness(app, "128"));
        // No Wi-Fi connection: no address
        assertEquals(unknown, DeviceUtils.getIpAddress(app));

        // A row without a description (API level) shows no dialog when tapped
        MainActivity main = open(DeviceScreensTest.GENERAL).get();
        row(main, R.string.title_device_api_level).performClick();
        idle();
        // Robolectric starts each test with no dialogs recorded, so null here means the tap
        // created no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void orientationFollowsTheDisplayOnlyWhileStarted() {
        // The class qualifiers give a screen taller than it is wide, so the row starts as
        // portrait.
        ActivityController<MainActivity> controller = open(DeviceScreensTest.DISPLAY);
        MainActivity main = controller.get();
        TextView orientation = row(main, R.string.title_display_orientation).findViewById(android.R.id.text2);
        assertEquals(main.getString(R.string.orientation_portrait), orientation.getText().toString());

        // Turned by 180 degrees: no configuration change, the display listener updates the row
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        idle();
        assertEquals(main.getString(R.string.orientation_reverse_portrait), orientation.getText().toString());

        // While paused, a switch to landscape with rotation 270 must leave the row at reverse
        // portrait.
        controller.pause();
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "+land");
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        idle();
        assertEquals(main.getString(R.string.orientation_reverse_portrait), orientation.getText().toString());
        // On resume the row is read again from the display, and rotation 270 on the landscape
        // display gives reverse landscape.
        controller.resume();
        idle();
        assertEquals(main.getString(R.string.orientation_reverse_landscape), orientation.getText().toString());
    }

    @Test
    public void settingsActionsStartShareStoreAndMailIntents() {
        // Screen index 0; the actions only need a live activity to start intents from.
        MainActivity main = open(0).get();
        String link = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        DeviceUtils.shareApp(main);
        // Share goes through a chooser: the ACTION_SEND intent sits in its EXTRA_INTENT, and its
        // text ends with the store page link built from the package name.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        DeviceUtils.rateApp(main);
        // Rate starts the market details URI for this package directly, with no chooser around it.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        DeviceUtils.showMoreApps(main);
        assertEquals("market://search?q=pub:" + app.getString(R.string.publisher_name),
                shadowOf(main).getNextStartedActivity().getDataString());

        // Feedback is also wrapped in a chooser. The inner SENDTO intent uses a mailto URI whose
        // address is the feedback_email string, and its subject is the app name, a space and the
        // version name.
        DeviceUtils.sendFeedback(main);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.feedback_email), mail.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.app_name) + " " + AppUtils.DeviceUtils.getVersionName(),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
