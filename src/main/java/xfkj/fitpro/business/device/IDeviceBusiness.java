/*
 * Declares the operations a device-page business object offers to its fragment. The wiring calls
 * init, setUI and setHandler hand in the fragment, UI and Handler. Handlers cover HardInfoEvent,
 * ProductResponseEvent and connection changes, and the actions include OTA checks, reset, unbind
 * and item visibility. Accessors cover product info, two temporary addresses and a hard-info
 * processing flag. DeviceBusinessBase implements the wiring and accessor methods by storing each
 * value in a field, and concrete classes supply the rest.
 */
package xfkj.fitpro.business.device;

import android.os.Bundle;
import android.os.Handler;

import xfkj.fitpro.event.HardInfoEvent;
import xfkj.fitpro.event.ProductResponseEvent;
import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.ui.device.IDeviceUI;

/**
 * 设备业务逻辑接口
 * 定义设备相关的核心业务操作
 */
public interface IDeviceBusiness {

    /**
     * 初始化业务类
     */
    void init(DeviceBaseFragment fragment, Bundle savedInstanceState);

    /**
     * 设置UI接口
     */
    void setUI(IDeviceUI deviceUI);

    /**
     * 设置Handler引用
     */
    void setHandler(Handler handler);

    /**
     * 初始化数据
     */
    void initData();

    // ==================== 事件处理 ====================

    /**
     * 处理硬件信息事件
     */
    void handleHardInfoEvent(HardInfoEvent event);

    /**
     * 处理产品响应事件
     */
    void handleProductResponseEvent(ProductResponseEvent event);

    /**
     * 处理连接状态变化
     */
    void handleConnectionStateChanged();

    // ==================== 业务操作 ====================

    /**
     * 检查并显示OTA更新功能
     */
    void showOTAUpdateFeature();

    /**
     * 检查OTA升级
     */
    void checkOTAUpgrade(boolean fromUser);

    /**
     * 显示或隐藏特定功能项
     */
    void updateItemVisibility();

    /**
     * 处理重置设备
     */
    void handleResetDevice();

    /**
     * 处理解绑设备
     */
    void handleUnbindDevice();

    /**
     * 显示或隐藏皮肤
     */
    void showOrHideSkin();

    /**
     * 刷新设备数据
     */
    void refreshDeviceData();

    void checkLocalFirmwareAndOTA();

    /**
     * Takes a typed ProductInfoModel, while getProductInfo and setProductInfo below exchange a
     * plain Object.
     */
    void requestProductInfo(ProductInfoModel model);

    void showProductImage();

    void autoCheckOTA();

    void checkShowContractItem();

    void checkShowClockDial();
    // ==================== 状态获取 ====================

    /**
     * 获取产品信息
     */
    Object getProductInfo();

    /**
     * 设置产品信息
     */
    void setProductInfo(Object productInfo);

    /**
     * 获取临时MAC地址
     */
    String getTempMacAddress();

    /**
     * 设置临时MAC地址
     */
    void setTempMacAddress(String macAddress);

    /**
     * 获取临时Classic地址
     */
    String getTempClassicAddress();

    /**
     * 设置临时Classic地址
     */
    void setTempClassicAddress(String classicAddress);

    /**
     * 是否正在处理硬件信息事件
     */
    boolean isProcessingHardInfoEvent();

    /**
     * 设置处理硬件信息事件标记
     */
    void setProcessingHardInfoEvent(boolean processing);
}
