/*
 * Sends the device a summary of a list of voice chats. Each chat becomes a three-byte item of
 * index, method and duration, and items are grouped three to a packet. syncHistoryChat builds the
 * groups, then start sends a begin command with the first chat's target user id and the chat
 * count. Each response whose index matches mCurIndex sends the next group, and after the last
 * group finish clears the state. A 10 s timer ends the sync if an acknowledgement stalls, and a
 * lost connection clears it.
 */
package xfkj.fitpro.utils.chat;

import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.utils.NumberUtils;

public class SynChatHistoryHelper {

    private final String TAG = "SynChatHistoryHelper";

    /**
     * The acknowledgement index this helper expects next. The begin command is acknowledged as 0,
     * and group i is sent with header index i + 1.
     */
    private short mCurIndex = 0;

    private static SynChatHistoryHelper instance;

    private final int SUM_TIME_OUT = 10 * 1000;
    private CountDownTimerUtils mTimeOutTimer;

    private List<ChatHistory> mChatHistoryList = new ArrayList<>();

    /**
     * Set while a sync runs, so that a second syncHistoryChat call is ignored rather than mixed
     * into the current one.
     */
    private boolean isBegin = false;

    public SynChatHistoryHelper() {
        mTimeOutTimer = CountDownTimerUtils.getCountDownTimer();
        mTimeOutTimer.setMillisInFuture(SUM_TIME_OUT);
        // Timer expiry abandons the sync; nothing is resent.
        mTimeOutTimer.setFinishDelegate(() -> {
            Log.e(TAG, "single finish timeout");
            if (checkConnectStatusAndClearCache()) {
                return;
            }
            finish();
        });
    }

    public synchronized static SynChatHistoryHelper getInstance() {
        if (instance == null) {
            instance = new SynChatHistoryHelper();
        }
        return instance;
    }

    /**
     * chatList must not be empty, because its first element supplies the target user id; an empty
     * list throws at get(0).
     */
    public void syncHistoryChat(List<ChatModel> chatList) {
        if (checkConnectStatusAndClearCache()) {
            return;
        }

        if (isBegin) {
            return;
        }

        // reset does not touch mChatHistoryList; only finish and the disconnect check empty it.
        chatsConvertHistoryItems(chatList);

        int size = chatList.size();
        long targetUserId = chatList.get(0).getTargetUserId();
        start(targetUserId, size);
    }

    private void start(long targetUserId, int size) {
        reset();
        isBegin = true;
        // The chat count is cast to a byte, so counts above 255 keep only their low eight bits.
        byte[] historyBeginOrder = SendData.getVoiceChatHistoryStart(targetUserId, (byte) size);
        SPPMannager.getInstance().write(historyBeginOrder);
        startTimer();
    }

    private void reset() {
        mCurIndex = 0;
        isBegin = false;
    }

    private final int SPLITE_NUM = 3;

    private void chatsConvertHistoryItems(List<ChatModel> chats) {
        ChatModel c;
        List<ChatHistoryItem> historyItems = new ArrayList<>();
        // i is advanced before the checks, so it counts the items added so far. With 7 chats,
        // groups flush at i = 3 and i = 6, and i = 7 equals the size, which flushes the last item
        // alone: groups of 3, 3 and 1. With 6 chats the loop ends after the flush at 6.
        for (int i = 0; i < chats.size(); ) {
            c = chats.get(i);
            // The chat's position in the list becomes its one-byte index.
            historyItems.add(new ChatHistoryItem((byte) i, c.getMethod(), c.getDuration()));
            i += 1;
            if (i % SPLITE_NUM == 0) {
                addMsgQueue(historyItems);
            } else if (i == chats.size()) {
                addMsgQueue(historyItems);
                break;
            }
        }
    }

    private void addMsgQueue(List<ChatHistoryItem> historyItems) {
        if (!CollectionUtils.isEmpty(historyItems)) {
            byte[] data = new byte[0];
            for (ChatHistoryItem item : historyItems) {
                data = NumberUtils.combineBytes(data, item.getBytes());
            }
            // Clearing historyItems afterwards lets chatsConvertHistoryItems build the next group
            // in the same list.
            mChatHistoryList.add(new ChatHistory(data, (byte) historyItems.size()));
            historyItems.clear();
        }
    }

    public void response(short index) {
        if (index == mCurIndex) {
            mCurIndex += 1;
            continueChatData();
        }
    }

    private void continueChatData() {
        int i = mCurIndex - 1;
        if (i < 0) {
            Log.e(TAG, "index not less zero");
            finish();
            return;
        }

        if (i >= CollectionUtils.size(mChatHistoryList)) {
            Log.e(TAG, "sync voice finish.");
            finish();
        } else {
            ChatHistory chatHistory = mChatHistoryList.get(i);
            // The packet payload is [mCurIndex, item count, items…]. For example, the second
            // group, sent after ack 1, starts with 2 and then 3 if the group is full.
            byte[] historyItemsData = NumberUtils.combineBytes(
                    new byte[]{(byte) mCurIndex, chatHistory.getSize()},
                    chatHistory.getChatHistoryBytes()
            );
            byte[] data = SendData.getVoiceChatHistoryData(historyItemsData);
            SPPMannager.getInstance().write(data);
            startTimer();
            Log.e(TAG, "write data mCurIndex:" + mCurIndex);
        }
    }

    private void finish() {
        Log.e(TAG, "chat data finish");
        // Clears the groups so the next syncHistoryChat starts from an empty list.
        mChatHistoryList.clear();
        mTimeOutTimer.cancel();
        mCurIndex = 0;
        isBegin = false;
    }

    private void startTimer() {
        Log.i(TAG, "start timer");
        mTimeOutTimer.start();
    }

    private boolean checkConnectStatusAndClearCache() {
        if (!SPPMannager.getInstance().isConnected()) {
            Log.e(TAG, "device disconnected");
            mChatHistoryList.clear();
            isBegin = false;
            mCurIndex = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * One chat entry as sent to the device; getBytes returns index, methond and duration in that
     * order.
     */
    private class ChatHistoryItem {
        private byte index;
        private byte methond;
        private byte duration;

        public ChatHistoryItem(byte index, byte methond, byte duration) {
            this.index = index;
            this.methond = methond;
            this.duration = duration;
        }

        public byte getIndex() {
            return index;
        }

        public byte getMethond() {
            return methond;
        }

        public byte[] getBytes() {
            return new byte[]{index, methond, duration};
        }

        public byte getDuration() {
            return duration;
        }
    }

    /**
     * One packet's concatenated item bytes, together with the number of items they hold.
     */
    private class ChatHistory {
        private byte[] chatHistoryBytes;
        private byte size;

        public ChatHistory(byte[] chatHistoryBytes, byte size) {
            this.chatHistoryBytes = chatHistoryBytes;
            this.size = size;
        }

        public byte[] getChatHistoryBytes() {
            return chatHistoryBytes;
        }

        public byte getSize() {
            return size;
        }
    }
}
