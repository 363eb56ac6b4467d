// Stand-in for the GDT (Tencent ads) SDK: an express feed ad view (never created, as nothing fills).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void render() {
    }

    public void destroy() {
    }
}
