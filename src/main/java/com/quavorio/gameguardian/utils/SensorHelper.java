/*
 * Keeps one process-wide helper that lists the device's sensors, listens to all of them at UI rate
 * and turns each event into a line of values and unit. A row's subtitle TextView is registered per
 * sensor type with bindType. Each event stores the type's latest text and rewrites whatever view
 * is still bound to that type, so binding, events and reset can come in any order. A row shows
 * just the type name until its first event, then the name and the values on two lines.
 */
package com.quavorio.gameguardian.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;
import android.widget.TextView;

import com.quavorio.gameguardian.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * The device's sensors, and the sensors list's row subtitles: the sensor type's name, then its
 * live values once the listeners run. Rows are kept by sensor type.
 */
public class SensorHelper implements SensorEventListener {

    private static SensorHelper instance;

    /**
     * Type names by sensor type (index), Sensor.TYPE_ACCELEROMETER (1) to TYPE_HEART_RATE (21).
     */
    private static final int[] TYPE_NAMES = {
            R.string.sensor_type_other,
            R.string.sensor_type_accelerometer,
            R.string.sensor_type_magnetic_field,
            R.string.sensor_type_orientation,
            R.string.sensor_type_gyroscope,
            R.string.sensor_type_light,
            R.string.sensor_type_pressure,
            R.string.sensor_type_temperature,
            R.string.sensor_type_proximity,
            R.string.sensor_type_gravity,
            R.string.sensor_type_linear_acceleration,
            R.string.sensor_type_rotation_vector,
            R.string.sensor_type_relative_humidity,
            R.string.sensor_type_ambient_temperature,
            R.string.sensor_type_magnetic_field_uncalibrated,
            R.string.sensor_type_game_rotation_vector,
            R.string.sensor_type_gyroscope_uncalibrated,
            R.string.sensor_type_significant_motion,
            R.string.sensor_type_step_detector,
            R.string.sensor_type_step_counter,
            R.string.sensor_type_geomagnetic_rotation_vector,
            R.string.sensor_type_heart_rate
    };

    private final Context appContext;
    private final SensorManager sensorManager;
    /**
     * The subtitle view bound to each sensor type (weakly: the helper outlives the screens), and
     * the last values text of each type.
     */
    private final SparseArray<WeakReference<TextView>> views = new SparseArray<>();
    /**
     * Both maps are keyed by type, so sensors sharing a type share one text, and the latest event
     * from any of them wins.
     */
    private final SparseArray<String> values = new SparseArray<>();

    private SensorHelper(Context appContext) {
        this.appContext = appContext;
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Keeps the application context only, so the helper holds no activity.
     */
    public static synchronized SensorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SensorHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stops listening and forgets the values read. Bound rows stay bound, so a screen that is
     * stopped and started again without rebinding its rows still gets the live values.
     */
    public void reset() {
        unregisterListeners();
        // Bound views keep showing their last values until the next event or rebind. Only
        // getText's later output drops them.
        values.clear();
    }

    public List<Sensor> getSensors() {
        return sensorManager.getSensorList(Sensor.TYPE_ALL);
    }

    /**
     * Makes the view the subtitle of the type's row and fills it.
     */
    public void bindType(int type, TextView view) {
        // A recycled row view no longer shows the type it was bound to before
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.valueAt(i).get() == view) views.removeAt(i);
        }
        // One view per type: binding a second view to the same type replaces the first.
        views.put(type, new WeakReference<>(view));
        view.setText(getText(type));
    }

    public void registerListeners() {
        for (Sensor sensor : getSensors()) {
            // All sensors share this one listener, so unregisterListener(this) stops all of them
            // at once.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregisterListeners() {
        sensorManager.unregisterListener(this);
    }

    /**
     * The unit of the sensor's values, by its type; empty for unitless types.
     */
    public String getUnit(Sensor sensor) {
        switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_GRAVITY:
            case Sensor.TYPE_LINEAR_ACCELERATION:
                return "m/s²";
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                return "µT";
            case Sensor.TYPE_ORIENTATION:
                return "°";
            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                return "rad/s";
            case Sensor.TYPE_LIGHT:
                return "lx";
            case Sensor.TYPE_PRESSURE:
                return "hPa";
            case Sensor.TYPE_TEMPERATURE:
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                return "°C";
            case Sensor.TYPE_PROXIMITY:
                return "cm";
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                return "%";
            case Sensor.TYPE_HEART_RATE:
                return "bpm";
            default:
                // The empty unit leaves a trailing space after the values, which trim() in
                // onSensorChanged removes.
                return "";
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        String text;
        // Temperatures show only values[0], formatted by DeviceUtils. Every other type lists all
        // its values.
        if (type == Sensor.TYPE_AMBIENT_TEMPERATURE || type == Sensor.TYPE_TEMPERATURE) {
            // In the unit chosen in the settings
            text = DeviceUtils.formatTemperature(appContext, event.values[0]);
        } else {
            StringBuilder builder = new StringBuilder();
            for (float value : event.values) {
                if (builder.length() > 0) builder.append(", ");
                // Locale.US keeps a dot decimal separator, so the comma separators stay
                // unambiguous. For example, accelerometer values 9.8123 and 0.5 give "9.81, 0.50
                // m/s²".
                builder.append(String.format(Locale.US, "%.2f", value));
            }
            text = builder.append(' ').append(getUnit(event.sensor)).toString().trim();
        }
        values.put(type, text);
        // If no row is bound or its view has been collected, the text stays in values and reaches
        // the row when bindType is next called.
        TextView view = views.get(type) == null ? null : views.get(type).get();
        if (view != null) view.setText(getText(type));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private String getText(int type) {
        // Type 35, for example, is outside 1..21 and gets TYPE_NAMES[0], the other-type name.
        String name = appContext.getString(type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0]);
        String value = values.get(type);
        return value == null ? name : name + "\n" + value;
    }
}
