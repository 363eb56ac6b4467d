// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): the IoT server link's state.
package com.alibaba.aliagentsdk.callback;

public interface IConnectCallback {
    void onIotDisconnected();

    void onIotConnected();

    void onIotConnectFailure(String message, int code);
}
