/*
 * Holds the state shared by device business implementations: the fragment, UI and Handler passed
 * in through init, setUI and setHandler, plus the product info, two temporary address strings and
 * a hard-info processing flag. It implements only the wiring and accessor methods of
 * IDeviceBusiness and stays abstract. Subclasses supply initData, the event handlers and the
 * device operations, and reach these values through the protected fields or through getFragment
 * and getDeviceUI.
 */
package xfkj.fitpro.business.device;

import android.os.Bundle;
import android.os.Handler;

import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.ui.device.IDeviceUI;

/**
 * 设备业务逻辑基类
 * 保存通用的状态和引用，具体业务由子类实现
 */
public abstract class DeviceBusinessBase implements IDeviceBusiness {

    private static final String TAG = "DeviceBusinessBase";

    // 设备UI接口委托对象
    protected IDeviceUI deviceUI;

    // Fragment引用
    protected DeviceBaseFragment fragment;

    // Handler引用，用于发送消息
    protected Handler handler;

    // 产品信息
    protected Object productInfo;

    // 临时MAC地址相关
    protected String mTempMacAddress;
    protected String mTempClassicAddress;

    // 事件处理防抖标记
    protected boolean isProcessingHardInfoEvent = false;

    @Override
    public void init(DeviceBaseFragment fragment, Bundle savedInstanceState) {
        // savedInstanceState is not read here; only the fragment reference is kept.
        this.fragment = fragment;
    }

    @Override
    public void setUI(IDeviceUI deviceUI) {
        this.deviceUI = deviceUI;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // ==================== Getter/Setter ====================

    @Override
    public Object getProductInfo() {
        return productInfo;
    }

    @Override
    public void setProductInfo(Object productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public String getTempMacAddress() {
        return mTempMacAddress;
    }

    @Override
    public void setTempMacAddress(String macAddress) {
        this.mTempMacAddress = macAddress;
    }

    @Override
    public String getTempClassicAddress() {
        return mTempClassicAddress;
    }

    @Override
    public void setTempClassicAddress(String classicAddress) {
        this.mTempClassicAddress = classicAddress;
    }

    @Override
    public boolean isProcessingHardInfoEvent() {
        return isProcessingHardInfoEvent;
    }

    @Override
    public void setProcessingHardInfoEvent(boolean processing) {
        this.isProcessingHardInfoEvent = processing;
    }

    // ==================== 工具方法 ====================

    /**
     * 获取Fragment引用
     */
    protected DeviceBaseFragment getFragment() {
        // Returns null until init has run, and getDeviceUI likewise returns null until setUI has
        // run.
        return fragment;
    }

    /**
     * 获取DeviceUI引用
     */
    protected IDeviceUI getDeviceUI() {
        return deviceUI;
    }
}
