/*
 * Classifies a pair of values, hb and lb, into a level from 0 to 6 by testing ranges in a fixed
 * order, returning -1 when no band fits.
 */
package xfkj.fitpro.utils;

import android.util.Log;

import xfkj.fitpro.model.MeasureBloodModel;

public class BloodPressureTools {
    private static final String TAG = "BloodPressureTools";

    public static int getBloodPresureLevel(MeasureBloodModel model) {
        return getBloodPresureLevel(model.getHBlood(), model.getLBlood());
    }

    /**
     * The first matching branch wins, so shared edges go to the earlier level: hb 90 with lb 60
     * gives 0. Pairs between bands stay -1, such as hb 145 with lb 70, and hb 200 with lb 105
     * misses level 5 and lands in 6.
     */
    public static int getBloodPresureLevel(int hb, int lb) {
        int level = -1;
        if (lb <= 60 && hb <= 90) {
            level = 0;//hb <= 90, lb <= 60
        } else if ((lb >= 60 && lb <= 89) && (hb >= 90 && hb <= 139)) {
            level = 1;//90 <= hb < 140,60 <= lb < 90
        } else if ((lb >= 90 && lb <= 94) && (hb >= 140 && hb <= 149)) {
            level = 2;//140 <= hb < 150 ,90 <= lb < 95
        } else if ((lb >= 95 && lb <= 99) && (hb >= 150 && hb <= 159)) {
            level = 3;//150 <= hb < 160,95 <= lb < 100
        } else if ((lb >= 100 && lb <= 109) && (hb >= 160 && hb <= 179)) {
            level = 4;//160 <= hb < 180,100 <= lb < 110
        } else if (lb >= 110 && hb >= 180) {
            level = 5;//hb >= 180, lb >= 110
        } else if (lb > 100 && hb > 100) {
            level = 6;//lb > 100 && hb > 100
        }

        Log.e(TAG, "blood level:" + level);
        return level;
    }
}
