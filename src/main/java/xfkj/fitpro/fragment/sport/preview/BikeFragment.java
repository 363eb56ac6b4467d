/*
 * Shows the bike card on the sport preview screen: the total distance of all saved mode 3 records
 * and today's weather. initData draws the weather stored in DBHelper and computes the total.
 * setData redraws the weather when a WeatherResponse is passed in, and onMessageEvent recomputes
 * the total on a mode 3 SportUpdateEvent. Taps on the total, the title or the card container all
 * ask the parent SportFragment to open the mode 3 history page. The weather views and the total
 * label must be found in initViews before any of these calls.
 */
package xfkj.fitpro.fragment.sport.preview;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.event.SportUpdateEvent;
import xfkj.fitpro.fragment.SportFragment;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.sever.reponse.WeatherResponse;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.UnitConvertUtils;
import xfkj.fitpro.utils.glide.GlideUitls;

public class BikeFragment extends NewBaseFragment implements PreviewDataContrl {


    @Override
    public void initData(Bundle bundle) {
        showWeather(DBHelper.getTodayWeather());

        showTotalKm();
    }

    @Override
    public void initListener() {
        // All three tap targets share one handler, so touching any part of the card opens the same
        // history page.
        mTvTotalKm.setOnClickListener(v -> onMTvTotalKmClicked());
        mTvSportTitle.setOnClickListener(v -> onMTvTotalKmClicked());
        findViewById(R.id.rl_container).setOnClickListener(v -> onMTvTotalKmClicked());
    }

    @Override
    public void setData(Object vaule) {
        // Every value goes to the base class first. Only a WeatherResponse, and only once
        // isCreate() is true, also redraws the weather views here.
        super.setData(vaule);
        if (isCreate() && vaule instanceof WeatherResponse) {
            showWeather((WeatherResponse) vaule);
        }
    }

    private void showWeather(WeatherResponse resposne) {
        // A null response leaves the icon and temperature as they were. The icon address puts the
        // condition code into the format string, and a local mipmap is passed to GlideUitls along
        // with it.
        if (resposne != null && !isDetached()) {
            String iconurl = String.format("https://cdn.heweather.com/cond_icon/%1$s.png", resposne.getCond_code());
            GlideUitls.loadLocal(mContext, iconurl, R.mipmap.movement_weather_icon, mImgWeather);

            // For example, a temperature value of 18 makes the label read 18°.
            String tempstr = String.format("%1$s°", resposne.getTmp());
            mTemp.setText(tempstr);
        }
    }

    @Override
    public float getTotalKm() {
        // sport mode 3: bike
        List<PathRecord> pathLists = DBHelper.getAllSportRecordForMode(3);
        // A null or empty record list gives 0. Otherwise the distances are summed into an int and
        // divided by 1000f. The result goes through UnitConvertUtils.getConvertDist and then
        // keepPrecision with a precision argument of 2. For example, records of 1200 and 800 sum
        // to 2000, so getConvertDist receives 2.0f.
        float totalkm = 0;
        if (pathLists != null && pathLists.size() > 0) {
            int alldistance = 0;
            for (PathRecord rd : pathLists) {
                alldistance += rd.getDistance();
            }
            totalkm = (float) NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(alldistance / 1000f), 2);
        }
        return totalkm;
    }

    private void showTotalKm() {
        // Joining the float with an empty string gives Java's float text, so a zero total shows as
        // 0.0.
        mTvTotalKm.setText(getTotalKm() + "");
    }


    public void onMTvTotalKmClicked() {
        SportFragment parentFragmentss = (SportFragment) getParentFragment();
        parentFragmentss.startHistoryPage(3);
    }

    @Override
    public void onMessageEvent(Object event) {
        if (event instanceof SportUpdateEvent) {
            SportUpdateEvent sue = (SportUpdateEvent) event;
            // Events for other modes are ignored; modes 1 and 2 are handled by the walk and run
            // cards.
            if (sue.getMode() == 3) {
                showTotalKm();
            }
        }
    }

    /**
     * No arguments bundle is set. Everything the card shows is read from DBHelper or passed in
     * later.
     */
    public static NewBaseFragment newInstance() {
        BikeFragment sportUpdateEvent = new BikeFragment();
        return sportUpdateEvent;
    }

    TextView mTvTotalKm, mTvSportTitle;
    ImageView mImgWeather;
    LinearLayout mRlWeather;
    TextView mTemp;

    @Override
    protected void initViews() {
        super.initViews();
        mTvTotalKm = (TextView) findViewById(R.id.tv_total_km);
        mTvSportTitle = (TextView) findViewById(R.id.tv_sport_title);
        mImgWeather = (ImageView) findViewById(R.id.img_weather);
        mTemp = (TextView) findViewById(R.id.temp);
        mRlWeather = (LinearLayout) findViewById(R.id.rl_weather);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sport_preview_bike_fragment;
    }
}
