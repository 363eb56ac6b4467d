// Stand-in for the Alipay IoT agent SDK com.alibaba.aliagentsdk (payment service, not served): result of a frame handed to the watch link.
package com.alibaba.aliagentsdk.callback;

public interface ISend2BtCallback {
}
