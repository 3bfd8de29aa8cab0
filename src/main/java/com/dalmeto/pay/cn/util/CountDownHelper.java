/*
 * Keeps process-wide countdown timers and tick listeners in two static maps keyed by string. A
 * caller creates a timer with addCounter, attaches a listener with addListener, then calls start.
 * Each one-second tick passes the remaining milliseconds to that key's listener. On finish the
 * listener gets -1 and both map entries are removed. Timers and listeners are stored separately,
 * so a listener can be replaced or cleared while its timer keeps running.
 */
package com.dalmeto.pay.cn.util;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class CountDownHelper {
  private static final Map<String, CountDownTimer> mTimerList = new HashMap<>();
  private static final Map<String, onCountGap> mListenerList = new HashMap<>();

  /**
   * One listener per key: a later call replaces the earlier one, and it may be added before or
   * after the timer.
   */
  public static void addListener(final String key, onCountGap l) {
    mListenerList.put(key, l);
  }

  /**
   * Clears listeners for every key while the timers keep ticking with no one notified.
   */
  public static void removeListener() {
    mListenerList.clear();
  }

  /**
   * A key that already has a timer is ignored, so a second call neither restarts it nor changes
   * its length. The 60-second timer does not run until start is called.
   */
  public static void addCounter(final String key) {
    if (mTimerList.containsKey(key))
      return;

    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        onCountGap listener = mListenerList.get(key);
        if (listener != null)
          listener.onCount(millisUntilFinished);
      }

      @Override
      public void onFinish() {
        onCountGap listener = mListenerList.get(key);
        if (listener != null)
          listener.onCount(-1);
        // Removing both entries frees the key, so a later addCounter with it builds a new timer.
        cancel();
        mTimerList.remove(key);
        mListenerList.remove(key);
      }
    };

    mTimerList.put(key, mTimer);
  }

  /**
   * Same flow as the 60-second form, but with a caller-given length in milliseconds.
   */
  public static void addCounter(final String key, long max) {
    if (mTimerList.containsKey(key))
      return;

    CountDownTimer mTimer = new CountDownTimer(max, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        onCountGap listener = mListenerList.get(key);
        if (listener != null)
          listener.onCount(millisUntilFinished);
      }

      @Override
      public void onFinish() {
        onCountGap listener = mListenerList.get(key);
        if (listener != null)
          listener.onCount(-1);
        cancel();
        mTimerList.remove(key);
        mListenerList.remove(key);
      }
    };

    mTimerList.put(key, mTimer);
  }

  public static boolean contains(String key) {
    return mTimerList.containsKey(key);
  }

  /**
   * Unknown keys are ignored.
   */
  public static void start(String key) {
    CountDownTimer countDownTimer = mTimerList.get(key);
    if (countDownTimer != null) {
      countDownTimer.start();
    }
  }

  public static void cancel() {
    for (CountDownTimer counter : mTimerList.values()) {
      counter.cancel();
    }
    mTimerList.clear();
    mListenerList.clear();
  }

  /**
   * When the key has no timer, any listener stored under it is left in place.
   */
  public static void cancel(String key) {
    CountDownTimer countDownTimer = mTimerList.get(key);
    if (countDownTimer != null) {
      countDownTimer.cancel();
      mTimerList.remove(key);
      mListenerList.remove(key);
    }
  }


  public interface onCountGap {
    void onCount(long gap);
  }
}
