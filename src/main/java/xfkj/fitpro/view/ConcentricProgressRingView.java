/*
 * Draws three concentric arc rings, outer to inner for steps, distance and calories, each filling
 * clockwise from a shared start angle in proportion to its value over its maximum, with an
 * optional icon at the ring's start point. Construction applies styled attributes over built-in
 * defaults, loads and scales the icons, then builds the paints. onSizeChanged derives the three
 * radii from the smaller side, and onDraw hands each ring's displayed value to drawRing. Each ring
 * keeps a target value, returned by the getters, and a separate animated value that drawing uses.
 * Animated setters run a ValueAnimator from the displayed value to the target, plain setters
 * assign both at once, and detaching cancels the animators.
 */
package xfkj.fitpro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import xfkj.fitpro.R;

public class ConcentricProgressRingView extends View {

    private Paint stepsProgressPaint;
    private Paint stepsBackgroundPaint;
    private Paint distanceProgressPaint;
    private Paint distanceBackgroundPaint;
    private Paint calorieProgressPaint;
    private Paint calorieBackgroundPaint;

    /**
     * Target values per ring, as last set; the maxima start at the same numbers that the max
     * setters fall back to for non-positive input.
     */
    private float stepsProgress = 0;
    private float stepsMax = 8000;
    private float distanceProgress = 0;
    private float distanceMax = 100;
    private float calorieProgress = 0;
    private float calorieMax = 1000;

    /**
     * Icon edge length in pixels; it stays 0 unless the styled attribute supplies it, and it also
     * enlarges the outer margin in onSizeChanged.
     */
    private int iconSize;
    private float ringStrokeWidth;
    private float ringSpacing;

    private int centerX;
    private int centerY;

    /**
     * Radii of the stroke centerlines, so each ring's painted band spans radius plus and minus
     * half the stroke width.
     */
    private float outerRadius;
    private float middleRadius;
    private float innerRadius;

    private int stepsProgressColor;
    private int stepsBackgroundColor;
    private int distanceProgressColor;
    private int distanceBackgroundColor;
    private int calorieProgressColor;
    private int calorieBackgroundColor;

    private Bitmap stepsIcon;
    private Bitmap distanceIcon;
    private Bitmap calorieIcon;

    /**
     * Values in dp, converted to pixels in init by multiplying by screen density.
     */
    private static final int DEFAULT_RING_STROKE_WIDTH = 20;
    private static final int DEFAULT_RING_SPACING = 15;

    /**
     * Values actually drawn; they trail the targets while an animator runs and equal them
     * otherwise.
     */
    private float animatedStepsProgress = 0;
    private float animatedDistanceProgress = 0;
    private float animatedCalorieProgress = 0;

    /**
     * One animator per ring, so rings animate independently and each new animation only cancels
     * its own ring's.
     */
    private ValueAnimator stepsAnimator;
    private ValueAnimator distanceAnimator;
    private ValueAnimator calorieAnimator;

    /**
     * Canvas degrees, measured clockwise from the 3 o'clock direction; 315 places the start up and
     * to the right of center.
     */
    private float startAngle = 315;
    /**
     * Degrees of each circle left unpainted, directly before startAngle.
     */
    private float gapAngle = 20f;
    private int animationDuration = 1000; // 默认动画时间

    private static final float DEFAULT_START_ANGLE = 315f;
    private static final float DEFAULT_GAP_ANGLE = 20f;
    private static final int DEFAULT_ANIMATION_DURATION = 1000;

    public ConcentricProgressRingView(Context context) {
        this(context, null);
    }

    public ConcentricProgressRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConcentricProgressRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // For example, 20 dp at density 2 gives a 40 px stroke and 15 dp gives 30 px spacing.
        float density = context.getResources().getDisplayMetrics().density;

        ringStrokeWidth = DEFAULT_RING_STROKE_WIDTH * density;
        ringSpacing = DEFAULT_RING_SPACING * density;

        stepsProgressColor = 0xFF4A90E2;
        stepsBackgroundColor = 0xFFE3F2FD;
        distanceProgressColor = 0xFF4ECDC4;
        distanceBackgroundColor = 0xFFE0F7FA;
        calorieProgressColor = 0xFFFF9800;
        calorieBackgroundColor = 0xFFFFE0B2;


        if (attrs != null) {
            // Attributes are read by position within the styleable array, so each index here must
            // match that array's order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConcentricProgressRingView);
            stepsProgress = typedArray.getFloat(19, 0f);
            stepsMax = typedArray.getFloat(18, 8000f);
            stepsProgressColor = typedArray.getColor(20, stepsProgressColor);
            stepsBackgroundColor = typedArray.getColor(16, stepsBackgroundColor);
            int stepsIconResId = typedArray.getResourceId(17, 0);
            // iconSize is read before the first icon check because all three icon loads require a
            // positive size.
            iconSize = typedArray.getDimensionPixelSize(12, iconSize);

            // An icon is decoded only when both a resource and a positive size are given, then
            // scaled to an iconSize square.
            if (stepsIconResId != 0 && iconSize > 0) {
                stepsIcon = BitmapFactory.decodeResource(getResources(), stepsIconResId);
                stepsIcon = Bitmap.createScaledBitmap(stepsIcon, iconSize, iconSize, true);
            }

            distanceProgress = typedArray.getFloat(9, 0f);
            distanceMax = typedArray.getFloat(8, 100f);
            distanceProgressColor = typedArray.getColor(10, distanceProgressColor);
            distanceBackgroundColor = typedArray.getColor(6, distanceBackgroundColor);
            int distanceIconResId = typedArray.getResourceId(7, 0);

            if (distanceIconResId != 0 && iconSize > 0) {
                distanceIcon = BitmapFactory.decodeResource(getResources(), distanceIconResId);
                distanceIcon = Bitmap.createScaledBitmap(distanceIcon, iconSize, iconSize, true);
            }

            calorieProgress = typedArray.getFloat(4, 0f);
            calorieMax = typedArray.getFloat(3, 1000f);
            calorieProgressColor = typedArray.getColor(5, calorieProgressColor);
            calorieBackgroundColor = typedArray.getColor(1, calorieBackgroundColor);
            int calorieIconResId = typedArray.getResourceId(2, 0);

            if (calorieIconResId != 0 && iconSize > 0) {
                calorieIcon = BitmapFactory.decodeResource(getResources(), calorieIconResId);
                calorieIcon = Bitmap.createScaledBitmap(calorieIcon, iconSize, iconSize, true);
            }

            startAngle = typedArray.getFloat(15, DEFAULT_START_ANGLE);
            gapAngle = typedArray.getFloat(11, DEFAULT_GAP_ANGLE);

            // Dimension attributes come back in pixels and replace the density-scaled defaults.
            ringStrokeWidth = typedArray.getDimension(14, ringStrokeWidth);
            ringSpacing = typedArray.getDimension(13, ringSpacing);

            animationDuration = typedArray.getInt(0, DEFAULT_ANIMATION_DURATION);
            // Recycling returns the TypedArray to the shared pool; no attribute may be read after
            // this.
            typedArray.recycle();
        }

        // Any ring still lacking an icon falls back to a bundled image; if the decode returns null
        // or the size is not positive, scaling throws, the catch leaves the icon null, and that
        // ring is drawn without an icon.
        if (stepsIcon == null) {
            try {
                stepsIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.home_step_icon);
                stepsIcon = Bitmap.createScaledBitmap(stepsIcon, iconSize, iconSize, true);
            } catch (Exception e) {
                stepsIcon = null;
            }
        }

        if (distanceIcon == null) {
            try {
                distanceIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.home_distance_icon1);
                distanceIcon = Bitmap.createScaledBitmap(distanceIcon, iconSize, iconSize, true);
            } catch (Exception e) {
                distanceIcon = null;
            }
        }

        if (calorieIcon == null) {
            try {
                calorieIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.home_calorie_icon1);
                calorieIcon = Bitmap.createScaledBitmap(calorieIcon, iconSize, iconSize, true);
            } catch (Exception e) {
                calorieIcon = null;
            }
        }

        // Runs last because the paints copy the colors and stroke width settled above.
        initPaints();
    }

    private void initPaints() {
        // All six paints share stroke style, width and round caps and differ only in color, so the
        // rings look alike apart from color.
        stepsProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stepsProgressPaint.setColor(stepsProgressColor);
        stepsProgressPaint.setStyle(Paint.Style.STROKE);
        stepsProgressPaint.setStrokeWidth(ringStrokeWidth);
        stepsProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        stepsBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stepsBackgroundPaint.setColor(stepsBackgroundColor);
        stepsBackgroundPaint.setStyle(Paint.Style.STROKE);
        stepsBackgroundPaint.setStrokeWidth(ringStrokeWidth);
        stepsBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        distanceProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        distanceProgressPaint.setColor(distanceProgressColor);
        distanceProgressPaint.setStyle(Paint.Style.STROKE);
        distanceProgressPaint.setStrokeWidth(ringStrokeWidth);
        distanceProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        distanceBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        distanceBackgroundPaint.setColor(distanceBackgroundColor);
        distanceBackgroundPaint.setStyle(Paint.Style.STROKE);
        distanceBackgroundPaint.setStrokeWidth(ringStrokeWidth);
        distanceBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        calorieProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calorieProgressPaint.setColor(calorieProgressColor);
        calorieProgressPaint.setStyle(Paint.Style.STROKE);
        calorieProgressPaint.setStrokeWidth(ringStrokeWidth);
        calorieProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        calorieBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calorieBackgroundPaint.setColor(calorieBackgroundColor);
        calorieBackgroundPaint.setStyle(Paint.Style.STROKE);
        calorieBackgroundPaint.setStrokeWidth(ringStrokeWidth);
        calorieBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer halving drops the fraction for odd sizes, e.g. a width of 601 gives 300.
        centerX = w / 2;
        centerY = h / 2;

        float width = Math.min(w, h);
        // The margin leaves room for half the stroke, half an icon and 10 px. For a 600 px square
        // with a 40 px stroke, 30 px spacing and no icon: outer 300 - 30 = 270, middle 270 - 70 =
        // 200, inner 130.
        outerRadius = (width / 2f) - (ringStrokeWidth / 2f + iconSize / 2f + 10);
        middleRadius = outerRadius - ringStrokeWidth - ringSpacing;
        innerRadius = middleRadius - ringStrokeWidth - ringSpacing;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRing(canvas, outerRadius, animatedStepsProgress, stepsMax,
                stepsProgressPaint, stepsBackgroundPaint, stepsIcon, 0);

        drawRing(canvas, middleRadius, animatedDistanceProgress, distanceMax,
                distanceProgressPaint, distanceBackgroundPaint, distanceIcon, 1);

        drawRing(canvas, innerRadius, animatedCalorieProgress, calorieMax,
                calorieProgressPaint, calorieBackgroundPaint, calorieIcon, 2);
    }

    private void drawRing(Canvas canvas, float radius, float progress, float maxProgress,
                          Paint progressPaint, Paint backgroundPaint, Bitmap icon, int ringIndex) {

        // Square bounding the circle of the given radius, which drawArc needs to trace that
        // circle.
        RectF rectF = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );

        // Arc length available for progress plus background; 340 degrees with the default gap.
        float totalAngle = 360f - gapAngle;

        // The ratio is clamped to 0..1, so out-of-range values set through the plain setters still
        // draw within bounds. For example, 4000 of 8000 gives 0.5 and a 170 degree progress arc.
        float progressRatio = Math.min(Math.max(progress / maxProgress, 0f), 1f);

        float progressAngle = progressRatio * totalAngle;

        float remainingAngle = totalAngle - progressAngle;

        // The background starts where progress ends and covers the rest of the usable arc, e.g.
        // 170 degrees from 485 (equivalent to 125) when half done.
        if (remainingAngle > 0) {
            float remainingStartAngle = startAngle + progressAngle;
            canvas.drawArc(rectF, remainingStartAngle, remainingAngle, false, backgroundPaint);
        }

        // Progress is drawn after the background so its rounded cap overlaps the background end
        // rather than the reverse.
        if (progressAngle > 0) {
            canvas.drawArc(rectF, startAngle, progressAngle, false, progressPaint);
        }

        if (icon != null) {
            drawIconAtStart(canvas, radius, icon, ringIndex);
        }
    }

    private void drawIconAtStart(Canvas canvas, float radius, Bitmap icon, int ringIndex) {

        // Converts the clockwise canvas angle to a counter-clockwise math angle: 315 becomes 45
        // degrees, where cosine and sine are both about 0.707.
        double angleRad = Math.toRadians(360 - startAngle);

        // Places the icon at the outer edge of the stroke instead of on its centerline.
        float iconRadius = radius + ringStrokeWidth / 2;


        // The sine term is subtracted because screen y grows downward, and the icon's left edge
        // sits 3 px right of the point with its top half an icon above it, so it is vertically
        // centered there.
        float iconX = centerX + (float)(iconRadius * Math.cos(angleRad)) + 3;
        float iconY = centerY - (float)(iconRadius * Math.sin(angleRad)) - iconSize / 2f;


        canvas.drawBitmap(icon, iconX, iconY, null);
    }


    public void setStepsProgressWithAnimation(float step) {
        setProgressWithAnimation(step, stepsMax, 0);
    }

    public void setDistanceProgressWithAnimation(float distanceMeters) {
        setProgressWithAnimation(distanceMeters, distanceMax, 1);
    }

    public void setCalorieProgressWithAnimation(float fat) {
        setProgressWithAnimation(fat, calorieMax, 2);
    }

    /**
     * ringIndex 0, 1 and 2 select the same outer, middle and inner rings as onDraw; any other
     * index leaves the animator null and changes nothing.
     */
    private void setProgressWithAnimation(float newProgress, float maxProgress, int ringIndex) {
        // The value is clamped against the maximum as it stands now; a later max change does not
        // re-clamp it.
        if (newProgress < 0) newProgress = 0;
        if (newProgress > maxProgress) newProgress = maxProgress;

        float startProgress;
        float endProgress = newProgress;

        ValueAnimator animator = null;

        switch (ringIndex) {
            case 0:
                // The running animator is cancelled first so two listeners never write the same
                // animated field.
                if (stepsAnimator != null && stepsAnimator.isRunning()) {
                    stepsAnimator.cancel();
                }
                // Starting from the displayed value lets an interrupted animation continue from
                // where the ring is, without a jump.
                startProgress = animatedStepsProgress;
                // The target is stored at once, so the getters report the destination while the
                // animation is still running.
                stepsProgress = endProgress;
                animator = ValueAnimator.ofFloat(startProgress, endProgress);
                // Each frame stores the interpolated value and invalidates, which schedules onDraw
                // with the new arc.
                animator.addUpdateListener(animation -> {
                    animatedStepsProgress = (float) animation.getAnimatedValue();
                    invalidate();
                });
                stepsAnimator = animator;
                break;

            case 1:
                if (distanceAnimator != null && distanceAnimator.isRunning()) {
                    distanceAnimator.cancel();
                }
                startProgress = animatedDistanceProgress;
                distanceProgress = endProgress;
                animator = ValueAnimator.ofFloat(startProgress, endProgress);
                animator.addUpdateListener(animation -> {
                    animatedDistanceProgress = (float) animation.getAnimatedValue();
                    invalidate();
                });
                distanceAnimator = animator;
                break;

            case 2:
                if (calorieAnimator != null && calorieAnimator.isRunning()) {
                    calorieAnimator.cancel();
                }
                startProgress = animatedCalorieProgress;
                calorieProgress = endProgress;
                animator = ValueAnimator.ofFloat(startProgress, endProgress);
                animator.addUpdateListener(animation -> {
                    animatedCalorieProgress = (float) animation.getAnimatedValue();
                    invalidate();
                });
                calorieAnimator = animator;
                break;
        }

        // The value moves at constant speed over animationDuration milliseconds.
        if (animator != null) {
            animator.setDuration(animationDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * Unlike the animated setter, this does not clamp the value; the getter returns it as given,
     * and drawing clamps only the ratio.
     */
    public void setStepsProgress(float progress) {
        // Cancelling stops the old animator's listener from overwriting the value assigned here on
        // its next frame.
        if (stepsAnimator != null && stepsAnimator.isRunning()) {
            stepsAnimator.cancel();
        }
        this.stepsProgress = progress;
        this.animatedStepsProgress = progress; // 直接设置动画值
        invalidate();
    }

    public void setDistanceProgress(float progress) {
        if (distanceAnimator != null && distanceAnimator.isRunning()) {
            distanceAnimator.cancel();
        }
        this.distanceProgress = progress;
        this.animatedDistanceProgress = progress;
        invalidate();
    }

    public void setCalorieProgress(float progress) {
        if (calorieAnimator != null && calorieAnimator.isRunning()) {
            calorieAnimator.cancel();
        }
        this.calorieProgress = progress;
        this.animatedCalorieProgress = progress; // 直接设置动画值
        invalidate();
    }

    /**
     * The three animators start in the same call with the same duration, so the rings fill in
     * parallel.
     */
    public void setAllProgressWithAnimation(float stepsMeters, float distanceMeters, float calorieFat) {
        setStepsProgressWithAnimation(stepsMeters);
        setDistanceProgressWithAnimation(distanceMeters);
        setCalorieProgressWithAnimation(calorieFat);
    }

    public void setAllProgress(float stepsMeters, float distanceMeters, float calorieFat) {
        setStepsProgress(stepsMeters);
        setDistanceProgress(distanceMeters);
        setCalorieProgress(calorieFat);
    }

    public float getStepsProgress() {
        return stepsProgress;
    }

    public float getDistanceProgress() {
        return distanceProgress;
    }

    public float getCalorieProgress() {
        return calorieProgress;
    }

    public float getStepsMax() {
        return stepsMax;
    }

    public float getDistanceMax() {
        return distanceMax;
    }

    public float getCalorieMax() {
        return calorieMax;
    }

    /**
     * A non-positive max is replaced by the default, so drawRing never divides by zero or a
     * negative number. The arc redraws at once at the new ratio without animation, and the stored
     * progress is left unchanged.
     */
    public void setStepsMax(float max) {
        this.stepsMax = max <= 0 ? 8000 : max;
        invalidate();
    }

    public void setDistanceMax(float max) {
        this.distanceMax = max <= 0 ? 100 : max;
        invalidate();
    }

    public void setCalorieMax(float max) {
        this.calorieMax = max <= 0 ? 1000 : max;
        invalidate();
    }

    public void setAllMax(float stepsMax, float distanceMax, float calorieMax) {
        setStepsMax(stepsMax);
        setDistanceMax(distanceMax);
        setCalorieMax(calorieMax);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update listeners, which capture this view, from invalidating it
        // after it leaves the window.
        super.onDetachedFromWindow();

        // 清理动画
        if (stepsAnimator != null) {
            stepsAnimator.cancel();
        }
        if (distanceAnimator != null) {
            distanceAnimator.cancel();
        }
        if (calorieAnimator != null) {
            calorieAnimator.cancel();
        }
    }
}
