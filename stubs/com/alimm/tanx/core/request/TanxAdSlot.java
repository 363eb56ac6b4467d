// Stand-in for the Tanx ad SDK: an ad request.
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.RewardParam;

public class TanxAdSlot {
    public static class Builder {
        public Builder adCount(int count) {
            return this;
        }

        public Builder pid(String pid) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(int width) {
            return this;
        }

        public Builder setClickAdClose(boolean close) {
            return this;
        }

        public Builder setMediaUid(String uid) {
            return this;
        }

        public Builder setRewardParam(RewardParam param) {
            return this;
        }

        public Builder setLoadType(TanxAdLoadType type) {
            return this;
        }

        public Builder setPlayUnderWifi(boolean wifiOnly) {
            return this;
        }

        public Builder setNotAutoPlay(boolean notAutoPlay) {
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot();
        }
    }
}
