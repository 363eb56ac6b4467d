package xfkj.fitpro.fragment.base;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.clockDial.watchTheme1.ClockDialListActivity;
import xfkj.fitpro.activity.clockDial.watchTheme2.WatchTheme2Activity;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.ClockDialInfoEvent;
import xfkj.fitpro.event.ShowClockDialEvent;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.utils.DialogHelper;

/**
 * Base of the home-screen tabs that show the watch: the watch-face entry, and the clock-dial
 * switch refresh when the watch reports it.
 */
public abstract class TabBaseFragment extends NewBaseFragment {

    /**
     * True from asking the watch for its dial info until its answer (or error) arrives or its dialog closes.
     */
    private boolean isQueryingClockDial;

    /**
     * Shown or hidden by the tab when the watch reports its clock-dial switch.
     */
    protected void checkShowClockDial() {
    }

    @Override
    public void onMessageEvent(Object event) {
        super.onMessageEvent(event);
        if (event instanceof ShowClockDialEvent) {
            checkShowClockDial();
        } else if (event instanceof ClockDialInfoEvent && isQueryingClockDial) {
            isQueryingClockDial = false;
            DialogHelper.hideDialog();
            ClockDialInfoEvent e = (ClockDialInfoEvent) event;
            if (e.getClockDialInfo() != null) {
                enterWatchThemePage();
            } else {
                ToastUtils.showShort(e.getError());
            }
        }
    }

    /**
     * Opens the watch-face page that fits the watch's dial version. Without dial info it asks the
     * watch for it; the page opens when the watch answers.
     */
    public void enterWatchThemePage() {
        ClockDialInfoBody clockDialInfo = DBHelper.getClockDialInfo();
        if (clockDialInfo != null) {
            Class<?> page = clockDialInfo.getVersionCode() == 1
                    ? WatchTheme2Activity.class : ClockDialListActivity.class;
            ActivityUtils.startActivity(new Intent(mContext, page));
        } else {
            if (!SDKCmdMannager.getClockDialInfo()) {
                ToastUtils.showShort(R.string.unconnected);
                return;
            }
            isQueryingClockDial = true;
            DialogHelper.showDialog(mContext, getString(R.string.query_clock_dial_info), 4000, false)
                    .setOnDismissListener(dialog -> isQueryingClockDial = false);
        }
    }
}
