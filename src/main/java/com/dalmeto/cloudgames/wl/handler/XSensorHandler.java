/*
 * Streams device motion readings to the game through CloudBridge. handle parses a JSON command
 * and, for sensor_type "1", starts or stops streaming; anything else is answered with error -4.
 * start registers one listener on five motion sensors, delivered on a dedicated HandlerThread.
 * Each event overwrites part of the shared sensorData snapshot, and a self-reposting runnable on
 * the same thread serializes that snapshot and pushes it at the sampling interval. stop
 * unregisters the listener and quits the thread, which ends the push loop. start calls stop first,
 * so only one session runs at a time.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.bean.XSensorData;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class XSensorHandler {

    /**
     * Lower bound, in milliseconds, on the push period, whatever sampling time the caller asks
     * for.
     */
    private static final int SEND_INTERVAL = 100;
    /**
     * Value is in seconds, e.g. 0.5, and handle converts it to milliseconds.
     */
    private static final String KEY_SAMPLING_TIME = "sensor_sampling_time";
    private static Gson gson;
    /**
     * Shared snapshot that the listener writes and the push runnable reads. It is not cleared by
     * stop, so a new session starts from the previous readings.
     */
    private static final XSensorData sensorData = new XSensorData();

    private static SensorEventListener sensorEventListener;

    private static HandlerThread handlerThread;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this, Gson throws when asked to write NaN or infinite doubles; with it they are
        // written as literals.
        gsonBuilder.serializeSpecialFloatingPointValues();
        gson = gsonBuilder.create();
    }

    public static void handle(String callbackId, String params, Context context) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Map<String, Object> jsonObject = GsonUtil.getGson().fromJson(params, Map.class);
        // A missing key, or any type or sensor_type value not handled below, falls through to the
        // "params error" callback.
        if (jsonObject.get("type") != null && jsonObject.get("sensor_type") != null) {
            String type = jsonObject.get("type").toString();
            String sensorType = jsonObject.get("sensor_type").toString();
            // Compared as text: a JSON string "1" matches, but a JSON number 1 arrives as the
            // Double 1.0 and does not.
            if ("1".equalsIgnoreCase(sensorType)) {
                if ("open_sensor".equalsIgnoreCase(type)) {
                    // 采样间隔以秒传入，转换为毫秒
                    int samplingTime = 1000;
                    if (jsonObject.get(KEY_SAMPLING_TIME) != null) {
                        double v = Double.parseDouble(String.valueOf(jsonObject.get(KEY_SAMPLING_TIME)));
                        // Seconds to milliseconds with truncation: 0.05 gives 50, which start then
                        // raises to 100. With the key absent, the period stays 1000.
                        samplingTime = (int) (v * 1000);
                    }
                    start(context, samplingTime);
                    CloudBridge.callbackSuccess(callbackId);
                    return;
                } else if ("close_sensor".equalsIgnoreCase(type)) {
                    stop(context);
                    CloudBridge.callbackSuccess(callbackId);
                    return;
                }
            }
        }
        CloudBridge.callback(callbackId, -4, "params error");
    }

    public static void start(Context context, int samplingTime) {
        // Tears down any previous listener and thread, so a repeated open_sensor replaces the
        // running session instead of adding a second one.
        stop(context);
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor. Registering a null
        // sensor fails, and that part of the snapshot then keeps its old values.
        Sensor rotationRateSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Sensor rotationRateUnbiasedSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        Sensor gravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        Sensor userAccelerationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        Sensor attitudeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        handlerThread = new HandlerThread("xsdk-sensor-thread");
        handlerThread.start();
        // Sensor callbacks and the push runnable both run on this one thread, so a snapshot is
        // never serialized while an update is half written.
        final Handler handler = new Handler(handlerThread.getLooper());

        // 注册陀螺仪、重力、线性加速度和旋转矢量传感器
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                updateSensorData(event);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        mSensorManager.registerListener(sensorEventListener, rotationRateSensor,
                SensorManager.SENSOR_DELAY_GAME, handler);
        mSensorManager.registerListener(sensorEventListener, rotationRateUnbiasedSensor,
                SensorManager.SENSOR_DELAY_GAME, handler);
        mSensorManager.registerListener(sensorEventListener, gravitySensor,
                SensorManager.SENSOR_DELAY_GAME, handler);
        mSensorManager.registerListener(sensorEventListener, userAccelerationSensor,
                SensorManager.SENSOR_DELAY_GAME, handler);
        mSensorManager.registerListener(sensorEventListener, attitudeSensor,
                SensorManager.SENSOR_DELAY_GAME, handler);
        // Example: a request of 50 ms becomes 100, while 2000 stays 2000. The first push happens
        // one full period after start.
        final int finalSamplingTime = Math.max(samplingTime, SEND_INTERVAL);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CloudBridge.pushHighFqDataToGame(0, 1001, gson.toJson(sensorData));
                // Once stop quits this thread's looper, the handler discards further posts, so the
                // loop ends.
                if (handlerThread != null && handlerThread.isAlive()) {
                    handler.postDelayed(this, finalSamplingTime);
                }
            }
        }, finalSamplingTime);
    }

    private static void updateSensorData(SensorEvent event) {
        final Sensor sensor = event.sensor;
        // Each sensor type fills its own part of the snapshot; events of any other type are
        // ignored.
        switch (sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE:
                sensorData.rotationRate.x = roundTo10DecimalPlaces(event.values[0]);
                sensorData.rotationRate.y = roundTo10DecimalPlaces(event.values[1]);
                sensorData.rotationRate.z = roundTo10DecimalPlaces(event.values[2]);
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                sensorData.rotationRateUnbiased.x = roundTo10DecimalPlaces(event.values[0]);
                sensorData.rotationRateUnbiased.y = roundTo10DecimalPlaces(event.values[1]);
                sensorData.rotationRateUnbiased.z = roundTo10DecimalPlaces(event.values[2]);
                break;
            case Sensor.TYPE_GRAVITY:
                // Dividing by standard gravity reports the reading in units of g, so 9.80665 m/s²
                // becomes 1.0.
                sensorData.gravity.x = roundTo10DecimalPlaces(event.values[0] / SensorManager.GRAVITY_EARTH);
                sensorData.gravity.y = roundTo10DecimalPlaces(event.values[1] / SensorManager.GRAVITY_EARTH);
                sensorData.gravity.z = roundTo10DecimalPlaces(event.values[2] / SensorManager.GRAVITY_EARTH);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                sensorData.userAcceleration.x = roundTo10DecimalPlaces(event.values[0]);
                sensorData.userAcceleration.y = roundTo10DecimalPlaces(event.values[1]);
                sensorData.userAcceleration.z = roundTo10DecimalPlaces(event.values[2]);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                sensorData.attitude.x = roundTo10DecimalPlaces(event.values[0]);
                sensorData.attitude.y = roundTo10DecimalPlaces(event.values[1]);
                sensorData.attitude.z = roundTo10DecimalPlaces(event.values[2]);
                sensorData.attitude.w = roundTo10DecimalPlaces(event.values[3]);
                break;
        }
    }

    public static void stop(Context context) {
        if (sensorEventListener != null) {
            SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Removing the listener without naming a sensor unregisters it from all five sensors
            // at once.
            mSensorManager.unregisterListener(sensorEventListener);
            sensorEventListener = null;
        }
        if (handlerThread != null) {
            // Quitting drops pending messages, including the next scheduled push.
            handlerThread.quit();
            handlerThread = null;
        }
    }

    private static BigDecimal roundTo10DecimalPlaces(double value) {
        try {
            // new BigDecimal(double) keeps the exact binary value, and setScale rounds it to 10
            // places. Converting back through double gives the shortest form. Example: float 0.1
            // widens to 0.10000000149011612…, which rounds to 0.1000000015.
            final BigDecimal bigDecimal = new BigDecimal(value);
            final BigDecimal result = bigDecimal.setScale(10, RoundingMode.HALF_UP);
            return BigDecimal.valueOf(result.doubleValue());
        } catch (Exception e) {
            PGLog.w(e);
        }
        return new BigDecimal(0);
    }

    static class DoubleSerializer implements JsonSerializer<Double> {
        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the value as a JSON string in plain notation, not as a number: 1.0E-7 becomes
            // "0.00000010".
            return new JsonPrimitive(BigDecimal.valueOf(src).toPlainString());
        }
    }
}
