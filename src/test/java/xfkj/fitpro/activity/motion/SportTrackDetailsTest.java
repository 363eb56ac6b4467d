package xfkj.fitpro.activity.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.SaveKeyValues;

/** A stored workout's details: its stats, share and back. */
@RunWith(RobolectricTestRunner.class)
public class SportTrackDetailsTest {

    private PathRecord record;

    @Before
    public void storeAWorkout() throws Exception {
        DBHelper.getDaoSession().getPathRecordDao().deleteAll();
        DBHelper.getDaoSession().getTrackModelDao().deleteAll();
        DBHelper.getDaoSession().clear();
        SaveKeyValues.putIntValues("distance_unit", Constant.DISTANCE_UNIT_KM);
        record = new PathRecord(null, 5230, 3725, 427, 312,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-02 07:15"), 2, 0L);
        DBHelper.saveSportRecord(record);
        for (int i = 0; i < 5; i++) {
            TrackModel point = new TrackModel(record.getDate(), 30.0 + i * 0.001, 120.0);
            point.setKeyId(record.getId());
            DBHelper.saveTrackModel(point);
        }
    }

    private SportTrackDetailsMapActivity open(boolean fromHistory) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportTrackDetailsMapActivity.class)
                .putExtra("recordId", record.getId()).putExtra("isHistoryEnter", fromHistory);
        return Robolectric.buildActivity(SportTrackDetailsMapActivity.class, intent).setup().get();
    }

    private static String text(SportTrackDetailsMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statsAreShownAndShareOffersTheInstalledAppsAndBackFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        SportTrackDetailsMapActivity details = open(true);
        assertEquals(details.getString(R.string.run), text(details, R.id.tv_mode));
        assertEquals("5.23", text(details, R.id.total_km));
        assertEquals("01:02:05", text(details, R.id.tv_duration));
        assertEquals("07'07\"", text(details, R.id.tv_av_speed));
        assertEquals("312", text(details, R.id.tv_km_cal));
        assertEquals("2026-03-02 07:15", text(details, R.id.tv_date));
        // no app to share to: no share button
        assertEquals(View.GONE, details.findViewById(R.id.btn_share).getVisibility());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        details = open(true);
        details.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // the native map's screenshot never arrives here: go on as its callback does
        details.findViewById(R.id.shortcut).setVisibility(View.VISIBLE);
        details.share();
        AlertDialog board = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) board = (AlertDialog) dialog;
        }
        assertEquals(2, board.getListView().getCount()); // WeChat and its moments
        shadowOf(board).clickOnItem(0);
        board.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, details.findViewById(R.id.shortcut).getVisibility());

        details.findViewById(R.id.btn_back).performClick();
        assertTrue(details.isFinishing());
        // after an upload the details go back to that mode's history
        details = open(false);
        details.findViewById(R.id.btn_back).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SportHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mode", 0));
        assertTrue(details.isFinishing());
    }
}
