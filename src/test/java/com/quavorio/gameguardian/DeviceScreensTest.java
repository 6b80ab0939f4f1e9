/*
 * Opens the general info, device id, display, battery and sensor screens through the navigation
 * list and checks their rows against values faked through Robolectric shadows. open starts the app
 * and clicks a navigation position; row lays the shown list out at a fixed large size and finds a
 * row by the title in text1, while value, clipboard and dialogText read its texts. Faked
 * telephony, battery and sensor state must be set before open so the screen sees it on first bind;
 * later broadcasts and sensor events check live updates.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavorio.gameguardian.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

/**
 * General info, device ids, display, battery and sensors screens, each reached from the
 * launcher through the main window's navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DeviceScreensTest {

    // Positions in the navigation (ScreenRegistry order)
    static final int GENERAL = 1, DEVICE_IDS = 2, DISPLAY = 4, BATTERY = 5, SENSORS = 7;

    /**
     * The application context, used to reach system services and send broadcasts before any
     * activity exists.
     */
    private Context app;

    @Before
    public void setUp() {
        MainWindowTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app from the launcher and opens the screen at that navigation position.
     */
    static ActivityController<MainActivity> open(int screen) {
        ActivityController<MainActivity> main = MainWindowTest.startApp();
        // The click goes through the shadowed ListView by position, and the following idle lets
        // the screen's fragment attach.
        shadowOf((ListView) main.get().findViewById(R.id.navigationList)).performItemClick(screen);
        idle();
        return main;
    }

    /**
     * The row with that title on the shown screen, after a layout pass.
     */
    static View row(MainActivity main, int titleRes) {
        return row(main, main.getString(titleRes));
    }

    static View row(MainActivity main, String title) {
        // The list inside fragmentsContainer is the shown screen's own one, not any other
        // RecyclerView in the window.
        RecyclerView list = main.findViewById(R.id.fragmentsContainer).findViewById(R.id.recyclerView);
        // A fixed 720 × 2800 pixel pass makes every row a child, since RecyclerView only holds
        // laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // contentEquals compares with any CharSequence, so a styled title text still matches.
            if (title.contentEquals(((TextView) child.findViewById(android.R.id.text1)).getText())) return child;
        }
        // A missing row fails the test here rather than with a null pointer later.
        throw new AssertionError("no row " + title);
    }

    static String value(MainActivity main, int titleRes) {
        return ((TextView) row(main, titleRes).findViewById(android.R.id.text2)).getText().toString();
    }

    static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void generalInfoShowsBuildValuesTicksUpTimeDescribesAndCopies() {
        ActivityController<MainActivity> controller = open(GENERAL);
        MainActivity main = controller.get();
        assertEquals(Build.MODEL, value(main, R.string.title_device_model));
        // The runtime reports API 35, so the version row joins the release with that level's name.
        assertEquals(Build.VERSION.RELEASE + " Vanilla Ice Cream", value(main, R.string.title_device_android_version));
        assertEquals("35", value(main, R.string.title_device_api_level));

        String upTime = value(main, R.string.title_device_up_time);
        // Advancing the looper clock one second must change the up time row, proving it ticks.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(upTime, value(main, R.string.title_device_up_time));
        // it keeps ticking after the app was left and brought back
        controller.pause().stop().restart().start().resume();
        upTime = value(main, R.string.title_device_up_time);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(upTime, value(main, R.string.title_device_up_time));

        row(main, R.string.title_device_board).performClick();
        idle();
        assertEquals(main.getString(R.string.title_device_board_description),
                dialogText(ShadowDialog.getLatestDialog(), android.R.id.message));

        row(main, R.string.title_device_brand).performLongClick();
        assertEquals(Build.BRAND, clipboard(main));
    }

    @Test
    public void deviceIdsAskForPhoneStateThenShowTelephonyValues() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadowed TelephonyManager returns these values once the permission is held.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telephony).setDeviceId("A1000049A1B2C3");
        shadowOf(telephony).setImei("356938035643809");
        shadowOf(telephony).setSimSerialNumber("8991101200003204510");
        shadowOf(telephony).setSubscriberId("310260000000000");
        MainActivity main = open(DEVICE_IDS).get();
        String noPermission = main.getString(R.string.no_permission);
        // Without READ_PHONE_STATE each telephony row shows the no_permission text instead of a
        // value.
        assertEquals(noPermission, value(main, R.string.title_device_imei));
        assertEquals(noPermission, value(main, R.string.title_device_phone_type));

        // Tapping a row that needs the permission asks for it; the request is recorded, not
        // answered.
        row(main, R.string.title_device_imei).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is delivered by hand with the recorded request code, as the request above is
        // not answered on its own.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // PHONE_TYPE_GSM set on the shadow shows as "GSM".
        assertEquals("GSM", value(main, R.string.title_device_phone_type));
        assertEquals("A1000049A1B2C3", value(main, R.string.title_device_device_id));
        assertEquals("356938035643809", value(main, R.string.title_device_imei));
        assertEquals("8991101200003204510", value(main, R.string.title_device_sim_serial));
        assertEquals("310260000000000", value(main, R.string.title_device_sim_subscriber));
        assertEquals(Build.FINGERPRINT, value(main, R.string.title_device_fingerprint));
    }

    @Test
    public void displayShowsMetricsOrientationFollowsRotationAndTapsOpenSettings() {
        ActivityController<MainActivity> controller = open(DISPLAY);
        MainActivity main = controller.get();
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // Expected figures come from the display's real metrics, so they follow the qualifiers in
        // use.
        main.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(metrics.widthPixels + " x " + metrics.heightPixels, value(main, R.string.title_display_resolution));
        assertEquals(metrics.densityDpi + " dpi", value(main, R.string.title_display_density));
        assertEquals("1.0", value(main, R.string.title_display_font_scale));
        assertEquals(main.getString(R.string.orientation_portrait), value(main, R.string.title_display_orientation));

        // Leave the app and come back, then rotate: the row follows the display
        controller.pause().stop().restart().start().resume();
        // Changing qualifiers and idling updates the row while the activity is kept.
        RuntimeEnvironment.setQualifiers("+land");
        idle();
        assertEquals(main.getString(R.string.orientation_landscape), value(main, R.string.title_display_orientation));
        // After a configuration change the controller may hold a new activity, so main is read
        // again.
        controller.configurationChange();
        idle();
        main = controller.get();
        assertEquals(main.getString(R.string.orientation_landscape), value(main, R.string.title_display_orientation));

        row(main, R.string.title_display_orientation).performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        row(main, R.string.title_display_font_scale).performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Keys are the raw BatteryManager extra names; status 2 is charging, health 2 good, plugged 1
     * AC and 2 USB. Temperature 315 in tenths gives 31.5 °C.
     */
    static Intent batteryIntent(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100)
                .putExtra("status", 2).putExtra("health", 2).putExtra("plugged", plugged)
                .putExtra("technology", "Li-ion").putExtra("temperature", 315).putExtra("voltage", 4100);
    }

    @Test
    public void batteryShowsBroadcastValuesUpdatesOpensSettingsAndCopies() {
        // Sticky, so the screen finds level 57 on AC power when it registers.
        app.sendStickyBroadcast(batteryIntent(57, 1));
        MainActivity main = open(BATTERY).get();
        assertEquals("57 %", value(main, R.string.title_battery_level));
        assertEquals(main.getString(R.string.title_battery_status_charging), value(main, R.string.title_battery_status));
        assertEquals(main.getString(R.string.title_battery_power_source_plugged_ac), value(main, R.string.title_battery_power_source));
        assertEquals(main.getString(R.string.title_battery_health_good), value(main, R.string.title_battery_health));
        assertEquals("Li-ion", value(main, R.string.title_battery_technology));
        assertEquals("31.5 °C", value(main, R.string.title_battery_temperature));
        assertEquals("4100 mV", value(main, R.string.title_battery_voltage));

        // A plain broadcast updates level and power source on the screen already shown.
        app.sendBroadcast(batteryIntent(58, 2));
        idle();
        assertEquals("58 %", value(main, R.string.title_battery_level));
        assertEquals(main.getString(R.string.title_battery_power_source_plugged_usb), value(main, R.string.title_battery_power_source));

        // Level, status and power source rows open the power usage screen; health opens nothing.
        for (int title : new int[]{R.string.title_battery_level, R.string.title_battery_status, R.string.title_battery_power_source}) {
            row(main, title).performClick();
            assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
        }
        row(main, R.string.title_battery_health).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // A long click copies the row's shown text, units included.
        row(main, R.string.title_battery_temperature).performLongClick();
        assertEquals("31.5 °C", clipboard(main));
    }

    @Test
    public void sensorsListTypesShowLiveValuesAndOpenDetails() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Two sensors of different types check that each row's subtitle names its type.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Test accelerometer");
        // The range set here is what the details dialog must show.
        shadowOf(accelerometer).setMaximumRange(78.4f);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Test light");
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(light);

        MainActivity main = open(SENSORS).get();
        // This subtitle view is read again after the event without a new layout, so the update
        // must reach the view already shown.
        TextView subtitle = row(main, "Test accelerometer").findViewById(android.R.id.text2);
        assertEquals(main.getString(R.string.sensor_type_accelerometer), subtitle.getText().toString());
        assertEquals(main.getString(R.string.sensor_type_light),
                ((TextView) row(main, "Test light").findViewById(android.R.id.text2)).getText().toString());

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 9.81f, 0.5f}).setTimestamp(1L).build());
        // The three values are formatted to two decimals with the unit, on a line below the type.
        assertEquals(main.getString(R.string.sensor_type_accelerometer) + "\n0.00, 9.81, 0.50 m/s²",
                subtitle.getText().toString());

        row(main, "Test accelerometer").performClick();
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        // A click opens a details dialog; its range and type come from the sensor itself.
        assertTrue(details.isShowing());
        assertEquals("78.4 m/s²", dialogText(details, R.id.range_value));
        assertEquals(accelerometer.getStringType(), dialogText(details, R.id.type_value));
    }
}
