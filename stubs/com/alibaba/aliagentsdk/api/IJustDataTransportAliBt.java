// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): the app's own transport that carries the agent's bytes to and from the watch.
package com.alibaba.aliagentsdk.api;

import com.alibaba.aliagentsdk.callback.IBtDataUploadCallback;
import com.alibaba.aliagentsdk.callback.ISend2BtCallback;

public interface IJustDataTransportAliBt {
    void sendData(byte[] data, ISend2BtCallback callback);

    void setBtDataUploadCallback(IBtDataUploadCallback callback);
}
