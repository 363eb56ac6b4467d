/*
 * Maps a battery percentage to 0–4 bars in 25-point steps. For example, 26 gives 2 and 75 gives 3,
 * anything above 75 gives 4, and 0 or a negative value gives 0.
 */
package xfkj.fitpro.utils;

public class BatteryConvertUtils {

    /**
     * 将电量百分比转换为 0~4 级电量格
     */
    public static int convertBattery(int battery){
        int mBatteryLevel=0;
        if (battery>=1&&battery<=25){
            mBatteryLevel =1;
        }else if (battery>25&&battery<=50){
            mBatteryLevel =2;
        }else if (battery>50&&battery<=75){
            mBatteryLevel =3;
        }else if (battery>75){
            mBatteryLevel =4;
        }else {
            mBatteryLevel=0;
        }
        return mBatteryLevel;
    }
}
