package com.renrotor.sdk.dto;

import java.util.List;

/**
 * The remote ad config of an app: status ("0" = ads on), the networks' app ids, and the ad units.
 */
public class AdInfo {

    private String status;
    private String appname;
    private String tencent;
    private String bytedance;
    private String kuaishou;
    private String baidu;
    private String jingdong;
    private String klevin;
    private String tanx;
    private String taku;
    private boolean openLogs = true;
    private List<AdItem> adUnits;

    public String getStatus() {
        return status;
    }

    public String getAppname() {
        return appname;
    }

    public String getTencent() {
        return tencent;
    }

    public String getBytedance() {
        return bytedance;
    }

    public String getKuaishou() {
        return kuaishou;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getJingdong() {
        return jingdong;
    }

    public String getKlevin() {
        return klevin;
    }

    public String getTanx() {
        return tanx;
    }

    public String getTaku() {
        return taku;
    }

    public boolean isOpenLogs() {
        return openLogs;
    }

    public List<AdItem> getAdUnits() {
        return adUnits;
    }
}
