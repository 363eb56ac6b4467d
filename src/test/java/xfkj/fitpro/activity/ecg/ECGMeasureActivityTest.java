package xfkj.fitpro.activity.ecg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import xfkj.fitpro.BackendRule;
import xfkj.fitpro.R;
import xfkj.fitpro.activity.WatchTestBase;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.fragment.HomeTab;

/** The ECG page that the Home tab's ECG card opens, with the watch stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class ECGMeasureActivityTest extends WatchTestBase {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void connect() throws Exception {
        startLink(true);
    }

    @Test
    public void startSendsTheEcgStartToTheWatch() {
        ECGMeasureActivity page = Robolectric.buildActivity(ECGMeasureActivity.class,
                new HomeTab().open(R.id.cardview_xindian, ECGMeasureActivity.class)).setup().get();
        View start = page.findViewById(R.id.btn_start_measure);
        HomeTab.assertShown(start);
        // opened from the card the page measures at once on its own: the first tap ends that, the next one starts the watch's ECG
        start.performClick();
        start.performClick();
        waitFor(() -> indexOf(SendData.getSportECGRecive(true)) >= 0);
    }
}
