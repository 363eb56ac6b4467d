/*
 * Derives body metrics and calorie estimates from the stored user profile. Height, weight, sex and
 * age live in static fields loaded from MySPUtils when the class initialises. They are reloaded at
 * the start of each BMI, fat-rate, health-index and description method, so those methods see
 * profile changes, while the calorie methods reuse whatever weight was last loaded.
 * calculateHealthScore chains BMI into fat rate and then into the health index.
 */
package xfkj.fitpro.utils;

import android.util.Log;

import xfkj.fitpro.R;

public class SportCalculator {
    private static final String TAG = "SportCalculator";
    private static float height;//身高
    private static float weight;//体重
    private static int sex;//性别
    private static int age;//年龄
    public static final float SPORT_INDEX_RUN = 1.036f;
    public static final float SPORT_INDEX_WALK = 0.8214f;
    public static final float SPORT_INDEX_BIKE = 0.6142f;

    static {
        initBodyParms();//初始化传入的参数
    }

    /**
     * 初始化传入的参数
     */
    private static void initBodyParms() {
        height = Float.valueOf(MySPUtils.getHeight());
        weight = Float.valueOf(MySPUtils.getWeight());
        sex = MySPUtils.getGender();
        age = MySPUtils.getAge();
        Log.i(TAG, "height:" + height);
        Log.i(TAG, "weight:" + weight);
        Log.i(TAG, "sex:" + sex);
        Log.i(TAG, "age:" + age);
    }

    public static float calculateBMI() {
        initBodyParms();//初始化传入的参数
        //bmi指数计算公式：体重（单位为千克）除以身高（单位为米）的平方，其中身高单位是厘米
        float heighM = height / 100;
        //组合起来公式是：体重（单位为千克）除以身高（单位为米）的平方
        float bmi = (float) (weight / Math.pow(heighM, 2));
        Log.i(TAG, "BMI指数:" + bmi);
        return NumberUtils.keepPrecision(bmi, 1);
    }

    /**
     * 体脂率,男子体脂率=1.20×BMI+0.23×年龄-5.4-10.8×性别，女子=1.20×BMI+0.23×年龄-5.4-性别
     */
    public static float calculateFatRate(float bmi) {
        initBodyParms();//初始化传入的参数
        int s;
        float bodyFatRate = 0f;
        // Sex 0 is treated as female and every other value as male, and s only decides whether
        // 10.8 is subtracted. For example, BMI 22.5 at age 30 gives 28.5 for a woman and 17.7 for
        // a man.
        if (sex == 0) {//女性
            s = 0;
            bodyFatRate = 1.20f * bmi + 0.23f * age - 5.4f - s;
        } else {//男性
            s = 1;
            bodyFatRate = 1.20f * bmi + 0.23f * age - 5.4f - 10.8f * s;
        }
        Log.i(TAG, "体脂率:" + bodyFatRate);
        return NumberUtils.keepPrecision(bodyFatRate, 1);
    }

    /**
     * 根据BMI,体脂率计算健康指数
     */
    public static int calculateHealthIndex(float bmi, float fatRate) {
        initBodyParms();//初始化传入的参数
        int rst = 0;
        // Gives up to 35 points for BMI closeness to 24 and 65 for fat-rate closeness to 29 for
        // women or 19 for men. A man at BMI 22.5 and 17.7% scores 32.81 + 60.55, which the int
        // cast truncates to 93.
        if (sex == 0) {//女性
            float tmp1 = (float) ((1 - Math.abs((bmi - 24) / 24)) * 35);
            Log.i(TAG, "healthIndex wman 1:" + tmp1);
            float tmp2 = (float) ((1 - Math.abs((fatRate - 29) / 29)) * 65);
            Log.i(TAG, "healthIndex wman 2:" + tmp2);
            rst = (int) (tmp1 + tmp2);
            Log.i(TAG, "healthIndex wman 3:" + rst);
        } else {//男性
            float tmp1 = (float) ((1 - Math.abs((bmi - 24) / 24)) * 35);
            Log.i(TAG, "healthIndex man 1:" + tmp1);
            float tmp2 = (float) ((1 - Math.abs((fatRate - 19) / 19)) * 65);
            Log.i(TAG, "healthIndex man 2:" + tmp2);
            rst = (int) (tmp1 + tmp2);
            Log.i(TAG, "healthIndex man 3:" + rst);
        }
        Log.i(TAG, "健康指数:" + rst);
        // Both ideals met give the full 100; scores far from the ideals go negative and are clamped to 0.
        return rst < 0 ? 0 : rst;
    }

    /**
     * 根据BMI值取得描述
     */
    public static String getBMIDesp(float bmi) {
        initBodyParms();//初始化传入的参数
        // The bands are below 19, 19 to under 25, 25 to under 29, and 29 or more. A NaN BMI fails
        // every comparison and lands in the last band.
        if (bmi < 19) {
            return UIHelper.getString(R.string.light);
        } else if (bmi >= 19 && bmi < 25) {
            return UIHelper.getString(R.string.health);
        } else if (bmi >= 25 && bmi < 29) {
            return UIHelper.getString(R.string.more_weight);
        } else {
            return UIHelper.getString(R.string.fat);
        }
    }

    /**
     * 根据体脂率的值取得描述
     */
    public static String getFatRateDesp(float bfp) {
        initBodyParms();//初始化传入的参数
        // Women's bands sit ten points above men's (21/26/31/36 versus 11/16/21/26), so 17.7 reads
        // as stantard for a man but thin for a woman.
        if (sex == 0) {//女性
            if (bfp < 21) {
                return UIHelper.getString(R.string.thin);
            } else if (bfp >= 21 && bfp < 26) {
                return UIHelper.getString(R.string.a_thin);
            } else if (bfp >= 26 && bfp < 31) {
                return UIHelper.getString(R.string.stantard);
            } else if (bfp >= 31 && bfp < 36) {
                return UIHelper.getString(R.string.a_fat);
            } else {
                return UIHelper.getString(R.string.fat);
            }
        } else {//男性
            if (bfp < 11) {
                return UIHelper.getString(R.string.thin);
            } else if (bfp >= 11 && bfp < 16) {
                return UIHelper.getString(R.string.a_thin);
            } else if (bfp >= 16 && bfp < 21) {
                return UIHelper.getString(R.string.stantard);
            } else if (bfp >= 21 && bfp < 26) {
                return UIHelper.getString(R.string.a_fat);
            } else {
                return UIHelper.getString(R.string.fat);
            }
        }
    }

    /**
     * 健康得分，根据BMI和体脂率来计算
     */

    public static int calculateHealthScore() {
        // The value calculateBMI returns after keepPrecision feeds both the fat rate and the
        // health index.
        float bmi = calculateBMI();
        float fat = calculateFatRate(bmi);
        int healthScore = calculateHealthIndex(bmi, fat);
        Log.i(TAG, "健康得分:" + healthScore);
        return healthScore;
    }

    /**
     * 步行卡路里计算
     */
    public static float getCalOfWalk(int stepNum) {
        float calOfWalk;
        // Calories scale linearly with steps: 1000 walking steps at 65 kg give 1000 × 65 × 0.8214
        // = 53391.
        calOfWalk = stepNum * calculateBaseCal(SPORT_INDEX_WALK);
        return calOfWalk;
    }

    /**
     * 跑步卡路里计算
     */
    public static float getCalOfRun(int stepNum) {
        float calOfRun;
        calOfRun = stepNum * calculateBaseCal(SPORT_INDEX_RUN);
        return calOfRun;
    }

    /**
     * 骑行卡路里计算
     */
    public static float getCalOfBike(int stepNum) {
        float calOfBike;
        calOfBike = stepNum * calculateBaseCal(SPORT_INDEX_BIKE);
        return calOfBike;
    }

    /**
     * 每走一步 消耗的卡路里
     **/
    public static float calculateBaseCal(float sportIndex) {
        // Does not reload the profile, so weight is the value from the last initBodyParms call,
        // and a weight of 0 makes every calorie figure 0.
        return weight * sportIndex;
    }

}
