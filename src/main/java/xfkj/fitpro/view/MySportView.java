/*
 * Draws a half-ring step gauge centered at the bottom middle of the view, with a label and the
 * step count written inside it. onMeasure sets the center, radius and band width that every draw
 * step reads, so drawing depends on a prior measure pass. Each frame paints a thin outer arc, a
 * background band, the text, and then a progress arc whose sweep scales with progress/maxProgress.
 * All steps share one Paint and set their own stroke, style and color.
 */
package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import xfkj.fitpro.R;

public class MySportView extends View {
	private String startColor = "#33d24e";
	private String centerColor1 = "#f8e71c";
	private String centerColor2 = "#ff9500";
	private String endColor = "#ff4e65";

	private String tips= getContext().getString(R.string.today_steps);

	private Paint mPaint;
	private SweepGradient gradientColors;

	private int maxProgress=8000;
	private int progress=2000;
	/**
	 * Raw value passed to setProgress; it is shown as text and never capped, unlike progress.
	 */
	private int progressTxt;


	private int startAngle=0;
	private int allAngle=0;
	private int viewHeight;
	private int viewWidth;
	private int len;
	private int inCircleRedius=0;

	/**
	 * Band width scales with screen height: 60 px at 2160 px high, and 53 px at 1920 (53.33
	 * truncated).
	 */
	private int inCircleWidth= (int) (ScreenUtils.getScreenHeight()/2160f*60);
	private int[] centerPoint=new int[2];

	private int figureCount=5;//刻度数量

	public MySportView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);


	}

	public MySportView(Context context) {
		// The chained constructors already reach the three-argument one, which calls init, so this
		// call only replaces the Paint.
		this(context, null);
		init(null);
	}

	public MySportView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(attrs);
	}

	private void init(AttributeSet attrs) { //初始化
		initAttr(attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
	}

	private void initAttr(AttributeSet attrs) { // 初始化自定义属性
	    if (attrs==null){
	        return;
        }
		getContext().obtainStyledAttributes(attrs,R.styleable.MySportView).recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec)-10;
		initValues();
	}

	private void initValues() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
		len = Math.min(viewWidth, viewHeight);//二者的最小值
		centerPoint[0]=viewWidth/2;
		centerPoint[1]=viewHeight;//底部开始编辑的大圆的中点的Y值等于viewHeight

		// Example: a 1080x600 view gives viewHeight 590, len 590, band 60 and radius 524, so the
		// outer line at radius 584 (stroke 6) ends 3 px below the top.
		inCircleRedius= len-inCircleWidth-6;//内圆半径等于len-外圆宽度
		// Android angles run clockwise from 3 o'clock, so starting at 180 and sweeping 180 traces
		// the upper half.
		startAngle=180;
		allAngle=180;
	}

	/**
	 * Width and height are scaled separately, so aspect ratio is not kept: 200x100 to 100x100 uses
	 * factors 0.5 and 1.
	 */
	public static Bitmap imageScale(Bitmap bitmap,int dst_w,int dst_h){
		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		float scale_w = ((float)dst_w)/src_w;
		float scale_h = ((float)dst_h)/src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);
		Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
		return dstbmp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawStatic(canvas);
		drawDynamic(canvas);
	}

	private void drawStatic(Canvas canvas) {
		drawFigure(canvas);//画刻度
		drawCircleWithRound(startAngle,180,inCircleWidth,inCircleRedius,canvas,getResources().getColor(R.color.color_sportview_bg));//大圆
	}

	private void drawFigure(Canvas canvas) {//刻度
		// A fresh Paint resets the text size and alignment left from the previous frame.
		init(null);
		mPaint.setStrokeWidth(6);
		mPaint.setColor(getResources().getColor(R.color.sportview_ring));
		mPaint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF(centerPoint[0] - inCircleRedius-inCircleWidth,
				centerPoint[1] - inCircleRedius-inCircleWidth,
				centerPoint[0] + inCircleRedius+inCircleWidth,
				centerPoint[1] + inCircleRedius+inCircleWidth);
		canvas.drawArc(oval,startAngle,allAngle, false, mPaint);

		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void drawDynamic(Canvas canvas) {
		drawCurrentProgressTv(progressTxt, canvas);
		drawProgress(progress, canvas);
	}

	private void drawCurrentProgressTv(int i, Canvas canvas) {//画进度 文字
		mPaint.setStrokeWidth(8);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#FFFFFF"));
		mPaint.setTextAlign(Paint.Align.CENTER);

		mPaint.setTextSize(SizeUtils.sp2px(13));
		Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
		// 计算文字高度
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		// The label baseline is one font height plus 80 px above the center, and the count's
		// baseline is 4 px above it.
		canvas.drawText(tips+"", centerPoint[0], centerPoint[1] - fontHeight/1 -80, mPaint);
		mPaint.setTextSize(SizeUtils.sp2px(45));

		canvas.drawText(i+"", centerPoint[0], centerPoint[1] - 4, mPaint);
	}

	private void drawProgress(int progress, Canvas canvas) {
		//当前进度
		float percent = progress / Float.valueOf(maxProgress);
		// The ratio is truncated to whole degrees: 2000 of 8000 gives 0.25 and a 45-degree sweep.
		int sweepAngle = (int) (allAngle * percent);
		// Equality is reached whenever the count meets or passes the goal, because setProgress
		// caps progress.
		if (progress!=maxProgress){
			drawCircleWithRound(startAngle,sweepAngle,inCircleWidth,inCircleRedius,canvas,getResources().getColor(R.color.spv_progress_colr));
		}else {
			drawCircleWithRound(startAngle,sweepAngle,inCircleWidth,inCircleRedius,canvas,getResources().getColor(R.color.spv_max_progress_colr));
		}
	}


	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		init(null);
		this.progressTxt=progress;
		// Example: 9500 with goal 8000 keeps 9500 for the text and 8000 for a full 180-degree arc.
		this.progress = progress>maxProgress?maxProgress:(progress);
		invalidate();
	}

	private void drawCircleWithRound(int startAngle, int sweepAngle, int inCircleWidth, int inCircleRedius, Canvas canvas,int colorId) {
		mPaint.setStrokeWidth(inCircleWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(colorId);
		RectF oval = new RectF(centerPoint[0] - inCircleRedius, centerPoint[1] - inCircleRedius
				,centerPoint[0] + inCircleRedius,
				centerPoint[1] + inCircleRedius);
		canvas.drawArc(oval, startAngle, sweepAngle, false, mPaint);
	}


	/**
	 * Built once at the first call and cached with the center known then; with null positions the
	 * eight colors are spread evenly around the circle.
	 */
	private SweepGradient gradientColors() {
		if (gradientColors == null) {
			int[] color = {
					Color.parseColor(startColor),
					Color.parseColor(centerColor1),
					Color.parseColor(centerColor2),
					Color.parseColor(endColor),
					Color.parseColor(startColor),
					Color.parseColor(centerColor1),
					Color.parseColor(centerColor2),
					Color.parseColor(endColor),
			};
			gradientColors = new SweepGradient(centerPoint[0], centerPoint[1], color, null);
			Matrix matrix = new Matrix();

			matrix.setRotate(startAngle, centerPoint[0], centerPoint[1]);
			gradientColors.setLocalMatrix(matrix);
		}
		return gradientColors;
	}

	private int[] getPointFromAngleAndRadius(int angle, int radius) {
		int[] point = new int[2];
		// y adds the sine because canvas y grows downward, matching drawArc's clockwise angles:
		// angle 180 and radius 100 give (cx-100, cy).
		double x = radius * Math.cos(angle * Math.PI / 180) + centerPoint[0];
		double y = radius * Math.sin(angle * Math.PI / 180) + centerPoint[1];
		point[0] = (int) x;
		point[1] = (int) y;
		return point;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		// Recomputed from the uncapped count, so 9500 capped to 8000 returns to 9500 when the goal
		// becomes 10000.
		this.progress = progressTxt>maxProgress?maxProgress:(progressTxt);
		invalidate();
	}
}
