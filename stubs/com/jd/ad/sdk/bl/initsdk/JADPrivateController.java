// Stand-in for the JD ad SDK: the app's privacy choices.
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public JADLocation getLocation() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getIP() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseIP() {
        return false;
    }
}
