package com.renrotor.sdk.dto;

/**
 * A network's credentials written "appId#appKey" in the config.
 */
public class AdnInfo {

    private final String appId;
    private final String appKey;

    private AdnInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** "id#key" gives both; "id" alone gives no key; null or empty gives null. */
    public static AdnInfo parse(String config) {
        if (config == null || config.trim().isEmpty()) {
            return null;
        }
        String[] parts = config.trim().split("#", 2);
        return new AdnInfo(parts[0], parts.length > 1 ? parts[1] : null);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
