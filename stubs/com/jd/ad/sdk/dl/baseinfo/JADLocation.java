// Stand-in for the JD ad SDK: a location the app may give.
package com.jd.ad.sdk.dl.baseinfo;

public class JADLocation {
}
