/*
 * Shows one habit's sign-in details and lets the user sign in for today or re-card a recent missed
 * day. initData reads the "habbitId" extra and loads that habit from the local database. It fills
 * the title and streak counters, builds the month calendar, and starts two server requests: one
 * for the rank summary and one for the sign-in history. Successful signs add the day to the shared
 * mMarkData map and refresh the calendar. They also overwrite the counters and the stored record,
 * then set result code 17 for the caller. initData and initListener use the views bound in
 * initViews, so views must be bound before either runs.
 */
package xfkj.fitpro.activity.habbit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.HabbitRankConfigModel;
import xfkj.fitpro.model.HabbitRankModel;
import xfkj.fitpro.model.UserHabbitDetailsModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.HabbitNameConverter;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.glide.GlideUitls;
import xfkj.fitpro.view.calender.HabbitDetailsDayView;

public class HealthHabbitDetailsActivity extends NewBaseActivity {
    ImageView mImgBack;
    RelativeLayout mToolbarBack;
    TextView mToolbarTitle;
    ImageView mImgLeft;
    ImageView mImgRight;
    Button mBtnRight;
    ImageButton mImgBtnRight;
    TextView mTvFinish;
    Toolbar mToolbar;
    TextView mTvContinueDaysLabel;
    TextView mTvContinueDays;
    TextView mTvTotalDaysLabel;
    TextView mTvTotalDays;
    ImageView mImgRankMore;
    TextView mTvSignedNum;
    MonthPager mCalendarView;
    Button mBtnRecard;
    TextView mTvCurrentTimes;
    TextView mTvSignStatus;
    Button mBtnSign;
    private CalendarViewAdapter mCalendarAdapter;
    LinearLayout mLlHabbitRank;

    /**
     * Refreshed from the adapter's pagers on every page selection, so it always reflects the
     * adapter's current page set.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarDate currentDate;
    /**
     * Rank i's avatar is drawn into the view at index i of this array.
     */
    int[] mAvatarsArray = {R.id.img_rank_one, R.id.img_rank_two, R.id.img_rank_three, R.id.img_rank_four};
    /**
     * Signed days keyed as yyyy-MM-dd strings with the value "1". It collects both the server
     * history and each successful sign, and the whole map is handed to the calendar adapter each
     * time.
     */
    HashMap<String, String> mMarkData = new HashMap<>();

    /**
     * Stays null until the user taps a calendar day; while null, re-carding is refused.
     */
    Date mCalendarSelectDate;
    UserHabbitModel mCurHabbitDetails;
    /**
     * Seeded from the rank response and incremented locally after a successful sign for today.
     */
    private int mSignPersons;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra yields -1.
        long habbitId = getIntent().getLongExtra("habbitId", -1);
        Log.i(TAG, "habbitId:" + habbitId);
        // The rank block is only hidden; the rank request below still runs for these habits.
        if (habbitId >= 10000) {
            mLlHabbitRank.setVisibility(View.GONE);
        }
        // Every later step reads this record, including the habit id sent with all three server
        // requests.
        mCurHabbitDetails = DBHelper.getHabbitByHabbitId(habbitId);
        // -1 means there is no built-in string resource for this id, so the name stored with the
        // habit is used instead.
        int res = HabbitNameConverter.getHabbitNameByHabbitId(habbitId);
        if (res != -1) {
            setTitle(res);
        } else {
            setTitle(mCurHabbitDetails.getHabbitName());
        }

        Date date = mCurHabbitDetails.getLastSign();

        // A null last-sign date counts as not signed. Otherwise the habit is signed only if the
        // last sign falls on today.
        setSignStatus(date == null ? false : TimeUtils.isToday(date));

        mTvContinueDays.setText("" + mCurHabbitDetails.getContinueDays());
        mTvTotalDays.setText("" + mCurHabbitDetails.getTotalDays());

        // Shows today's date until the calendar pages; onPageSelected then replaces it with the
        // page's seed date.
        mTvCurrentTimes.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
        initCalendarView();
        httpGetHabbitRankConfig();
        httpGetHabbitDetails();
    }

    /**
     * Disabling the button once signed stops today being posted twice from this screen.
     */
    private void setSignStatus(boolean signed) {
        mTvSignStatus.setText(getString(signed ? R.string.today_habbit_signed : R.string.today_not_sign));
        mBtnSign.setText(getString(signed?R.string.signed:R.string.sign));
        mBtnSign.setEnabled(!signed);
    }

    @Override
    public void initListener() {
        mBtnSign.setOnClickListener((v) -> onMBtnSgnClicked());
        mBtnRecard.setOnClickListener((v) -> onMBtnRecardClicked());
        mLlHabbitRank.setOnClickListener((v) -> onMImgRankMoreClicked());
    }


    private void initCalendarView() {
        HabbitDetailsDayView dayView = new HabbitDetailsDayView(mContext, R.layout.layout_calendar_habbit_details);
        mCalendarAdapter = new CalendarViewAdapter(
                mContext,
                new OnSelectDateListener() {
                    @Override
                    public void onSelectOtherMonth(int offset) {

                    }

                    @Override
                    public void onSelectDate(CalendarDate date) {
                        // The tapped day is kept for canCardDate and the re-card request; parsing
                        // uses the same pattern as the mark keys.
                        mCalendarSelectDate = TimeUtils.string2Date(date.toString(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH));
                    }

                },
                CalendarAttr.WeekArrayType.Monday,
                dayView
        );
        mCalendarView.setAdapter(mCalendarAdapter);
        // Opens on the pager index the library treats as the current month.
        mCalendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        // 翻页时按偏移量淡入淡出
        mCalendarView.setPageTransformer(false, (page, position) -> page.setAlpha((float) Math.sqrt(1.0F - Math.abs(position))));
        mCalendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentCalendars = mCalendarAdapter.getPagers();
                // The page position is reduced modulo the number of pagers to pick the matching
                // calendar instance; null entries are skipped.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    mTvCurrentTimes.setText(currentDate.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void onMBtnSgnClicked() {
        // Always signs for the current moment, so the success handler takes the today branch.
        httpSign(mCurHabbitDetails.getHabbitId(), TimeUtils.getNowDate());
    }

    public void onMBtnRecardClicked() {
        // 允许补签3天以内没有签过的
        if (canCardDate()) {
            httpSign(mCurHabbitDetails.getHabbitId(), mCalendarSelectDate);
        } else {
            ToastUtils.showShort(R.string.recard_failed_description);
        }
    }

    public void onMImgRankMoreClicked() {
        Intent intent = new Intent(mContext, HealthHabbitRankListActivity.class);
        intent.putExtra("habbitId", mCurHabbitDetails.getHabbitId());
        startActivity(intent);
    }

    /**
     * Both bounds are truncated to the start of their day. The strict comparisons exclude today's
     * midnight, so tapping today always fails and the user must use the sign button instead. The
     * signed check reads the calendar library's Utils.loadMarkData() map with the same yyyy-MM-dd
     * key format, not mMarkData.
     */
    private boolean canCardDate() {
        if (mCalendarSelectDate != null) {
            Date date = MyTimeUtils.getStartOfOneDay(MyTimeUtils.getOldDate1(4));
            Date today = MyTimeUtils.getStartOfOneDay(TimeUtils.getNowDate());
            boolean within3 = date.getTime() < mCalendarSelectDate.getTime() && mCalendarSelectDate.getTime() < today.getTime();
            Log.i(TAG, within3?"三天以内":"三天以外");
            boolean signed = Utils.loadMarkData().containsKey(TimeUtils.date2String(mCalendarSelectDate, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
            Log.i(TAG, signed?"已打卡":"未打卡");
            // Returns true only when both conditions hold; a null selection falls through to
            // false.
            if (within3 && !signed) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取打卡记录
     */
    private void httpGetHabbitDetails() {
        // Merges each server sign day into mMarkData instead of replacing the map, so days signed
        // locally before this response arrives keep their marks.
        HttpHelper.getInstance().queryUserHabbitListDetails(mCurHabbitDetails.getHabbitId(), new Observer<BaseResponse<UserHabbitDetailsModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<UserHabbitDetailsModel> baseResponse) {
                if (baseResponse.isSuccess()) {
                    UserHabbitDetailsModel data = baseResponse.getData();
                    if (data != null) {
                        List<Date> signDays = data.getSignDays();

                        if (signDays != null) {
                            for (Date date : signDays) {
                                mMarkData.put(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)), "1");
                            }
                            // The adapter is only updated when the server sent a sign-day list; a
                            // null list leaves the calendar unchanged.
                            mCalendarAdapter.setMarkData(mMarkData);
                        }
                    }
                } else {
                    HttpErrorTips.showHttpError(baseResponse.getError());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Network failure is only logged, and the calendar keeps whatever marks it already
                // has.
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 打卡排行榜配置
     */
    private void httpGetHabbitRankConfig() {
        // Fills the signed-persons count and the top avatars.
        HttpHelper.getInstance().getHabbitRankSignCount(mCurHabbitDetails.getHabbitId(), new Observer<BaseResponse<HabbitRankConfigModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<HabbitRankConfigModel> baseResponse) {
                if (baseResponse.isSuccess()) {
                    HabbitRankConfigModel data = baseResponse.getData();
                    // If a sign for today finished before this response arrived, the server value
                    // here replaces the locally incremented count.
                    mSignPersons = data.getSignCount();
                    mTvSignedNum.setText(getString(R.string._n_persons,data.getSignCount()));
                    List<HabbitRankModel> ranks = data.getRanks();
                    if (ranks != null) {
                        for (int i = 0; i < ranks.size(); i++) {
                            GlideUitls.loadLocal(mContext, ranks.get(i).getAvator(), (ImageView) findViewById(mAvatarsArray[i]));
                        }
                    }
                } else {
                    HttpErrorTips.showHttpError(baseResponse.getError());
                    Log.i(TAG, baseResponse.getError().toString());
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 用户签到
     */
    private void httpSign(long habbitId, Date date) {
        // The date parameter both selects the request and, after success, decides between the sign
        // branch and the re-card branch via isToday.
        HttpHelper.getInstance().signUserHabbit(habbitId, date, new Observer<BaseResponse<UserHabbitSignModel>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<UserHabbitSignModel> baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (TimeUtils.isToday(date)) {// 签到
                        setSignStatus(true);
                    } else {// 补签
                        ToastUtils.showShort(R.string.recard_success);
                    }

                    // The persons count only grows for today's sign; re-cards leave it alone.
                    if (TimeUtils.isToday(date)) {
                        mTvSignedNum.setText(getString(R.string._n_persons,++mSignPersons));
                    }
                    // Marking the date locally shows it on the calendar without refetching the
                    // history.
                    mMarkData.put(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)), "1");
                    mCalendarAdapter.setMarkData(mMarkData);

                    UserHabbitSignModel data = baseResponse.getData();
                    // The server's counts replace both the displayed numbers and the cached
                    // record, so the local database matches the server after each sign.
                    mTvContinueDays.setText("" + data.getContinueDays());
                    mTvTotalDays.setText("" + data.getTotalDays());
                    mCurHabbitDetails.setTotalDays(data.getTotalDays());
                    mCurHabbitDetails.setContinueDays(data.getContinueDays());
                    mCurHabbitDetails.setLastSign(data.getLastSign());
                    // Saved so the list screen's database read shows the new numbers.
                    DBHelper.saveHealthHabbit(mCurHabbitDetails);

                    // HealthHabbitListActivity reloads its list when it receives result code 17.
                    setResult(17);
                } else {
                    Log.i(TAG, baseResponse.getError().toString());
                    HttpErrorTips.showHttpError(baseResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
                // Unlike the two read requests, a failed sign tells the user.
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void initViews() {
        // These lookups must finish before initData, which writes into these views straight away.
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mToolbarBack = (RelativeLayout) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvContinueDaysLabel = (TextView) findViewById(R.id.tv_continue_days_label);
        mTvContinueDays = (TextView) findViewById(R.id.tv_continue_days);
        mTvTotalDaysLabel = (TextView) findViewById(R.id.tv_total_days_label);
        mTvTotalDays = (TextView) findViewById(R.id.tv_total_days);
        mImgRankMore = (ImageView) findViewById(R.id.img_rank_more);
        mTvSignedNum = (TextView) findViewById(R.id.tv_signed_num);
        mCalendarView = (MonthPager) findViewById(R.id.calendar_view);
        mBtnRecard = (Button) findViewById(R.id.btn_recard);
        mBtnSign = (Button) findViewById(R.id.btn_sgn);
        mTvCurrentTimes = (TextView) findViewById(R.id.tv_current_times);
        mTvSignStatus = (TextView) findViewById(R.id.tv_sign_status);
        mLlHabbitRank = (LinearLayout) findViewById(R.id.ll_habbit_rank);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in initViews and in mAvatarsArray.
        return R.layout.activity_health_habbit_details;
    }

}
