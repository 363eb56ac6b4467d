package xfkj.fitpro.ui.device;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.view.BatteryView;
import xfkj.fitpro.view.DotTextView;

/**
 * 设备UI接口
 * 用于抽象不同设备类型的UI差异
 */
public interface IDeviceUI {
    
    /**
     * 初始化UI组件引用
     * @param fragment Fragment实例
     * @param view 根视图
     */
    void initViews(DeviceBaseFragment fragment, View view);
    
    /**
     * 获取卡片查找按钮
     */
    View getCardFind();
    
    /**
     * 获取设备说明按钮
     */
    View getImgDeviceInstructions();
    
    /**
     * 获取遥控拍照按钮
     */
    View getCardRemoteCamera();
    
    /**
     * 获取Others卡片
     */
    View getCardOther();
    
    /**
     * 获取绑定卡片
     */
    View getCardBind();
    
    /**
     * 获取支付卡片
     */
    View getCardPay();
    
    /**
     * 获取蓝牙通话卡片
     */
    View getCardBtCall();
    
    /**
     * 获取每日合约布局
     */
    View getLlDailyContract();
    
    /**
     * 获取表盘设置布局
     */
    View getLlClockDialSettings();
    
    /**
     * 获取Others功能列表容器
     */
    View getLlOtherContainer();
    
    /**
     * 获取亮屏布局
     */
    View getLlightScreen();
    
    /**
     * 获取换肤按钮
     */
    View getTvChangeSkin();
    
    /**
     * 获取表盘设置按钮
     */
    View getTvClockDialSettings();
    
    /**
     * 获取前往绑定按钮
     */
    View getBtnGoBind();
    
    /**
     * 获取设备状态文本视图
     */
    View getTvStatus();
    
    /**
     * 获取设备版本文本视图
     */
    View getTvDeviceVersion();
    
    /**
     * 获取手部亮屏按钮
     */
    View getTvHandLight();
    
    /**
     * 获取勿扰模式按钮
     */
    View getTvDisturb();
    
    /**
     * 获取闹钟按钮
     */
    View getTvAlarms();
    
    /**
     * 获取久坐提醒按钮
     */
    View getTvLongSit();
    
    /**
     * 获取消息推送按钮
     */
    View getTvMsgPush();
    
    /**
     * 获取重置设备按钮
     */
    View getTvResetDevice();
    
    /**
     * 获取解绑设备按钮
     */
    View getTvUnbindDevice();
    
    /**
     * 获取其他按钮
     */
    View getTvOther();
    
    /**
     * 获取第二状态文本视图
     */
    View getTvStatus2();
    
    /**
     * 获取设备地址文本视图
     */
    View getTvDeviceAddress();
    
    /**
     * 获取绑定按钮
     */
    View getTvBind();
    
    /**
     * 获取同步合约按钮
     */
    View getTvSyncContracts();
    
    /**
     * 获取背景设置按钮
     */
    View getTvBackgroundSettings();
    
    /**
     * 获取设备图片
     */
    View getImgDevice();
    
    /**
     * 获取连接状态图片
     */
    View getImgConnectStatus();
    
    /**
     * 获取电池视图（ImageView 类型）
     */
    ImageView getBatteryView();
    
    /**
     * 获取电池视图（BatteryView 类型）
     */
    BatteryView getBatteryView2();
    
    /**
     * 获取OTA视图
     */
    DotTextView getTvOTA();
    
    /**
     * 获取Fragment引用（用于访问Fragment的属性和方法）
     */
    DeviceBaseFragment getFragment();
    
    /**
     * 设置设备状态文本
     */
    void setStatusText(String text);
    
    /**
     * 设置设备状态文本
     */
    void setStatusText(int resId);
    
    /**
     * 设置设备名称文本
     */
    void setStatus2Text(String text);
    
    /**
     * 设置设备名称文本
     */
    void setStatus2Text(int resId);
    
    /**
     * 设置第二状态文本
     */
    void setStatus2Text2(String text);
    
    /**
     * 设置第二状态文本
     */
    void setStatus2Text2(int resId);
    
    /**
     * 设置设备版本文本
     */
    void setDeviceVersionText(String text);
    
    /**
     * 设置设备地址文本
     */
    void setDeviceAddressText(String text);
    
    /**
     * 设置设备图片
     */
    void setDeviceImage(int resId);
    
    /**
     * 设置连接状态（通过设置selected状态）
     * @param selected 是否选中
     */
    void setConnectStatusSelected(boolean selected);
    
    /**
     * 设置连接状态图标的可见性
     * @param visibility 可见性（View.VISIBLE 或 View.GONE）
     */
    void setConnectStatusVisibility(int visibility);
    
    /**
     * 设置设备图片（Bitmap）
     */
    void setDeviceImageBitmap(Bitmap bitmap);
    
    /**
     * 更新设备状态显示
     * @param status 状态文本
     */
    void updateDeviceStatus(String status);
    
    /**
     * 更新设备版本显示
     * @param version 版本文本
     */
    void updateDeviceVersion(String version);
    
    /**
     * 更新电池显示
     * @param batteryLevel 电池等级（1-4，其他值显示默认背景）
     */
    void updateBattery(int batteryLevel);
    
    /**
     * 设置默认监听器
     * @param view 根视图
     */
    void setListeners(View view);
}
