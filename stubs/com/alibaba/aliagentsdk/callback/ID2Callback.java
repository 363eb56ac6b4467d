// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): result of an ID2 exchange.
package com.alibaba.aliagentsdk.callback;

public interface ID2Callback {
}
