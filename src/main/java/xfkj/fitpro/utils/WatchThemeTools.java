/*
 * Uploads a watch-face file to the connected band over Bluetooth as a stop-and-wait transfer, and
 * reports progress to the most recently added listener. startFile builds one byte array from the
 * face, font and thumbnail files and sends a start command. For some algorithms it reshapes the
 * pixel data first, and for algorithm 5 it sends the data to a conversion service. Each device
 * reply reaches response, which sends the next chunk through writeOTA and sendFileData or, once
 * all bytes are out, the finish command with length and checksum. A wait timer runs from a write
 * until the next reply and a resend timer runs while acknowledgements mismatch; both poll the
 * device status and fail the upgrade when they expire. upgradeFailed and upgradeFinish notify only
 * while an upgrade is active and then reset all transfer state, so the instance can start again.
 */
package xfkj.fitpro.utils;

import android.graphics.Color;
import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.WatchThemeHelper;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;

/**
 * @description： 表盘升级工具类。本类包含两组状态，一组是升级状态，一组是实际的升级文件发送及处理
 */
public class WatchThemeTools {
    private final String TAG = "WatchThemeTools";
    /**
     * Lazily created by getInstance; the constructor is public, so other instances can also be
     * made.
     */
    private static WatchThemeTools instance;

    /**
     * Status codes the device reports through response below 1000; codes of 1000 and above are
     * packet acknowledgements instead.
     */
    private final int OTA_UPGRADE_WATTING = 0;         //等待升级
    private final int OTA_UPGRADE_CHECK_FAILED = 1;         //校验失败
    private final int OTA_UPGRADE_SUCCESS = 2;         //升级成功
    private final int OTA_BATTERY_LOW = 3;      //手环低电量
    private final int OTA_CHARGE_BATTERY = 4;  //手环正在充电
    private final int OTA_OUT_OF_MEMORY = 5;    //内存不够

    /**
     * Codes passed to UpdateStatusChangeListener.onUpgradeFailed; device statuses 1, 3, 4 and 5
     * map to one each, the rest come from local checks, timers and link loss.
     */
    public static final int ERROR_WAIT_TIMEOUT = 1001;
    public static final int ERROR_RESEND_TIMEOUT = 1002;
    public static final int ERROR_CHECK = 1003;
    public static final int ERROR_IMG_FILE_NO_EXIST = 1004;
    public static final int ERROR_FONT_FILE_NO_EXIST = 1005;
    public static final int ERROR_BLE_DISCONNECTED = 1006;
    public static final int ERROR_UNKNOWN = 1007;
    public static final int ERROR_BATTERY_LOW = 1008;
    public static final int ERROR_CHARGE_BATTERY = 1009;
    public static final int ERROR_OUT_OF_MEMORY = 1010;


    /**
     * Bytes of file data per packet; startFile sets it to 120 or 200 from the device config on
     * each upgrade, and reset leaves it as it is.
     */
    int WRITE_MAX_SIZE = 200;
    /**
     * 文件发送状态相关
     */
    private byte[] mFileData;
    //发送文件的次数
    int mSendNum = 0;
    //上一次发送的包序号
    int mLastSendNum = 0;
    //当前所取字节下标
    int mCurSrcPos;
    //上一次发送的src
    int mLastSrcPos;

    /**
     * 升级步骤相关
     */
    //超时倒计时
    boolean isStartCountDown = false;
    //重新发送字节倒计时
    boolean isStartResendCountDown = false;
    /**
     * Both timers run 10 s in 2 s ticks: ticks poll the device status, and reaching the end fails
     * the upgrade.
     */
    private final int SUM_TIME_OUT = 10 * 1000;
    private final int SINGLE_TIME_OUT = 2 * 1000;
    private final int TIME_OUT_SUM_RESEND = 10 * 1000;
    private final int TIME_OUT_SINGLE_RESEND = 2 * 1000;
    //是否需要读取升级状态
    private boolean isReadResponse = true;
    /**
     * True from an accepted startFile call until reset; it blocks a second startFile and gates the
     * success and failure callbacks.
     */
    private boolean isUpgrade = false;
    private CountDownTimerUtils mTimeOutTimer;
    private CountDownTimerUtils mReSendTimer;
    //当前百分比
    private float mCurProgress = 0;
    //状态变化监听
    List<UpdateStatusChangeListener> mListeners = new ArrayList<>();

    /**
     * Returns the shared instance, creating it on the first call; all transfer state lives in it
     * between calls.
     */
    public static WatchThemeTools getInstance(){
        if(instance==null) instance = new WatchThemeTools();
        return instance;
    }

    /**
     * Configures both timers once; every later upgrade reuses them.
     */
    public WatchThemeTools(){
        mTimeOutTimer = CountDownTimerUtils.getCountDownTimer();
        mTimeOutTimer.setMillisInFuture(SUM_TIME_OUT);
        mTimeOutTimer.setCountDownInterval(SINGLE_TIME_OUT);
        mTimeOutTimer.setTickDelegate(millisUntilFinished -> {
            // Ticks reporting more than 8000 ms left are ignored, so the first status query comes
            // no earlier than one 2 s interval after the timer starts, then one per tick.
            if (millisUntilFinished <= SUM_TIME_OUT - SINGLE_TIME_OUT) {
                readStatus();
            }
        });
        // Reached when no reply arrives within 10 s of the write that started the timer, because
        // response cancels it on every reply.
        mTimeOutTimer.setFinishDelegate(() -> {
            Log.e(TAG, "finish timeout");
            upgradeFailed(ERROR_WAIT_TIMEOUT);
        });

        mReSendTimer = CountDownTimerUtils.getCountDownTimer();
        mReSendTimer.setMillisInFuture(TIME_OUT_SUM_RESEND);
        mReSendTimer.setCountDownInterval(TIME_OUT_SINGLE_RESEND);
        // Same polling rule as the wait timer, but this timer runs while acknowledgements do not
        // match the last packet sent.
        mReSendTimer.setTickDelegate(millisUntilFinished -> {
            if (millisUntilFinished <= TIME_OUT_SUM_RESEND - TIME_OUT_SINGLE_RESEND) {
                Log.e(TAG, "start resend num:" + mSendNum);
                readStatus();
            }
        });
        // Ends the upgrade if 10 s pass without an acknowledgement matching mSendNum, since only
        // such a reply or reset cancels this timer.
        mReSendTimer.setFinishDelegate(() -> {
            Log.e(TAG, "resend finish");
            upgradeFailed(ERROR_RESEND_TIMEOUT);
        });
    }

    /**
     * 重新发送指定某一条文件
     */
    private void resendFile() {
        // Rewinds the packet number and source offset to the values saved before the last packet,
        // so writeOTA rebuilds that same chunk and sendFileData gives it the same number.
        mSendNum = mLastSendNum;
        mCurSrcPos = mLastSrcPos;
        writeOTA();
    }

    /**
     * 开始超时倒计时，期间定时读取升级状态，超时则升级失败
     */
    private void startCountDown() {
        // The flag stops later writes from restarting a wait already running, so the 10 s count
        // from the first write since the last reply; the start is posted to the UI thread.
        if (mTimeOutTimer != null && !isStartCountDown) {
            Log.e(TAG, "startCountDown");
            isStartCountDown = true;
            ViewUtils.runOnUiThread(() -> {
                mTimeOutTimer.start();
            });
        }
    }

    private void cancelCountDown() {
        // Only cancels a timer this class started, and clears the flag so the next write can start
        // a fresh wait.
        if (mTimeOutTimer != null && isStartCountDown) {
            Log.e(TAG, "cancelCountDown");
            isStartCountDown = false;
            ViewUtils.runOnUiThread(() -> {
                mTimeOutTimer.cancel();
            });
        }
    }

    /**
     * 开始重发倒计时，期间定时读取升级状态，超时则升级失败
     */
    private void startResendCountDown() {
        // Started once per run of mismatches: further mismatched acknowledgements while it runs do
        // not restart it.
        if (mReSendTimer != null && !isStartResendCountDown) {
            Log.e(TAG, "startResendCountDown");
            isStartResendCountDown = true;
            ViewUtils.runOnUiThread(() -> {
                mReSendTimer.start();
            });
        }
    }

    private void cancelResendCountDown() {
        // Called on a matching acknowledgement and from reset.
        if (mReSendTimer != null && isStartResendCountDown) {
            Log.e(TAG, "cancelResendCountDown");
            isStartResendCountDown = false;
            ViewUtils.runOnUiThread(() -> {
                mReSendTimer.cancel();
            });
        }
    }

    /**
     * 开始发送文件
     */
    public synchronized void startFile(WatchThemeDetailsResponse model) {
        // Besides the method lock, this flag stays set across the asynchronous LH conversion, so a
        // second call is refused until reset.
        if (isUpgrade) {
            Log.e(TAG, "正在升级表盘");
            return;
        }

        // Checked before isUpgrade is set, so this early return leaves nothing to reset and sends
        // no listener callback.
        if (!SDKCmdMannager.isConnected()) {
            Log.e(TAG, "设备已断开");
            ToastUtils.showShort(R.string.unconnected);
            return;
        }
        isUpgrade = true;
        ClockDialInfoBody mClockInfo = DBHelper.getClockDialInfo();
        // Element 0 of this array turns on bmp header removal for custom faces, element 1 the
        // smaller packet size.
        byte[] configBits = NumberUtils.intToBinary(mClockInfo.getConfig());
        //configBits[1]为1表示发送小包
        if (configBits[1] == 1) {
            Log.e(TAG, "发送字节数量为120字节");
            WRITE_MAX_SIZE = 120;
        } else {
            WRITE_MAX_SIZE = 200;
        }
        // Listeners hear onStartUpgrade before any file is read, so every later failure in this
        // method reaches them as onUpgradeFailed through upgradeFailed.
        UpdateStatusChangeListener listener = getTopListener();
        if (listener != null) listener.onStartUpgrade();

        // A blank font path marks a fixed face: only its picture bin is sent, unchanged unless the
        // algorithm is 5.
        boolean isFixedWatchTheme = StringUtils.isTrimEmpty(model.getFonBinPath());
        if (isFixedWatchTheme) {
            Log.e(TAG, "开始升级固定表盘:" + model);
            mFileData = FileIOUtils.readFile2BytesByStream(model.getPicBinpath());
            // 处理LH算法表盘升级
            if (mClockInfo.getAlgorithm() == 5) {
                convertLHWatchTheme(mFileData, null, mClockInfo, model);
                return;
            }
        } else {
            Log.e(TAG, "开始升级自定义表盘:" + model);
            byte[] fontBin = FileIOUtils.readFile2BytesByStream(model.getFonBinPath());
            // Devices that support 8-bit dials take the image alone, so a missing font file is an
            // error only for the others.
            if(!mClockInfo.isSupport8BitDial()&&fontBin==null){
                upgradeFailed(ERROR_FONT_FILE_NO_EXIST);
                ToastUtils.showShort(R.string.font_bin_no_exist);
                return;
            }
            byte[] imageBin = FileIOUtils.readFile2BytesByStream(model.getPicBinpath());
            Log.e(TAG, "config info:" + Arrays.toString(configBits));
            byte imageDCPos = configBits[0];
            // Header removal and the row flip run only when config element 0 is 1, the device
            // lacks 8-bit dial support and the algorithm is not 5, which gets the raw image.
            if (imageDCPos == 1 && !mClockInfo.isSupport8BitDial()&&mClockInfo.getAlgorithm()!=5) {
                Log.e(TAG, "need remove bmp header info");
                short width = mClockInfo.getWidth();
                short height = mClockInfo.getHeight();
                imageBin = getNotHeaderBmp(width, height, imageBin);
                // A null result from header removal stays null, so the check below reports the
                // missing image instead of rotatDerection failing.
                imageBin = imageBin == null ? null : rotatDerection(width,height,imageBin);
            }
            if (imageBin == null) {
                upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
                ToastUtils.showShort(R.string.dial_file_no_exist);
                return;
            }
            // The order depends on the algorithm: 1 puts the image before the font, 2 and the
            // default put the font first, and 8-bit devices get the image alone.
            if(mClockInfo.getAlgorithm()==1) {
                mFileData = NumberUtils.combineBytes(imageBin, fontBin);
            }else if(mClockInfo.getAlgorithm()==2){
                //伊兆威算法图片分装格式单独处理
                short width = mClockInfo.getWidth();
                short height = mClockInfo.getHeight();
                // For a 240x240 face this keeps the last 115200 image bytes, flips them, prepends
                // the 10-byte size header, then places the font in front of the result.
                byte[] yizhaoweiBin = convertYiZhaoWeiBin(rotatDerection(width, height, getNotHeaderBmp(width, height, imageBin)), width, height);
                mFileData = NumberUtils.combineBytes(fontBin,yizhaoweiBin);
            }else if(mClockInfo.getAlgorithm()==5) {
                convertLHWatchTheme(imageBin, fontBin, mClockInfo, model);
                return;
            }else{
                mFileData = mClockInfo.isSupport8BitDial()?imageBin:NumberUtils.combineBytes(fontBin, imageBin);
            }
        }
        if (mFileData != null) {
            // The thumbnail goes in front of the face data; if its file cannot be read the upgrade
            // continues without it.
            if (WatchThemeHelper.isSupportThumb(mClockInfo)) {
                short width = mClockInfo.getThumbWidth();
                short height = mClockInfo.getThumbHeight();
                byte[] bin = FileIOUtils.readFile2BytesByStream(model.getThumbBinPath());
                if (bin != null) {
                    Log.i(TAG, "combine thumb image");
                    // Only custom faces with algorithm 2 get their thumbnail reshaped the same way
                    // as the main image.
                    if(!isFixedWatchTheme&&mClockInfo.getAlgorithm()==2) {
                        bin = getNotHeaderBmp(width, height, bin);
                        bin = rotatDerection(width,height,bin);
                        bin = convertYiZhaoWeiBin(bin, width, height);
                    }
                    mFileData = NumberUtils.combineBytes(bin, mFileData);
                } else {
                    Log.i(TAG, "thumbBin is empty");
                }
            }
            // Only the start command is sent here; the first data packet waits for the device to
            // reply with code 1000, see response.
            sendStartCmd(model,mClockInfo);
            // With the debug switch on, the assembled bytes are also saved under a timestamped
            // name for inspection.
            if (WatchThemeHelper.isIsDebugOfWatchTheme()) {
                Log.i(TAG, "record watch theme original data");
                FileIOUtils.writeFileFromBytesByStream(WatchThemeHelper.getDebugWatchOriginalDir() + TimeUtils.getNowString() + "_watchTheme.bin", mFileData);
            }
        } else {
            // Reached when no face data was assembled, for example when a fixed face's picture
            // file cannot be read.
            Log.e(TAG, "ota 路径不对");
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            ToastUtils.showShort(R.string.dial_file_no_exist);
        }
    }

    /**
     * 处理LH算法表盘升级
     */
    private void convertLHWatchTheme(byte[] imageBin, byte[] fontBin, ClockDialInfoBody mClockInfo, WatchThemeDetailsResponse model) {
        // fontBin may be null, as it is for fixed faces; imageBin may not.
        if (imageBin == null) {
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            ToastUtils.showShort(R.string.dial_file_no_exist);
            return;
        }
        
        // 生成临时文件名
        String tempFileName = "temp_lh_dial_" + TimeUtils.getNowMills() + ".bin";
        String tempFilePath = PathUtils.getWatchThemePath() + tempFileName;
        
        try {
            // 准备要转换的数据（imageBin只包含图片，需要合并fontBin）
            byte[] originalData = imageBin;
            if (fontBin != null) {
                // Font bytes go before the image, the same order as the default custom path.
                originalData = NumberUtils.combineBytes(fontBin, imageBin);
            }
            
            // 写入临时文件
            File tempFile = new File(tempFilePath);
            // Creates the watch theme directory if needed so the write below has somewhere to go.
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            FileIOUtils.writeFileFromBytesByStream(tempFilePath, originalData);
            
            Log.i(TAG, "开始LH表盘转换，临时文件: " + tempFilePath);
            
            // 调用API转换文件
            HttpHelper.getInstance().convertLHDial(tempFile, new DownloadMannager.DownLoadListener() {
                @Override
                public void onStartDownload(String url) {
                }

                @Override
                public void onSuccess(String path, String message) {
                    Log.i(TAG, "LH表盘转换成功: " + path);
                    // 读取转换后的文件数据
                    byte[] convertedData = FileIOUtils.readFile2BytesByStream(path);
                    if (convertedData != null) {
                        mFileData = convertedData;
                        // 继续处理缩略图（如果需要）
                        processThumbnailAndStartUpgrade(mClockInfo, model);
                    } else {
                        Log.e(TAG, "读取转换后的文件失败");
                        upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
                    }
                    // 删除临时文件
                    deleteTempFile(tempFilePath);
                }

                @Override
                public void onFailed(String url, String message) {
                    Log.e(TAG, "LH表盘转换失败: " + url);
                    upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
                    deleteTempFile(tempFilePath);
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "LH表盘转换异常: " + e.getMessage());
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            deleteTempFile(tempFilePath);
        }
    }

    /**
     * 处理缩略图并开始升级
     */
    private void processThumbnailAndStartUpgrade(ClockDialInfoBody mClockInfo, WatchThemeDetailsResponse model) {
        // Repeats the thumbnail step of startFile for data that arrived after conversion, then
        // sends the start command and writes the debug dump.
        if (WatchThemeHelper.isSupportThumb(mClockInfo)) {
            short width = mClockInfo.getThumbWidth();
            short height = mClockInfo.getThumbHeight();
            byte[] bin = FileIOUtils.readFile2BytesByStream(model.getThumbBinPath());
            if (bin != null) {
                Log.i(TAG, "combine thumb image for LH algorithm");
                byte[] thumbBin = bin;
                // With algorithm 2 the thumbnail gets header removal, the row flip and the 10-byte
                // header, as in startFile.
                if (mClockInfo.getAlgorithm() == 2) {
                    thumbBin = getNotHeaderBmp(width, height, bin);
                    thumbBin = rotatDerection(width, height, thumbBin);
                    thumbBin = convertYiZhaoWeiBin(thumbBin, width, height);
                }
                mFileData = NumberUtils.combineBytes(thumbBin, mFileData);
            } else {
                Log.i(TAG, "thumbBin is empty for LH algorithm");
            }
        }
        sendStartCmd(model, mClockInfo);
        if (WatchThemeHelper.isIsDebugOfWatchTheme()) {
            Log.i(TAG, "record watch theme original data for LH algorithm");
            FileIOUtils.writeFileFromBytesByStream(WatchThemeHelper.getDebugWatchOriginalDir() + TimeUtils.getNowString() + "_watchTheme_lh.bin", mFileData);
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFile(String tempFilePath) {
        // Errors are logged and swallowed so cleanup cannot interrupt the upgrade flow that called
        // it.
        try {
            File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                boolean deleted = tempFile.delete();
                Log.i(TAG, "删除临时文件: " + tempFilePath + ", 结果: " + deleted);
            }
        } catch (Exception e) {
            Log.e(TAG, "删除临时文件失败: " + e.getMessage());
        }
    }

    /**
     * 转换伊兆威算法图片分装格式
     */
    private byte[] convertYiZhaoWeiBin(byte[] imageBin, short width, short height) {
        // The header is 10 bytes: two fixed bytes, width and height as little-endian shorts, then
        // four fixed bytes; for width 240 the width part is F0 00.
        byte[] headInfo = NumberUtils.combineBytes(ConvertUtils.hexString2Bytes("1601"), NumberUtils.shortToBytesLittle(width), NumberUtils.shortToBytesLittle(height), ConvertUtils.hexString2Bytes("00000a00"));
        imageBin = NumberUtils.combineBytes(headInfo, imageBin);
        Log.e(TAG, "headers:" + ConvertUtils.bytes2HexString(headInfo) + ";len:" + (imageBin.length - headInfo.length));
        return imageBin;
    }

    /**
     * 调整图片数据方向：整体倒序后按行重排像素
     * @param bin
     */
    private byte[] rotatDerection(int mWidth, int mHeight, byte[] bin) {
        // Assumes two bytes per pixel and at least width*height*2 bytes in bin; the output has
        // bin's length, and only its first width*height*2 bytes are filled.
        byte[] tempBin = new byte[bin.length];
        int tempPos = 0;
        // This first pass reverses the whole array, which reverses row order, pixel order and the
        // two bytes of each pixel.
        for (int m = bin.length - 1; m >= 0; m--) {
            tempBin[tempPos++] = bin[m];
        }
        bin = tempBin;
        byte[] tempRealBin = new byte[bin.length];
        // This second pass reverses pixel order inside each row of width*2 bytes, keeping each
        // byte pair as it is, so rows end up flipped top to bottom with the bytes of each pixel
        // swapped. Width 2, height 2 input A0 A1 B0 B1 C0 C1 D0 D1 gives C1 C0 D1 D0 A1 A0 B1 B0.
        for (int i = 0; i < mHeight; i++) {
            for (int j = 0; j < mWidth * 2; j++) {
                int lineStart = i * mWidth * 2;
                int lineEnd = lineStart + mWidth * 2 - 1;
                if (j % 2 == 1) {
                    byte highPart = bin[lineEnd - j];
                    byte lowPart = bin[lineEnd - j + 1];
                    tempRealBin[lineStart + j] = lowPart;
                    tempRealBin[lineStart + j - 1] = highPart;
                }
            }
        }
        return tempRealBin;
    }

    /**
     * 去除手表bin图文件的文件头
     * @param width
     * @param height
     * @param datas
     * @return
     */
    private byte[] getNotHeaderBmp(int width, int height, byte[] datas) {
        if (datas == null || datas.length == 0) {
            return datas;
        }
        // Keeps the last width*height*2 bytes and treats everything before them as header: 240x240
        // gives 115200 pixel bytes, so a 115254-byte file is copied from offset 54.
        int len = width * height * 2;
        int startPos = datas.length - len;
        Log.e(TAG, "startPos:" + startPos + ", binLen:" + datas.length + ", pixelDataLen:" + len);
        // A file shorter than the pixel data is returned unchanged; startPos reaches datas.length
        // only when width*height is zero or less.
        if (startPos < 0 || startPos >= datas.length) {
            Log.e(TAG, "bin size mismatch, skip bmp header removal");
            return datas;
        }
        return Arrays.copyOfRange(datas, startPos, datas.length);
    }

    /**
     * 发送表盘字节
     */
    private void writeOTA() {
        // An empty or cleared buffer ends the upgrade instead of sending a packet.
        if (mFileData == null || mFileData.length == 0) {
            Log.e(TAG, "write ota failed.file is empty");
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            return;
        }
        int srcPos = mCurSrcPos;
        // Saved before the chunk is taken so resendFile can rewind to this packet's start.
        mLastSrcPos = srcPos;
        byte[] subData = null;
        // With 450 bytes and 200-byte packets, offsets 0 and 200 send full packets, offset 400
        // sends the 50 remaining, and the next call finds none left and sends the finish command.
        if (mCurSrcPos + WRITE_MAX_SIZE < mFileData.length) {
            subData = new byte[WRITE_MAX_SIZE];
            System.arraycopy(mFileData, mCurSrcPos, subData, 0, subData.length);
            // Advanced before the send, which resets the counters when the link is gone.
            mCurSrcPos += subData.length;
            sendFileData(subData);
        } else {
            byte[] desData = null;
            int remaining = mFileData.length - mCurSrcPos;
            if (remaining > 0) {
                desData = new byte[remaining];
                System.arraycopy(mFileData, mCurSrcPos, desData, 0, desData.length);
                mCurSrcPos += desData.length;
                sendFileData(desData);

            } else {
                sendFinishCmd();
            }
            // subData stays null after the finish command, so no progress is added for it.
            subData = desData;
        }
        if (subData != null && mFileData != null) {
            // Each packet adds its share of the total; the sum is capped at 1 and reported in per
            // mille, so 200 of 450 bytes reports 444.
            float progress = subData.length / (mFileData.length * 1.0f);
            mCurProgress += progress;
            Log.i(TAG, "single progress:" + progress + ";mCurProgress:" + mCurProgress);
            if (mCurProgress > 1f) mCurProgress = 1f;
            UpdateStatusChangeListener listener = getTopListener();
            if (listener != null) {
                listener.onStatusChange((int) (mCurProgress * 1000));
            }
        }
    }

    /**
     * 计算分包后，报文的校验码
     */
    private byte[] calculateCheckcode(byte[] data) {
        // Each byte widens to long with sign extension, so masking with 0xff restores its unsigned
        // value; the short sum wraps modulo 65536, and bytes 00 01 FF sum to 256.
        short verify = 0;
        for (long val : data) {
            verify += (short) (val & 0xff);
        }
        Log.i(TAG, "checkCode:" + verify);
        byte[] verfyBytes = NumberUtils.shortToBytes(verify);
        return verfyBytes;
    }

    /**
     * 计算结束整个升级文件数据的校验
     *
     * @return
     */
    private byte[] calculateFinishCheckcode() {
        // The same unsigned byte sum over the whole file, kept in an int and sent as four length
        // bytes followed by four sum bytes.
        int len = mFileData.length;
        int verify = 0;
        byte[] tempBuf = mFileData;
        for (long data : tempBuf) {
            verify += (short) (data & 0x0FF);
        }
        Log.i(TAG, "sum checkCode:" + verify);
        Log.i(TAG, "length:" + len);
        return NumberUtils.combineBytes(NumberUtils.intToBytes(len), NumberUtils.intToBytes(verify));
    }

    /**
     * 单次发送数据
     *
     * @param dataBuf
     */
    private void sendFileData(byte[] dataBuf) {
        if (dataBuf != null) {
            // Packet numbers start at 1: the first packet after the start command has mSendNum 0
            // and goes out as number 1.
            short bagNumber = (short) (mSendNum + 1);
            //计算序号+数据的总校验值
            byte[] numberData = NumberUtils.combineBytes(NumberUtils.shortToBytes(bagNumber), dataBuf);
            // The checksum covers the two number bytes and the data, and is appended after them.
            byte[] checkCodes = calculateCheckcode(numberData);
            byte[] packageBody = NumberUtils.combineBytes(numberData, checkCodes);
            // 发送
            byte[] command = SendData.getDialUpdateFileValue(packageBody);
            // After a successful write, mSendNum equals this packet's number and mLastSendNum the
            // one before, which response compares with the next acknowledgement; after packet 1
            // they are 1 and 0.
            if (writeDate2Device(command, "正在升级表盘数据")) {
                mLastSendNum = mSendNum;
                mSendNum++;
            } else {
                // A failed write has already gone through upgradeFailed, which reset the counters.
                Log.e(TAG, "send file failed");
            }
        }
    }

    /**
     * 发送开始升级指令
     */
    private void sendStartCmd(WatchThemeDetailsResponse model,ClockDialInfoBody mClockInfo) {
        Log.e(TAG, "start ota");
        // The start command carries the font position, 1 for a custom face or 0 otherwise, and
        // white as three RGB bytes.
        int face = model.getFontPosition();
        int themeType = model.isCutomTheme() ? 1 : 0;
        //自定义表盘字体颜色
        byte[] color = {(byte) Color.red(Color.WHITE),(byte) Color.green(Color.WHITE), (byte) Color.blue(Color.WHITE)};
        byte[] content = {(byte)model.getReplacePicPos()};
        // The replacement picture position byte is added only when the device reports pictureNums
        // above 0.
        boolean result = writeDate2Device(mClockInfo.getPictureNums()>0 ?
                SendData.getDialUpdateStartValue((byte) face, (byte) themeType, color, content) :SendData.getDialUpdateStartValue((byte) face, (byte) themeType, color), "开始升级表盘");
        // A failed write has already failed the upgrade inside writeDate2Device, so only logging
        // is left.
        if(!result){
            Log.e(TAG,"ble disconnected send failed");
        }
    }

    /**
     * 发送结束升级指令
     */
    private void sendFinishCmd() {
        Log.e(TAG, "send finish");
        // Sent once writeOTA finds no bytes left; the device's status reply then decides success
        // or failure in response.
        boolean result = writeDate2Device(SendData.getDialUpdateFinishValue(calculateFinishCheckcode()), "发送升级文件完成!");
        if(!result){
            Log.e(TAG,"ble disconnected send finish cmd failed");
        }
    }

    /**
     * 发送指令
     *
     * @param datas
     * @param msg
     */
    private boolean writeDate2Device(byte[] datas, String msg) {
        // Every command passes through here: a lost link fails and resets the upgrade, and each
        // successful write starts the wait timer unless it is already running.
        if (!SDKCmdMannager.isConnected()) {
            upgradeFailed(ERROR_BLE_DISCONNECTED);
            return false;
        }else {
            Constant.mService.commandPoolWriteClockDial(datas, msg);
            startCountDown();
            return true;
        }
    }

    /**
     * 设备返回
     * @param responseCode
     */
    public void response(int responseCode) {
        Log.i(TAG, "sendNum:" + mSendNum + ";responseCode:" + responseCode);
        // Every reply stops the wait timer; the next write triggered from here starts it again.
        cancelCountDown();
        if (mFileData == null) {
            Log.e(TAG, "file no exisit");
            upgradeFailed(ERROR_IMG_FILE_NO_EXIST);
            return;
        }
        // Codes of 1000 and above carry 1000 plus the number of the packet the device received;
        // 1000 answers the start command.
        if (responseCode >= 1000) {
            int num = responseCode - 1000;
            // mSendNum 0 with number 0 means the start command was accepted, so the first packet
            // goes out.
            if (mSendNum == 0 && num == 0) {
                Log.i(TAG, "start send file");
                writeOTA();
            } else if (num > mLastSendNum) {
                if (num == mSendNum) {
                    Log.i(TAG, "send success num:" + num + ";mSendNum:" + mSendNum + ";mLastNum:" + mLastSendNum);
                    cancelResendCountDown();
                    writeOTA();
                } else {
                    Log.e(TAG, "start resend num no match:" + num + ";mSendNum:" + mSendNum + ";mLastNum:" + mLastSendNum);
                    // No packet is sent here; the resend timer polls the status until a matching
                    // number arrives or 10 s pass.
                    startResendCountDown();
                }
            } else {
                Log.e(TAG, "start resend num no match:" + num + ";mSendNum:" + mSendNum + ";mLastNum:" + mLastSendNum);
                startResendCountDown();
            }

        } else if (OTA_UPGRADE_SUCCESS == responseCode) {
            // Status 2 completes the upgrade and reports success.
            Log.e(TAG, "update success");
            upgradeFinish();
        } else if (OTA_UPGRADE_CHECK_FAILED == responseCode) {
            Log.e(TAG, "check failed");
            upgradeFailed(ERROR_CHECK);
        } else if (OTA_BATTERY_LOW == responseCode) {
            upgradeFailed(ERROR_BATTERY_LOW);
        } else if (OTA_CHARGE_BATTERY == responseCode) {
            upgradeFailed(ERROR_CHARGE_BATTERY);
        } else if (OTA_OUT_OF_MEMORY == responseCode) {
            upgradeFailed(ERROR_OUT_OF_MEMORY);
        } else {
            // Any code not handled above, including 0, ends the upgrade with ERROR_UNKNOWN.
            Log.e(TAG, "waitting update");
            upgradeFailed(ERROR_UNKNOWN);
        }
    }

    /**
     * 读取升级情况
     */
    private void readStatus() {
        Log.i(TAG, "读取表盘升级状态。cur mSendNum:" + mSendNum + ";srcPos:" + mCurSrcPos);
        if (isReadResponse) {
            // Goes through writeDate2Device, so a lost link during polling also fails the upgrade.
            boolean result = writeDate2Device(SendData.getDialUpdateStatus(), "读取表盘升级状态");
            if(!result){
                Log.e(TAG,"device disconnected readstatus failed");
            }
        } else {
            Log.e(TAG, "不需要读状态");
        }
    }

    /**
     * The listener hears a failure only while isUpgrade is true, so repeated failures after reset
     * give one callback; reset runs either way.
     */
    private void upgradeFailed(int errorCode) {
        Log.e(TAG, "upgrade failed errorCode:" + errorCode);
        UpdateStatusChangeListener listener = getTopListener();
        if (isUpgrade() && listener != null ) {
            listener.onUpgradeFailed(errorCode);
        }
        reset();
    }

    /**
     * Same gating as upgradeFailed, followed by the same reset.
     */
    private void upgradeFinish() {
        Log.e(TAG, "upgrade finish");
        UpdateStatusChangeListener listener = getTopListener();
        if (isUpgrade() && listener != null) {
            listener.onUpgradeSuccess();
        }
        reset();
    }

    /**
     * Stops both timers and clears the buffer, counters and progress; WRITE_MAX_SIZE keeps its
     * value until the next startFile.
     */
    private void reset() {
        isUpgrade = false;
        cancelCountDown();
        cancelResendCountDown();
        mFileData = null;
        mCurSrcPos = 0;
        mLastSrcPos = 0;
        mLastSendNum = 0;
        mSendNum = 0;
        mCurProgress = 0;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public interface UpdateStatusChangeListener {
        //开始升级
        void onStartUpgrade();

        /**
         * status is progress in per mille, 0 to 1000.
         */
        void onStatusChange(int status);

        void onUpgradeSuccess();

        /**
         * errorCode is one of the ERROR_ constants.
         */
        void onUpgradeFailed(int errorCode);

    }


    /**
     * Only the most recently added listener gets callbacks; removing it hands them back to the one
     * added before it.
     */
    private UpdateStatusChangeListener getTopListener() {
        if (CollectionUtils.isEmpty(mListeners)) return null;
        return mListeners.get(mListeners.size() - 1);
    }
    public void clearListener(){
        mListeners.clear();
    }

    public void removeListener(UpdateStatusChangeListener listener) {
        // Removes the first equal entry only, so a listener added twice stays registered once.
        mListeners.remove(listener);
    }

    /**
     * Duplicates are allowed, and whichever listener is added last becomes the one notified.
     */
    public void addStatusChangeListener(UpdateStatusChangeListener listener) {
        mListeners.add(listener);
    }

}
