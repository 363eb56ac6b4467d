package xfkj.fitpro.business.mine;

import android.os.Bundle;

import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.ui.mine.IMineUI;

/**
 * 个人信息业务接口
 */
public interface IMineBusiness {

    /**
     * 初始化
     */
    void init(MineFragment fragment, Bundle savedInstanceState);

    /**
     * 设置UI接口
     */
    void setUI(IMineUI mineUI);

    /**
     * 刷新用户信息
     */
    void refreshUserInfo();

    /**
     * 刷新运动统计
     */
    void refreshSportStatistics();

    /**
     * 检查是否显示使用说明
     */
    void checkShowInstructions();
}
