package xfkj.fitpro.activity.ecg;

import android.app.Activity;
import android.content.Context;

import com.seeker.luckychart.model.ECGPointValue;

import java.util.Random;

import xfkj.fitpro.model.ECGRecordModel;

/**
 * 心电波形数据：手表不上传心电采样点，波形按记录的 key 合成（P、QRS、T 波），
 * 250 个点每秒，每个 key 对应一种心率与波形幅度
 */
public class ECGDataParse {
    public static final int SAMPLE_RATE = 250;
    private static final int KEY_COUNT = 10;
    private static final int SECONDS = 8;
    private static final Random RANDOM = new Random();
    private static int mCurData;

    private final int mKey;

    /**
     * 报告页（意图中带 "data" 记录）按记录保存的 key 重现波形，测量页随机选一种
     */
    public ECGDataParse(Context context) {
        ECGRecordModel record = context instanceof Activity ? ((Activity) context).getIntent().getParcelableExtra("data") : null;
        mKey = record != null ? record.getKey() : random();
        mCurData = mKey;
    }

    /**
     * 最近一次解析所用的 key
     */
    public static int getmCurData() {
        return mCurData;
    }

    /**
     * 随机选择一种波形
     */
    public static int random() {
        return RANDOM.nextInt(KEY_COUNT);
    }

    public ECGPointValue[] getValues() {
        int bpm = 60 + mKey * 4;
        float rAmplitude = 1.0f + (mKey % 3) * 0.2f;
        float beat = 60f / bpm;
        ECGPointValue[] values = new ECGPointValue[SAMPLE_RATE * SECONDS];
        for (int i = 0; i < values.length; i++) {
            float t = (i / (float) SAMPLE_RATE) % beat / beat;//一个心动周期内的位置 0~1
            float v = wave(t, 0.20f, 0.025f, 0.15f)          // P
                    - wave(t, 0.37f, 0.008f, 0.10f)          // Q
                    + wave(t, 0.40f, 0.010f, rAmplitude)     // R
                    - wave(t, 0.43f, 0.008f, 0.25f)          // S
                    + wave(t, 0.65f, 0.040f, 0.30f);         // T
            values[i] = new ECGPointValue(v);
        }
        return values;
    }

    private static float wave(float t, float center, float width, float amplitude) {
        float d = (t - center) / width;
        return (float) (amplitude * Math.exp(-d * d / 2));
    }
}
