// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: show options.
package com.anythink.core.api;

public class ATShowConfig {
    public static class Builder {
        public Builder showCustomExt(String ext) {
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig();
        }
    }
}
