/*
 * Builds a step summary screen that the user can share as an image. initViews binds every view
 * field, and initData and the listeners use those fields afterwards. initData colours the toolbar
 * from the active skin and starts a beat-count request. On success the callback fills in the
 * quote, today's steps, the user's name and avatar, the highlighted defeat percentage and this
 * week's total. On failure the loading area is replaced by a failure message. The share button
 * draws the scroll view into a bitmap and hands it to ShareUtils.
 */
package xfkj.fitpro.activity;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Random;

import skin.support.content.res.SkinCompatResources;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.SportDetailsModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.LanguageUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.ShareUtils;
import xfkj.fitpro.utils.glide.GlideUitls;

public class ShareStepsActivity extends NewBaseActivity {

    CircleImageView mCircleAvator;
    ImageView mImgBack;
    ImageButton mImgBtnRight;
    LinearLayout mLlLoad;
    RelativeLayout mLlShareMain;
    ProgressBar mProgressBar;
    RelativeLayout mRlLoaddata;
    ScrollView mSrcollView;
    Toolbar mToolbar;
    TextView mToolbarTitle;
    TextView mTvBeatPerson;
    TextView mTvLoadFailed;
    TextView mTvLoadding;
    TextView mTvNickname;
    TextView mTvSteps;
    TextView mTvWeekSteps;
    TextView mTvYulu;

    /**
     * Placeholder that is looked up in the raw, unformatted template to find where the inserted
     * percentage begins.
     */
    private final String mWildcard = "%1$s";
    @Override
    public void initData(Bundle savedInstanceState) {
        // When the stored area value is non-zero the quote is hidden; onNext still sets its text,
        // but the text stays invisible.
        if (MySPUtils.getArea()!= 0)
            mTvYulu.setVisibility(View.GONE);
        httpBeatPersonNum();
        setTitle(R.string.share);

        int color = ColorUtils.getColor(R.color.step_share_title_bg_color);
        // The skin library returns 0 when the active skin has no override for this colour, so the
        // default colour read above is kept.
        int selectedId= SkinCompatResources.getInstance().getTargetResId(this,R.color.step_share_title_bg_color);
        if (selectedId!=0){
            Resources resources = SkinCompatResources.getInstance().getSkinResources();
            color = resources.getColor(selectedId, null);
        }
        mToolbar.setBackgroundColor(color);
        mImgBack.setImageResource(R.mipmap.equipment_back_icon);
        mToolbarTitle.setTextColor(ColorUtils.getColor(R.color.step_share_title_tv_color));
        // The share button appears only when LanguageUtils.isZh() is true; otherwise it is gone
        // and its click listener can never fire.
        mImgBtnRight.setVisibility(LanguageUtils.isZh()?View.VISIBLE:View.GONE);
        mImgBtnRight.setImageResource(R.mipmap.home_hr_share_icon);



    }

    /**
     * Fetches the beat count asynchronously and builds all of the content inside onNext, so
     * nothing is shown until the response arrives.
     */
    private void httpBeatPersonNum() {
        HttpHelper.getInstance().getBeatCount(new Observer<BaseResponse<Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<Integer> response) {
                if (response.isSuccess()) {
                    // The response can arrive after the activity has been destroyed; this check
                    // skips all view updates in that case.
                    if (!isDestroyed()) {
                        mRlLoaddata.setVisibility(View.GONE);
                        String [] stepShareYulu= getResources().getStringArray(R.array.share_quotations);
                        Random random = new Random();
                        // nextInt(length) returns a value from 0 to length-1, and it needs a
                        // positive bound, so the quotations array must not be empty.
                        int index =random .nextInt(stepShareYulu.length);
                        mTvYulu.setText(stepShareYulu[index]);

                        int todaySteps=MySPUtils.getRealSteps();
                        mTvSteps.setText(String.valueOf(todaySteps));
                        //Head portrait, nickname
                        mTvNickname.setText(DBHelper.getUserInfo().getNickname());
                        GlideUitls.loadLocal(mContext, DBHelper.getUserInfo().getAvatar(), mCircleAvator);

                        //击败用户百分比
                        String percentStr = NumberUtils.keepPrecision(response.getData() / 1000f, 3, 3);
                        // The response value is divided by 1000 and formatted with
                        // NumberUtils.keepPrecision(…, 3, 3), then "%" is appended; for example,
                        // 87654 becomes 87.654 before formatting.
                        String percentStr_str=percentStr+"%";//百分值
                        String str = getString(R.string.defeat_persons_percent, percentStr_str);
                        int before = 0;
                        String numStr = getString(R.string.defeat_persons_percent);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        // Formatting only replaces the placeholder, so the text before it is the
                        // same in both strings. For example, with the template "Beat %1$s of
                        // users" and the inserted text "87.654%", before is 5 and after is 12.
                        before=numStr.indexOf(mWildcard);
                        int after=before+percentStr_str.length();
                        ssb.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.share_defeat_color)), before, after, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The second argument true makes 24 a size in dip rather than pixels.
                        ssb.setSpan(new AbsoluteSizeSpan(24,true),before,after,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvBeatPerson.setText(ssb);

                        //本周运动总步数
                        int totalSteps=0;
                        // Sums the stored step records between the first and last day of the
                        // current week; a null list leaves the total at 0.
                        List<SportDetailsModel> modelList=DBHelper.getSportsDetailsByDateDuration(MyTimeUtils.getCurWeekFirtDay(), MyTimeUtils.getCurWeekLastDay(TimeUtils.getNowDate()));
                        if (modelList!=null){
                            for (SportDetailsModel model:modelList) {
                                totalSteps+=model.getStep();
                            }
                        }
                        // When today's step count exceeds the summed weekly total, the week line
                        // is hidden instead of showing a smaller number.
                        if (todaySteps>totalSteps) {
                            mTvWeekSteps.setVisibility(View.GONE);
                        } else {
                            mTvWeekSteps.setText(getString(R.string.week_total_steps,totalSteps));
                        }
                    }
                } else {
                    // On a non-success response the failure tip is shown and the server error is
                    // reported; the content views stay unfilled.
                    showLoadFailedTips();
                    HttpErrorTips.showHttpError(response.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "===============:"+e.toString());
                showLoadFailedTips();
                ToastUtils.showLong(R.string.network_error);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    public void initListener() {
        // The bitmap is taken from the whole scroll view when the button is clicked, so it
        // captures whatever content is loaded at that moment.
        mImgBtnRight.setOnClickListener(v -> ShareUtils.shareImage( ImageUtils.view2Bitmap(mSrcollView)));

    }

    /**
     * 显示加载失败
     */
    private void showLoadFailedTips() {
        // Only the spinner group is hidden; rl_loaddata stays visible so that the failure text can
        // appear in its place.
        mLlLoad.setVisibility(View.GONE);
        mTvLoadFailed.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        // The status bar is transparent and the layout is not padded for it, and the status bar
        // font is dark when the isDarkFontStepShare resource is true.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(getResources().getBoolean(R.bool.isDarkFontStepShare))
                .navigationBarDarkIcon(true)
                .init();
    }

    /**
     * Span that draws its text with a given Typeface and fakes any bold or italic style the
     * previous typeface had but the new one lacks.
     */
    class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface newType;

        /**
         * The typeface actually drawn comes from newType; the family name passed to super is not
         * used by updateDrawState or updateMeasureState here.
         */
        private CustomTypefaceSpan(Typeface type) {
            super("");
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint, newType);
        }

        private void apply(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }
            // Keeps the style bits of the old typeface that tf does not provide. For example, an
            // old BOLD (1) with a NORMAL (0) tf gives fake = 1, which turns on fake bold.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right, which imitates italic.
                paint.setTextSkewX(-0.25f);
            }
            paint.getShader();
            paint.setTypeface(tf);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvYulu = (TextView) findViewById(R.id.tv_yulu);
        mCircleAvator = (CircleImageView) findViewById(R.id.circle_avator);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvSteps = (TextView) findViewById(R.id.tv_steps);
        mTvWeekSteps = (TextView) findViewById(R.id.tv_week_steps);
        mTvLoadding = (TextView) findViewById(R.id.tv_loadding);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mLlLoad = (LinearLayout) findViewById(R.id.ll_load);
        mTvLoadFailed = (TextView) findViewById(R.id.tv_load_failed);
        mRlLoaddata = (RelativeLayout) findViewById(R.id.rl_loaddata);
        mLlShareMain = (RelativeLayout) findViewById(R.id.ll_share_main);
        mTvBeatPerson = (TextView) findViewById(R.id.tv_beat_person);
        mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
        mSrcollView = (ScrollView) findViewById(R.id.srcollView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mImgBack = (ImageView) findViewById(R.id.img_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_steps;
    }
}
