// Stand-in for the Qumeng ad SDK: the app's privacy choices.
package com.qumeng.advlib.core;

import java.util.List;

public abstract class QMCustomControl {
    public String getAndroidId() {
        return null;
    }

    public List getAppList() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public IQLocation getQLocation() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevImsi() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
