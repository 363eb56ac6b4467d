package xfkj.fitpro.activity.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.activity.measure.SpoMeasureActivityTest;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.ECGRecordModel;

/** An ECG the watch finishes (0x15/13) with the page closed is saved, listed in the history, and opens as a report. */
@RunWith(RobolectricTestRunner.class)
public class ECGHistoryActivityTest {

    @Test
    public void ecgFinishedOnTheWatchIsListedAndOpensItsReport() {
        DBHelper.getDaoSession().getECGRecordModelDao().deleteAll();
        SpoMeasureActivityTest.push(SendData.getProtocol((byte) 0x15, (byte) 0x13, new byte[]{75}));
        assertEquals(1, DBHelper.getDaoSession().getECGRecordModelDao().count());

        ECGHistoryActivity page = Robolectric.buildActivity(ECGHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("75bpm", ((TextView) list.getChildAt(0).findViewById(R.id.tv_avg_hrate)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EcgTransformImageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(75, (int) ((ECGRecordModel) report.getParcelableExtra("data")).getHeartRate());
        // each opening draws the record's own waveform
        int key = DBHelper.getDaoSession().getECGRecordModelDao().loadAll().get(0).getKey();
        for (int i = 0; i < 3; i++) {
            ImageView wave = Robolectric.buildActivity(EcgTransformImageActivity.class, report).setup().get().findViewById(R.id.image);
            WatchTestBase.waitFor(() -> wave.getDrawable() != null);
            assertEquals(key, ECGDataParse.getmCurData());
        }
    }

    @Test
    public void ecgStartedOnTheWatchOpensTheEcgPageWithItsExtras() {
        Robolectric.buildActivity(ECGHistoryActivity.class).setup();
        SpoMeasureActivityTest.push(SendData.getProtocol((byte) 0x15, (byte) 0x12, new byte[]{1}));
        Intent ecg = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ECGMeasureActivity.class.getName(), ecg.getComponent().getClassName());
        assertFalse(ecg.getBooleanExtra("isTouch", true));
        assertEquals(1, ecg.getIntExtra("status", 0));
    }
}
