// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): result of a frame sent to the IoT server.
package com.alibaba.aliagentsdk.callback;

public interface ISend2LpCallback {
}
