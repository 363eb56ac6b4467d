// Stand-in for the Qumeng ad SDK: init completes; requests fetch nothing.
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(QMConfig config) {
    }

    public void setPersonalRecommend(boolean enable) {
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }

    public void closeInteractionAd(IMultiAdObject ad) {
    }
}
