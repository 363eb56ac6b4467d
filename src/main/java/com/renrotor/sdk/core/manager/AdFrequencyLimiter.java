/*
 * Enforces per-slot request limits that persist across launches in a private SharedPreferences
 * file. recordCall stores the last request time in seconds and increments the day's count. canCall
 * first zeroes that count when the stored date differs from today, then checks the minimum
 * interval and the daily cap. Every key is suffixed with the slot id, so slots never share
 * counters.
 */
package com.renrotor.sdk.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdFrequencyLimiter {

    private SharedPreferences prefs;
    private static AdFrequencyLimiter instance;

    private AdFrequencyLimiter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_frequency_limit", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's Context decides the preferences file. Later Contexts are ignored.
     */
    public static synchronized AdFrequencyLimiter getInstance(Context context) {
        if (instance == null) {
            instance = new AdFrequencyLimiter(context);
        }

        return instance;
    }

    /**
     * 记录广告位一次广告请求
     * @param posUUid 广告位id
     */
    public void recordCall(String posUUid) {
        if (TextUtils.isEmpty(posUUid)) {
            return;
        }

        if (prefs != null) {
            long nowSeconds = System.currentTimeMillis() / 1000;
            String lastCallKey = "last_call_time_" + posUUid;
            String todayCountKey = "today_call_count_" + posUUid;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(lastCallKey, nowSeconds); // 记录最后一次调用时间，单位秒
            // This is a read-then-write through apply(), which persists asynchronously. The count
            // is zeroed only inside canCall, never here.
            editor.putInt(todayCountKey, prefs.getInt(todayCountKey, 0) + 1); // 记录一次当天请求次数（ + 1）
            editor.apply();
        }
    }

    /**
     * 判断广告位当前是否允许请求（未达到频率限制）
     * @param posUUid 广告位id
     * @param freSec 两次请求之间的最小间隔，单位秒
     * @param freNum 允许的当天请求次数限制
     * @return 是否允许请求
     */
    public boolean canCall(String posUUid, int freSec, int freNum) {
        if (TextUtils.isEmpty(posUUid)) {
            // An empty slot id is always refused.
            return false;
        }

        // 忽略频次控制
        if (freSec == 0 && freNum == 0) {
            // Both zero disables limiting. A single zero disables only that check below.
            return true;
        }

        try {
            boolean freOk = true;
            boolean freNumOk = true;
            resetDailyCountIfNeeded(posUUid); // 重置当天请求次数
            String lastCallKey = "last_call_time_" + posUUid;
            String todayCountKey = "today_call_count_" + posUUid;
            long lastCallTime = prefs.getLong(lastCallKey, 0);
            int todayCallCount = prefs.getInt(todayCountKey, 0);
            long nowSec = System.currentTimeMillis() / 1000;
            // 检查是否超过了最小时间间隔
            if (freSec != 0) {
                // Last request at 1000s, freSec 30, now 1020s: 20 < 30, so it is refused. A slot
                // never recorded reads 0 and passes.
                freOk = nowSec - lastCallTime >= freSec;
            }
            if (freNum != 0) {
                // With freNum 5, a fifth recorded request today makes the count 5, so it is
                // refused.
                freNumOk = todayCallCount < freNum;
            }

            return freOk && freNumOk; // 如果两个条件都满足，则可以进行调用
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any error while reading preferences allows the request.
        return true;
    }

    private void resetDailyCountIfNeeded(String posUUid) {
        // The date uses the device's default time zone. The stored default "" never matches, so a
        // slot's first check writes today's date.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String todayCountKey = "today_call_count_" + posUUid;
        String lastResetTimeKey = "last_reset_date_" + posUUid;
        String savedDate = prefs.getString(lastResetTimeKey, "");
        if (!today.equals(savedDate)) {
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt(todayCountKey, 0);
            editor.putString(lastResetTimeKey, today);
            editor.apply();
        }

    }
}
