/*
 * Converts stored metric body and distance values into the unit the user chose in MySPUtils and
 * formats them with string resources. The results are truncated to whole numbers where the method
 * returns an int. It also holds the raw conversion helpers: kilograms to pounds, centimetres to
 * inches, kilometres to miles and Celsius to Fahrenheit.
 */
package xfkj.fitpro.utils;

import xfkj.fitpro.R;

public class UnitConvertUtils {
    public static String getConvertWeight(){
       return getConvertWeight(MySPUtils.getWeight());
    }
    public static String getConvertWeight(int weight) {
        int weightUnit = MySPUtils.getWeightUnit();
        if (weightUnit == Constant.WEIGHT_UNIT_KG) return UIHelper.getString(R.string._n_kg,weight);
        // For example, 70 kg times 2.2046226 is 154.32, which is shown as 154 pounds.
        int i = kg2Pound(weight);
        return UIHelper.getString(R.string._n_pound, i);
    }

    public static String getConvertHeight(){
       return getConvertHeight(MySPUtils.getHeight());
    }

    public static String getConvertHeight(int mHeight) {
        int heightUnit = MySPUtils.getHeightUnit();
        if (heightUnit == Constant.HEIGHT_UNIT_CM) return UIHelper.getString(R.string._n_cm,mHeight);
        // For example, 170 cm is 1.7 m, which is 5.577 ft or 66.93 in, truncated to 66.
        int i = metrictoIntch(mHeight);
        return UIHelper.getString(R.string._n_inch, i);
    }

    public static double getConvertDist(double progressDist) {
        int distUnit = MySPUtils.getDistanceUnit();
        if (distUnit == Constant.DISTANCE_UNIT_KM) return progressDist;
        return km2Mi(progressDist);
    }

    public static String getConvertMileUnite() {
        int distUnit = MySPUtils.getDistanceUnit();
        // A unit setting of 1 picks the kilometre label; any other value picks miles.
        int id = distUnit == 1 ? R.string.km : R.string.mi;
        return UIHelper.getString(id);
    }

    public static int sheshiConvertHuashi(int temp) {
        // For example, 25 °C times 1.8 plus 32 gives 77 °F.
        return (int) NumberUtils.keepPrecision((temp * 1.8f) + 32, 0);
    }

    public static float sheshiConvertHuashiFloat(float temp) {
        return NumberUtils.keepPrecision((temp * 1.8f) + 32, 1);
    }

    public static int intchtoMetric(double intch) {
        double feet = intch / 12;
        double meter = feet / 3.2808399;
        // For example, 66 in is 5.5 ft, which is 1.6764 m, so 167 cm after truncation.
        return (int) (meter * 100);
    }

    //kg-lbs = kg * 2.2046226
    public static int kg2Pound(int kg) {
        double i = kg * 2.2046226;
        return (int) i;
    }

    public static double km2Mi(double km) {
        return km * 0.62137;
    }

    public static int metrictoIntch(double cm) {
        double meter = cm / 100;
        double feet = meter * 3.2808399;
        double intch = feet * 12;
        return (int) intch;
    }

    public static int pound2Kg(int pound) {
        double v = pound / 2.2046226;
        // For example, 154 lb becomes 69.85 kg, which is truncated to 69.
        return (int) v;
    }
}
