/*
 * Shows one ECG record as a static report. It reads the record and the date in millis passed by
 * the measurement screen, and fills the date, stored height, weight and heart rate labels. A
 * background LoadTask then parses points with ECGDataParse and renders them off-screen with
 * LuckySoftRenderer into the ImageView. The plotted points come from the parser, not from the
 * passed record.
 */
package xfkj.fitpro.activity.ecg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.seeker.luckychart.model.ECGPointValue;
import com.seeker.luckychart.soft.LuckySoftRenderer;
import com.seeker.luckychart.utils.ChartLogger;

import java.text.SimpleDateFormat;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.ECGRecordModel;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.view.VerticalTextView;

/**
 * 波形图生成与提取
 */
public class EcgTransformImageActivity extends NewBaseActivity {
    private ImageView imageView;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the same layout that getLayoutId returns.
        setContentView(R.layout.activity_transform_image_layout);
        setTitle(getString(R.string.hr_el_record));
        imageView = (ImageView) findViewById(R.id.image);
        ECGRecordModel data = getIntent().getParcelableExtra("data");
        // Falls back to the current time when no "date" extra is present.
        long date = getIntent().getLongExtra("date", TimeUtils.getNowMills());
        VerticalTextView tvDate = (VerticalTextView) findViewById(R.id.tv_date);
        VerticalTextView tvHeight = (VerticalTextView) findViewById(R.id.tv_height);
        VerticalTextView tvWeight = (VerticalTextView) findViewById(R.id.tv_weight);
        VerticalTextView tvHeart = (VerticalTextView) findViewById(R.id.tv_heart_rate);
        // English locale with yyyy/MM/dd, so the date shows as digits in every language.
        tvDate.setBottomFontText(TimeUtils.millis2String(date , new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)));
        tvHeight.setBottomFontText(MySPUtils.getHeight() + "");
        tvWeight.setBottomFontText(MySPUtils.getWeight() + "");
        // Requires the "data" extra; the measurement screen always sends it before starting this
        // activity.
        tvHeart.setBottomFontText(data.getHeartRate() + "");
        new LoadTask().execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transform_image_layout;
    }

    @Override
    public void initListener() {

    }


    private class LoadTask extends AsyncTask<Void, Integer, ECGPointValue[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ECGPointValue[] doInBackground(Void... params) {
            //先去之前保存的ecg数据解析
            ECGDataParse ecgDataParse = new ECGDataParse(EcgTransformImageActivity.this);
            // Runs on a worker thread; the result goes to onPostExecute on the UI thread.
            return ecgDataParse.getValues();
        }

        @Override
        protected void onPostExecute(ECGPointValue[] values) {
            // Concatenates the array with itself, e.g. 1000 points become 2000, so the waveform
            // appears twice in a row.
            ECGPointValue[] newData = ArrayUtils.add(values,values);
            ChartLogger.d("onPostExecute() called:" + newData.length);
            LuckySoftRenderer luckyRenderer = LuckySoftRenderer.instantiate(EcgTransformImageActivity.this, newData);
            // startRender draws the points into a bitmap, which replaces the image content.
            imageView.setImageBitmap(luckyRenderer.startRender());
        }
    }
}
