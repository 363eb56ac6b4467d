// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): result of a device registration.
package com.alibaba.aliagentsdk.callback;

public interface IRegisterCallback {
}
