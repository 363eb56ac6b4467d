/*
 * Sends locally recorded voice files to the device one at a time, in chunks, and waits for the
 * device to acknowledge each step. start reads the current file, sends a begin command and starts
 * a 10 s timer. Each matching response sends the next chunk and restarts the timer. After the last
 * chunk a finish command is sent, and singleChatfinsh moves on to the first queued file. Files
 * submitted during a transfer wait in mChatList; a timer expiry ends the current file, and a lost
 * connection clears everything.
 */
package xfkj.fitpro.utils.chat;

import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.CountDownTimerUtils;

public class ChatSyncHelper {

    private final String TAG = "ChatSyncHelper";

    /**
     * Files waiting to be sent; a file started from this queue stays in it until singleChatfinsh
     * removes it.
     */
    private List<ChatModel> mChatList = new ArrayList<>();
    private ChatModel mCurChatModel;

    /**
     * Chunks of the current file, split with NUM_SEND as the chunk size.
     */
    private byte[][] curChatBytes;

    private final int NUM_SEND = 150;

    /**
     * The acknowledgement index this helper expects next. The begin command is acknowledged as 0,
     * and chunk i is sent tagged with i + 1.
     */
    private short mCurIndex = 0;

    /**
     * TIMEOUT_TIME limits how long a whole file may run before syncVoice drops it; SUM_TIME_OUT
     * limits how long one step may wait for an acknowledgement.
     */
    private static final int TIMEOUT_TIME = 30 * 1000;
    private final int SUM_TIME_OUT = 10 * 1000;
    private CountDownTimerUtils mTimeOutTimer;

    /**
     * Static start time of the current file, read by isTimeOut; it is 0 until the first file
     * starts.
     */
    private static long lastSendTime = 0;
    private static ChatSyncHelper instance = new ChatSyncHelper();

    public static ChatSyncHelper getInstance() {
        return instance;
    }

    public ChatSyncHelper() {
        mTimeOutTimer = CountDownTimerUtils.getCountDownTimer();
        mTimeOutTimer.setMillisInFuture(SUM_TIME_OUT);
        // On expiry the current file is abandoned and the next queued one starts, unless the link
        // is down, in which case all state is cleared.
        mTimeOutTimer.setFinishDelegate(() -> {
            Log.e(TAG, "single finish timeout");
            if (checkConnectStatusAndClearCache()) {
                return;
            }
            if (!CollectionUtils.isEmpty(mChatList) || mCurChatModel != null) {
                singleChatfinsh();
            }
        });
    }

    /**
     * If the current file started more than 30 s ago, it is dropped and the next queued file
     * starts. The chatModel passed in is queued in that case as well.
     */
    public void syncVoice(ChatModel chatModel) {
        if (checkConnectStatusAndClearCache()) {
            return;
        }

        // When no file is in progress, the new file starts directly without being queued.
        if (mCurChatModel == null) {
            start(chatModel);
        } else {
            if (isTimeOut()) {
                Log.e(TAG, "syncVoice timeout");
                mChatList.add(chatModel);
                singleChatfinsh();
            } else {
                Log.e(TAG, "syncVoice not timeout");
                mChatList.add(chatModel);
            }
        }
    }

    private void start(ChatModel chatModel) {
        // A missing file is made current only so that singleChatfinsh removes it and moves on to
        // the next one.
        if (!FileUtils.isFileExists(chatModel.getPath())) {
            mCurChatModel = chatModel;
            singleChatfinsh();
            return;
        }
        reset();
        mCurChatModel = chatModel;
        byte[] localData = FileIOUtils.readFile2BytesByStream(chatModel.getPath());
        Log.i(TAG, "bytes:" + ConvertUtils.bytes2HexString(localData));
        curChatBytes = ListSplitUtil.splitBytes(localData, NUM_SEND);
        byte[] bytes = SendData.getVoiceChatBegin(chatModel.getTargetUserId(), (byte) 0);
        SPPMannager.getInstance().write(bytes);
        startTimer();
        lastSendTime = TimeUtils.getNowMills();
    }

    private void reset() {
        mCurIndex = 0;
    }

    public void response(short index, byte status) {
        Log.i(TAG, "reponse:" + index + ";status:" + status);
        // Acknowledgements with any other index are ignored, and status is not checked, so a
        // repeated acknowledgement does not resend a chunk.
        if (index == mCurIndex) {
            mCurIndex += 1;
            continueChatData();
        }
    }

    private void continueChatData() {
        // Example with three chunks: acks 0, 1 and 2 send chunks 0, 1 and 2, and ack 3 gives i =
        // 3, which sends the finish command.
        int i = mCurIndex - 1;
        if (i < 0) {
            Log.e(TAG, "index not less zero");
            singleChatfinsh();
            return;
        }

        if (curChatBytes == null || curChatBytes.length == 0) {
            Log.e(TAG, "orgin data is empty");
            singleChatfinsh();
            return;
        }

        if (i >= curChatBytes.length) {
            Log.e(TAG, "sync voice finish.");
            SPPMannager.getInstance().write(SendData.getVoiceChatFinish());
            singleChatfinsh();
        } else {
            byte[] bytes = getChatBytes(curChatBytes[i]);
            SPPMannager.getInstance().write(bytes);
            startTimer();
            Log.e(TAG, "write data index:" + i + ";data:" + ConvertUtils.bytes2HexString(bytes));
        }
    }

    private void singleChatfinsh() {
        Log.e(TAG, "chat data finish");

        // Removal goes by equality, so a file that was started directly and never queued removes
        // nothing.
        mChatList.remove(mCurChatModel);
        mCurChatModel = null;
        mTimeOutTimer.cancel();

        if (!CollectionUtils.isEmpty(mChatList)) {
            ChatModel chatModel = mChatList.get(0);
            start(chatModel);
        } else {
            Log.e(TAG, "all chat sent finish");
            mCurIndex = 0;

        }
    }

    private byte[] getChatBytes(byte[] data) {
        // mCurIndex has already been advanced, so the chunk carries the index the device is
        // expected to acknowledge next.
        return SendData.getVoiceChatData(mCurIndex, data, ChatHelper.calCheckCode(data));
    }

    private void startTimer() {
        Log.i(TAG, "start timer");
        // 上次计时没有结束取消掉重新开始
        mTimeOutTimer.cancel();
        mTimeOutTimer.start();
    }

    private boolean checkConnectStatusAndClearCache() {
        if (!SPPMannager.getInstance().isConnected()) {
            Log.e(TAG, "device disconnected");
            mChatList.clear();
            mCurChatModel = null;
            mCurIndex = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when a file has started before and more than 30 s have passed since
     * lastSendTime. Whenever that span is exceeded, lastSendTime is also moved to now, so a second
     * call right after returns false.
     */
    public static boolean isTimeOut() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastSendTime > TIMEOUT_TIME) {
            boolean isBeStart = lastSendTime > 0;
            lastSendTime = curTime;
            return isBeStart;
        } else {
            return false;
        }
    }
}
