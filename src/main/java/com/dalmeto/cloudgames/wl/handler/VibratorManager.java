/*
 * Plays vibration patterns in repeating groups, driven by a java.util.Timer tick every millisecond
 * that adds m_DeltaTime (0.001 s) to float counters. play stores the parameters, picks one of
 * three two-entry waveforms by intensity, starts the tick and plays the waveform once. The tick
 * then waits for the waveform to finish, waits frequency seconds, and replays until the group has
 * played time vibrations. It then waits groupFrequency seconds before the next group and stops
 * after groupTime + 1 groups. play calls Stop first, and all state is static, so one sequence runs
 * at a time.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class VibratorManager {

    // 振动强度
    public static int VIBRATOR_INTENSITY_LIGHT = 0;
    /**
     * play compares amplitude with these values; any value other than MEDIUM or HEAVY gets the
     * light pattern.
     */
    public static int VIBRATOR_INTENSITY_MEDIUM = 1;
    public static int VIBRATOR_INTENSITY_HEAVY = 2;

    // 产生振动的设备对象
    private static Vibrator m_Vibrator;
    // 振动毫秒数
    private static long[] m_Pattern;
    //定时器
    private static Timer m_Timer;
    /**
     * The task is created lazily and cached; Stop sets it to null because a cancelled TimerTask
     * cannot be scheduled again.
     */
    private static TimerTask m_TimerTask;
    // 系统声音播放一次完成
    private static boolean m_SystemSoundComplete;
    // 振动强度
    private static int m_VibratorIntensity;
    // 振动的时间间隔
    private static float m_TimeInternal;
    // 当前累积时间(在Update循环中累加)
    private static float m_TimeInternalDelta;
    // 振动重复的次数
    private static long m_RepeatCount = 1;
    // 总共重复的次数
    private static long m_RepeatTotalCount = 0;
    // 振动分组之间止休的时间间隔
    private static float m_GroupTimeInternal;
    // 振动组之间间隔的时间(在Update循环中累加)
    private static float m_GroupTimeInternalDelta;
    // 一组振动重复的次数
    private static long m_GroupRepeatCount;
    // 总共振动组重复的次数
    private static long m_GroupRepeatTotalCount;

    // 振动的间隔 ms
    private static long[] m_PatternLight = new long[]{100, 50};
    /**
     * Android waveform timings alternate off and on, so each pattern waits its first entry in ms
     * and then vibrates for its second; heavy, for example, waits 100 ms and vibrates for 300 ms.
     */
    private static long[] m_PatternMedium = new long[]{100, 100};
    private static long[] m_PatternHeavy = new long[]{100, 300};

    // 系统播放震动时间每次完成到下次开始中间间隔的时间 s
    private static float m_PatternInternal = 0.0f;
    // 系统播放震动时间每次完成后即开始累积
    private static float m_PatternDeltaTime = 0.0f;

    // Update中累积时用 s
    public static float m_DeltaTime = 0.001F;
    // 标记一组震动是否完成
    private static boolean m_IsGroupFinish;

    // 播放振动
    public static void play(Context context, int amplitude, float frequency, long time, float groupFrequency, long groupTime) {
        Log("[X3Vibrator]Play");
        // Stopping first cancels the previous sequence's timer and vibration, so a new Timer and
        // task are created further down.
        Stop();
        m_VibratorIntensity = amplitude;
        m_TimeInternal = frequency;
        // A negative count means no limit, because both stop checks require the total to be at
        // least 0; such a sequence runs until Stop is called.
        m_RepeatTotalCount = time;
        m_GroupTimeInternal = groupFrequency;
        m_GroupRepeatTotalCount = groupTime;

        // This starts at 1 because the SystemSoundPlay at the end of play is the first vibration
        // of the first group.
        m_RepeatCount = 1;
        m_GroupRepeatCount = 0;

        m_TimeInternalDelta = 0.0f;
        m_GroupTimeInternalDelta = 0.0f;
        m_PatternDeltaTime = 0;
        m_SystemSoundComplete = false;
        m_IsGroupFinish = false;

        m_Vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Without a vibrator the method returns before the timer is scheduled, so nothing plays.
        if (!m_Vibrator.hasVibrator()) {
            Log("[X3Vibrator]No X3Vibrator");
            return;
        }

        if (m_VibratorIntensity == VIBRATOR_INTENSITY_MEDIUM) {
            m_Pattern = m_PatternMedium;
        } else if (m_VibratorIntensity == VIBRATOR_INTENSITY_HEAVY) {
            m_Pattern = m_PatternHeavy;
        } else {
            m_Pattern = m_PatternLight;
        }

        // The waveform length in seconds: light 0.15, medium 0.2, heavy 0.4. With 1 ms ticks, the
        // heavy waveform is treated as finished after about 400 ticks.
        m_PatternInternal = (m_Pattern[0] + m_Pattern[1]) * 0.001f;
        // Delay 0 and period 1 ms. The Timer runs the task on its own thread, so all counters are
        // updated there.
        GetTimer().scheduleAtFixedRate(GetTimerTask(), 0, 1L);

        SystemSoundPlay();
    }

    // 定时循环
    public static Timer GetTimer() {
        // A new Timer is made whenever Stop has cleared the previous one, because a cancelled
        // Timer cannot take new tasks.
        if (m_Timer == null) {
            m_Timer = new Timer();
        }
        return m_Timer;
    }

    // 循环执行的操作
    public static TimerTask GetTimerTask() {
        if (m_TimerTask == null) {
            m_TimerTask = new TimerTask() {
                public void run() {
                    // First phase: after each play, wait for the waveform to finish before
                    // counting the gap to the next vibration.
                    if (!m_SystemSoundComplete) {
                        // 如果播放一次循环震动的时间没有完成则返回继续Update
                        m_PatternDeltaTime += m_DeltaTime;
                        if (m_PatternDeltaTime < m_PatternInternal) {
                            return;
                        }
                        m_PatternDeltaTime = 0.0f;
                        m_SystemSoundComplete = true;
                        return;
                    }

                    // 如果一组振动完成，则开始计算组与组之间的播放间隔
                    if (m_IsGroupFinish) {
                        m_GroupTimeInternalDelta += m_DeltaTime;
                        if (m_GroupTimeInternalDelta < m_GroupTimeInternal) {
                            return;
                        }
                        // 增加组振动的计数
                        m_GroupRepeatCount += 1;
                        // 达到组重复上限后，结束组振动的流程
                        if (m_GroupRepeatTotalCount >= 0 &&
                                m_GroupRepeatCount > m_GroupRepeatTotalCount) {
                            // Groups are counted when each group gap ends; groupTime 0 stops after
                            // the first group, and groupTime 2 allows three groups.
                            Stop();
                            return;
                        }

                        // 组重复次数未达到上限，重置计数器，准备下一组振动
                        m_GroupTimeInternalDelta = 0.0f;  // 重置组间隔计时器
                        // The count restarts at 0, not 1, because nothing is played here. The
                        // block below must wait frequency seconds and raise the count to 1 before
                        // playing, so each later group also plays time vibrations, each one after
                        // a gap.
                        m_RepeatCount = 0;                // 重置重复计数
                        m_TimeInternalDelta = 0.0f;       // 重置组内时间间隔
                        m_IsGroupFinish = false;          // 标记开始新一轮组振动

                        Log("[X3Vibrator]下一组震动开始\n");
                    }

                    // 如果当前组未完成，则继续处理当前组的振动播放逻辑
                    if (!m_IsGroupFinish) {
                        // 累计时间
                        m_TimeInternalDelta += m_DeltaTime;
                        // Logs the accumulated time on every tick.
                        Log(""+m_TimeInternalDelta);
                        // 如果时间未达到指定的内部间隔，继续等待
                        if (m_TimeInternalDelta <= m_TimeInternal) {
                            return;
                        }

                        // 增加重复计数
                        m_RepeatCount += 1;
                        // 如果重复次数达到总重复次数，标记组完成
                        if (m_RepeatTotalCount >= 0 && m_RepeatCount > m_RepeatTotalCount) {
                            // With time 3, vibrations play at counts 1, 2 and 3; count 4 ends the
                            // group without playing.
                            m_IsGroupFinish = true;
                            Log("[X3Vibrator]当前组震动完成\n");
                            return;
                        }

                        // 重置等待时间，继续下一次的播放
                        m_TimeInternalDelta = 0.0f;
                        // Re-arms the first phase, so the next ticks wait for this new waveform to
                        // finish.
                        m_SystemSoundComplete = false;
                        SystemSoundPlay();
                    }

                }
            };
        }
        return m_TimerTask;
    }

    // 停止定时循环
    public static void Stop() {
        Log("[X3Vibrator]Stop");

        // Both the task and the timer are cancelled and set to null so that GetTimer and
        // GetTimerTask build new ones. Stop is called both from play and from the tick itself once
        // the group limit is reached.
        if (m_TimerTask != null) {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }

        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer = null;
        }

        if(m_Vibrator != null) {
            m_Vibrator.cancel();
        }
    }

    public static void SystemSoundPlay() {
        Log("[X3Vibrator]SystemSoundPlay");
        // Both branches pass -1 as the repeat index, so each call plays the pattern only once;
        // repetition comes entirely from the timer tick.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            m_Vibrator.vibrate(m_Pattern, -1);
        } else {
            VibrationEffect effect = VibrationEffect.createWaveform(m_Pattern, -1);
            m_Vibrator.vibrate(effect);
        }
    }

    public static void Log(String str) {
        Log.d("[X3Vibrator]", str);
    }

}
