// Stand-in for the "TU" mediation host SDK: base of a rewarded-video network adapter.
package com.torvolia.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.torvolia.core.api.TUBaseAdapter;

public abstract class CustomRewardVideoAdapter extends TUBaseAdapter {
    public CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);
}
