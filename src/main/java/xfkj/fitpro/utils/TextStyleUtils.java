/*
 * Colours and resizes chosen parts of a string shown in a TextView, and can fix a TextView's pixel
 * text size. styleTexts finds each fragment in order, each search starting where the previous
 * match ended, and builds a StyleModel for it with getSpan. It then applies all the spans in one
 * pass. styleText styles only the first occurrence of a single fragment.
 */
package xfkj.fitpro.utils;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class TextStyleUtils {

    /**
     * Each span uses the same size and colour. Fragments must appear in the given order, because a
     * later fragment is only searched for after the previous one.
     */
    public static void styleTexts(TextView textView, int sp, int color, String totalStr, String... subStrs) {
        List<StyleModel> mStyleModels = new ArrayList<>();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(totalStr);
        for (int i = 0; i < subStrs.length; i++) {
            String subStr = subStrs[i];
            if (i == 0) {
                // The first fragment is searched for from the start of the string.
                mStyleModels.add(getSpan(sp, color, totalStr, subStr, 0));
            } else {
                // Each search starts at the previous match's end. For "12h30m"
                // with "h","m", h ends at 3, the search starts at 3, and m is found at 5. A match
                // that begins exactly at the previous end, like "cd" right after "ab", is found.
                int end = mStyleModels.get(i - 1).getEnd();
                mStyleModels.add(getSpan(sp, color, totalStr, subStr, end));
            }
        }
        for (StyleModel mStyleModel : mStyleModels) {
            // With exclusive-exclusive flags, text later inserted right at a span's edge does not
            // take on the style.
            spannableString.setSpan(mStyleModel.getAbsoluteSizeSpan(), mStyleModel.start, mStyleModel.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(mStyleModel.getForegroundColorSpan(), mStyleModel.start, mStyleModel.end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    public static void styleText(TextView textView, int sp, int color, String totalStr, String subStr) {
        int start = totalStr.indexOf(subStr);
        int end = start + subStr.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(totalStr);
        // 设置文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // 设置文字大小--sp
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ConvertUtils.sp2px(sp));
        spannableString.setSpan(foregroundColorSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public static StyleModel getSpan(int sp, int color, String totalStr, String subStr, int startIndex) {
        // When startIndex is 0, the search returns the first occurrence. The end is exclusive, so
        // "h" found at 2 gives the range 2 to 3.
        int start = totalStr.indexOf(subStr, startIndex);
        int end = start + subStr.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ConvertUtils.sp2px(sp));
        return new StyleModel(foregroundColorSpan, absoluteSizeSpan, start, end);
    }

    /**
     * Holds one fragment's two spans and its character range until styleTexts applies them.
     */
    private static class StyleModel {

        private ForegroundColorSpan foregroundColorSpan;
        private AbsoluteSizeSpan absoluteSizeSpan;
        int start;
        int end;

        public StyleModel(ForegroundColorSpan foregroundColorSpan, AbsoluteSizeSpan absoluteSizeSpan, int start, int end) {
            this.foregroundColorSpan = foregroundColorSpan;
            this.absoluteSizeSpan = absoluteSizeSpan;
            this.start = start;
            this.end = end;
        }

        public ForegroundColorSpan getForegroundColorSpan() {
            return foregroundColorSpan;
        }

        public AbsoluteSizeSpan getAbsoluteSizeSpan() {
            return absoluteSizeSpan;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

    }

    /**
     * 关闭自动缩放，按缩放比例设置固定的文字大小（像素）
     */
    public static void setFixedTextSize(TextView textView, float size, float scaleRatio) {
        if (textView == null) return;
        // Auto-sizing is turned off first, or it could override the fixed size. For example, a
        // size of 14 with a ratio of 1.5 sets 21 px.
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scaleRatio);
    }
}
