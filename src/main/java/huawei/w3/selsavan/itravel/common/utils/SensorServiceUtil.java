/*
 * The constructor registers an anonymous listener on the rotation-vector sensor at UI rate. Each
 * event is turned into an azimuth by direction() and compared with lastDirection. Only events that
 * pass the one-degree test reach the current Callback, which can be set or replaced at any time
 * through listener or setListener. Without a sensor manager or a rotation-vector sensor, nothing
 * is registered and the callback is never called.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's compass heading (degrees from north, 0 to 360), told to the listener when it turns
 * by more than one degree. It listens from creation; its owner unregisters sensorListener from
 * sensorManager when done.
 */
public class SensorServiceUtil {
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    public Callback listener;

    /**
     * NaN until the first reading, so the first valid heading is always reported.
     */
    private float lastDirection = Float.NaN;

    public interface Callback {
        void onDirectionChange(float direction);
    }

    public SensorServiceUtil(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float direction = direction(event);
                if (Float.isNaN(direction)) {
                    return;
                }
                // A reported heading becomes the new reference; smaller drifts add up against it
                // until they pass one degree.
                if (Float.isNaN(lastDirection) || Math.abs(direction - lastDirection) > 1) {
                    lastDirection = direction;
                    Callback callback = listener;
                    if (callback != null) {
                        callback.onDirectionChange(direction);
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    private static float direction(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return Float.NaN;
        }
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // The azimuth in orientation[0] is in radians from -π to π; adding 360 and taking the
        // remainder maps -90 to 270 and leaves 90 as 90.
        float degrees = (float) Math.toDegrees(orientation[0]);
        return (degrees + 360) % 360;
    }
}
