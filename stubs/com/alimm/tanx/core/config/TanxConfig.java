// Stand-in for the Tanx ad SDK: init settings.
package com.alimm.tanx.core.config;

import java.util.List;
import java.util.Map;

public class TanxConfig {
    public void setEnableSensor(boolean enable) {
    }

    public static class Builder {
        public Builder appName(String appName) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder oaid(String oaid) {
            return this;
        }

        public Builder imei(String imei) {
            return this;
        }

        public Builder oaidSwitch(boolean allow) {
            return this;
        }

        public Builder idAllSwitch(boolean allow) {
            return this;
        }

        public Builder setUserTag(Map<String, List<String>> userTag) {
            return this;
        }

        public Builder dark(SettingConfig config) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder netDebug(boolean debug) {
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig();
        }
    }
}
