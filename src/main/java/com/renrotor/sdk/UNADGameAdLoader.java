/*
 * Launches a game ad unit: load() checks that the SDK is initialized and that the config holds an
 * enabled Game entry whose first game has a URL, then starts GameAdActivity with that entry,
 * reporting each failure to the listener. The listener lives in a static field shared by every
 * instance, so the static wxLogin hook reaches whichever loader was constructed last.
 */
package com.renrotor.sdk;

import android.content.Context;
import android.content.Intent;

import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.GameDTO;
import com.renrotor.sdk.dto.UnadError;

@Deprecated
public class UNADGameAdLoader {
    private Context context;
    private String adUnitId;
    private String tag="UNAD_SDK";
    private static UNADGameAdListener gameListener;
    private AdItem adItem;
    public UNADGameAdLoader(Context context, String adUnitId, UNADGameAdListener adListener) {
        this.adUnitId = adUnitId;
        this.context = context;
        gameListener = adListener;
    }

    private void notifyError(String source, UnadError error) {
        if (gameListener != null) {
            gameListener.onADError(error);
        }
    }

    public interface UNADGameAdListener {
        void onADError(UnadError error);
        void wxLogin();

    }
    
    /**
     * Static hook that forwards a login request to the stored listener and does nothing when none
     * is set.
     */
    protected static void wxLogin() {
        if (gameListener != null) {
            gameListener.wxLogin();
        }
    }
    
    public void load() {
        if (!UNAD.isInitSuccess()) {
            notifyError(tag, new UnadError("0", "sdk is not init"));
            return;
        }

        // adInfo is dereferenced without a null check, so it must be set once init has succeeded.
        AdInfo adInfo = AdConfigHolder.adInfo;
        if (adInfo.getAdUnits() != null && adInfo.getAdUnits().size() > 0
                && "0".equals(adInfo.getStatus())) {
            for (AdItem item : adInfo.getAdUnits()) {
                if ("Game".equals(item.getType()) && adUnitId.equals(item.getAdUnitId())) {
                    adItem = item;
                }
            }
            if (adItem == null) {
                notifyError(tag, new UnadError("A003", context.getString(R.string.A003)));
                return;
            }
            if (!adItem.isEnable()) {
                notifyError(tag, new UnadError("A004", context.getString(R.string.A004)));
                return;
            }
            // Only the first game's URL is checked.
            if (adItem.getGames() == null || adItem.getGames().size()==0||((GameDTO) adItem.getGames().get(0)).getUrl() == null) {
                notifyError(tag, new UnadError("A005", "game url is null"));
                return;
            }
            Intent intent = new Intent(context, GameAdActivity.class);
            intent.putExtra("adItem", adItem);
            context.startActivity(intent);
        }else {
            notifyError(tag, new UnadError("A002", context.getString(R.string.A002)));
        }
    }
}
