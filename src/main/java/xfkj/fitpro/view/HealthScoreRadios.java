package xfkj.fitpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * A row of the health levels (poor, fair, good, excellent); showScore marks the level a score
 * falls in and returns its name.
 */
public class HealthScoreRadios extends LinearLayout {
    private static final int[] LEVEL_NAMES = {R.string.health_level_poor, R.string.commonly_txt,
            R.string.good_txt, R.string.excellent_txt};
    /**
     * Lowest score of each level: below 60 poor, 60-79 fair, 80-89 good, 90 and up excellent.
     */
    private static final int[] LEVEL_MIN_SCORES = {0, 60, 80, 90};
    private final TextView[] mLevels = new TextView[LEVEL_NAMES.length];

    public HealthScoreRadios(Context context) {
        this(context, null);
    }

    public HealthScoreRadios(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            TextView level = new TextView(context);
            level.setText(LEVEL_NAMES[i]);
            level.setGravity(Gravity.CENTER);
            level.setTextColor(ContextCompat.getColorStateList(context, R.color.health_level_text));
            level.setBackgroundResource(R.drawable.health_level_bg);
            addView(level, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mLevels[i] = level;
        }
    }

    public String showScore(int score) {
        int index = 0;
        for (int i = 0; i < LEVEL_MIN_SCORES.length; i++) {
            if (score >= LEVEL_MIN_SCORES[i]) {
                index = i;
            }
        }
        for (int i = 0; i < mLevels.length; i++) {
            mLevels[i].setSelected(i == index);
        }
        return mLevels[index].getText().toString();
    }
}
