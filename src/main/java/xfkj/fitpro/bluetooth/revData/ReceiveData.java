/*
 * Extends the base handler for commands the band sends to the app with two extra command types.
 * Type 0x11 forwards a pass-through payload to the app by broadcast, and type 0x12 broadcasts a
 * disconnect notice, signals the disconnect to the Alipay kit and closes the Bluetooth service.
 */
package xfkj.fitpro.bluetooth.revData;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;

import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.ByteUtil;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.alipay.ALiIOTKit;

/**
 * 手环返回值处理类
 */
public class ReceiveData extends BaseReceiveData{

    public ReceiveData(Context context){
        super(context);
    }

    @Override
    public void DeviceControlApp(byte dataType) {
        // The base class handles its own command types first, and this switch only adds the two
        // cases below.
        super.DeviceControlApp(dataType);
        switch (dataType) {
            case 0x11://支付宝透传
                // Takes the bytes of resultValue from index 8 up to its length as the pass-through
                // payload.
                byte[] torch = ByteUtil.ArraysToNewData(resultValue,8,resultValue.length);
                MyApplication.Logdebug(TAG, "alipay recv touchuan:" + ConvertUtils.bytes2HexString(torch));
                // msgMmap is the base class's shared message map, so keys set here are added on
                // top of any earlier entries.
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 93);
                msgMmap.put("com.example.bluetooth.le.ARRAY_BYTE_DATA", torch);
                MyApplication.doSendBroadcast(msgMmap);
                break;
            case 0x12://分离设备
                MyApplication.Logdebug(TAG, "alipay request disconnect device");
                msgMmap.put("action", "charac_changed");
                msgMmap.put("what", 94);
                MyApplication.doSendBroadcast(msgMmap);
                // The Alipay kit is notified before the service connection is closed.
                ALiIOTKit.getInstance().signalDisconnectApp();
                Constant.mService.close();
                break;
        }
    }
}
