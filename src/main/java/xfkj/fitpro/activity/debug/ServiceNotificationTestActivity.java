/*
 * A debug screen that posts the service notification as if the BLE state were a chosen value, so
 * its look and sound can be checked without a real state change. Each test button temporarily
 * overwrites the global Constant.BleState, calls ServiceNotificationHelper.notification with
 * Constant.mService, and then puts the saved value back. The clear button and the info button only
 * show toasts.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.databinding.ActivityServiceNotificationTestBinding;
import xfkj.fitpro.service.ServiceNotificationHelper;
import xfkj.fitpro.utils.Constant;

/**
 * 服务通知测试页面
 */
public class ServiceNotificationTestActivity extends NewBaseActivity<ActivityServiceNotificationTestBinding> {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        // 设置测试按钮点击事件
        binding.btnTestConnected.setOnClickListener(v -> 
            testNotification(1, "测试已连接状态通知"));
            
        // The three state buttons differ only in the BleState value they pass: 1, 0 and 2.
        binding.btnTestDisconnected.setOnClickListener(v -> 
            testNotification(0, "测试未连接状态通知"));
            
        binding.btnTestConnecting.setOnClickListener(v -> 
            testNotification(2, "测试连接中状态通知"));
            
        // No helper call is made here; the button only shows a toast.
        binding.btnClearNotification.setOnClickListener(v -> {
            ToastUtils.showShort("已尝试清除服务通知");
        });
        
        binding.btnInfo.setOnClickListener(v -> {
            String info = "测试说明：\n\n" +
                    "1. 点击不同状态按钮测试通知\n" +
                    "2. 修改后的通知应该是静音的（无声音）\n" +
                    "3. 可以设置步数来测试通知内容变化\n" +
                    "4. 注意观察通知是否有声音、震动\n\n" +
                    "修改内容：\n" +
                    "已在 ServiceNotificationHelper 中\n" +
                    "添加 .setSound(null) 来禁用通知声音";
            // showLong is used so the multi-line instructions stay visible longer than a short
            // toast.
            ToastUtils.showLong(info);
        });
    }

    /**
     * 测试通知
     */
    private void testNotification(int connState, String message) {
        // The notification is built from Constant.mService in the button's state; the real state
        // comes back afterwards. Any exception becomes a toast plus a stack trace instead of
        // crashing the screen.
        int bleState = Constant.BleState;
        try {
            Constant.BleState = connState;
            ServiceNotificationHelper.notification(Constant.mService);

        } catch (Exception e) {
            ToastUtils.showShort("测试失败: " + e.getMessage());
            e.printStackTrace();
        } finally {
            Constant.BleState = bleState;
        }
    }


}
