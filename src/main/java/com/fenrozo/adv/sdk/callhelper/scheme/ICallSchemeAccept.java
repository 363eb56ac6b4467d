package com.fenrozo.adv.sdk.callhelper.scheme;

import android.content.Context;

/**
 * Each implementation answers a ringing call its own way and throws on failure.
 */
public interface ICallSchemeAccept {
    //接听电话
    void acceptCall(Context context) throws Exception;
}
