/*
 * Makes the phone ring and shows a blocking dialog when the phone is being located. findPhone
 * restarts an alarm through the shared static Constant.mediaPlayer, wakes the screen for ten
 * seconds, and calls MyApplication.sendChatMsg when the app is in the background. It then shows a
 * single non-cancelable dialog on the top activity from the UI thread. Pressing OK, or calling
 * pause while the sound plays, stops the sound and clears the isShowDialog flag.
 */
package xfkj.fitpro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ViewUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.SplashActivity;
import xfkj.fitpro.application.MyApplication;

/**
 * <p>描述: 处理手机的寻机功能 <p/>
 */
public class FindPhone {

    /**
     * Lazily created single instance; getInstance is synchronized, so concurrent first calls still
     * produce one object.
     */
    private static FindPhone ourInstance;
    /**
     * True while the dialog is on screen; repeated findPhone calls restart the sound but do not
     * stack a second dialog.
     */
    boolean isShowDialog = false;
    private AlertDialog mDialog;

    public synchronized static FindPhone getInstance() {
        if (ourInstance == null) {
            ourInstance = new FindPhone();
        }
        return ourInstance;
    }

    /**
     * 寻机功能
     */
    public void findPhone() {
        playSound();
        showFindPhoneDialog();
    }

    private void showFindPhoneDialog() {
        ViewUtils.runOnUiThread(
            () -> {
                if (isShowDialog) {
                    return;
                }

                //获取最上层的Activity
                final Activity topActivity = ActivityUtils.getTopActivity();
                // With no usable top activity, no dialog appears, but the sound still plays.
                if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
                    builder.setTitle(R.string.reminder);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.finding_phone);
                    // Because the dialog is not cancelable, this button or pause is the way out;
                    // the dismiss listener also clears the flag however the dialog closes.
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        pause();
                        isShowDialog = false;
                    });
                    builder.setOnDismissListener(dialog -> {
                        isShowDialog = false;
                    });
                    mDialog = builder.show();
                    isShowDialog = true;
                }
            }
        );

    }

    public void pause() {
        // The dialog is dismissed only while the player is playing, so once the sound has stopped,
        // pause leaves the dialog open.
        if (Constant.mediaPlayer != null && Constant.mediaPlayer.isPlaying()) {
            Constant.mediaPlayer.pause();
            if (mDialog != null && isShowDialog) {
                mDialog.dismiss();
                isShowDialog = false;
            }
        }
    }

    public void playSound() {
        if (Constant.mediaPlayer != null) {
            // Each call releases the previous player and creates a new one, so repeated requests
            // restart the alarm from the beginning instead of overlapping.
            Constant.mediaPlayer.release();
        }
        Constant.mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.alarm_sound);
        // MediaPlayer.create returns null when the resource cannot be prepared; no sound plays
        // then, but the wake-up and message steps still run.
        if (Constant.mediaPlayer != null && !Constant.mediaPlayer.isPlaying()) {
            //设置Mode
            AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            // Communication mode with the speakerphone on routes the alarm to the loudspeaker;
            // this class never restores the previous audio mode.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);

            Constant.mediaPlayer.start();
        }

        // In the background, the user also gets a message that opens SplashActivity.
        if (!AppUtils.isAppForeground()) {

            MyApplication.sendChatMsg(1, MyApplication.getContext().getString(R.string.finding_phone), SplashActivity.class, false);
        }

        //唤醒屏幕
        @SuppressLint("InvalidWakeLockTag") final PowerManager powerManager = (PowerManager) MyApplication.getContext().getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            @SuppressLint("InvalidWakeLockTag") final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
            wakeLock.acquire();
            // The Handler uses the calling thread's Looper, and the wake lock is released after 10
            // * 1000 ms, that is, ten seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wakeLock.release();
                }
            }, 10 * 1000);
        }
    }
}
