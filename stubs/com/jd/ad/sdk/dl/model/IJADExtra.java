// Stand-in for the JD ad SDK: bid information of a loaded ad.
package com.jd.ad.sdk.dl.model;

public interface IJADExtra {
    int getPrice();
}
