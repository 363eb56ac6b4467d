/*
 * Init callback that, on success, posts a LoadTask to the owner activity's UI thread, so
 * loadBytedance runs there with the stored code id.
 */
package com.renrotor.sdk;

import com.renrotor.sdk.core.adn.CsjInit;

class ReadyCallback implements CsjInit.InitCallback {
    final  String codeId;
    final   UNADInterstitial owner;

    ReadyCallback(UNADInterstitial owner, String codeId)
    { this.owner = owner; this.codeId = codeId; }

    @Override
    public void success() {
        owner.activity.runOnUiThread(new LoadTask(this));
    }

};
