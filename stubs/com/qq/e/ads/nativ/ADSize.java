// Stand-in for the GDT (Tencent ads) SDK: an ad size.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
