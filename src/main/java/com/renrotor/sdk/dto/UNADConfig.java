package com.renrotor.sdk.dto;

/**
 * Options the app passes to UNAD.initialize.
 */
public class UNADConfig {

    private final boolean disablePersonalRecommend;
    private final boolean debug;
    private final String oaid;

    private UNADConfig(Builder builder) {
        this.disablePersonalRecommend = builder.disablePersonalRecommend;
        this.debug = builder.debug;
        this.oaid = builder.oaid;
    }

    /**
     * The value given to Builder.disablePersonalRecommand: true means personalised ads are NOT
     * allowed (the network initialisers all read it that way).
     */
    public boolean isEnablePersonalRecommend() {
        return disablePersonalRecommend;
    }

    public boolean getDebug() {
        return debug;
    }

    public String getOaid() {
        return oaid;
    }

    public static class Builder {
        private boolean disablePersonalRecommend;
        private boolean debug;
        private String oaid;

        public Builder disablePersonalRecommand(boolean disable) {
            this.disablePersonalRecommend = disable;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public UNADConfig build() {
            return new UNADConfig(this);
        }
    }
}
