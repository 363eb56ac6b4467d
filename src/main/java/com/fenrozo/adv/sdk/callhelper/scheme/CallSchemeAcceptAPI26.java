package com.fenrozo.adv.sdk.callhelper.scheme;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import java.util.List;

public class CallSchemeAcceptAPI26 implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) {
        MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE) ;
        // getActiveSessions needs this component enabled as a notification listener, otherwise it
        // throws SecurityException.
        List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(new ComponentName(context.getApplicationContext(), CallNotiReceiverService.class));

        for(MediaController mediaController : mediaControllers){
            // Only the telecom session gets the key. If none is active, nothing happens.
            if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                break;
            }
        }
    }

    /**
     * Empty on purpose: it exists only so its component name can be passed to getActiveSessions.
     */
    public static class CallNotiReceiverService extends NotificationListenerService {
    }
}
