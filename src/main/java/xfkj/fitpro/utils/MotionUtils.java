package xfkj.fitpro.utils;

/**
 * 运动计算
 */
public class MotionUtils {

    /**
     * 运动消耗的卡路里(kcal) = 体重(kg) × 距离(km) × 运动系数
     *
     * @param distance  距离，千米
     * @param sportType 1 走路 2 跑步 3 骑行
     */
    public static double calculationCalorie(double distance, int sportType) {
        float index;
        switch (sportType) {
            case 2:
                index = SportCalculator.SPORT_INDEX_RUN;
                break;
            case 3:
                index = SportCalculator.SPORT_INDEX_BIKE;
                break;
            default:
                index = SportCalculator.SPORT_INDEX_WALK;
                break;
        }
        return MySPUtils.getWeight() * distance * index;
    }
}
