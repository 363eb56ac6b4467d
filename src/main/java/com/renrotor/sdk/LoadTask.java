/*
 * Runnable that hands its callback's code id to the owner's loadBytedance when run.
 */
package com.renrotor.sdk;

class LoadTask implements Runnable  {
    final   ReadyCallback readyCallback;
    LoadTask(ReadyCallback readyCallback)
    { this.readyCallback = readyCallback; }

    @Override
    public void run() {
        readyCallback.owner.loadBytedance(readyCallback.codeId);
    }
}
