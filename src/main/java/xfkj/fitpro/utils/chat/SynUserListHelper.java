/*
 * Sends a contact list to the device in batches of up to ITEM_NUM_SEND users, one batch for each
 * acknowledgement. syncUserList splits the list and writes the first batch at once, with no
 * separate begin command. Each response matching mCurIndex writes the next batch. After the last
 * batch, a finish command carrying the total user count is sent and the state is cleared. A new
 * syncUserList call replaces any sequence already in progress.
 */
package xfkj.fitpro.utils.chat;

import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.NumberUtils;

/**
 * @desc 同步联系人
 */
public class SynUserListHelper {

    private static SynUserListHelper mInstance;

    /**
     * Batches of users, split by ListSplitUtil with ITEM_NUM_SEND as the batch size.
     */
    private List<List<WatchUser>> mWatchUserLists;

    private final String TAG = "SynUserListHelper";
    private final int ITEM_NUM_SEND = 10;

    /**
     * One-based number of the batch most recently sent, which the device is expected to
     * acknowledge.
     */
    private int mCurIndex = 1;
    private int totalSize;

    public static SynUserListHelper getInstance() {
        return mInstance == null ? mInstance = new SynUserListHelper() : mInstance;
    }

    public SynUserListHelper() {
    }

    public void syncUserList(WatchUser... watchUser) {
        syncUserList(Arrays.asList(watchUser));
    }

    public synchronized void syncUserList(List<WatchUser> datas) {
        mWatchUserLists = ListSplitUtil.split(datas, ITEM_NUM_SEND);
        totalSize = CollectionUtils.size(datas);
        mCurIndex = 1;
        nextOperation();
    }

    private void nextOperation() {
        // Example with three batches: the first goes out as 1, acks 1 and 2 send batches 2 and 3,
        // and ack 3 reaches i = 3, which sends the finish command.
        int i = mCurIndex - 1;
        if (i < 0) {
            Log.e(TAG, "index error:" + i);
            return;
        }

        if (i >= CollectionUtils.size(mWatchUserLists)) {
            Log.e(TAG, "sync userList finish");
            // The total is cast to a short, so only its low 16 bits are sent.
            SPPMannager.getInstance().write(SendData.getVoiceUserListFinish((short) totalSize));
            finish();
        } else {
            List<WatchUser> watchUsers = mWatchUserLists.get(i);
            byte[] data = watchUsers2Bytes(watchUsers);
            byte[] datas = SendData.getVoiceUserList(data);
            SPPMannager.getInstance().write(datas);
        }
    }

    private byte[] watchUsers2Bytes(List<WatchUser> watchUsers) {
        // The batch header is the batch number followed by the user count, each cast to one byte.
        byte[] byteValue = new byte[]{(byte) mCurIndex, (byte) watchUsers.size()};
        for (WatchUser watchUser : watchUsers) {
            byte[] bytes = watchUser2Bytes(watchUser);
            byteValue = NumberUtils.combineBytes(byteValue, bytes);
        }
        return byteValue;
    }

    /**
     * Each user is written as the id bytes from ByteUtil.longToByte, a one-byte nickname length,
     * the nickname in the default charset, and the user-type byte. A name longer than 255 bytes
     * keeps only the low eight bits of its length.
     */
    private byte[] watchUser2Bytes(WatchUser watchUser) {
        Log.i(TAG, "watchUser:" + watchUser.toString());
        byte[] userIdBytes = ByteUtil.longToByte(watchUser.getUserId());
        byte[] nickNameBytes = watchUser.getNickName().getBytes();
        byte[] nickNameLengBytes = new byte[]{(byte) nickNameBytes.length};
        byte[] userTypeBytes = new byte[]{watchUser.getUserType()};
        return NumberUtils.combineBytes(userIdBytes, nickNameLengBytes, nickNameBytes, userTypeBytes);
    }

    private int calWatchUsersSize(List<WatchUser> watchUserList) {
        int size = 0;
        for (WatchUser watchUser : watchUserList) {
            size += calWatchUserSize(watchUser);
        }
        return size;
    }

    /**
     * Counts 8 id bytes, one length byte and one type byte around the nickname bytes.
     */
    private int calWatchUserSize(WatchUser watchUser) {
        byte[] nickNameBytes = watchUser.getNickName().getBytes();
        return 8 + 1 + nickNameBytes.length + 1;
    }

    public void response(int index) {
        if (index == mCurIndex) {
            mCurIndex += 1;
            nextOperation();
        }
    }

    private void finish() {
        mWatchUserLists = null;
        mCurIndex = 0;
        totalSize = 0;
    }
}
