// Stand-in for the Kuaishou ad SDK: an ad request.
package com.kwad.sdk.api;

public class KsScene {
    public static class Builder {
        public Builder(long posId) {
        }

        public Builder width(int width) {
            return this;
        }

        public Builder adNum(int count) {
            return this;
        }

        public Builder setBackUrl(String url) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
