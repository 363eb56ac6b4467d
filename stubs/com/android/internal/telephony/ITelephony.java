// Stand-in for the platform's hidden ITelephony interface (compile only; the device's own class is used at run time).
package com.android.internal.telephony;

public interface ITelephony {

    boolean endCall();

    void answerRingingCall();
}
