/*
 * Shows a health report: it works out BMI, body-fat rate and a health index from stored profile
 * data through SportCalculator. It then puts these values on text views and range seek bars, and
 * counts the score up with an animation. initData, onResume and the return from the re-evaluation
 * screen all call calulate, so the report is rebuilt each time. initData relies on the fields that
 * initViews binds. The share button takes a snapshot of the health layout and shares it as an
 * image.
 */
package xfkj.fitpro.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ImageUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.personinfo.PersonalInfoActivity;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.LanguageUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.ShareUtils;
import xfkj.fitpro.utils.SportCalculator;
import xfkj.fitpro.view.CircleProgress;
import xfkj.fitpro.view.HealthScoreRadios;
import xfkj.fitpro.view.seekbar.RangeSeekBar;

public class HealthReportActivity extends NewBaseActivity {
    TextView mTvHealthIndex;
    HealthScoreRadios mHealthScore;
    TextView mTvWeight;
    TextView mTvWeightDesp;
    RangeSeekBar mSeekbarWeightIndex;
    TextView mTvFatRate;
    TextView mTvFatRateDesp;
    RangeSeekBar mSeekbarFatRate;
    CircleProgress mCircleProgress;
    ImageButton mImgBtnRight;

    /**
     * Root layout whose current rendering becomes the shared image.
     */
    View mRlHealth;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.health_report);
        // The share button is only visible when LanguageUtils.isZh() is true, but its icon is set
        // either way.
        if (LanguageUtils.isZh()) {
            mImgBtnRight.setVisibility(View.VISIBLE);
        } else {
            mImgBtnRight.setVisibility(View.GONE);
        }
        mImgBtnRight.setImageResource(R.mipmap.home_hr_share_icon2);

        calulate();
    }


    @SuppressLint("NewApi")
    public void scoreAnimator(int score) {
        // Animates from 0 to the score over one second, slowing down as it goes. Each frame cuts
        // the float down to an int, so 73.6 shows as "73".
        ValueAnimator animator = ObjectAnimator.ofFloat(0, score);
        animator.setDuration(1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener((animation)->{
            float float_number =(float) animation.getAnimatedValue();
            int int_number = (int) float_number;
            mTvHealthIndex.setText(int_number + ""); // 通过value得到当前动画进度的一个值

        });
        animator.start();
        // Only the number counts up; the circular progress jumps straight to the final score.
        mCircleProgress.setProgress(score);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_reevalation).setOnClickListener((view)->{
            onBtnReevalationClicked();
        });
        findViewById(R.id.what_bmi).setOnClickListener((view)->{
            onMWhatBmiClicked();
        });
        findViewById(R.id.what_fate_rate).setOnClickListener((view)->{
            onMWhatFateRateClicked();
        });

        mImgBtnRight.setOnClickListener((view)-> share());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes on every resume so that profile data changed on other screens appears when
        // the user comes back.
        calulate();
    }

    private void share() {
        // Captures whatever the layout shows at this moment, which may be a score that is still
        // counting up.
        Bitmap bitmap = ImageUtils.view2Bitmap(mRlHealth);
        // 分享
        ShareUtils.shareImage(bitmap);
    }

    public void onBtnReevalationClicked() {
        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
        intent.putExtra("isMeasure", true);
        // Request code 19 must match the check in onActivityResult, or the report won't refresh
        // after re-measuring.
        startActivityForResult(intent, 19);
    }

    public void onMWhatBmiClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.bmi_detail));
        builder.setPositiveButton(getString(R.string.known), (DialogInterface.OnClickListener) (dialog, which) -> {
                dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    public void onMWhatFateRateClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.fat_rate_detail));
        builder.setPositiveButton(getString(R.string.known), (DialogInterface.OnClickListener) (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 19 triggers a recompute, and the code is passed on to this
        // activity's own caller through setResult.
        if(requestCode == 19){
            calulate();
            setResult(resultCode);
        }

    }

    private void calulate() {
        // Gender 0 picks the women's fat-rate tick labels and any other value picks the men's. The
        // invalidate redraws the bar with the new labels.
        if (MySPUtils.getGender() == 0) {//0是女
            mSeekbarFatRate.setTickMarkTextArray(getResources()
                    .getStringArray(R.array.BodyWoMenFatIndexMarkArray));
                mSeekbarFatRate.invalidate();
        } else {
            mSeekbarFatRate.setTickMarkTextArray(getResources()
                    .getStringArray(R.array.BodyManFatIndexMarkArray));

                mSeekbarFatRate.invalidate();
        }


        // BMI comes first because the fat rate is derived from it, and the health index needs both
        // values.
        float bmi = SportCalculator.calculateBMI();
        mTvWeight.setText(bmi+"");
        mTvWeightDesp.setText(String.format("(%1$s)",SportCalculator.getBMIDesp(bmi)));
        mSeekbarWeightIndex.setValue(bmi);


        float fatRate = SportCalculator.calculateFatRate(bmi);
        mTvFatRate.setText(fatRate+"");
        // The "%" goes in front of the bracketed description in the separate view, so the text
        // reads like "%(desc)" next to the number.
        mTvFatRateDesp.setText("%" + String.format("(%1$s)", SportCalculator.getFatRateDesp(fatRate)));
        mSeekbarFatRate.setValue(fatRate);

        int score = SportCalculator.calculateHealthIndex(bmi, fatRate);

        scoreAnimator(score);

        // scoreAnimator has already set the circle progress, so the line below sets the same value
        // again.
        mHealthScore.showScore(score);
        mCircleProgress.setProgress(score);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTvHealthIndex = findViewById(R.id.tv_health_index);
        mHealthScore = findViewById(R.id.health_score);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvWeightDesp = findViewById(R.id.tv_weight_desp);
        mSeekbarWeightIndex = findViewById(R.id.seekbar_weight_index);
        mTvFatRate = findViewById(R.id.tv_fat_rate);
        mTvFatRateDesp = findViewById(R.id.tv_fat_rate_desp);
        mSeekbarFatRate = findViewById(R.id.seekbar_fat_rate);
        mCircleProgress = findViewById(R.id.circleProgress);
        mImgBtnRight = findViewById(R.id.img_btn_right);
        mRlHealth = findViewById(R.id.ll_health);
    }


    @Override
    public int getLayoutId() {
        // Layout that holds every view ID looked up in initViews.
        return R.layout.activity_health_sport;
    }
}
