package com.fenrozo.adv.sdk.callhelper.scheme;

import android.content.Context;

/**
 * Each implementation ends a call its own way and throws on failure.
 */
public interface ICallSchemeReject {
    //挂断电话
    void rejectCall(Context context) throws Exception;
}
