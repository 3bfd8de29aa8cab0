/*
 * Keeps countdown timers in static maps keyed by a caller-chosen string, so a countdown outlives
 * the object that started it and can be found again by key. addCounter creates a timer without
 * starting it, and start runs it. On each tick the timer looks up the listener registered under
 * the same key with addListener and passes the milliseconds left. A finished timer reports -1 and
 * drops both its timer and its listener; cancel(key) drops only the timer, and cancel() stops
 * every timer but keeps all entries.
 */
package com.beltador.pcsdktp.paperlogin;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class CountDownHelper {

    public interface onCountGap {
        void onCount(long mills);
    }

    /**
     * A key stays here until its timer finishes or cancel(key) runs; meanwhile contains returns
     * true and addCounter for that key is ignored.
     */
    private static Map<String, CountDownTimer> mTimerList = new HashMap<>();
    private static Map<String, onCountGap> mListenerList = new HashMap<>();

    public static void addListener(final String key, onCountGap gap) {
        mListenerList.put(key, gap);
    }

    /**
     * Clears the listeners of every key at once; running timers keep ticking but report to no one.
     */
    public static void removeListener() {
        mListenerList.clear();
    }

    public static void addCounter(final String key) {
        if (mTimerList.containsKey(key)) {
            return;
        }
        // Sixty seconds counted in one-second steps, so the listener gets about one call per
        // second with the remaining milliseconds.
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                onCountGap countGap = mListenerList.get(key);
                if (null != countGap) {
                    countGap.onCount(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                onCountGap countGap = mListenerList.get(key);
                if (null != countGap) {
                    // -1 marks the end, since tick values are never negative.
                    countGap.onCount(-1);
                }
                cancel();
                // Removing the key here lets a later addCounter with the same key create a fresh
                // timer.
                mTimerList.remove(key);
                mListenerList.remove(key);
            }
        };
        mTimerList.put(key, countDownTimer);
    }

    /**
     * Same as the one-minute version, but the total length comes from timeLimit in milliseconds;
     * it still ticks every second.
     */
    public static void addCounter(final String key, long timeLimit) {
        if (mTimerList.containsKey(key)) {
            return;
        }
        CountDownTimer countDownTimer = new CountDownTimer(timeLimit, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                onCountGap countGap = mListenerList.get(key);
                if (null != countGap) {
                    countGap.onCount(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                onCountGap countGap = mListenerList.get(key);
                if (null != countGap) {
                    countGap.onCount(-1);
                }
                cancel();
                mTimerList.remove(key);
                mListenerList.remove(key);
            }
        };
        mTimerList.put(key, countDownTimer);
    }

    public static boolean contains(final String key) {
        return mTimerList.containsKey(key);
    }

    public static void start(final String key) {
        final CountDownTimer timer = mTimerList.get(key);
        if (null != timer) {
            timer.start();
        }
    }

    /**
     * Stops every timer but leaves them in the map, so contains stays true and start(key) runs a
     * stopped timer again from its full length.
     */
    public static void cancel() {
        for (CountDownTimer timer : mTimerList.values()) {
            timer.cancel();
        }
    }

    public static void cancel(String key) {
        CountDownTimer timer = mTimerList.get(key);
        if (null != timer) {
            timer.cancel();
            mTimerList.remove(key);
        }
    }
}
