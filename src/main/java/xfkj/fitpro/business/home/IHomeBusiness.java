package xfkj.fitpro.business.home;

import android.os.Bundle;

import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.ui.home.IHomeUI;

/**
 * 首页业务接口
 */
public interface IHomeBusiness {
    /**
     * 初始化业务组件
     * @param fragment Fragment 实例
     * @param savedInstanceState 保存的实例状态
     */
    void init(HomeBaseFragment fragment, Bundle savedInstanceState);

    /**
     * 设置 UI 接口实例
     * @param homeUI UI 接口实例
     */
    void setUI(IHomeUI homeUI);

    /**
     * 计算健康积分
     */
    void calculateHealthScore();

    /**
     * 更新运动数据（步数、距离、卡路里等）
     */
    void updateSportData();

    /**
     * 处理睡眠数据
     */
    void processSleepData();

    /**
     * 处理心率数据
     */
    void processHeartData();

    /**
     * 处理血压数据
     */
    void processBloodData();

    /**
     * 处理血氧数据
     */
    void processSpoData();

    /**
     * 处理体温数据
     * @param temp 体温值
     */
    void processTempData(float temp);

    /**
     * 初始化数值
     */
    void initValues();

    /**
     * 设置首页数据
     */
    void setData();

    /**
     * 刷新数据
     */
    void refreshData();

    /**
     * 刷新健康卡片
     */
    default void refreshHealthCards() {
        // 默认空实现
    }
}
