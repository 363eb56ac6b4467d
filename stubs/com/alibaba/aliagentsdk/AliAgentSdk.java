// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): there is no IoT server here, so the agent never goes online and no payment is ever made.
package com.alibaba.aliagentsdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.aliagentsdk.api.IAliAgent;
import com.alibaba.aliagentsdk.api.IJustDataTransportAliBt;
import com.alibaba.aliagentsdk.callback.IConnectCallback;
import com.alibaba.aliagentsdk.callback.IFgsStateCheckCallback;

public class AliAgentSdk {
    private static final String TAG = "AliAgentSdk";
    private static final AliAgentSdk instance = new AliAgentSdk();
    private Agent mAgent;

    public static AliAgentSdk getInstance() {
        return instance;
    }

    public void init(Context context, boolean debug) {
        if (mAgent == null) {
            mAgent = new Agent();
        }
    }

    /**
     * Null before init.
     */
    public IAliAgent getAgent() {
        return mAgent;
    }

    private static class Agent implements IAliAgent {
        private IJustDataTransportAliBt mTransport;
        private IConnectCallback mConnectCallback;

        @Override
        public void customBtImpl(IJustDataTransportAliBt transport) {
            mTransport = transport;
            // What the watch sends would go on to the IoT server; with none it is dropped.
            transport.setBtDataUploadCallback(data -> Log.i(TAG, "watch data dropped, no IoT server: " + data.length + " bytes"));
        }

        @Override
        public void setLpConnectedCallback(IConnectCallback callback) {
            mConnectCallback = callback;
        }

        @Override
        public void checkFgsState(IFgsStateCheckCallback callback) {
            if (mTransport == null) {
                callback.onFgsCheckError("no watch transport set", -1);
            } else {
                callback.onFgsCheckSuccess();
            }
        }

        @Override
        public void connectLp() {
            if (mConnectCallback != null) {
                mConnectCallback.onIotConnectFailure("IoT server not available", -1);
            }
        }

        @Override
        public void disconnectLp() {
        }
    }
}
