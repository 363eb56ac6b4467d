/*
 * Decodes frames that a connected watch sends over Bluetooth and turns them into stored settings,
 * database records, app broadcasts and replies to the watch. setOnData pulls each raw notification
 * from the OnGetData source and joins fragments in resVal2 until the length in bytes 1–2 is
 * reached. It then acks each complete 0xCD frame and passes the command id and key to
 * ReceiverRetultData, which routes to the handlers below. 0xDC frames carry an ack flag in their
 * last byte and skip reassembly. Every handler reads the current frame from resultValue and writes
 * into the static msgMmap; both are replaced per notification, so they only ever describe the
 * latest frame. Constant.isExecute is cleared while a frame is incomplete and set again 800 ms
 * after a complete one.
 */
package xfkj.fitpro.bluetooth.revData;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.fenrozo.adv.sdk.callhelper.CallHelper;
import com.fenrozo.adv.sdk.callhelper.PhoneUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xfkj.fitpro.activity.Camera2Activity;
import xfkj.fitpro.activity.clockDial.watchTheme1.ClockDialListActivity;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Activity;
import xfkj.fitpro.activity.ecg.ECGDataParse;
import xfkj.fitpro.activity.ecg.ECGMeasureActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.BRConnectUtils;
import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.business.sleep.MoreSleepBusiness;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.ClockDialInfoEvent;
import xfkj.fitpro.event.ContractNumEvent;
import xfkj.fitpro.event.ProductInfoEvent;
import xfkj.fitpro.model.DeviceHardInfoModel;
import xfkj.fitpro.model.ECGRecordModel;
import xfkj.fitpro.model.MeasureBloodModel;
import xfkj.fitpro.model.MeasureDetailsModel;
import xfkj.fitpro.model.MeasureHeartModel;
import xfkj.fitpro.model.MeasureSpoModel;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.SleepDetailsModel;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.TempModel;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.service.ServiceNotificationHelper;
import xfkj.fitpro.utils.BleFileSendTools;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DateUtils;
import xfkj.fitpro.utils.EventBusUtils;
import xfkj.fitpro.utils.FindPhone;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.utils.SaveLog2LocalUtils;
import xfkj.fitpro.utils.SleepUtils;
import xfkj.fitpro.utils.UploadRealStepsHelper;
import xfkj.fitpro.utils.WatchThemeTools;
import xfkj.fitpro.utils.chat.ChatModel;
import xfkj.fitpro.utils.chat.ChatRecvHelper;
import xfkj.fitpro.utils.chat.ChatSyncHelper;
import xfkj.fitpro.utils.chat.SynChatHistoryHelper;
import xfkj.fitpro.utils.chat.SynUserListHelper;
import xfkj.fitpro.utils.music.MusicControl;

/**
 * Holds the reassembly buffers and the current frame for one receiver. The constructor publishes
 * the object through getInstance, so other code reaches the most recently constructed receiver.
 */
public class BaseReceiveData {
    /**
     * Last instance built by the constructor; it is null until one is created and is what
     * getInstance returns.
     */
    static BaseReceiveData receiveData;
    /**
     * Static map of results for the frame being handled. setOnData and testParse2 replace it for
     * each notification. Handlers add keys such as action and what and pass the map to
     * MyApplication.doSendBroadcast, so keys set earlier for the same frame stay in it.
     */
    protected static Map<String, Object> msgMmap;
    protected static String TAG = "ReceiveData";
    /**
     * Collects voice payload chunks between the start key (0x01) and the end key (0x02) of command
     * 0x21; both of those keys reset it.
     */
    byte[] mVoiceData = new byte[0];
    OnGetData mOnGetData;
    /**
     * One reusable runnable, so checkAndBindBle can cancel a pending run by identity before
     * posting it again.
     */
    BindBleThread mBindBleThread = new BindBleThread();
    /**
     * The complete frame now being dispatched. Every handler indexes into it: command id at 3, key
     * at 5 and, for 0xCD frames, payload from byte 8.
     */
    protected byte[] resultValue;
    private byte[] gattValue;
    /**
     * Last ack built for a complete frame, handed to OnGetData.onAckDataCallBack.
     */
    private byte[] ackValue;
    /**
     * Most recent raw notification as delivered by OnGetData; it is cleared once a frame
     * completes.
     */
    private byte[] resVal1 = new byte[0];
    /**
     * Fragments collected so far for a frame whose declared length is not yet reached. It is
     * emptied when a new 0xCD header or an oversize packet arrives, and after a frame completes.
     */
    private byte[] resVal2 = new byte[0];
    private Context context;
    /**
     * Optional observer that sees every raw notification before reassembly, including partial
     * fragments and ack frames.
     */
    private DataChangeListener dataChangeListener;

    /**
     * Stores the context, starts a fresh static msgMmap and registers this object as the shared
     * instance. Building a second receiver replaces both for all callers.
     */
    public BaseReceiveData(Context context) {
        this.context = context;
        msgMmap = new HashMap<String, Object>();
        BaseReceiveData.receiveData = this;
    }

    /**
     * Entry point for each Bluetooth notification. It is synchronized, so fragments from
     * concurrent calls cannot interleave in resVal2. The packet comes from the given source; null
     * or empty data ends the call. An ack frame is dispatched directly. A data packet is appended
     * to the fragment buffer, checked against the declared length, and dispatched with an ack once
     * complete.
     */
    public synchronized void setOnData(OnGetData onData) {
        this.mOnGetData = onData;
        if (mOnGetData != null) {
            // The packet is obtained by calling the source's onResultValue once per setOnData
            // call.
            resVal1 = mOnGetData.onResultValue();
        }
        // Null or empty packets end processing before the listener or msgMmap are touched.
        if (resVal1 == null || resVal1.length <= 0)
            return;
        // The listener gets the raw fragment, so it may see partial frames that are joined later.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChange(resVal1);
        }
        // A new map per notification, so keys left by the previous frame are not broadcast again.
        // This happens even for fragments that turn out to be incomplete.
        msgMmap = new HashMap<String, Object>();
        // 0xDC marks an ack frame. It is used as it is, with no length check, and any partly
        // collected 0xCD fragments are discarded.
        if (resVal1[0] == (byte) 0xDC) {
            resVal2 = new byte[0];
            resultValue = resVal1;
            // The last byte is the ack flag: 0x01 counts as acknowledged and any other value as
            // not acknowledged.
            boolean isAck = resVal1[resVal1.length - 1] == 0x01;
            String ack = (isAck ? "1" : "0");
            //设备未回应不删除key
            if (ack.equals("0")) {
                SendData.returnBeforeValue();
            } else {
                SaveKeyValues.removeKeyForValues("p_keys");
            }
            // is_ok marks the map as an ack result. DeviceControlApp returns early when it is
            // present, so an ack for command 0x1C never starts a phone action.
            msgMmap.put("is_ok", ack);
            // Ack frames carry the key at index 4, not at index 5 as data frames do.
            ReceiverRetultData(resultValue[3], resultValue[4]);
        } else {
            // A 0xCD byte starts a new frame, and any packet longer than 120 bytes is also taken
            // as a fresh start. In both cases the old fragments and the old frame are dropped.
            if (resVal1[0] == (byte) 0xCD || resVal1.length > 120) {
                resVal2 = new byte[0];
                resultValue = new byte[0];
            }
            // Continuation fragments are appended; the first fragment becomes the buffer itself.
            if (resVal2 != null && resVal2.length > 0) {
                resVal2 = byteMerger(resVal2, resVal1);
            } else {
                resVal2 = resVal1;
            }
            // Bytes 1 and 2 of the joined buffer hold, in hex, the length of everything after the
            // 3-byte header. For example, 00 11 gives 17, so a 20-byte buffer is complete.
            String HexLengthAll = ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resVal2, 1, 3));
            Integer LengthAll = ByteUtil.hexStringToAlgorism(HexLengthAll);
            // Everything after the header byte and the two length bytes; its size is compared with
            // the declared length.
            byte[] bufferYybl2 = ByteUtil.ArraysToNewData(resVal2, 3, resVal2.length);
            // Only a shortfall waits for more data. A buffer longer than declared falls through
            // and is discarded below because the lengths differ.
            if (LengthAll != bufferYybl2.length) {
                if (LengthAll > bufferYybl2.length) {
                    // Writes are held back while fragments are pending and are re-enabled 800 ms
                    // after a complete frame arrives.
                    Constant.isExecute = false; //设置不执行写入
                    MyApplication.Logdebug(TAG, "收到数据包未完整--总长度-->" + LengthAll + "--接收长度-->" + bufferYybl2.length +
                            "--数据包2-->" + ByteUtil.bytesToHexString(resVal2) + "--数据包1-->" + ByteUtil.bytesToHexString(resVal1));
                    // resVal2 is kept, so the next notification is appended to it.
                    return;
                }
            }
            // From here the buffer is the frame. Both fragment buffers are reset whether or not
            // the frame is valid.
            resultValue = resVal2;
            resVal1 = new byte[0];
            resVal2 = new byte[0];
            // Dispatch needs the 0xCD header and an exact length match. A frame that starts with
            // another byte, or that overran its length, is cleared without an ack.
            if (resultValue[0] == (byte) 0xCD && LengthAll == bufferYybl2.length) {
                MyApplication.Logdebug(TAG, "收到完整数据包--------value:" + ByteUtil.bytesToHexString(resultValue));
                // The command id is at index 3.
                byte commandId = resultValueItem(3);
                if (resultValue[0] == (byte) 0xCD) {
                    // The ack echoes the whole frame size: the declared length plus 3 for the
                    // header and length bytes. A declared 17 gives an ack carrying 20.
                    byte[] length = ByteUtil.ArraysToNewData(resultValue, 1, 3);
                    String binLength = ByteUtil.hexStringToBinary(ByteUtil.bytesToHexString(length));
                    Integer integerLength = ByteUtil.binaryToAlgorism(binLength);
                    byte[] bytesLength = ByteUtil.intToBytes(integerLength + 3);
                    // Only indices 2 and 3 of the 4-byte result from intToBytes are sent, which
                    // makes a two-byte length field.
                    byte[] lengthAll = new byte[]{bytesLength[2], bytesLength[3]};
                    ackValue = SendData.getReturnAck(commandId, lengthAll);
                    // The ack is handed back through the source before the command is dispatched.
                    mOnGetData.onAckDataCallBack(ackValue);
                    MyApplication.Logdebug(TAG, "收到命令返回--------ack------" + ByteUtil.bytesToHexString(ackValue));
                }
                // Frames under five bytes are cleared along with both fragment buffers and are not
                // dispatched.
                if (resultValue.length < 5) {
                    resVal1 = new byte[0];
                    resVal2 = new byte[0];
                    resultValue = new byte[0];
                    return;
                }
                // Data frames keep the command key at index 5.
                byte commandKey = resultValueItem(5);
                // Writes resume 800 ms after each complete frame; this also ends the hold set by
                // an earlier incomplete fragment.
                Constant.mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Constant.isExecute = true; //设置可执行写入
                    }
                }, 800);
                // Handlers read the resultValue and msgMmap prepared above.
                ReceiverRetultData(commandId, commandKey);
            } else {
                // Frames that are invalid or over length are thrown away; nothing is acked or
                // broadcast for them.
                resultValue = new byte[0];
            }
        }
    }

    /**
     * 合并两个字节数组
     *
     * @param data3
     * @param data4
     * @return
     */
    public static byte[] byteMerger(byte[] data3, byte[] data4) {
        // Returns a new array holding data3's bytes followed by data4's. Neither input is changed,
        // and a null input throws.
        byte[] data5 = new byte[data3.length + data4.length];
        System.arraycopy(data3, 0, data5, 0, data3.length);
        System.arraycopy(data4, 0, data5, data3.length, data4.length);
        return data5;
    }

    /**
     * Returns the static map for the most recent frame, which the next notification replaces.
     */
    public Map<String, Object> getMsgmap() {
        return msgMmap;
    }

    /**
     * Routes a frame by command id and key to the matching handler. It returns false only for
     * alarm command 0x18 with key 0x00, and true otherwise, including for ids it does not handle.
     */
    public boolean ReceiverRetultData(byte commandId, byte commandKey) {
        // Frames with id 0x1A and key 0x0B are also written in hex to the log file.
        if (commandId == 0x1A && commandKey == 0x0B) {
            LogUtils.file("debug data:" + ConvertUtils.bytes2HexString(resultValue));
        }
        LogUtils.i(TAG, "接收到命令---commandId---" + commandId + "---commandKey---" + commandKey);
        switch (commandId) {
            // Replies to settings commands sent from the phone are mapped to broadcast codes in
            // Setting.
            case (byte) 0x12://设置
                Setting(commandKey);
                break;
            // Broadcasts what 10 and zeroes the stored real-time steps info.
            case (byte) 0x14:
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 10);
                MyApplication.doSendBroadcast(msgMmap);
                MySPUtils.saveRealStepsInfo(0, 0, 0);
                break;
            case (byte) 0x15:
                // Keys 0x07, 0x08, 0x12 and 0x13 are handled here and return; every other key of
                // 0x15 goes to Sport. Key 0x07 blocks all writes for 15 seconds, but its broadcast
                // is sent at once.
                if (commandKey == 0x07) {
                    Constant.isExecute = false; //设置不执行写入
                    Constant.mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Constant.isExecute = true; //设置可执行写入
                        }
                    }, 15000);
                    msgMmap.put("action", "charac_changed");
                    msgMmap.put("what", 11);
                    MyApplication.doSendBroadcast(msgMmap);
                    return true;
                }
                // Key 0x08 only schedules writes to resume after one second; it does not clear the
                // flag first.
                if (commandKey == 0x08) {
                    Constant.mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Constant.isExecute = true; //设置可执行写入
                        }
                    }, 1000);
                    msgMmap.put("action", "charac_changed");
                    msgMmap.put("what", 12);
                    MyApplication.doSendBroadcast(msgMmap);
                    return true;
                }
                if (commandKey == 0x12) {

                    // Payload byte 8 carries the status. It goes into the broadcast as a byte and
                    // to ECGMeasureActivity as an int.
                    byte[] temp = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);
                    msgMmap.put("action", "charac_changed");
                    msgMmap.put("heartRateSX", temp[0]);
                    msgMmap.put("what", 26);
                    MyApplication.doSendBroadcast(msgMmap);
                    // The ECG screen is opened only while the app is in the foreground and only if
                    // no instance is already in the back stack.
                    if (AppUtils.isAppForeground()) {
                        if (!ActivityUtils.isActivityExistsInStack(ECGMeasureActivity.class)) {
                            Intent intent = new Intent();
                            intent.putExtra("isTouch", false);
                            intent.putExtra("status", (int) temp[0]);
                            // Only the Intent's extras bundle is passed to ActivityUtils; the
                            // target class is given separately.
                            ActivityUtils.startActivity(intent.getExtras(), ECGMeasureActivity.class);
                        }
                    }
                    return true;
                }
                if (commandKey == 0x13) {
                    // Payload byte 8 is the heart rate, kept as a signed byte value.
                    byte[] temp = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);
                    msgMmap.put("action", "charac_changed");
                    msgMmap.put("heartRate", temp[0]);
                    msgMmap.put("what", 27);
                    // A record is saved here only when the ECG screen is not in the back stack;
                    // the broadcast is sent in both cases.
                    if (!ActivityUtils.isActivityExistsInStack(ECGMeasureActivity.class)) {
                        ECGRecordModel model = new ECGRecordModel();
                        model.setDeviceId(MySPUtils.getBluetoothAddress());
                        model.setDate(TimeUtils.getNowDate());
                        model.setHeartRate(temp[0]);
                        model.setKey(ECGDataParse.random());
                        DBHelper.saveECGData(model);
                    }
                    MyApplication.doSendBroadcast(msgMmap);
                    MyApplication.Logdebug(TAG, "ecg heart:" + temp[0]);
                    return true;
                }
                //运动,步数数据命令
                Sport(commandKey);
                break;
            //闹钟
            case (byte) 0x18:
                // Key 0x00 is the only case in which ReceiverRetultData returns false; any other
                // key parses the alarm list.
                if (commandKey == 0x00) {
                    return false;
                } else {
                    AlarmLists();
                }
                break;
            //其它设置信息获取（回复）
            case (byte) 0x19:
                // OtherSetInfo ignores frames shorter than 40 bytes.
                OtherSetInfo();
                break;
            //根据key设置个人信息(回复)
            case (byte) 0x1A:
                // SetInfoByKey parses one section, chosen by the key at index 5.
                SetInfoByKey();
                break;
            //手表控制APP
            case (byte) 0x1C:
                // Ack frames for this id also reach DeviceControlApp but stop there because is_ok
                // is set.
                DeviceControlApp(commandKey);
                break;
            // Broadcasts what 13 without parsing any payload.
            case (byte) 0x1D:
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 13);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case (byte) 0x20:
                setDialUpdateInfo();
                break;
            case (byte) 0x21:
                voiceLook(commandKey);
                break;
            case (byte) 0x23:
                setFileSendStatus();
                break;
            case (byte) 0x24:
                handleVoiceChat(commandKey);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles a voice transfer in three steps chosen by the key. 0x01 clears the buffer, 0x03
     * appends the payload from byte 7, and 0x02 writes what was collected to a file and then
     * clears it. Keys are handled independently, so chunks that arrive without a start are
     * appended to whatever the buffer holds.
     */
    private void voiceLook(byte commandKey) {
        if (commandKey == (byte) 0x01) {
            ToastUtils.showLong("开始发送语音");
            mVoiceData = new byte[0];
            return;
        }
        if (commandKey == (byte) 0x02) {
            ToastUtils.showLong("结束发送语音");
            // An end with no collected data writes no file.
            if (mVoiceData != null && mVoiceData.length > 0) {
                // The file goes under the external app cache path, in a RemoteVoice folder, named
                // with the current time in milliseconds plus the .aar extension.
                FileIOUtils.writeFileFromBytesByStream(PathUtils.getExternalAppCachePath() +
                        File.separator + "RemoteVoice" + File.separator + TimeUtils.getNowMills() + ".aar", mVoiceData);
                mVoiceData = new byte[0];
            }
            return;
        }
        if (commandKey == (byte) 0x03) {
            ToastUtils.showLong("语音数据");
            // Voice chunks start at byte 7, one byte earlier than the payload of other commands.
            byte[] temp = ByteUtil.ArraysToNewData(resultValue, 7, resultValue.length);
            mVoiceData = NumberUtils.combineBytes(mVoiceData, temp);
        }
    }

    /**
     * 处理语音聊天通知
     *
     * @param commandKey
     */
    private void handleVoiceChat(byte commandKey) {
        // Payload from byte 8. The key picks user-list replies (0x01), live chat traffic (0x04) or
        // history requests (0x06); other keys are ignored.
        byte[] realData = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);
        if (commandKey == 0x01) {
            //手表用户列表=更新
            MyApplication.Logdebug(TAG, "watch user list response");
            // The reply needs a status byte and an index byte.
            if (realData.length < 2) {
                return;
            }
            byte realKey = realData[0];
            // Only status 0x00 forwards the index; other statuses are dropped.
            if (realKey == 0x00) {//成功
                byte userListIndex = realData[1];
                SynUserListHelper.getInstance().response(userListIndex);
            }
        } else if (commandKey == 0x04) {//chat voice
            MyApplication.Logdebug(TAG, "voice chat data");
            voiceChat(realData);
        } else if (commandKey == 0x06) {//query history data
            MyApplication.Logdebug(TAG, "voice chat history");
            voiceChatHistory(realData);
        }
    }

    /**
     * The first byte selects the history operation and the rest is passed on; unknown selectors do
     * nothing.
     */
    private void voiceChatHistory(byte[] realData) {
        if (realData.length < 1) {
            return;
        }
        byte userRealKey = realData[0];
        byte[] realData2 = ByteUtil.ArraysToNewData(realData, 1, realData.length);
        switch (userRealKey) {
            case 0x01://query history data
                Log.i(TAG, "query chat history data");
                syncVoiceChat(realData2);
                break;
            case 0x02://query history list
                Log.i(TAG, "query chat history list");
                synChatHistoryList(realData2);
                break;
            case 0x03://query history list data
                Log.i(TAG, "query chat history list data");
                voiceChatHistoryData(realData2);
                break;
        }
    }

    /**
     * Reads an 8-byte start time and passes whatever DBHelper.queryVoiceChats returns for it to
     * SynChatHistoryHelper. Nothing is sent when the query is empty.
     */
    private void synChatHistoryList(byte[] realData2) {
        // Arrays.copyOfRange pads with zero bytes when fewer than 8 are present, so a short
        // payload yields a time built partly from zeros rather than an exception.
        long startTime = ByteUtil.byteToLong(Arrays.copyOfRange(realData2, 0, 8));
        List<ChatModel> voiceChats = DBHelper.queryVoiceChats(startTime);
        if (CollectionUtils.isEmpty(voiceChats)) {
            return;
        }
        SynChatHistoryHelper.getInstance().syncHistoryChat(voiceChats);
    }

    /**
     * Sends one stored chat through ChatSyncHelper, picked by index from the chats that match an
     * 8-byte start time.
     */
    private void syncVoiceChat(byte[] realData) {
        // The payload needs 8 time bytes plus one index byte.
        if (realData.length < 9) {
            return;
        }
        long startSecondTime = ByteUtil.byteToLong(Arrays.copyOfRange(realData, 0, 8));
        byte recIndex = realData[8];
        List<ChatModel> chatVoices = DBHelper.queryVoiceChats(startSecondTime);
        // The index is a signed byte, so only 0 to 127 can select a chat. An index at or past the
        // list size is ignored as well.
        if (recIndex < 0 || CollectionUtils.size(chatVoices) <= recIndex) {
            return;
        }
        ChatModel voiceChat = chatVoices.get(recIndex);
        ChatSyncHelper.getInstance().syncVoice(voiceChat);
    }

    /**
     * Handles replies during a history transfer. 0x01 reports status 0 to the helper; 0x02 reports
     * the status byte that follows it.
     */
    private void voiceChatHistoryData(byte[] realData2) {
        if (realData2.length < 1) {
            return;
        }
        byte realKey2 = realData2[0];
        switch (realKey2) {
            case 0x01://start
                Log.i(TAG, "chat voice history start");
                SynChatHistoryHelper.getInstance().response((short) 0);
                break;
            case 0x02://response
                Log.i(TAG, "chat voice history data");
                // A 0x02 reply without its status byte is ignored.
                if (realData2.length < 2) {
                    break;
                }
                byte resultStatus = realData2[1];
                // The status byte is widened to short with sign extension, so values above 0x7F
                // arrive negative.
                SynChatHistoryHelper.getInstance().response((short) resultStatus);
                break;
        }
    }

    /**
     * Handles live chat traffic by sub-key. 0x01 starts a receive, 0x02 passes a data chunk, 0x03
     * ends with a checksum, and 0x04 is the watch's reply to a voice the app sent.
     */
    private void voiceChat(byte[] realData) {
        if (realData.length < 1) {
            return;
        }
        byte realKey = realData[0];
        byte[] realData2 = ByteUtil.ArraysToNewData(realData, 1, realData.length);
        switch (realKey) {
            case 0x01://start
                //8字节开始时间 + 1字节聊天类型
                if (realData2.length < 9) {
                    ChatSyncHelper.getInstance().response((short) 0, (byte) 0x00);
                    return;
                }
                // An 8-byte start time, then the chat type in the ninth byte.
                long startTime = ByteUtil.byteToLong(Arrays.copyOfRange(realData2, 0, 8));
                byte chatType = realData2[8];
                ChatRecvHelper.getInstance().startChat(startTime, chatType);
                break;
            case 0x02://接收聊天数据
                // dataChange reads the chunk index after the type byte, so it takes the frame with it
                ChatRecvHelper.getInstance().dataChange(realData);
                break;
            case 0x03://数据全部接收完成
                if (realData2.length < 1) {
                    break;
                }
                // A single checksum byte, handed to ChatRecvHelper.recvFinish.
                byte checkSum = realData2[0];
                ChatRecvHelper.getInstance().recvFinish(checkSum);
                break;
            case 0x04://response
                // The reply needs a two-byte voice id and a status byte; shorter replies are
                // ignored.
                if (realData2.length < 3) {
                    break;
                }
                // The id is built from the first two bytes, in the order given to byteToShort.
                short voiceId = ByteUtil.byteToShort(new byte[]{realData2[0], realData2[1]});
                byte voiceStatus = realData2[2];
                ChatSyncHelper.getInstance().response(voiceId, voiceStatus);
                break;
        }
    }

    /**
     * 文件传输状态回应
     */
    private void setFileSendStatus() {
        // Reads the four result bytes from 8 to 12 as a hex string. Only key 1 is acted on: its
        // parsed code goes to BleFileSendTools.
        byte[] tempValue = ByteUtil.ArraysToNewData(resultValue, 8, 12);
        String num4 = ByteUtil.bytesToHexString(tempValue);
        // The key at index 5 picks the reply type.
        byte num = resultValueItem(5);
        MyApplication.Logdebug(TAG, "第" + num + "表盘响应信息---" + num4);
        switch (num) {
            case 1:
                int code = parseDialUpCode(num4);
                // BleFileSendTools receives 0 when the hex could not be converted.
                BleFileSendTools.getInstance().response(code);
                break;
        }
    }

    /**
     * 表盘相关回应及手表控制进入表盘
     */
    private void setDialUpdateInfo() {
        // The whole payload from byte 8 is turned into hex for logging and for parseDialUpCode or
        // parseDialInfo, which convert it back to bytes.
        byte[] tempValue = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);
        String value = ByteUtil.bytesToHexString(tempValue);
        byte num = resultValueItem(5);
        MyApplication.Logdebug(TAG, "第" + num + "表盘响应信息---" + value);
        // Key 1 forwards a result code to WatchThemeTools, key 2 carries the dial description, and
        // key 3 is the watch asking the app to open its dial page. Other keys are only logged.
        switch (num) {
            case 1:
                int code = parseDialUpCode(value);
                WatchThemeTools.getInstance().response(code);
                break;
            case 2:
                parseDialInfo(value);
                break;
            case 3:
                deviceControlEnterWatchTheme();
                break;
        }
    }

    /**
     * 手表控制进入表盘页面
     */
    private void deviceControlEnterWatchTheme() {
        // Replies to the watch with a status byte. 0x04 means no dial info is stored, and a new
        // info request follows it. 0x01 means the dial page was started or was already present.
        // 0x03 means the app is not in the foreground.
        ClockDialInfoBody clockDialInfo = DBHelper.getClockDialInfo();
        // Without stored info no page can be chosen, so the app reports that and asks the watch
        // for its dial info, which parseDialInfo saves when it arrives.
        if (clockDialInfo == null) {
            Log.i(TAG, "clock info is empty retry get");
            Constant.mService.commandPoolWrite(SendData.getDialDeviceContrlReponse((byte) 0x04),
                    "本地无表盘信息，重新获取表盘信息!");
            // Both writes go through the service's command pool, the reply first and the info
            // request second.
            Constant.mService.commandPoolWrite(SendData.getDialClockInfo(), "读取表盘信息");
            return;
        }
        Activity topActivity = ActivityUtils.getTopActivity();
        // Starting the page needs the app in the foreground and a live top activity to use as the
        // Intent's context.
        if (AppUtils.isAppForeground() && topActivity != null && ActivityUtils.isActivityAlive(topActivity)) {
            // Version code 1, set by parseDialInfo from the version bytes, selects
            // WatchTheme2Activity. Any other value, including 0 or unset, selects
            // ClockDialListActivity.
            if (clockDialInfo.getVersionCode() == 1) {
                if (!ActivityUtils.isActivityExistsInStack(WatchTheme2Activity.class)) {
                    Intent intent = new Intent(topActivity, WatchTheme2Activity.class);
                    intent.putExtra("isDeviceChoicePic", true);
                    ActivityUtils.startActivity(intent);
                }
            } else {
                if (!ActivityUtils.isActivityExistsInStack(ClockDialListActivity.class)) {
                    Intent intent = new Intent(topActivity, ClockDialListActivity.class);
                    intent.putExtra("isDeviceChoicePic", true);
                    ActivityUtils.startActivity(intent);
                }
            }
            // Success is reported even when the page was already in the back stack and nothing new
            // was started.
            Constant.mService.commandPoolWrite(SendData.getDialDeviceContrlReponse((byte) 0x01),
                    "进入表盘页面成功");
        } else {
            Log.i(TAG, "app is background can not start watch theme");
            // A background app only reports status 0x03 and opens nothing.
            Constant.mService.commandPoolWrite(SendData.getDialDeviceContrlReponse((byte) 0x03),
                    "app处于后台，无法进入表盘页面");
        }
    }

    /**
     * Decodes the dial description, saves it and posts a ClockDialInfoEvent. Any exception, for
     * example from a payload too short for its length bytes, skips the save; the event is then
     * posted with null info and the exception text.
     */
    public void parseDialInfo(String hex) {
        try {
            // The hex string from setDialUpdateInfo is converted back to raw bytes.
            byte[] bytes = ConvertUtils.hexString2Bytes(hex);

            // Layout: screen type, grade, two-byte width, two-byte height, then two
            // length-prefixed strings. The fields after the strings are optional and are read only
            // when the payload is long enough.
            ClockDialInfoBody clockInfo = new ClockDialInfoBody();
            //设备地址
            clockInfo.setDevId(MySPUtils.getBluetoothAddress());
            //屏幕形状
            clockInfo.setScreenType(bytes[0]);
            //屏幕等级
            clockInfo.setGrade(bytes[1]);
            //表盘宽度
            short width = NumberUtils.bytesToShort(new byte[]{bytes[2], bytes[3]});
            clockInfo.setWidth(width);
            //表盘高度
            short height = NumberUtils.bytesToShort(new byte[]{bytes[4], bytes[5]});
            clockInfo.setHeight(height);

            //主控型号长度
            byte matcnLen = bytes[6];
            Log.e(TAG, "matcnLen:" + matcnLen);
            // A length byte above 127 is negative as a Java byte, so this allocation throws and
            // the catch below reports it.
            byte[] matcnBytes = new byte[matcnLen];
            System.arraycopy(bytes, 7, matcnBytes, 0, matcnLen);
            String matcnStr = new String(matcnBytes);
            clockInfo.setMchModel(matcnStr);
            //芯片型号
            byte mainLen = bytes[7 + matcnLen];
            Log.e(TAG, "mainLen:" + matcnLen);
            // The second string's length byte sits right after the first string, at 7 + matcnLen.
            byte[] flashBytes = new byte[mainLen];
            // The second string starts one byte past its length byte.
            System.arraycopy(bytes, 7 + matcnLen + 1, flashBytes, 0, mainLen);
            String flashStr = new String(flashBytes);
            clockInfo.setMainModel(flashStr);
            //配置信息
            int index = 7 + matcnLen + 1 + mainLen;
            // index points to the first byte after both strings. With string lengths 4 and 6 it is
            // 7 + 4 + 1 + 6 = 18.
            if (bytes.length > index) {
                byte config = bytes[index];
                Log.e(TAG, "config info:" + config);
                clockInfo.setConfig(config);
            }
            //算法
            if (bytes.length > index + 1) {
                byte algorithm = bytes[index + 1];
                Log.e(TAG, "algorithm:" + algorithm);
                clockInfo.setAlgorithm(algorithm);
            }
            //版本
            if (bytes.length > index + 4) {
                // Three bytes read as unsigned: a 0xFF marker, a value and a check byte.
                short soft0 = NumberUtils.getUnsignedByte(bytes[index + 2]);
                short version = NumberUtils.getUnsignedByte(bytes[index + 3]);
                short soft1 = NumberUtils.getUnsignedByte(bytes[index + 4]);
                // Without the 0xFF marker the version code is left unset.
                if (soft0 == 0xFF) {
                    int code = soft0 - version;
                    // The check byte must equal 255 minus the value byte. FF FE 01 gives 255 - 254
                    // = 1, which matches and sets version code 1; a mismatch sets 0.
                    if (code == soft1) {
                        clockInfo.setVersionCode((byte) code);
                    } else {
                        clockInfo.setVersionCode((byte) 0);
                    }
                }
            }
            //供应商长度
            int nextIndex = index + 5;
            // nextIndex, at index + 5, holds the supplier string's length byte.
            if (bytes.length > nextIndex) {
                byte customerLen = bytes[nextIndex];
                // The string runs from nextIndex + 1 for customerLen bytes. When the payload is
                // too short, only an error is logged and the string is left unset.
                if (bytes.length > nextIndex + customerLen) {
                    byte[] customerBytes = new byte[customerLen];
                    System.arraycopy(bytes, nextIndex + 1, customerBytes, 0, customerLen);
                    String customer = ConvertUtils.bytes2String(customerBytes);
                    clockInfo.setCustomer(customer);
                } else {
                    Log.e(TAG, "customer code is error");
                }
                // After this, nextIndex + 1 is the first byte past the supplier string. A length
                // byte at 30 with length 3 puts the string at 31 to 33 and the picture count at
                // 34.
                nextIndex += customerLen;
            }
            //图片个数
            if (bytes.length > nextIndex + 1) {
                // Picture count, thumbnail ratio and corner angle follow in that order, each read
                // only if present.
                byte pictureNums = bytes[nextIndex + 1];
                clockInfo.setPictureNums(pictureNums);
            }
            //缩略图占比
            if (bytes.length > nextIndex + 2) {
                byte statePercent = bytes[nextIndex + 2];
                clockInfo.setThumbPercent(statePercent);
            }
            //表盘缩略图圆角角度
            if (bytes.length > nextIndex + 3) {
                byte thumbRoundAngle = bytes[nextIndex + 3];
                clockInfo.setThumbRoundAngle(thumbRoundAngle);
            }
            Log.e(TAG, "==========>>clockInfo:" + clockInfo);
            // The save happens only when every read above succeeded.
            DBHelper.saveClockDialInfo(clockInfo);
            // On success the event carries the parsed info and an empty message.
            EventBusUtils.post(new ClockDialInfoEvent(clockInfo, ""));
        } catch (Exception e) {
            Log.e(TAG, "==========>>exception:" + e);
            EventBusUtils.post(new ClockDialInfoEvent(null, e.toString()));
        }
    }

    /**
     * Converts the hex string to bytes, then to an int through NumberUtils.bytes2int. A conversion
     * failure is printed and yields 0, so 0 can mean either a real 0 or bad input.
     */
    private int parseDialUpCode(String num4) {
        try {
            byte[] numBytes = ConvertUtils.hexString2Bytes(num4);
            int code = NumberUtils.bytes2int(numBytes);
            Log.i(TAG, "hexString:" + ConvertUtils.bytes2HexString(numBytes) + ";code:" + code);
            return code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 其它设置信息获取（回复）
     */
    public void OtherSetInfo() {
        // Bulk settings reply; it needs at least 40 bytes and a 0xCD header. The payload from byte
        // 8 is cut, as a hex string, into nine sections, each passed to the same save method that
        // SetInfoByKey uses for a single section.
        if (resultValue.length < 40 || resultValue[0] != (byte) 0xCD) return;

        // Offsets below count hex characters, two per byte.
        String strTemp = ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length));

        // One byte is skipped before each section. User info is characters 2–9 (bytes 1–4),
        // characters 10–11 are skipped, the step goal is 12–19, and so on.
        String strUinfo = ByteUtil.stringToNewData(strTemp, 2, 8);//第一个人信息
        String strSteps = ByteUtil.stringToNewData(strTemp, 12, 8);//第二目标步数
        String strLongSit = ByteUtil.stringToNewData(strTemp, 22, 16);//第二久坐提醒
        String strPushSwitches = ByteUtil.stringToNewData(strTemp, 40, 20);//第四推送开关
        String strSleepSwitch = ByteUtil.stringToNewData(strTemp, 62, 10);//第五睡眠检测开关
        String strSwitchSet = ByteUtil.stringToNewData(strTemp, 74, 8);//第六段
        String strBrightScreen = ByteUtil.stringToNewData(strTemp, 84, 10);//第七翻腕亮屏
        String strHeartAuto = ByteUtil.stringToNewData(strTemp, 96, 16);//第八心率自动测量
        String strDisturbSwitch = ByteUtil.stringToNewData(strTemp, 114, 10);//第九勿扰模式

        MyApplication.Logdebug(TAG, "第一个人信息---" + strUinfo + "---第二目标步数---" + strSteps + "---第二久坐提醒---" + strLongSit +
                "---第四推送开关---" + strPushSwitches + "---第五睡眠检测开关---" + strSleepSwitch + "---第六段---" + strSwitchSet +
                "---第七翻腕亮屏---" + strBrightScreen + "---第八心率自动测量---" + strHeartAuto + "---第九勿扰模式---" + strDisturbSwitch);

        // Each save checks its own section and stores it only if valid, so one bad section does
        // not block the others.
        saveUinfo(strUinfo);
        saveSteps(strSteps);
        saveLongSit(strLongSit);
        savePushSwitches(strPushSwitches);
        saveSleepSwitch(strSleepSwitch);
        saveSwitchSet(strSwitchSet);
        saveBrightScreen(strBrightScreen);
        saveHeartAuto(strHeartAuto);
        saveDisturbSwitch(strDisturbSwitch);

        // Broadcast what 33 is sent even if every section failed its checks.
        msgMmap.put("action", "charac_changed");
        msgMmap.put("what", 33);
        MyApplication.doSendBroadcast(msgMmap);
    }

    /**
     * 根据key设置个人信息(回复)
     */
    public void SetInfoByKey() {
        // One settings section, chosen by the key at index 5. Depending on the handler, the
        // payload from byte 8 is used as bytes (bTemp) or as hex (strTemp).
        byte[] bTemp = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);
        String strTemp = ByteUtil.bytesToHexString(bTemp);
        byte num = resultValueItem(5);
        MyApplication.Logdebug(TAG, "第" + num + "个人信息---" + strTemp);
        // Keys 1 to 9 match the sections of OtherSetInfo. Keys 10 and up carry device identity and
        // extra settings; keys without a case are skipped.
        switch (num) {
            case 1://第一个人信息
                saveUinfo(strTemp);
                break;
            case 2://第二目标步数
                saveSteps(strTemp);
                break;
            case 3://第二久坐提醒
                saveLongSit(strTemp);
                break;
            case 4://第四推送开关
                savePushSwitches(strTemp);
                break;
            case 5://第五睡眠检测开关
                saveSleepSwitch(strTemp);
                break;
            case 6://第六左右手配对方式
                saveSwitchSet(strTemp);
                break;
            case 7://第七翻腕亮屏
                saveBrightScreen(strTemp);
                break;
            case 8://第八心率自动测量
                saveHeartAuto(strTemp);
                break;
            case 9://第九勿扰模式
                saveDisturbSwitch(strTemp);
                break;
            case 10://mac address
                // The payload hex is formatted as a colon-separated MAC address and stored as the
                // classic Bluetooth address.
                String address = formatMac(strTemp);
                MySPUtils.saveClassicMac(address);
                //延迟绑定BR
                Constant.mHandler.postDelayed(() -> {
                    // Three seconds later classic bonding starts, and the BLE bond check is queued
                    // for ten seconds after that.
                    BRConnectUtils.startBondBR();
                    Log.e(TAG, "mac address:" + address + ";正在开始绑定");
                    checkAndBindBle();
                }, 3000);
                break;
            case 12:
                // The code is the payload hex read as a decimal number; see getClassicNameCode.
                int nameCode = getClassicNameCode(strTemp);
                MySPUtils.saveClassicBleNameCode(nameCode);
                break;
            case 13:
                //电话号码，短信号码
                int[] codes = parseNumber(bTemp);
                // Two codes from the first two payload bytes; a missing byte becomes 0.
                EventBusUtils.post(new ContractNumEvent(codes[0], codes[1]));
                break;
            case 14:
                // Product info is taken from byte 7, one byte before the usual payload, and
                // broadcast with what 14. The map keeps the array for the second broadcast below.
                byte[] productInfoBytes = ByteUtil.ArraysToNewData(resultValue, 7, resultValue.length);
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 14);
                msgMmap.put("com.example.bluetooth.le.ARRAY_BYTE_DATA", productInfoBytes);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 15:
                saveTempUnite(strTemp);
                break;
            case 16:
                parseHardInfo(bTemp);
                break;
            case 17:
                parseTargetSportTime(bTemp);
                break;
            case 18:
                parseTargetStand(bTemp);
                break;
            case 19:
                Log.i(TAG, "recv classic bluetooth name");
                parseClassicBluetoothName(bTemp);
                break;
            case 20:
                parseProductPicInfo(bTemp);
                break;
        }
        // Every key ends with a what 14 broadcast, including unknown keys and key 14, which has
        // already broadcast once.
        msgMmap.put("action", "charac_changed");
        msgMmap.put("what", 14);
        MyApplication.doSendBroadcast(msgMmap);
    }

    /**
     * Cancels any pending bind and schedules a new one in ten seconds, so several address replies
     * in a row lead to one bind attempt.
     */
    private void checkAndBindBle() {
        Constant.mHandler.removeCallbacks(mBindBleThread);
        Constant.mHandler.postDelayed(mBindBleThread, 10000);
    }

    /**
     * Bonds the BLE device at the stored address, but only when the stored HID support flag is
     * set.
     */
    private class BindBleThread implements Runnable {
        @Override
        public void run() {
            if (MySPUtils.isSurpportHid()) {
                MyApplication.Logdebug(BaseReceiveData.TAG, "bind ble device");
                BleUtils.checkAndBondDevice(MySPUtils.getBluetoothAddress());
            }
        }
    }

    /**
     * Reads two length-prefixed strings: product info from index 1 for bTemp[0] bytes, then the
     * type's length byte and the type string. The model is saved and posted as a ProductInfoEvent.
     * Any parse error is logged and nothing is saved.
     */
    private void parseProductPicInfo(byte[] bTemp) {
        try {
            int index = 1;
            byte productLen = bTemp[0];
            String productInfo = ConvertUtils.bytes2String(Arrays.copyOfRange(bTemp, index,
                    productLen + index));

            // With a product length of 5, the type length byte is at index 6 and the type string
            // starts at 7.
            int typeIndex = productLen + 1;
            byte typeLen = bTemp[typeIndex];
            String productType = ConvertUtils.bytes2String(Arrays.copyOfRange(bTemp, typeIndex + 1,
                    typeLen + typeIndex + 1));
            ProductInfoModel model = new ProductInfoModel();
            model.setDeviceId(MySPUtils.getBluetoothAddress());
            model.setProductInfo(productInfo);
            model.setProductType(productType);
            DBHelper.saveProductInfo(model);
            MyApplication.Logdebug(TAG, "productInfo:" + model);
            EventBusUtils.post(new ProductInfoEvent(model));
        } catch (Exception e) {
            MyApplication.Logdebug(TAG, "parseProductPicInfo:" + e);
        }
    }

    /**
     * Skips the first byte and decodes the rest as UTF-8 for the stored classic Bluetooth name. An
     * empty payload makes copyOfRange throw; the exception is caught and logged.
     */
    private void parseClassicBluetoothName(byte[] bTemp) {
        try {
            byte[] bytes = Arrays.copyOfRange(bTemp, 1, bTemp.length);
            String name = new String(bytes, StandardCharsets.UTF_8);
            MySPUtils.saveClassicBluetoothName(name);
            Log.i(TAG, "bluetooth name:" + name);
        } catch (Exception e) {
            Log.e(TAG, "parseClassicBluetoothName error:" + e);
        }
    }

    /**
     * Stores the first payload byte as the stand target. The value is signed, so bytes above 0x7F
     * are stored as negative numbers; an empty payload throws and is caught.
     */
    private void parseTargetStand(byte[] bs) {
        try {
            Log.i(TAG, "parse target stand time:" + ConvertUtils.bytes2HexString(bs));
            byte time = bs[0];
            SaveKeyValues.putIntValues("target_stand_time", time);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parse target sport time error:" + e.toString());
        }
    }

    /**
     * Reads three length-prefixed strings back to back, for LED, g-sensor and heart sensor, and
     * inserts them as one hardware record for the current device. copyOfRange pads with zero bytes
     * when a length runs past the end. A missing length byte throws, is caught, and skips the
     * insert.
     */
    private void parseHardInfo(byte[] bTemp) {
        try {
            byte ledLen = bTemp[0];
            int ledIndex = 1;
            byte[] ledBytes = Arrays.copyOfRange(bTemp, ledIndex, ledLen + ledIndex);
            String ledStr = new String(ledBytes);
            Log.i(TAG, "led:" + ledStr);

            // The second length byte follows the first string, at ledLen + 1, and its string
            // starts at ledLen + 2.
            int gsensorIndex = ledLen + 1;
            byte gsensorlen = bTemp[gsensorIndex];
            int gsensorIndex2 = ledLen + 2;
            byte[] gsensorBytes = Arrays.copyOfRange(bTemp, gsensorIndex2, gsensorIndex2 + gsensorlen);
            String gsensorStr = new String(gsensorBytes);
            Log.i(TAG, "gsensorStr:" + gsensorStr);

            // The third length byte follows the second string. Lengths 3 and 4 put it at 5 + 4 =
            // 9.
            int heartIndex = gsensorIndex2 + gsensorlen;
            byte heartLen = bTemp[heartIndex];
            byte[] heartBytes = Arrays.copyOfRange(bTemp, heartIndex + 1, heartIndex + 1 + heartLen);
            String heartStr = new String(heartBytes);
            Log.i(TAG, "heart:" + heartStr);

            //保存数据
            DeviceHardInfoModel model = new DeviceHardInfoModel();
            model.setDeviceId(MySPUtils.getBluetoothAddress());
            model.setLed(ledStr);
            model.setGsensor(gsensorStr);
            model.setHeart(heartStr);
            DBHelper.insertDeviceHardInfo(model);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parse hard info error:" + e.toString());
        }
    }

    /**
     * The first two payload bytes form the target sport time through NumberUtils.bytesToShort.
     * Fewer than two bytes throw, and the exception is caught without saving.
     */
    private void parseTargetSportTime(byte[] bTemp) {
        try {
            Log.i(TAG, "parse target sport time:" + ConvertUtils.bytes2HexString(bTemp));
            short time = NumberUtils.bytesToShort(new byte[]{bTemp[0], bTemp[1]});
            MySPUtils.saveTargetSportTime(time);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parse target sport time error:" + e.toString());
        }
    }

    /**
     * The unit is the payload hex parsed as a decimal number. "01" gives 1, while hex containing a
     * letter fails to parse and 0 is stored.
     */
    private void saveTempUnite(String strTemp) {
        int unite = 0;
        try {
            unite = Integer.valueOf(strTemp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        MySPUtils.setTemptUnit(unite);
        Log.e(TAG, "temp unite code:" + unite);
    }

    /**
     * 解析电话号码，短信号码
     *
     * @param bTemp
     * @return
     */
    private int[] parseNumber(byte[] bTemp) {
        // Returns two codes from the raw payload. One byte gives [b0, 0], two or more give [b0,
        // b1], and an empty payload gives [0, 0]. Bytes are signed, so values over 0x7F come out
        // negative.
        int[] codeArray = new int[2];
        try {
            if (bTemp.length == 1) {
                codeArray[0] = bTemp[0];
                codeArray[1] = 0;
            } else if (bTemp.length > 1) {
                codeArray[0] = bTemp[0];
                codeArray[1] = bTemp[1];
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return codeArray;
    }

    /**
     * 获取经典蓝牙名称编码
     *
     * @param strTemp
     * @return
     */
    private int getClassicNameCode(String strTemp) {
        // Parses the hex text as a decimal integer; on failure it logs and returns 0.
        int nameCode = 0;
        try {
            nameCode = Integer.valueOf(strTemp);
        } catch (NumberFormatException e) {
            MyApplication.Logdebug(TAG, "code convert error ");
        }
        MyApplication.Logdebug(TAG, "classicName code:" + nameCode);
        return nameCode;
    }

    /**
     * 字符串转换为MAC地址
     *
     * @param strTemp
     * @return
     */
    private String formatMac(String strTemp) {
        // Puts a colon after every two characters, upper-cases the result, then drops the final
        // colon, so "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6". The input must not be empty, since
        // substring throws on an empty result.
        String regex = "(.{2})";
        String mac = strTemp.replaceAll(regex, "$1:").toUpperCase();
        String real = mac.substring(0, mac.length() - 1);
        real = real.trim();
        return real;
    }

    /**
     * 保存个人信息
     *
     * @param strUinfo
     */
    public void saveUinfo(String strUinfo) {
        // Converts the hex to a bit string and reads five fields from left to right: 1 bit gender,
        // 7 bits age, 9 bits height, 10 bits weight and 5 bits distance unit, 32 bits in all.
        String strUinfo1 = ByteUtil.hexStringToBinary(strUinfo);
        String strSex = ByteUtil.stringToNewData(strUinfo1, 0, 1);//性别
        String strAge = ByteUtil.stringToNewData(strUinfo1, 1, 7);//年龄
        String strStature = ByteUtil.stringToNewData(strUinfo1, 8, 9);//身高
        String strWeight = ByteUtil.stringToNewData(strUinfo1, 17, 10);//体重
        String strDistance = ByteUtil.stringToNewData(strUinfo1, 27, 5);//长度单位

        // The gender bit is parsed as the text "0" or "1".
        int sex = Integer.valueOf(strSex);
        int age = ByteUtil.binaryToAlgorism(strAge);
        int stature = ByteUtil.binaryToAlgorism(strStature);
        int weight = ByteUtil.binaryToAlgorism(strWeight);
        int distance = ByteUtil.binaryToAlgorism(strDistance);
        MyApplication.Logdebug(TAG, "性别---" + sex + "---年龄---" + age + "---身高---" + stature + "---体重---" + weight + "---长度单位---" + distance);

        // All values are stored only if gender is 0 or 1, age is 6–127, height is 100–250 and
        // weight is 30–180; the distance unit has no range check. For example, age bits 0011110
        // give 30 and height bits 010101010 give 170, and both are accepted.
        if ((sex == 0 || sex == 1) && (age >= 6 && age <= 127) && (stature >= 100 && stature <= 250) && (weight >= 30 && weight <= 180)) {
            SaveKeyValues.putIntValues("gender", sex);
            SaveKeyValues.putIntValues("age", age);
            SaveKeyValues.putIntValues("height", stature);
            SaveKeyValues.putIntValues("weight", weight);
            SaveKeyValues.putIntValues("distance_unit", distance);
            MyApplication.Logdebug(TAG, "------个人信息------ok");
        }
    }

    /**
     * 目标步数（运动目标）
     *
     * @param strSteps
     */
    public void saveSteps(String strSteps) {
        // Reads the whole section as one number: "00002710" becomes 10000 and is stored, while
        // anything outside 1000–150000 is rejected. Both outcomes are written to the step goal
        // log.
        String strSteps1 = ByteUtil.hexStringToBinary(strSteps);
        int steps = ByteUtil.binaryToAlgorism(strSteps1);
        MyApplication.Logdebug(TAG, "运动目标 原始hex=" + strSteps + " 解析值=" + steps);

        if (steps >= 1000 && steps <= 150000) {
            SaveKeyValues.putIntValues("step", steps);
            MyApplication.Logdebug(TAG, "------目标步数------ok");
            SaveLog2LocalUtils.writeStepGoalLog("saveSteps hex=" + strSteps + " parsed=" + steps + " saved");
        } else {
            SaveLog2LocalUtils.writeStepGoalLog("saveSteps hex=" + strSteps + " parsed=" + steps + " rejected");
        }
    }

    /**
     * 久坐提醒
     *
     * @param strLongSit
     */
    public void saveLongSit(String strLongSit) {
        // Fields by hex character: 0–1 siesta flag, 2–3 enable flag, 4–7 not read, 8–9 duration,
        // 10–11 start hour, 12–13 end hour, 14–15 weekday bits.
        String break_is_on = ByteUtil.stringToNewData(strLongSit, 0, 2);
        String enable_is_onn = ByteUtil.stringToNewData(strLongSit, 2, 2);
        String tmp_time = ByteUtil.stringToNewData(strLongSit, 4, 4);
        String time_duration = ByteUtil.stringToNewData(strLongSit, 8, 2);
        String timeStart = ByteUtil.stringToNewData(strLongSit, 10, 2);
        String timeEnd = ByteUtil.stringToNewData(strLongSit, 12, 2);
        String this_week = ByteUtil.stringToNewData(strLongSit, 14, 2);


        int breakIsOn = ByteUtil.hexStringToAlgorism(break_is_on);
        int enableIsOn = ByteUtil.hexStringToAlgorism(enable_is_onn);
        int duration = ByteUtil.hexStringToAlgorism(time_duration);
        int start = ByteUtil.hexStringToAlgorism(timeStart);
        int end = ByteUtil.hexStringToAlgorism(timeEnd);
        // The weekday bits are only logged, not stored.
        String weeks = ByteUtil.hexStringToBinary(this_week);
        MyApplication.Logdebug(TAG, "使能开关---" + enableIsOn + "---午休开关---" + breakIsOn
                + "---久坐时间---" + duration + "---开始提醒时间---" + start + "---结束提醒时间---" + end + "---重复为---" + weeks);

        // Both flags must be 0 or 1, the duration 1–10 and both hours 0–23; otherwise nothing is
        // stored.
        if ((breakIsOn == 0 || breakIsOn == 1) && (enableIsOn == 0 || enableIsOn == 1) && (duration >= 1 && duration <= 10) && (start >= 0 && start <= 23) && (end >= 0 && end <= 23)) {
            SaveKeyValues.putIntValues("longsit_is_siesta", breakIsOn);
            SaveKeyValues.putIntValues("longsit_is_open", enableIsOn);
            // The threshold is always written as 150, whatever the watch sent.
            SaveKeyValues.putIntValues("longsit_threshold", 150); // 久坐阈值
            SaveKeyValues.putIntValues("longsit_2131363634", duration);
            SaveKeyValues.putIntValues("longsit_2131365305", start);
            SaveKeyValues.putIntValues("longsit_2131365303", end);
            MyApplication.Logdebug(TAG, "------久坐提醒------ok");
        }
    }

    /**
     * 推送开关
     *
     * @param strPushSwitches
     */
    public void savePushSwitches(String strPushSwitches) {
        //开关状态(01开启，00关闭)
        String callState = ByteUtil.stringToNewData(strPushSwitches, 0, 2);//来电提醒
        // Each app switch is one byte in hex, 01 for on and 00 for off. The first eleven are
        // always read.
        String smsState = ByteUtil.stringToNewData(strPushSwitches, 2, 2);//短信
        String wechatState = ByteUtil.stringToNewData(strPushSwitches, 4, 2);//微信
        String qqState = ByteUtil.stringToNewData(strPushSwitches, 6, 2);//QQ
        String facebook = ByteUtil.stringToNewData(strPushSwitches, 8, 2);//facebook
        String twitter = ByteUtil.stringToNewData(strPushSwitches, 10, 2);//twitter
        String skype = ByteUtil.stringToNewData(strPushSwitches, 12, 2);//skype
        String line = ByteUtil.stringToNewData(strPushSwitches, 14, 2);//line
        String whatsapp = ByteUtil.stringToNewData(strPushSwitches, 16, 2);//whatsapp
        String kaktalk = ByteUtil.stringToNewData(strPushSwitches, 18, 2);//KakaoTalk
        String instagram = ByteUtil.stringToNewData(strPushSwitches, 20, 2);//Instagram
        // Later switches are read only when the section is long enough to contain them. In a
        // shorter section they default to "00", which isONOFF turns into off.
        String linkdedin = StringUtils.length(strPushSwitches) >= 24 ? ByteUtil.stringToNewData(strPushSwitches, 22, 2) : "00";//linkdedin
        String Snapchat = StringUtils.length(strPushSwitches) >= 26 ? ByteUtil.stringToNewData(strPushSwitches, 24, 2) : "00";//Snapchat
        String tiktok = StringUtils.length(strPushSwitches) >= 28 ? ByteUtil.stringToNewData(strPushSwitches, 26, 2) : "00";//Tiktok
        String telegram = StringUtils.length(strPushSwitches) >= 30 ? ByteUtil.stringToNewData(strPushSwitches, 28, 2) : "00";//telegram
        String ok_ru = StringUtils.length(strPushSwitches) >= 32 ? ByteUtil.stringToNewData(strPushSwitches, 30, 2) : "00";//ok_ru
        String vk = StringUtils.length(strPushSwitches) >= 34 ? ByteUtil.stringToNewData(strPushSwitches, 32, 2) : "00";//vk
        String ten_chat = StringUtils.length(strPushSwitches) >= 36 ? ByteUtil.stringToNewData(strPushSwitches, 34, 2) : "00";//ten_chat
        String viber = StringUtils.length(strPushSwitches) >= 38 ? ByteUtil.stringToNewData(strPushSwitches, 36, 2) : "00";//viber
        String messenger = StringUtils.length(strPushSwitches) >= 40 ? ByteUtil.stringToNewData(strPushSwitches, 38, 2) : "00";//messenger
        String zalo = StringUtils.length(strPushSwitches) >= 42 ? ByteUtil.stringToNewData(strPushSwitches, 40, 2) : "00";//zalo


        MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--来电提醒---" + callState + "---短信推送---" + smsState + "---微信推送 ---" + wechatState +
                "---QQ信息推送---" + qqState + "---FaceBook推送---" + facebook + "---Twitter推送---" + twitter +
                "---Skype推送---" + skype + "---Line推送---" + line + "---Watsapp推送---" + whatsapp + "---linkedIn推送---" + kaktalk + "---KakaoTalk推送---" + linkdedin);
        MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--snapChat推送---" + Snapchat + "---tikTok推送---" + tiktok);
        MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--telegram推送---" + telegram + "--ok ru推送---" + ok_ru);
        MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--vk推送---" + vk + "---ten chat推送---" + ten_chat);
        MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--viber推送---" + viber + "---Zalo推送---" + zalo);

        // Every switch must be exactly "00" or "01". A single other value, such as "02", rejects
        // the whole section and nothing is stored.
        if (
                checkMsgState(callState)
                        && checkMsgState(smsState)
                        && checkMsgState(wechatState)
                        && checkMsgState(qqState)
                        && checkMsgState(facebook)
                        && checkMsgState(twitter)
                        && checkMsgState(skype)
                        && checkMsgState(line)
                        && checkMsgState(whatsapp)
                        && checkMsgState(kaktalk)
                        && checkMsgState(instagram)
                        && checkMsgState(linkdedin)
                        && checkMsgState(Snapchat)
                        && checkMsgState(tiktok)
                        && checkMsgState(instagram)
                        && checkMsgState(instagram)
                        && checkMsgState(instagram)
                        && checkMsgState(telegram)
                        && checkMsgState(ok_ru)
                        && checkMsgState(vk)
                        && checkMsgState(ten_chat)
                        && checkMsgState(viber)
                        && checkMsgState(messenger)
                        && checkMsgState(zalo)
        ) {
            //来电提醒
            SaveKeyValues.putStringValues("CALLState", isONOFF(callState));
            //短信
            SaveKeyValues.putStringValues("SMSState", isONOFF(smsState));
            //微信
            SaveKeyValues.putStringValues("WECHATState", isONOFF(wechatState));
            //QQ
            SaveKeyValues.putStringValues("QQState", isONOFF(qqState));
            //FaceBook
            SaveKeyValues.putStringValues("FaceBookState", isONOFF(facebook));
            //Twitter
            SaveKeyValues.putStringValues("TwitterState", isONOFF(twitter));
            //Skype
            SaveKeyValues.putStringValues("SkypeState", isONOFF(skype));
            //line
            SaveKeyValues.putStringValues("LineState", isONOFF(line));
            //whatsapp
            SaveKeyValues.putStringValues("WhatsappState", isONOFF(whatsapp));
            //KakaoTalk
            SaveKeyValues.putStringValues("KakaoTalkState", isONOFF(kaktalk));
            //INSTAGRAM
            SaveKeyValues.putStringValues("INSTAGRAMState", isONOFF(instagram));
            //linkdedin
            SaveKeyValues.putStringValues("linkdedInState", isONOFF(linkdedin));
            //Snapchat
            SaveKeyValues.putStringValues("SNAPCHATState", isONOFF(Snapchat));
            //tiktok
            SaveKeyValues.putStringValues(Constant.MESSAGE_NOTIFICATION_KEY_TIKTOK, isONOFF(tiktok));
            //telegram
            SaveKeyValues.putStringValues("INSTATE_TELEGRAM", isONOFF(telegram));
            //ok_ru
            SaveKeyValues.putStringValues("INSTATE_OK_RU", isONOFF(ok_ru));
            //vk
            SaveKeyValues.putStringValues("INSTATE_VK", isONOFF(vk));
            //ten_chat
            SaveKeyValues.putStringValues("INSTATE_TEN_CHAT", isONOFF(ten_chat));
            //viber
            SaveKeyValues.putStringValues("MSG_NOTIFY_STATE_VIBER", isONOFF(viber));
            //messenger
            SaveKeyValues.putStringValues("MSG_NOTIFY_STATE_MESSENGER", isONOFF(messenger));
            //zalo
            SaveKeyValues.putStringValues("MSG_NOTIFY_STATE_ZALO", isONOFF(zalo));
            // The raw section is cached as well, after the per-app values.
            MySPUtils.savePushResource(strPushSwitches);
            MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--来电提醒---ok");
            MyApplication.Logdebug(TAG, "缓存原始数据 switch:" + strPushSwitches);
        }
    }

    /**
     * True only for exactly "00" or "01"; this is the validity test for switch sections.
     */
    private boolean checkMsgState(String str) {
        return str.equals("00") || str.equals("01");
    }

    /**
     * 睡眠检测开关
     *
     * @param strSwitches
     */
    public void saveSleepSwitch(String strSwitches) {
        // Sections of this shape hold a one-byte flag, then start and end as two-byte minute
        // counts; for example, 0546 is 1350 minutes.
        String isOn = ByteUtil.stringToNewData(strSwitches, 0, 2);//睡眠检测开关
        String timeStart = ByteUtil.stringToNewData(strSwitches, 2, 4);
        String timeEnd = ByteUtil.stringToNewData(strSwitches, 6, 4);

        int onOff = ByteUtil.hexStringToAlgorism(isOn);
        int start = ByteUtil.hexStringToAlgorism(timeStart);
        int end = ByteUtil.hexStringToAlgorism(timeEnd);
        MyApplication.Logdebug(TAG, "睡眠开关---" + onOff + "---开始时间---" + start + "--" + start / 60
                + "---结束时间---" + end + "---" + end / 60);

        // Minutes are stored as whole hours: 1350 / 60 = 22, so 22:30 is saved as hour 22. Start
        // and end must fall within hours 0–23, that is 0–1439 minutes.
        if ((onOff == 0 || onOff == 1) && (start / 60 >= 0 && start / 60 <= 23) && (end / 60 >= 0 && end / 60 <= 23)) {
            SaveKeyValues.putIntValues("sleep_status", onOff);
            SaveKeyValues.putIntValues("sleep_star_time", start / 60);
            SaveKeyValues.putIntValues("sleep_end_time", end / 60);
            MyApplication.Logdebug(TAG, "------睡眠------ok");
        }
    }

    /**
     * 开关设置段
     *
     * @param strSwitchSet
     */
    public void saveSwitchSet(String strSwitchSet) {
        // Four one-byte fields: hand, pairing state, language and vibration. All four must be "00"
        // or "01", but only hand and vibration are stored.
        String way = ByteUtil.stringToNewData(strSwitchSet, 0, 2);//左右手配对方式
        String statue = ByteUtil.stringToNewData(strSwitchSet, 2, 2);//配对状态
        String language = ByteUtil.stringToNewData(strSwitchSet, 4, 2);//语言类型
        String isShock = ByteUtil.stringToNewData(strSwitchSet, 6, 2);//震动

        MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--左右手配对方式---" + way + "---配对状态---" + statue +
                "---语言类型 ---" + language + "---震动---" + isShock);
        if (
                checkMsgState(way)
                        && checkMsgState(statue)
                        && checkMsgState(language)
                        && checkMsgState(isShock)
        ) {
            SaveKeyValues.putStringValues("HANDState", isONOFF(way));
            SaveKeyValues.putStringValues("SHOCKState", isONOFF(isShock));
            MyApplication.Logdebug(TAG, "开关状态(01开启，00关闭)--马达开关---ok");
        }
    }

    /**
     * 抬腕开关
     *
     * @param strSwitches
     */
    public void saveBrightScreen(String strSwitches) {
        // Same layout as the sleep section (flag, start minutes, end minutes), with times stored
        // as whole hours.
        String isOn = ByteUtil.stringToNewData(strSwitches, 0, 2);//抬腕开关
        String timeStart = ByteUtil.stringToNewData(strSwitches, 2, 4);
        String timeEnd = ByteUtil.stringToNewData(strSwitches, 6, 4);

        int onOff = ByteUtil.hexStringToAlgorism(isOn);
        int start = ByteUtil.hexStringToAlgorism(timeStart);
        int end = ByteUtil.hexStringToAlgorism(timeEnd);
        MyApplication.Logdebug(TAG, "抬腕开关---" + onOff + "---开始时间---" + start + "--" + start / 60
                + "---结束时间---" + end + "---" + end / 60);

        if ((onOff == 0 || onOff == 1) && (start / 60 >= 0 && start / 60 <= 23) && (end / 60 >= 0 && end / 60 <= 23)) {
            SaveKeyValues.putIntValues("screen_status", onOff);
            SaveKeyValues.putIntValues("screen_star_time", start / 60);
            SaveKeyValues.putIntValues("screen_end_time", end / 60);
            MyApplication.Logdebug(TAG, "------抬腕------ok");
        }
    }

    /**
     * 心率自动测量
     *
     * @param strSwitches
     */
    public void saveHeartAuto(String strSwitches) {
        // Fields: auto flag, sleep-assist flag, a two-byte frequency, then start and end minutes.
        String isOnAll = ByteUtil.stringToNewData(strSwitches, 0, 2);//心率自动测试开关
        String isOnSleep = ByteUtil.stringToNewData(strSwitches, 2, 2);//心率辅助睡眠开关
        String frequency = ByteUtil.stringToNewData(strSwitches, 4, 4);//心率测量频率
        String timeStart = ByteUtil.stringToNewData(strSwitches, 8, 4);
        String timeEnd = ByteUtil.stringToNewData(strSwitches, 12, 4);

        int onOffAll = ByteUtil.hexStringToAlgorism(isOnAll);
        int onOffSleep = ByteUtil.hexStringToAlgorism(isOnSleep);
        int frequencyHeart = ByteUtil.hexStringToAlgorism(frequency);
        int start = ByteUtil.hexStringToAlgorism(timeStart);
        int end = ByteUtil.hexStringToAlgorism(timeEnd);
        MyApplication.Logdebug(TAG, "心率自动测量开关---" + onOffAll +
                "--心率辅助睡眠开关---" + onOffSleep +
                "---心率测量频率---" + frequencyHeart +
                "---开始时间---" + start + "--" + start / 60 +
                "---结束时间---" + end + "---" + end / 60
        );

        // The flags and hours are checked, but the frequency is not range-checked.
        if ((onOffAll == 0 || onOffAll == 1)
                && (onOffSleep == 0 || onOffSleep == 1)
                && (start / 60 >= 0 && start / 60 <= 23)
                && (end / 60 >= 0 && end / 60 <= 23)) {
            SaveKeyValues.putIntValues("heart_auto_status", onOffAll);
            SaveKeyValues.putIntValues("heart_sleep_assist", onOffSleep);
            SaveKeyValues.putIntValues("heart_frequency", frequencyHeart);
            SaveKeyValues.putIntValues("heart_auto_star_time", start / 60);
            SaveKeyValues.putIntValues("heart_auto_end_time", end / 60);
            MyApplication.Logdebug(TAG, "------心率自动测量------ok");
        }
    }

    /**
     * 勿扰开关
     *
     * @param strSwitches
     */
    public void saveDisturbSwitch(String strSwitches) {
        // Flag, start minutes and end minutes, checked and stored as whole hours as in the sleep
        // section.
        String isOnAll = ByteUtil.stringToNewData(strSwitches, 0, 2);//勿扰开关
        String timeStart = ByteUtil.stringToNewData(strSwitches, 2, 4);
        String timeEnd = ByteUtil.stringToNewData(strSwitches, 6, 4);

        int onOffAll = ByteUtil.hexStringToAlgorism(isOnAll);
        int start = ByteUtil.hexStringToAlgorism(timeStart);
        int end = ByteUtil.hexStringToAlgorism(timeEnd);
        MyApplication.Logdebug(TAG, "勿扰开关---" + onOffAll +
                "---开始时间---" + start + "--" + start / 60 +
                "---结束时间---" + end + "---" + end / 60
        );

        if ((onOffAll == 0 || onOffAll == 1)
                && (start / 60 >= 0 && start / 60 <= 23)
                && (end / 60 >= 0 && end / 60 <= 23)) {
            SaveKeyValues.putIntValues("disturb_status", onOffAll);
            SaveKeyValues.putIntValues("disturb_star_time", start / 60);
            SaveKeyValues.putIntValues("disturb_end_time", end / 60);
            MyApplication.Logdebug(TAG, "------勿扰------ok");
        }
    }

    /**
     * 根据结果返回开关状态
     *
     * @param content
     * @return
     */
    public String isONOFF(String content) {
        // Maps "00" to "0" and every other string to "1"; callers check the value with
        // checkMsgState first.
        if (content.equals("00")) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * 闹钟
     */
    public void AlarmLists() {
        // Decodes the alarm list into a JSON array stored under alarms, replacing the previous
        // list, then broadcasts what 34. It needs a 0xCD frame of at least 8 bytes; the two bytes
        // at 6–7 give the payload size.
        if (resultValue.length >= 8 && resultValue[0] == (byte) 0xCD) {
            JSONArray jr = new JSONArray();

            String strLengths = ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 6, 8));
            Integer DataLength = ByteUtil.hexStringToAlgorism(strLengths);

            byte[] data = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);

            // Each alarm takes five bytes. The count is the size divided by 5, so a trailing
            // partial record is ignored; a size of 17 gives 3 alarms.
            for (int i = 0; i < DataLength / 5; i++) {
                byte[] ItemValues = ByteUtil.ArraysToNewData(data, i * 5, i * 5 + 5);
                String strItme = ByteUtil.bytesToHexString(ItemValues);
                String alarms = ByteUtil.hexStringToBinary(strItme);

                MyApplication.Logdebug(TAG, "闹铃数据----ItemValue-" + strItme + "--alarms--" + alarms);

                // Bit fields of the 40-bit record: year 0–5, month 6–9, day 10–14, hour 15–19,
                // minute 20–25, bits 26–31 unread, weekday bits 32–39.
                String SYear = ByteUtil.stringToNewData(alarms, 0, 6);
                String SMonth = ByteUtil.stringToNewData(alarms, 6, 4);
                String SDayOfTheMonth = ByteUtil.stringToNewData(alarms, 10, 5);
                String SHours = ByteUtil.stringToNewData(alarms, 15, 5);
                String SMinutes = ByteUtil.stringToNewData(alarms, 20, 6);
                // The weekday bits are kept as a binary string and are not converted.
                String SWeeks = ByteUtil.stringToNewData(alarms, 32, 8);

                // The 6-bit year is an offset from 2000.
                Integer years = 2000 + ByteUtil.binaryToAlgorism(SYear);
                Integer month = ByteUtil.binaryToAlgorism(SMonth);
                String mths = month < 10 ? "0" + month : "" + month;
                Integer dayOfMonth = ByteUtil.binaryToAlgorism(SDayOfTheMonth);
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                Integer temp = ByteUtil.binaryToAlgorism(SHours);
                String hours = temp < 10 ? "0" + temp : "" + temp;
                temp = ByteUtil.binaryToAlgorism(SMinutes);
                String minutes = temp < 10 ? "0" + temp : "" + temp;

                String weeks = SWeeks;

                MyApplication.Logdebug(TAG, "闹铃数据值---years--" + years + "--month--" + month + "--day--" + dayOfMonth + "--hours--" + hours + "--minute--" + minutes + "--weeks--" + weeks);

                JSONObject jo = new JSONObject();
                try {
                    // The id joins the padded hour and minute and parses them, so 07:05 gives
                    // "0705" and id 705; two alarms set for the same time share an id.
                    jo.put("id", Integer.valueOf((hours + minutes)));
                    jo.put("year", years + "");
                    jo.put("month", mths + "");
                    jo.put("day", day + "");
                    jo.put("hours", hours + "");
                    jo.put("minute", minutes + "");
                    jo.put("weeks", weeks + "");
                    jo.put("num", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jr.put(jo);
            }
            SaveKeyValues.putStringValues("alarms", jr.toString());

            msgMmap.put("action", "charac_changed");
            msgMmap.put("what", 34);
            MyApplication.doSendBroadcast(msgMmap);
        }
    }


    /**
     * 手表控制APP
     */
    public void DeviceControlApp(byte commandKey) {
        // Ack frames for command 0x1C set is_ok in setOnData and stop here, so only data frames
        // trigger actions.
        if (msgMmap != null && msgMmap.get("is_ok") != null) {
            MyApplication.Logdebug(TAG, "DeviceControlApp isAck");
            return;
        }

        // The key chooses the action: broadcasts for camera and measurement screens, finding the
        // phone, call control, music control, a recent sleep summary or a time stamp reply.
        // Unknown keys do nothing.
        switch (commandKey) {
            case 0x01:
                //手机查找
                MyApplication.Logdebug(TAG, "接收到控制app查找手机命令");
                msgMmap.put("action", "find_phone");
                msgMmap.put("what", 80);
                MyApplication.doSendBroadcast(msgMmap);
                FindPhone.getInstance().findPhone();
                break;
            case 0x02:
                MyApplication.Logdebug(TAG, "接收到控制app拍照命令");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 70);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 0x03:
                MyApplication.Logdebug(TAG, "接收到控制app进入拍照命令");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 72);
                MyApplication.doSendBroadcast(msgMmap);

                // The camera screen opens only after the permission request is granted, and only
                // if it is not already in the back stack; a denial does nothing.
                PermissionUtils permissionUtils = PermissionUtils.permission("CAMERA");
                permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (!ActivityUtils.isActivityExistsInStack(Camera2Activity.class)) {
                            ActivityUtils.startActivity(Camera2Activity.class);
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
                break;
            case 0x04:
                MyApplication.Logdebug(TAG, "接收到控制app退出拍照命令");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 71);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 0x05:
            // Keys 0x05 and 0x08 both broadcast what 61.
            case 0x08:
                MyApplication.Logdebug(TAG, "接收到控制app退出心率测量命令");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 61);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 0x06:
                MyApplication.Logdebug(TAG, "接收到控制app退出血压测量命令");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 63);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 0x07:
                MyApplication.Logdebug(TAG, "hang up phone");
                // Hanging up (and answering below) runs only after the phone permission group is
                // granted; a denial does nothing.
                PermissionUtils permissionUtils2 = PermissionUtils.permission("PHONE");
                permissionUtils2.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        PhoneUtil.endCall();
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
                break;
            case 0x09:
                MyApplication.Logdebug(TAG, "answer phone");
                PermissionUtils permissionUtils3 = PermissionUtils.permission("PHONE");
                permissionUtils3.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Application application = Utils.getApp();
                        CallHelper.getsInstance(application).acceptCall(application);
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
                break;
            case 0x0a:
                MyApplication.Logdebug(TAG, "switch up");
                MusicControl.getInstance().lastMusic();
                break;
            case 0x0b:
                MyApplication.Logdebug(TAG, "switch pause");
                MusicControl.getInstance().playOrPause();
                break;
            case 0x0c:
                MyApplication.Logdebug(TAG, "switch down");
                MusicControl.getInstance().nexMusic();

                break;
            case 0x0d:
                MyApplication.Logdebug(TAG, "接收到控制app退出血氧测量命令");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 66);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 0x0e:
                MyApplication.Logdebug(TAG, "接收到控制app停止查找手机命令");
                FindPhone.getInstance().pause();
                break;
            case 0x0f:
                MyApplication.Logdebug(TAG, "query recent sleep result");
                synSleepResultOfRecent();
                break;
            case 0x10:
                MyApplication.Logdebug(TAG, "get time stamp");
                // Answers the watch with the phone's time stamp through the command pool.
                Constant.mService.commandPoolWrite(SendData.getTimeStamp(), "同步时间戳");
                break;
        }
    }

    /**
     * 查询最近一次睡眠结果
     */
    private void synSleepResultOfRecent() {
        // Builds a summary of one night and sends it to the watch. It holds a three-byte date
        // header, then six short values: start and end as minutes of the day, and the deep, light,
        // awake and total durations. All six stay 0 when there is not enough data.
        int lastSleepLimit = 1;
        // Only the latest sleep record is fetched, to find the day to report.
        List<SleepDetailsModel> sleepModelsDescBy = DBHelper.getSleepDetailsDatasByDateDesc(lastSleepLimit);
        short startTime = 0;
        short endTime = 0;
        short deepSleepTime = 0;
        short lightSleepTime = 0;
        short awakeTime = 0;
        short sumTime = 0;

        Date nowDate = TimeUtils.getNowDate();
        //默认昨天
        Date lastMeasureTime = MyTimeUtils.getStartOfOneDay( MyTimeUtils.getFutureDate(nowDate, -1));
        // With no record, the reported day is yesterday. Otherwise it is the day before the latest
        // record's date, taken at the start of that day.
        if (!CollectionUtils.isEmpty(sleepModelsDescBy)) {
            //存在最后一天数据
            lastMeasureTime = MyTimeUtils.getStartOfOneDay( MyTimeUtils.getFutureDate(sleepModelsDescBy.get(0).getDate(), -1));

            List<SleepDetailsModel> sleepModels = DBHelper.getSleepDetailsDatasOfOneDay(lastMeasureTime);
            // A day with fewer than MoreSleepBusiness.MIN_ITEM_NUMS records is reported with zero
            // times.
            if (CollectionUtils.size(sleepModels) >= MoreSleepBusiness.MIN_ITEM_NUMS) {
                Date startDate = sleepModels.get(0).getDate();
                Date endDate = sleepModels.get(sleepModels.size() - 1).getDate();

                // Times are minutes since midnight: a first record at 23:30 gives 23 * 60 + 30 =
                // 1410.
                startTime = (short) ((TimeUtils.getValueByCalendarField(startDate, Calendar.HOUR_OF_DAY) * 60)
                        + TimeUtils.getValueByCalendarField(startDate, Calendar.MINUTE));
                endTime = (short)((TimeUtils.getValueByCalendarField(endDate, Calendar.HOUR_OF_DAY) * 60)
                        + TimeUtils.getValueByCalendarField(endDate, Calendar.MINUTE));

                // SleepUtils.calSleepStatus returns the deep, light and awake totals in that
                // order.
                int[] times = SleepUtils.calSleepStatus(sleepModels);
                deepSleepTime = (short) times[0];
                lightSleepTime = (short) times[1];
                awakeTime = (short) times[2];

                // The total is the sum of the three stages, cast back to short.
                sumTime = (short) (deepSleepTime + lightSleepTime + awakeTime);
            }
        }

        // The year is sent as an offset from 2000 in one byte; Calendar months start at 0, hence
        // the + 1.
        byte timeHead[] = new byte[]{
                (byte) (TimeUtils.getValueByCalendarField(lastMeasureTime, Calendar.YEAR) - 2000),
                (byte) (TimeUtils.getValueByCalendarField(lastMeasureTime, Calendar.MONTH) + 1),
                (byte) (TimeUtils.getValueByCalendarField(lastMeasureTime, Calendar.DAY_OF_MONTH)),
        };
        byte timeBuffer[] = NumberUtils.combineBytes(ByteUtil.shortToByte(startTime),
                ByteUtil.shortToByte(endTime),
                ByteUtil.shortToByte(deepSleepTime),
                ByteUtil.shortToByte(lightSleepTime),
                ByteUtil.shortToByte(awakeTime),
                ByteUtil.shortToByte(sumTime)
        );
        byte dataBuffer[] = NumberUtils.combineBytes(timeHead, timeBuffer);
        Constant.mService.commandPoolWrite(SendData.getSleepResultOfRecently(dataBuffer), "同步睡眠结果");
    }

    //手机控制设置
    public void Setting(byte commandKey) {
        // Maps each reply key to a what code and broadcasts once; unknown keys return before any
        // broadcast. Some keys share a code: 0x07 and 0x08 both give 37, and 0x0d and 0x18 both
        // give 64.
        msgMmap.put("action", "charac_changed");
        switch (commandKey) {
            case 0x01:
                msgMmap.put("what", 30);
                break;
            case 0x02:
                msgMmap.put("what", 35);
                break;
            case 0x03:
                msgMmap.put("what", 32);
                break;
            case 0x04:
                msgMmap.put("what", 31);
                break;
            case 0x05:
                msgMmap.put("what", 36);
                break;
            case 0x06:
                msgMmap.put("what", 40);
                break;
            case 0x07:
                msgMmap.put("what", 37);
                break;
            case 0x08:
                msgMmap.put("what", 37);
                break;
            case 0x09:
                msgMmap.put("what", 39);
                break;
            case 0x0d:
                msgMmap.put("what", 64);
                break;
            case 0x0e:
                msgMmap.put("what", 65);
                break;
            case 0x0f:
                msgMmap.put("what", 301);
                break;
            case 0x13:
                msgMmap.put("what", 19);
                break;
            case 0x14:
                msgMmap.put("what", 300);
                break;
            case 0x15:
                msgMmap.put("what", 38);
                break;
            case 0x16:
                msgMmap.put("what", 302);
                break;
            case 0x17:
                msgMmap.put("what", 23);
                break;
            case 0x18:
                msgMmap.put("what", 64);
                break;
            case 0x21:
                msgMmap.put("what", 25);
                break;
            case 0x22:
                msgMmap.put("what", 91);
                break;
            case 0x23:
                msgMmap.put("what", 92);
                break;
            case 0x24://心率/血压/血氧测量: 应答不带测量类型, 三个测量页的消息都发
                msgMmap.put("what", 65);
                // Copies are broadcast because msgMmap is changed again right after; the last
                // value, 64, is sent by the common broadcast at the end.
                MyApplication.doSendBroadcast(new HashMap<>(msgMmap));
                msgMmap.put("what", 68);
                MyApplication.doSendBroadcast(new HashMap<>(msgMmap));
                msgMmap.put("what", 64);
                break;
            case 0x25:
                msgMmap.put("what", 24);
                break;
            case 0x26:
                msgMmap.put("what", 28);
                break;
            default:
                return;
        }
        MyApplication.doSendBroadcast(msgMmap);
    }

    //历史数据获取
    public void Sport(byte commandKey) {
        // Decodes history and live data frames. The key picks the record type and size, and each
        // record is saved, broadcast or both. It needs a 0xCD frame of at least 8 bytes; payload
        // bytes 8–9 hold the date, byte 11 the record count, and records start at byte 12.
        if (resultValue.length >= 8 && resultValue[0] == (byte) 0xCD) {
            String strHend = ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 8, 10));
            String head = ByteUtil.hexStringToBinary(strHend);
            // Date bits of the two header bytes: bit 0 unread, year offset in bits 1–6, month in
            // 7–10, day in 11–15.
            String c_years = ByteUtil.stringToNewData(head, 1, 6);
            String Months = ByteUtil.stringToNewData(head, 7, 4);
            String Days = ByteUtil.stringToNewData(head, 11, 5);
            Integer years = 2000 + ByteUtil.binaryToAlgorism(c_years);
            Integer temp = ByteUtil.binaryToAlgorism(Months);
            Integer months = temp;
            String strmonths = months < 10 ? ("0" + months) : (months + "");
            temp = ByteUtil.binaryToAlgorism(Days);
            Integer days = temp;
            String strdays = days < 10 ? ("0" + days) : (days + "");
            MyApplication.Logdebug(TAG, "头部解析时间---date---" + years + "-" + strmonths + "-" + strdays);

            Integer DataLength = 0;
            String str = "";
            byte[] data;
            byte[] ItemValues;
            switch (commandKey) {
                case 0x02://运动
                    // Byte 11 is the record count; each sport record is 8 bytes.
                    DataLength = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 11, 12)));
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 8, i * 8 + 8);
                        str = ByteUtil.bytesToHexString(ItemValues);
                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "运动返回数据strItme-" + i + ":" + str + "-->" + strItme);

                        // Bit fields: steps 0–11, minutes 12–15, distance 16–31, time slot 32–42,
                        // mode 43–44, calories 45–63.
                        Integer step = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 12));
                        Integer min = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 12, 4));
                        Integer distance = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 16, 16));
                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 32, 11));
                        Integer mode = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 43, 2));
                        Integer calory = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 45, 19));

                        // The slot counts quarter hours from midnight: slot 34 is 510 minutes,
                        // which is 08:30.
                        Integer hours = (int) Math.floor(offset * 15 / 60);
                        Integer minute = (offset * 15) % 60;
                        String strhours = hours < 10 ? ("0" + hours) : (hours + "");
                        String strminute = minute < 10 ? ("0" + minute) : (minute + "");

                        // Timestamp.valueOf needs the zero-padded yyyy-mm-dd hh:mm:ss text built
                        // here and throws on a malformed one.
                        Timestamp ts = Timestamp.valueOf(years + "-" + strmonths + "-" + strdays + " " + strhours + ":" + strminute + ":00");

                        MyApplication.Logdebug(TAG, "运动解析数据--hours:" + strhours + "--minute:" + strminute + "--calory:" + calory
                                + "--mode:" + mode + "--offset:" + offset + "--step:" + step + "--min:" + min + "--distance:" + distance);

                        SportDetailsModel item2 = new SportDetailsModel(calory, (int) mode, step, distance, min, TimeUtils.millis2Date(ts.getTime()));
                        item2.setDevid(MySPUtils.getBluetoothAddress());
                        DBHelper.saveDetailsSport(item2);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 51);
                        MyApplication.doSendBroadcast(msgMmap);
                    }
                    break;
                case 0x03://睡眠
                    // Sleep frames are dropped when the stored profile says sleep is unsupported.
                    // Otherwise the raw frame is logged under the device address before decoding.
                    if (!MySPUtils.isSurpportSleep()) {
                        LogUtils.i("不支持睡眠");
                        return;
                    }
                    SaveLog2LocalUtils.saveLog(ConvertUtils.bytes2HexString(resultValue), MySPUtils.getBluetoothAddress() + "_sleep");
                    DataLength = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 11, 12)));
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        // Sleep records are 4 bytes: minutes from midnight in bits 0–15, bits
                        // 16–23 unread, and the sleep type in bits 24–31.
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 4, i * 4 + 4);
                        str = ByteUtil.bytesToHexString(ItemValues);

                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "睡眠数据-" + i + ":" + str + "-->" + strItme);

                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 16));
                        Integer allInBedTime = 8;
                        Integer sleepTime = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 24, 8));

                        // An offset of 1410 minutes gives 23:30.
                        Integer hours = (int) Math.floor(offset / 60);
                        Integer minute = offset % 60;
                        String strhours = hours < 10 ? ("0" + hours) : (hours + "");
                        String strminute = minute < 10 ? ("0" + minute) : (minute + "");

                        MyApplication.Logdebug(TAG, "睡眠数据解析--睡眠类型:" + sleepTime + "--offset:" + offset + "--hours:" + hours + "--minute:" + minute);

                        Timestamp ts = Timestamp.valueOf(years + "-" + strmonths + "-" + strdays + " " + strhours + ":" + strminute + ":00");
                        SleepDetailsModel item = new SleepDetailsModel();
                        item.setDate(new Date(ts.getTime()));
                        item.setSleepType(sleepTime);
                        item.setDevid(MySPUtils.getBluetoothAddress());
                        DBHelper.saveSleepDetailsDatas(item);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 90);
                        MyApplication.doSendBroadcast(msgMmap);
                    }
                    break;
                case 0x04://心率
                    // Heart records are 5 bytes: a 32-bit second of the day and an 8-bit rate. The
                    // count is taken directly from byte 11.
                    DataLength = (int) ByteUtil.ArraysToNewData(resultValue, 11, 12)[0];
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 5, i * 5 + 5);
                        str = ByteUtil.bytesToHexString(ItemValues);

                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "心率数据-" + i + ":" + str + "-->" + strItme);

                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 32));
                        Integer heart = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 32, 8));

                        //offset为当天的秒数
                        int totalMinutes = (int) Math.floor(offset / 60);
                        // Seconds are split into hours, minutes and seconds. 30645 seconds are 510
                        // whole minutes, so 08:30, with 30645 - 28800 - 1800 = 45 seconds left.
                        Integer hours = (int) Math.floor(totalMinutes / 60);
                        Integer minute = totalMinutes % 60;
                        Integer sec = offset - hours * 3600 - minute * 60;
                        String strhours = hours < 10 ? ("0" + hours) : (hours + "");
                        String strminute = minute < 10 ? ("0" + minute) : (minute + "");
                        String strsec = sec < 10 ? ("0" + sec) : (sec + "");

                        Timestamp ts = Timestamp.valueOf(years + "-" + strmonths + "-" + strdays + " " + strhours + ":" + strminute + ":" + strsec);
                        MyApplication.Logdebug(TAG, "心率解析值--hours:" + strhours + "--minute:" + strminute + "--sec--" + sec + "--heart:" + heart + "--secs--" + offset);

                        MeasureHeartModel mhm = new MeasureHeartModel();
                        mhm.setDate(new Date(ts.getTime()));
                        mhm.setHeart(heart);
                        mhm.setDevid(DBHelper.getMacAddress());
                        DBHelper.saveMeasureHeart(mhm);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 69);
                        MyApplication.doSendBroadcast(msgMmap);
                    }
                    break;
                case 0x05://血压
                    // Blood pressure records are 6 bytes: the second of the day, then the low and
                    // high values.
                    DataLength = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 11, 12)));
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 6, i * 6 + 6);
                        str = ByteUtil.bytesToHexString(ItemValues);

                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "血压数据-" + i + ":" + str + "-->" + strItme);

                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 32));
                        Integer lblood = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 32, 8));
                        Integer hblood = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 40, 8));

                        //offset为当天的秒数
                        int totalMinutes = (int) Math.floor(offset / 60);
                        Integer hours = (int) Math.floor(totalMinutes / 60);
                        Integer minute = totalMinutes % 60;
                        Integer sec = offset - hours * 3600 - minute * 60;
                        String strhours = hours < 10 ? ("0" + hours) : (hours + "");
                        String strminute = minute < 10 ? ("0" + minute) : (minute + "");
                        String strsec = sec < 10 ? ("0" + sec) : (sec + "");

                        Timestamp ts = Timestamp.valueOf(years + "-" + strmonths + "-" + strdays + " " + strhours + ":" + strminute + ":" + strsec);
                        MyApplication.Logdebug(TAG, "血压解析值--hours:" + strhours + "--minute:" + strminute + "--sec:" + strsec + "--血压高值:" + hblood + "--血压低值:" + lblood);

                        MeasureBloodModel mbm = new MeasureBloodModel();
                        mbm.setDevid(DBHelper.getMacAddress());
                        mbm.setDate(new Date(ts.getTime()));
                        mbm.setHBlood(hblood);
                        mbm.setLBlood(lblood);
                        DBHelper.saveMeasureBlood(mbm);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 62);
                        MyApplication.doSendBroadcast(msgMmap);
                    }
                    break;

                case 0x0b://即时的运动数据
                    // Live sport data uses the same 8-byte layout as history sport. Values are
                    // stored per day under keys ending in the two-digit month and day, and each
                    // record is broadcast with what 5.
                    String realDays = strmonths + strdays;
                    DataLength = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 11, 12)));
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 8, i * 8 + 8);
                        str = ByteUtil.bytesToHexString(ItemValues);

                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "即时的运动数据-" + i + ":" + str + "-->" + strItme);

                        Integer step = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 12));
                        Integer min = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 12, 4));
                        Integer distance = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 16, 16));
                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 32, 11));
                        Integer mode = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 43, 2));
                        Integer calory = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 45, 19));

                        MyApplication.Logdebug(TAG, "即时的运动数据解析" + realDays + "--calory:" + calory
                                + "--mode:" + mode + "--offset:" + offset + "--step:" + step + "--min:" + min + "--distance:" + distance);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 5);
                        // Distance is divided by 1000 before it is stored and broadcast.
                        SaveKeyValues.putStringValues("distance_values" + realDays, (distance / 1000f) + "");
                        SaveKeyValues.putIntValues("calory_values" + realDays, calory);
                        SaveKeyValues.putIntValues("steps_values" + realDays, step);
                        msgMmap.put("step", step);
                        msgMmap.put("distance", (distance / 1000f));
                        msgMmap.put("calory", calory);

                        MyApplication.doSendBroadcast(msgMmap);
                    }

                    break;
                case 0x0c://请求获取天总结或实时数据
                    Integer steps = 0;
                    Integer calories = 0;
                    Integer distances = 0;
                    // Day summary from byte 10: four bytes of steps, four bytes of distance and
                    // two bytes of calories. Frames under 12 bytes keep the zeros, and nothing is
                    // stored.
                    if (resultValue.length >= 12) {
                        byte[] strDayItemValues = ByteUtil.ArraysToNewData(resultValue, 10, resultValue.length);
                        String str2 = ByteUtil.bytesToHexString(strDayItemValues);
                        MyApplication.Logdebug(TAG, "请求获取天总结实时数据--strDayItemValues-->" + str2);


                        byte[] stepArry = ByteUtil.ArraysToNewData(strDayItemValues, 0, 4);
                        steps = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(stepArry));

                        byte[] disArry = ByteUtil.ArraysToNewData(strDayItemValues, 4, 8);
                        distances = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(disArry));

                        byte[] calArry = ByteUtil.ArraysToNewData(strDayItemValues, 8, 10);
                        calories = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(calArry));

                        // Steps are clamped to 0–100000 before storing.
                        steps = steps > 100000 ? 100000 : steps;
                        steps = steps < 0 ? 0 : steps;

                        // Values are stored under today's month and day from DateUtils, not the
                        // date in the frame header.
                        Map<String, Object> time = DateUtils.getDate();
                        String strDays = time.get("month").toString() + time.get("day").toString();
                        SaveKeyValues.putStringValues("distance_values" + strDays, (distances / 1000f) + "");
                        SaveKeyValues.putIntValues("calory_values" + strDays, calories);
                        SaveKeyValues.putIntValues("steps_values" + strDays, steps);
                        MyApplication.Logdebug(TAG, "请求获取天总结实时数据" + strDays + "--step-->" + steps + "--calory-->" + calories + "--distance-->" + (distances / 1000f));

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 5);
                        msgMmap.put("step", steps);
                        msgMmap.put("distance", (distances / 1000f));
                        msgMmap.put("calory", calories);

                        MyApplication.doSendBroadcast(msgMmap);

                        // The day summary is also uploaded and, when the service exists, its
                        // notification is refreshed.
                        UploadRealStepsHelper.uploadRealSteps(steps, calories, distances);
                        if (Constant.mService != null) {
                            ServiceNotificationHelper.notification(Constant.mService);
                        }
                    }
                    break;
                case 0x0e://心率、血压、血氧
                    // Combined records are 8 bytes: the second of the day, then one byte each for
                    // SpO2, low, high and heart rate.
                    DataLength = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resultValue, 11, 12)));
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 8, i * 8 + 8);
                        str = ByteUtil.bytesToHexString(ItemValues);

                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "心率数据-" + i + ":" + str + "-->" + strItme);

                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 32));
                        Integer spo = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 32, 8));
                        Integer lblood = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 40, 8));
                        Integer hblood = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 48, 8));
                        Integer heart = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 56, 8));

                        //offset为当天的秒数
                        int totalMinutes = (int) Math.floor(offset / 60);
                        Integer hours = (int) Math.floor(totalMinutes / 60);
                        Integer minute = totalMinutes % 60;
                        Integer sec = offset - hours * 3600 - minute * 60;
                        String strhours = hours < 10 ? ("0" + hours) : (hours + "");
                        String strminute = minute < 10 ? ("0" + minute) : (minute + "");
                        String strsec = sec < 10 ? ("0" + sec) : (sec + "");

                        Timestamp ts = Timestamp.valueOf(years + "-" + strmonths + "-" + strdays + " " + strhours + ":" + strminute + ":" + strsec);
                        MyApplication.Logdebug(TAG, "心率解析值--hours:" + strhours + "--minute:" + strminute + "--sec--" + sec + "--heart:" + heart + "--secs--" + offset);

                        MeasureDetailsModel mdm = new MeasureDetailsModel();
                        mdm.setDate(new Date(ts.getTime()));
                        mdm.setHblood(hblood);
                        mdm.setLblood(lblood);
                        mdm.setHeart(heart);
                        mdm.setSpo(spo);
                        mdm.setDevid(DBHelper.getMacAddress());
                        DBHelper.saveMeasureValue(mdm);

                        // Each combined record is uploaded right after it is saved.
                        HttpHelper.getInstance().uploadHeartBlood(mdm);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 60);
                        MyApplication.doSendBroadcast(msgMmap);
                    }
                    break;
                case 0x11:
                    //获取体温
                    parseTmpData();
                    // Temperature has its own layout and is parsed by parseTmpData.
                    return;
                case 0x14://血氧
                    // SpO2 records are 5 bytes: the second of the day and one value byte. The
                    // device id comes from the stored Bluetooth address, not from
                    // DBHelper.getMacAddress.
                    DataLength = (int) ByteUtil.ArraysToNewData(resultValue, 11, 12)[0];
                    data = ByteUtil.ArraysToNewData(resultValue, 12, resultValue.length);

                    for (int i = 0; i < DataLength; i++) {
                        ItemValues = ByteUtil.ArraysToNewData(data, i * 5, i * 5 + 5);
                        str = ByteUtil.bytesToHexString(ItemValues);

                        String strItme = ByteUtil.hexStringToBinary(str);
                        MyApplication.Logdebug(TAG, "心率数据-" + i + ":" + str + "-->" + strItme);

                        Integer offset = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 0, 32));
                        Integer spo = ByteUtil.binaryToAlgorism(ByteUtil.stringToNewData(strItme, 32, 8));

                        //offset为当天的秒数
                        int totalMinutes = (int) Math.floor(offset / 60);
                        Integer hours = (int) Math.floor(totalMinutes / 60);
                        Integer minute = totalMinutes % 60;
                        Integer sec = offset - hours * 3600 - minute * 60;
                        String strhours = hours < 10 ? ("0" + hours) : (hours + "");
                        String strminute = minute < 10 ? ("0" + minute) : (minute + "");
                        String strsec = sec < 10 ? ("0" + sec) : (sec + "");

                        Timestamp ts = Timestamp.valueOf(years + "-" + strmonths + "-" + strdays + " " + strhours + ":" + strminute + ":" + strsec);
                        MyApplication.Logdebug(TAG, "血氧解析值--hours:" + strhours + "--minute:" + strminute + "--sec--" + sec + "--spo:" + spo + "--secs--" + offset);

                        MeasureSpoModel msm = new MeasureSpoModel();
                        msm.setDevid(MySPUtils.getBluetoothAddress());
                        msm.setDate(new Date(ts.getTime()));
                        msm.setSpo(spo);
                        DBHelper.saveMeasureSpo(msm);

                        msgMmap.put("action", "charac_changed");
                        msgMmap.put("what", 67);
                        MyApplication.doSendBroadcast(msgMmap);
                    }
                    break;
            }
        }
    }

    /**
     * Needs at least 12 bytes. From byte 8 come six date bytes, then four bytes of temperature in
     * tenths of a degree. A reading whose time matches the newest stored one to the second is
     * neither saved nor broadcast.
     */
    private void parseTmpData() {
        if (resultValue.length < 12) {
            return;
        }
        byte[] buffer = ByteUtil.ArraysToNewData(resultValue, 8, resultValue.length);
        LogUtils.e(TAG, "================>>温度十六进制:" + ConvertUtils.bytes2HexString(buffer));
        //年月日时分秒
        byte[] timeArr = ByteUtil.ArraysToNewData(buffer, 0, 6);
        //世纪前缀
        String century = "20";
        // Each date byte becomes two decimal digits after the "20" prefix: 7 becomes "07" and 23
        // stays "23".
        for (byte item : timeArr) {
            if (item < 10) {
                century += "0" + item;
            } else {
                century += item;
            }
        }
        Log.e(TAG, "temp date:" + century);
        // The text is parsed with the server format down to seconds; if parsing fails, the current
        // time is used.
        Date date = TimeUtils.string2Date(century.trim(), MyTimeUtils.getServerDateFormaterToSec());
        if (date == null) {
            date = TimeUtils.getNowDate();
        }
        // Four bytes from byte 6 of the slice, read as hex; a value of 365 means 36.5 °C.
        int temp = ByteUtil.hexStringToAlgorism(ByteUtil.bytesToHexString(
                ByteUtil.ArraysToNewData(buffer, 6, 10)));
        //保留1位小数
        float celsius = NumberUtils.keepPrecision(temp / 10.0f, 1);
        LogUtils.e(TAG, "temp value:" + celsius);
        msgMmap.put("action", "charac_changed");
        msgMmap.put("what", 6);
        msgMmap.put("temps", celsius);
        // The times are compared as formatted text, so differences below one second do not count.
        List<TempModel> timeModels = DBHelper.getLastNTempModelOfDesc(1);
        if (!CollectionUtils.isEmpty(timeModels)) {
            String serverLastTime = TimeUtils.date2String(timeModels.get(0).getMeasureTime(), MyTimeUtils.getServerDateFormaterToSec());
            String currentLastTime = TimeUtils.date2String(date, MyTimeUtils.getServerDateFormaterToSec());
            if (StringUtils.equalsIgnoreCase(serverLastTime, currentLastTime)) {
                Log.e(TAG, "already the same time");
                return;
            }
        }
        //保存体温
        TempModel tempModel = new TempModel();
        tempModel.setMeasureTime(date);
        // The raw tenths value is stored, not the rounded Celsius number.
        tempModel.setTmp(temp);
        DBHelper.saveTemp(tempModel);
        Log.e(TAG, "temp info:" + tempModel.toString());
        // Broadcast and upload happen only after a successful save.
        MyApplication.doSendBroadcast(msgMmap);
        HttpHelper.getInstance().uploadTmp();
    }

    /**
     * Raw access to the current frame; an index past its end throws.
     */
    public byte resultValueItem(int index) {
        return resultValue[index];
    }

    /**
     * Runs the same reassembly and dispatch as setOnData on a packet passed in directly. It skips
     * the source and the data-change listener and sends the ack only when a source is set. The
     * packet must not be empty, since its first byte is read at once.
     */
    public void testParse2(byte[] resultValue) {
        this.resVal1 = resultValue;
        msgMmap = new HashMap<String, Object>();

        if (this.resVal1[0] == (byte) 0xDC) {
            resVal2 = new byte[0];
            this.resultValue = resVal1;
            boolean isAck = resVal1[resVal1.length - 1] == 0x01;
            String ack = (isAck ? "1" : "0");

            //设备未回应不删除key
            if (ack.equals("0")) {
                SendData.returnBeforeValue();
            } else {
                SaveKeyValues.removeKeyForValues("p_keys");
            }

            msgMmap.put("is_ok", ack);
            ReceiverRetultData(this.resultValue[3], this.resultValue[4]);
        } else {
            if (this.resVal1[0] == (byte) 0xCD || this.resVal1.length > 120) {
                resVal2 = new byte[0];
                this.resultValue = new byte[0];
            }
            if (resVal2 != null && resVal2.length > 0) {
                resVal2 = byteMerger(resVal2, resVal1);
            } else {
                resVal2 = resVal1;
            }
            String HexLengthAll = ByteUtil.bytesToHexString(ByteUtil.ArraysToNewData(resVal2, 1, 3));
            Integer LengthAll = ByteUtil.hexStringToAlgorism(HexLengthAll);
            byte[] bufferYybl2 = ByteUtil.ArraysToNewData(resVal2, 3, resVal2.length);
            if (LengthAll != bufferYybl2.length) {
                if (LengthAll > bufferYybl2.length) {
                    Constant.isExecute = false; //设置不执行写入
                    MyApplication.Logdebug(TAG, "收到数据包未完整--总长度-->" + LengthAll + "--接收长度-->" + bufferYybl2.length +
                            "--数据包2-->" + ByteUtil.bytesToHexString(resVal2) + "--数据包1-->" + ByteUtil.bytesToHexString(resVal1));
                    return;
                }
            }
            this.resultValue = resVal2;
            resVal1 = new byte[0];
            resVal2 = new byte[0];

            if (this.resultValue[0] == (byte) 0xCD && LengthAll == bufferYybl2.length) {
                MyApplication.Logdebug(TAG, "收到完整数据包--------value:" + ByteUtil.bytesToHexString(this.resultValue));
                byte commandId = resultValueItem(3);

                if (this.resultValue[0] == (byte) 0xCD) {
                    byte[] length = ByteUtil.ArraysToNewData(this.resultValue, 1, 3);
                    String binLength = ByteUtil.hexStringToBinary(ByteUtil.bytesToHexString(length));
                    Integer integerLength = ByteUtil.binaryToAlgorism(binLength);
                    byte[] bytesLength = ByteUtil.intToBytes(integerLength + 3);
                    byte[] lengthAll = new byte[]{bytesLength[2], bytesLength[3]};
                    this.ackValue = SendData.getReturnAck(commandId, lengthAll);
                    if (mOnGetData != null) {
                        mOnGetData.onAckDataCallBack(ackValue);
                    }
                    MyApplication.Logdebug(TAG, "收到命令返回--------ack------" + ByteUtil.bytesToHexString(ackValue));
                }
                if (this.resultValue.length < 5) {
                    resVal1 = new byte[0];
                    resVal2 = new byte[0];
                    this.resultValue = new byte[0];
                    return;
                }
                byte commandKey = resultValueItem(5);
                Constant.mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Constant.isExecute = true; //设置可执行写入
                    }
                }, 800);
                ReceiverRetultData(commandId, commandKey);
            } else {
                this.resultValue = new byte[0];
            }
        }
    }

    /**
     * Returns the last receiver built, or null before any exists.
     */
    public static BaseReceiveData getInstance() {
        return receiveData;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Source of raw packets and receiver of acks, used by setOnData.
     */
    public interface OnGetData {
        /**
         * Called once per setOnData call to get the next packet; null or empty means there is
         * nothing to process.
         */
        byte[] onResultValue();

        /**
         * Receives the ack bytes for each complete 0xCD frame.
         */
        void onAckDataCallBack(byte[] ack);
    }

    /**
     * Notified with each raw packet before reassembly.
     */
    public interface DataChangeListener {
        void onDataChange(byte[] value);
    }

}
