package xfkj.fitpro.activity.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.bluetooth.revData.BaseReceiveData;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.fragment.HomeTab;
import xfkj.fitpro.utils.Constant;

/** SpO2 readings the watch sends (0x15/14) end the measurement and show on the page that the Home tab's card opens. */
@RunWith(RobolectricTestRunner.class)
public class SpoMeasureActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Today's header, then per reading the second of the day (4 bytes) and the value. */
    public static byte[] todaysReadings(int key, int[] seconds, int[][] values) {
        Calendar c = Calendar.getInstance();
        int head = ((c.get(Calendar.YEAR) - 2000) << 9) | ((c.get(Calendar.MONTH) + 1) << 5) | c.get(Calendar.DAY_OF_MONTH);
        int size = 4 + values[0].length;
        byte[] value = new byte[4 + seconds.length * size];
        value[0] = (byte) (head >> 8);
        value[1] = (byte) head;
        value[3] = (byte) seconds.length;
        for (int i = 0; i < seconds.length; i++) {
            for (int b = 0; b < 4; b++) {
                value[4 + i * size + b] = (byte) (seconds[i] >> (24 - 8 * b));
            }
            for (int v = 0; v < values[i].length; v++) {
                value[8 + i * size + v] = (byte) values[i][v];
            }
        }
        return SendData.getProtocol((byte) 0x15, (byte) key, value);
    }

    public static void push(byte[] frame) {
        new ReceiveData(RuntimeEnvironment.getApplication()).setOnData(new BaseReceiveData.OnGetData() {
            @Override
            public byte[] onResultValue() {
                return frame;
            }

            @Override
            public void onAckDataCallBack(byte[] ack) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String big(SpoMeasureActivity page, int id) {
        return ((TextView) ((ViewGroup) page.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void readingsFromTheWatchEndTheMeasurementAndShowForToday() {
        SpoMeasureActivity page = Robolectric.buildActivity(SpoMeasureActivity.class,
                new HomeTab().open(R.id.cardview_spo, SpoMeasureActivity.class)).setup().get();
        Constant.hearting = true;
        push(todaysReadings(0x14, new int[]{60, 3600}, new int[][]{{98}, {95}}));

        assertEquals(2, DBHelper.getMeasureSpoOfOneDay(new java.util.Date()).size());
        assertEquals("95%", big(page, R.id.vbs_heart_rate));
        assertEquals("98%", big(page, R.id.vbs_day_most_high));
        assertEquals("96%", big(page, R.id.vbs_day_avg));
        assertEquals("95%", big(page, R.id.vbs_day_most_low));
        assertEquals(false, Constant.hearting);
        assertEquals(page.getString(R.string.start_test_hb),
                ((TextView) page.findViewById(R.id.btn_start_measure)).getText().toString());
    }
}
