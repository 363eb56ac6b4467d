// Stand-in for the Qumeng ad SDK: an ad request.
package com.qumeng.advlib.core;

import android.os.Bundle;
import android.view.ViewGroup;

public class AdRequestParam {
    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String reason);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle bundle);

        void onAdFailed(String reason);
    }

    private final ADLoadListener listener;

    private AdRequestParam(ADLoadListener listener) {
        this.listener = listener;
    }

    public ADLoadListener getAdLoadListener() {
        return listener;
    }

    public static class Builder {
        private ADLoadListener listener;

        public Builder adslotID(String slotId) {
            return this;
        }

        public Builder adType(int type) {
            return this;
        }

        public Builder adCount(int count) {
            return this;
        }

        public Builder adViewContainer(ViewGroup container) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(listener);
        }
    }
}
