/*
 * Assembles a voice message that arrives from the device in numbered packets and acknowledges each
 * packet over SPP. When the message is complete it stores it as an .amr file, uploads it
 * base64-encoded to the server and saves its record. startChat must come first: it creates the
 * ChatModel and empties the buffer. dataChange then appends packets, and recvFinish commits the
 * message and clears the state held by the single static instance.
 */
package xfkj.fitpro.utils.chat;

import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.util.Arrays;

import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.websocket.model.ChatSendMsgBody;

public class ChatRecvHelper {
    private final String TAG = "ChatRecvHelper";

    private ChatModel mChat;
    private byte[] mVoiceData;

    /**
     * Index of the last received packet, echoed back in every reply; startChat and recvFinish
     * reset it to 0.
     */
    private short index;

    private static ChatRecvHelper instance = new ChatRecvHelper();

    public ChatRecvHelper() {
    }

    public static ChatRecvHelper getInstance() {
        return instance;
    }

    public void dataChange(byte[] byteValue) {
        // Packets that arrive with no active chat are dropped without any reply.
        if (mChat == null) {
            Log.e(TAG, "chat is empty");
            return;
        }
        // Bytes 1 and 2 hold the packet index, and the payload runs from byte 3 up to, but not
        // including, the last four bytes. A 12-byte packet gives a 5-byte payload (bytes 3 to 7).
        // A packet shorter than 7 bytes makes copyOfRange throw.
        index = ByteUtil.byteToShort(new byte[]{byteValue[1], byteValue[2]});
        byte[] realData = Arrays.copyOfRange(byteValue, 3, byteValue.length - 4);
        mVoiceData = NumberUtils.combineBytes(mVoiceData, realData);
        SPPMannager.getInstance().write(getReplyProtocol((byte) 0));
        Log.i(TAG, "Voice data:" + ConvertUtils.bytes2HexString(realData));
    }

    public void startChat(long targetUserId, byte payMethod) {
        mVoiceData = new byte[0];
        // The audio file is named with the current time in milliseconds and placed under the app's
        // external music directory.
        mChat = new ChatModel(DBHelper.getUserId(), targetUserId, payMethod, (byte) 0, PathUtils.getExternalAppMusicPath() + File.separator + TimeUtils.getNowMills() + ".amr");
        index = 0;
        Log.i(TAG, "startChat" + mChat + ";");
        SendData.getProtocol((byte) 0x24, (byte) 0x04, new byte[]{1});
        SPPMannager.getInstance().write(getReplyProtocol((byte) 1));
    }

    private byte[] getReplyProtocol(byte status) {
        return SendData.getVoiceChatReply(index, status);
    }

    public void recvFinish(byte valueLength) {
        // Nothing is committed until at least one payload byte has arrived; until then the chat
        // stays open.
        if (isSentComplete()) {
            Log.e(TAG, "recv single chat file complete");
            FileIOUtils.writeFileFromBytesByStream(mChat.getPath(), mVoiceData);
            // valueLength is sent to the server as the duration and also stored on the model.
            HttpHelper.getInstance().sendWatchMsg(new ChatSendMsgBody(EncodeUtils.base64Encode2String(mVoiceData), mChat.getTargetUserId(), 0, valueLength));
            mChat.setDuration(valueLength);
            DBHelper.saveVoiceChat(mChat);
            index = 0;
            mChat = null;
        } else {
            Log.e(TAG, "recv single chat file not complete");
        }
    }

    private boolean isSentComplete() {
        return mChat != null && mVoiceData != null && mVoiceData.length > 0;
    }
}
