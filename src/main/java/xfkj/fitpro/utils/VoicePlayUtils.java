/*
 * Plays audio files from the app's assets through one shared static MediaPlayer, one clip at a
 * time. A new call stops any clip that is playing. The player is prepared asynchronously and
 * starts in its prepared callback, which is also where isPlaying is set. When a clip finishes, the
 * player is released, so the next call builds a new one.
 */
package xfkj.fitpro.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;

import java.io.FileDescriptor;
import java.io.IOException;

import xfkj.fitpro.application.MyApplication;

public class VoicePlayUtils {


    static MediaPlayer mMediaPlayer;

    public static boolean isPlaying = false;


    /**
     * Releasing the player and setting it to null makes the next playVoice create a new player
     * instead of reusing one that has been released.
     */
    public static void stopPlayVoice() {
        LogUtils.i("mMediaPlayer=" + mMediaPlayer);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPlaying = false;
    }


    /**
     * 播放assets中的音频
     */

    public static void playVoice(String assetVoice) {
        playVoice(assetVoice, null);
    }

    public static void playVoice(String trainMainAudio, final PlayCompleteListener listener) {

        if (isPlaying) {
            stopPlayVoice();
        }

        LogUtils.i("fileName=" + trainMainAudio);
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = MyApplication.getContext().getAssets().openFd(trainMainAudio);
            final FileDescriptor fd = fileDescriptor.getFileDescriptor();
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // Calling reset returns a reused player to its idle state, which setDataSource
            // requires.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // An asset is a region inside the app package, so the offset and length limit playback
            // to that clip.
            mMediaPlayer.setDataSource(fd, fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // Preparing runs in the background, so start() is called only from onPrepared. An
            // IOException is printed and ignored, so nothing plays.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlayComplete();
                    }
                    // The listener runs first. Then, unless the listener already started another
                    // clip, the player is released and cleared, so the next clip creates a fresh one.
                    if (mMediaPlayer == mp) {
                        stopPlayVoice();
                    }
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlayPrepare();
                    }
                    isPlaying = true;
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The asset descriptor is closed whether setup succeeded or failed.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface PlayCompleteListener {
        /**
         * 准备播放
         */
        void onPlayPrepare();

        /**
         * 播放完成
         */
        void onPlayComplete();
    }
}
