/*
 * Watches the default accelerometer through one shared instance and calls the FocusListener once
 * the device has moved and then stayed still for more than 500 ms. startListening clears the
 * tracked state and registers for sensor events, and stopListening unregisters. onSensorChanged
 * compares each integer-truncated reading with the previous one. The state field holds 0 before a
 * baseline exists, 1 while still and 2 while moving.
 */
package ixnodor.com.cn.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import ixnodor.com.cn.main.App;

import java.util.Calendar;

public class ShakeDetector implements SensorEventListener {
    private static ShakeDetector instance;

    public static ShakeDetector getInstance() {
        if (instance == null) {
            instance = new ShakeDetector();
        }
        return instance;
    }

    private int lastX;
    private int lastY;
    private int lastZ;
    private long lastShakeTime = 0;
    private FocusListener listener;
    /**
     * While true, every reading resets the state, so detection starts over from no baseline once
     * it is cleared.
     */
    boolean paused = false;
    boolean firstRun = false;
    boolean listening = false;
    private int state = 0;
    private int sensitivity = 1;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    Calendar calendar;
    private ShakeDetector() {
        sensorManager = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setListener(FocusListener onFocusListener) {
        this.listener = onFocusListener;
    }

    public void startListening() {
        // Clearing first keeps a stale previous reading from counting as a jump on the first new
        // event.
        resetState();
        listening = true;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this, accelerometer);
        listening = false;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null) {
            if(paused){
                resetState();
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Truncation makes each axis change a whole number, so force is the square root of
                // an integer. A change of (1,0,0) gives 1.0 and counts as still, while (1,1,0)
                // gives about 1.414 and counts as movement.
                int x = (int) event.values[0];
                int y = (int) event.values[1];
                int z = (int) event.values[2];
                calendar = Calendar.getInstance();
                long stamp = calendar.getTimeInMillis();
                calendar.get(Calendar.SECOND);

                if (state != 0) {
                    int px = Math.abs(lastX - x);
                    int py = Math.abs(lastY - y);
                    int pz = Math.abs(lastZ - z);
                    double force = Math.sqrt((px * px) + (py * py) + (pz * pz));
                    if (force > 1.4) {
                        state = 2;
                    } else {
                        // The first still reading after movement records the time and arms
                        // firstRun. Later still readings fire onFocus once more than 500 ms have
                        // passed, then disarm, so a single settle produces one callback. Movement
                        // in between returns state to 2 and restarts the wait.
                        if (state == 2) {
                            lastShakeTime = stamp;
                            firstRun = true;
                        }
                        if (firstRun) {
                            if (stamp - lastShakeTime > 500) {
                                //focus
                                if (!paused) {
                                    firstRun = false;
                                    if (listener != null) {
                                        listener.onFocus();
                                    }

                                }
                            }
                        }
                        state = 1;

                    }
                } else {
                    lastShakeTime = stamp;
                    state = 1;
                }
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }

    }

    private void resetState() {
        state = 0;
        firstRun = false;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface FocusListener {
        void onFocus();
    }
}
