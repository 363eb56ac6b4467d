// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): the agent's receiver of bytes coming from the watch.
package com.alibaba.aliagentsdk.callback;

public interface IBtDataUploadCallback {
    void onDataUpload(byte[] data);
}
