// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): result of the agent's state check before it goes online.
package com.alibaba.aliagentsdk.callback;

public interface IFgsStateCheckCallback {
    void onFgsCheckSuccess();

    void onFgsCheckError(String message, int code);
}
