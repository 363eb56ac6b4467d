/*
 * Callback for asking a screen to refresh its manually entered data.
 */
package xfkj.fitpro.imp;

/**
 * 数据刷新接口
 */
public interface ManualRefreshInterface {
    void refreshManualEntry(Boolean aBoolean);
}
