/*
 * Draws a night of sleep as a horizontal bar of coloured blocks. Items are sorted by time, and
 * each consecutive pair of items becomes one block. The block's colour comes from the earlier
 * item's status, and its width is proportional to the gap between the two times over the span from
 * the first item to the last. The last item only marks where the bar ends. Callers replace or
 * clear the data, and each change invalidates the view.
 */
package xfkj.fitpro.view.sleep;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.SleepUtils;

public class SleepView extends View {
    //绘制用的画笔
    Paint mPaintBackground;
    Paint mPaintDeep;
    Paint mPaintLight;
    Paint mPaintWakeup;

    //睡眠数据
    private List<SleepItem> mSleepItems = new ArrayList<>();

    public SleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SleepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepViewStyle);

        // Styleable indices 0 to 3 map to the background, deep, light and wake colours. Attributes
        // that are not set fall back to the defaults given here.
        int colorBackground = typedArray.getColor(0, ColorUtils.getColor(R.color.sleep_default_color));
        int colorDeepSleep = typedArray.getColor(1, Color.RED);
        int colorLightSleep = typedArray.getColor(2, Color.YELLOW);
        int colorSleepWakeUp = typedArray.getColor(3, Color.BLACK);
        typedArray.recycle();

        //初始化Paint
        mPaintBackground = new Paint();
        mPaintBackground.setColor(colorBackground);
        mPaintBackground.setStrokeWidth(3f);
        mPaintBackground.setStyle(Paint.Style.FILL);

        mPaintDeep = new Paint();
        mPaintDeep.setColor(colorDeepSleep);

        mPaintLight = new Paint();
        mPaintLight.setColor(colorLightSleep);

        mPaintWakeup = new Paint();
        mPaintWakeup.setColor(colorSleepWakeUp);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The background fills the whole view, so this colour shows wherever no block is drawn,
        // including the whole view when there are no items.
        canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), 0, 0, mPaintBackground);

        //时间跨度单位（毫秒）
        int unit = 1;

        int size = CollectionUtils.size(mSleepItems);
        if (size > 0) {
            // Sorting runs on every draw and reorders the stored list in place. Because
            // setSleepItems keeps the caller's list, the caller sees the new order.
            sortSleepItems();

            long startTime = mSleepItems.get(0).getSleepTime();
            long endTime = mSleepItems.get(size - 1).getSleepTime();
            // The same unit is passed to every span call, so it cancels out in the width ratio
            // below.
            long allTime = Math.abs(TimeUtils.getTimeSpan(startTime, endTime, unit));

            SleepItem currentItem = null;
            float left = 0;

            for (int i = 0; i < size; i++) {
                SleepItem item = mSleepItems.get(i);
                if (currentItem == null) {
                    currentItem = item;
                    continue;
                }
                //当前段按其占总时长的比例分配宽度
                long timeSpan = Math.abs(TimeUtils.getTimeSpan(currentItem.getSleepTime(), item.getSleepTime(), unit));
                // For example, items at 0, 30 and 90 minutes in a 300 px view give an allTime of
                // 90. The blocks are then 30/90*300 = 100 px and 60/90*300 = 200 px wide.
                float percentP = 1f * timeSpan / allTime;
                float remainW = viewWidth * percentP;
                RectF rectF = new RectF(left, 0, left + remainW, viewHeight);
                if (currentItem.getSleepStatus() == SleepUtils.SleepType.DEEP.getSleepType()) {
                    //深睡
                    canvas.drawRoundRect(rectF, 0, 0, mPaintDeep);
                } else if (currentItem.getSleepStatus() == SleepUtils.SleepType.LIGHT.getSleepType()) {
                    //浅睡
                    canvas.drawRoundRect(rectF, 0, 0, mPaintLight);
                } else {
                    //醒
                    canvas.drawRoundRect(rectF, 0, 0, mPaintWakeup);
                }
                // Blocks are laid end to end, and left accumulates their widths.
                left += remainW;
                currentItem = item;
            }

        }

    }

    /**
     * 根据睡眠时间排序
     *
     */
    private void sortSleepItems() {
        Collections.sort(mSleepItems, (SleepItem t1, SleepItem t2) -> {
            long time1 = t1.getSleepTime();
            long time2 = t2.getSleepTime();
            return Long.compare(time1, time2);
        });
    }


    /**
     * 设置睡眠数据
     *
     */
    public void setSleepItems(List<SleepItem> items) {
        // The list is held, not copied, so later edits to it, draw's sorting and clear() all act
        // on the caller's list.
        this.mSleepItems = items;
        this.invalidate();
    }

    /**
     * 清空数据
     *
     */
    public void clear() {
        if (mSleepItems != null) {
            mSleepItems.clear();
        }
        this.invalidate();
    }

}
