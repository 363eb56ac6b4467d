package xfkj.fitpro.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电时把来电号码推送到手环
 */
public class CallService extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            NotifyService.sendNotifyPush("com.android.incallui", phoneNumber == null ? "" : phoneNumber, 0);
        }
    }
}
