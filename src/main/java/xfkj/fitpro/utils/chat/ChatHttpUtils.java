/*
 * Fetches the logged-in user's watch contact list from the server and forwards it to the paired
 * device over the SPP link. requestWatchUser runs only when the login check and the isFastHttp
 * throttle both allow it. A successful, non-empty reply is converted to WatchUser records and
 * handed to SynUserListHelper, which sends them in batches. An empty reply sends the device a
 * reset command instead, and an unsuccessful reply is shown through HttpErrorTips.
 */
package xfkj.fitpro.utils.chat;

import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.websocket.model.WatchUserResponse;

public class ChatHttpUtils {

    private static final String TAG = "ChatHttpUtils";

    /**
     * Time of the most recent isFastHttp call, shared by every caller; it is zero until the first
     * call.
     */
    private static long lastClickTime2;
    private static int spaceTime2 = 5000;

    /**
     * Returns true when called within spaceTime2 ms (5000) of the previous call. Every call
     * updates the timestamp, even a rejected one, so calls every 3 s keep being rejected. The
     * first call compares against 0 and returns false.
     */
    private static boolean isFastHttp() {
        long currentTime2 = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime2 - lastClickTime2 <= spaceTime2) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime2 = currentTime2;
        return isAllowClick;
    }

    public static void requestWatchUser() {
        if (!DBHelper.isLogin()) {
            Log.e(TAG, "not login can not requestWatchUser");
            return;
        }

        if (isFastHttp()) {
            Log.e(TAG, "is too fast sync watch user");
            return;
        }

        // Network failures reach onError and are only logged; nothing is retried.
        HttpHelper.getInstance().queryWatchUserList(new ResourceObserver<BaseResponse<List<WatchUserResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<WatchUserResponse>> response) {
                Log.i(TAG, "queryWatchUserList onNext:" + response);
                if (response.isSuccess()) {
                    List<WatchUserResponse> watchUsers = response.getData();
                    int size = CollectionUtils.size(watchUsers);
                    Log.i(TAG, "watch user size:" + size);
                    if (size > 0) {
                        List<WatchUser> users = convertWatchUser(watchUsers);
                        // Contacts are dropped, not queued, when the link is down at the moment
                        // the reply arrives.
                        if (SPPMannager.getInstance().isConnected()) {
                            SynUserListHelper.getInstance().syncUserList(users);
                        } else {
                            Log.e(TAG, "设备已断开,同步手表联系人失败");
                        }
                    } else {
                        // A null or empty list still sends the device the reset-user-list command.
                        SPPMannager.getInstance().write(SendData.getVoiceRestUserList());
                    }
                } else {
                    HttpErrorTips.showHttpError(response.getError(), true);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "queryWatchUserList onError:" + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static List<WatchUser> convertWatchUser(List<WatchUserResponse> responseList) {
        List<WatchUser> list = new ArrayList<>();
        for (WatchUserResponse r : responseList) {
            // Every converted contact gets user type 0.
            list.add(new WatchUser(r.getFriendUserId(), r.getFriendNickname(), (byte) 0));
        }
        return list;
    }
}
