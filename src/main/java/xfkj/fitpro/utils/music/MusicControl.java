package xfkj.fitpro.utils.music;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.blankj.utilcode.util.Utils;

/**
 * Controls the phone's music player for the watch: previous, play/pause and next reach whichever
 * player holds the media session, as the media keys of a headset do.
 */
public class MusicControl {

    private static MusicControl sInstance;

    private MusicControl() {
    }

    public static synchronized MusicControl getInstance() {
        if (sInstance == null) {
            sInstance = new MusicControl();
        }
        return sInstance;
    }

    public void lastMusic() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void playOrPause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public void nexMusic() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void sendMediaKey(int keyCode) {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
