package yqy.yichip.yc_lib_ota_3_gen.listener;

public interface _3GenOtaManagerListener {

    /**
     * @param isSuc true when the OTA service is bound and ready
     */
    void onInitManager(boolean isSuc);
}
