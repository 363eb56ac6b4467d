/*
 * Shows the details of one recorded sport session: summary figures, a map track drawn by a
 * subclass, a share board and an optional banner ad. The record is looked up by the "recordId"
 * extra, and if none is found the activity finishes at once. Subclasses supply the map view, take
 * the screenshot that starts sharing, and draw the tracks that loadTrack hands to
 * recoverLineTracks. loadTrack reads local tracks first and asks the server only when there are
 * none, and server tracks are cached locally on a background thread. Leaving returns to the caller
 * or opens SportHistoryActivity, depending on the "isHistoryEnter" extra.
 */
package xfkj.fitpro.activity.motion;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.listener.BannerAdListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.motion.PathRecord;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.PathSmoothTool;
import xfkj.fitpro.utils.ShareUtils;
import xfkj.fitpro.utils.UnitConvertUtils;
import xfkj.fitpro.view.NewsLabFontsTextView;

public abstract class SportTrackDetailsActivity extends NewBaseActivity {

    FrameLayout mFrmMapview;
    TextView mTvMode;
    NewsLabFontsTextView mTotalKm;
    TextView mKm;
    TextView mTvDate;
    TextView mTvName;
    NewsLabFontsTextView mTvAvSpeed;
    NewsLabFontsTextView mTvDuration;
    NewsLabFontsTextView mTvKmCal;
    LinearLayout mLlHisSportDetails;
    ImageView mImgShortcut;
    CardView mCardviewDetails;
    Button mBtnShare;

    private ViewGroup sportTrackDetailsBannerContainer;

    private PathRecord mRecord;
    private ShareAction mShareAction;
    /**
     * Created in initData only once a record is found, with intensity set to 4 there; it stays
     * null if the activity finishes early.
     */
    protected PathSmoothTool mPathSmoothTool = null;

    /**
     * Added into mFrmMapview at the start of initData, before the record is loaded.
     */
    abstract protected View getMapView();

    /**
     * Called from onShareClicked only when at least one shareable app exists.
     */
    abstract protected void onMapScreenShot();

    /**
     * Receives tracks either from the local database or from the server response.
     */
    abstract protected void recoverLineTracks(List<TrackModel> trackList);


    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_track_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mFrmMapview = (FrameLayout) findViewById(R.id.frm_mapview);
        mTvMode = (TextView) findViewById(R.id.tv_mode);
        mTotalKm = (NewsLabFontsTextView) findViewById(R.id.total_km);
        mKm = (TextView) findViewById(R.id.km);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAvSpeed = (NewsLabFontsTextView) findViewById(R.id.tv_av_speed);
        mTvDuration = (NewsLabFontsTextView) findViewById(R.id.tv_duration);
        mTvKmCal = (NewsLabFontsTextView) findViewById(R.id.tv_km_cal);
        mLlHisSportDetails = (LinearLayout) findViewById(R.id.ll_his_sport_details);
        mImgShortcut = (ImageView) findViewById(R.id.shortcut);
        mCardviewDetails = (CardView) findViewById(R.id.cardview_details);
        mBtnShare = (Button) findViewById(R.id.btn_share);
        sportTrackDetailsBannerContainer = (ViewGroup) findViewById(R.id.sport_track_details_banner_container);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before the record check, so back presses go through exit even when the
        // activity finishes early.
        registerBackPress();
        mFrmMapview.addView(getMapView());

        // -1 is the fallback id when the extra is missing. A null result finishes the activity
        // before any field below is set, so the code after this can rely on mRecord.
        mRecord = DBHelper.getPathRecordById(getIntent().getLongExtra("recordId", -1));
        if (mRecord == null) {
            finish();
            return;
        }
        mPathSmoothTool = new PathSmoothTool();
        mPathSmoothTool.setIntensity(4);

        mTvMode.setText(CommonUtils.getLabelBySportMode(getPathRecod().getMode()));

        // Distance is divided by 1000 before unit conversion and rounding to 2 places; a stored
        // 5234 becomes 5.234 first.
        mTotalKm.setText(NumberUtils.keepPrecision(UnitConvertUtils.getConvertDist(getPathRecod().getDistance() / 1000d), 2) + "");
        // The English locale keeps the formatted date's digits the same whatever the device
        // language.
        mTvDate.setText(TimeUtils.date2String(getPathRecod().getDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)));

        QueryDataReponse userInfo = DBHelper.getUserInfo();
        if (userInfo != null) {
            mTvName.setText(userInfo.getNickname());
        }

        mTvAvSpeed.setText(MyTimeUtils.formatPeiSpeed(getPathRecod().getPace()));
        mTvDuration.setText(MyTimeUtils.formatseconds(getPathRecod().getDuration()));
        mTvKmCal.setText(getPathRecod().getCalory() + "");
        mKm.setText(UnitConvertUtils.getConvertMileUnite());

        mShareAction = new ShareAction(this);
        SHARE_MEDIA[] canShareApps = ShareUtils.getCanShareApps();
        // With no shareable app the share button is hidden, and onShareClicked repeats the same
        // check and shows a toast instead.
        if (CollectionUtils.size(canShareApps) > 0) {
            mShareAction.setDisplayList(canShareApps);
            // A click on the board builds a new ShareAction for the chosen platform, using a
            // bitmap taken from the details layout at click time, so the image shows what is on
            // screen then.
            mShareAction.setShareboardclickCallback((snsPlatform, share_media) -> {
                ShareAction shareAction = new ShareAction(SportTrackDetailsActivity.this);
                shareAction.withMedia(
                        new UMImage(mContext, ImageUtils.view2Bitmap(mLlHisSportDetails)))
                        .setPlatform(share_media)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media2) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        }).share();
            });
        } else {
            mBtnShare.setVisibility(View.GONE);
        }

        // Load sport track details banner ad
        if (CommonUtils.isShowAdv() && sportTrackDetailsBannerContainer != null) {
            AdManager.getInstance().loadSportTrackDetailsBanner(this, sportTrackDetailsBannerContainer,
                    new BannerAdListener() {
                        @Override
                        public void onAdLoaded() {
                            // onDestroy nulls the container, so a callback that arrives after
                            // teardown does nothing.
                            if (sportTrackDetailsBannerContainer != null) {
                                sportTrackDetailsBannerContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAdFailed(int errorCode, String errorMsg) {
                            Log.e(TAG, "Sport track details banner failed: code=" + errorCode + ", msg=" + errorMsg);
                        }

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdPresent() {}

                        @Override
                        public void onAdClosed() {}
                    });
        }
    }

    protected void share() {
        ShareBoardConfig shareConfig = ShareUtils.getShareConfig();
        // The dismiss listener hides mImgShortcut, which onResume also hides.
        shareConfig.setOnDismissListener(() -> mImgShortcut.setVisibility(View.GONE));
        mShareAction.open(shareConfig);
    }

    /**
     * Any locally cached point for this record avoids a network call; an empty list goes to the
     * server.
     */
    protected void loadTrack() {
        List<TrackModel> tracksByRecodId = DBHelper.getTracksByRecodId(getPathRecod().getId());
        if (tracksByRecodId.size() > 0) {
            recoverLineTracks(tracksByRecodId);
        } else {
            httpLoadTracks();
        }
    }

    private void httpLoadTracks() {
        HttpHelper.getInstance().loadHistorySportDetails(getPathRecod().getId(), new Observer<BaseResponse<PathRecord>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // A loading dialog opens on subscribe and is closed by onError or onComplete.
                DialogHelper.showDialog(mContext, R.string.loadding_data);
            }

            @Override
            public void onNext(BaseResponse<PathRecord> baseResponse) {
                // A successful response with data draws the tracks first and then caches them.
                // Null data only logs the record id to file, and an unsuccessful response shows
                // its error.
                if (baseResponse.isSuccess()) {
                    PathRecord pathRecod = baseResponse.getData();
                    if (pathRecod != null) {
                        Log.i(TAG, "data details:" + baseResponse.getData().toString());
                        List<TrackModel> tracksList = baseResponse.getData().getPosList();
                        recoverLineTracks(tracksList);
                        //本地数据库缓存
                        saveTracks(tracksList);
                    } else {
                        LogUtils.file(TAG, "RecordId:" + getPathRecod().getId());
                    }

                } else {
                    HttpErrorTips.showHttpError(baseResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "data details:" + e.toString());
                DialogHelper.hideDialog();
                ToastUtils.showShort(R.string.loading_failed);
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    @Override
    public void initListener() {
        mBtnShare.setOnClickListener(v -> onShareClicked());
        findViewById(R.id.btn_back).setOnClickListener(v -> onViewClicked());
    }

    protected PathRecord getPathRecod() {
        return mRecord;
    }

    public void onShareClicked() {
        if (CollectionUtils.size(ShareUtils.getCanShareApps()) > 0) {
            onMapScreenShot();
        } else {
            ToastUtils.showShort(R.string.please_install_can_share_app);
        }
    }

    /**
     * Writes run on a new thread so storing the list stays off the main thread; each point is
     * stamped with this record's id before it is saved.
     */
    private void saveTracks(List<TrackModel> tracksList) {
        //先缓存到本地
        new Thread(() -> {
            for (TrackModel trackModel : tracksList) {
                trackModel.setKeyId(getPathRecod().getId());
                DBHelper.saveTrackModel(trackModel);
            }
        }).start();
    }

    private void registerBackPress() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exit();
            }
        });
    }

    public void onViewClicked() {
        exit();
    }

    private void exit() {
        // The extra defaults to true, so callers that do not set it simply finish; only an
        // explicit false opens the history page.
        if (!getIntent().getBooleanExtra("isHistoryEnter", true)) {
            startHistoryPage();
        } else {
            finish();
        }
    }

    private void startHistoryPage() {
        Intent intent = new Intent(mContext, SportHistoryActivity.class);
        // Passes the record's mode so SportHistoryActivity opens with that sport selected in its
        // spinner; mode 1 maps to the first item.
        intent.putExtra("mode", getPathRecod().getMode());
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mImgShortcut.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner once and clears the field, which the ad listener checks before it
        // touches the view.
        if (sportTrackDetailsBannerContainer != null) {
            AdManager.getInstance().destroyBanner(sportTrackDetailsBannerContainer);
            sportTrackDetailsBannerContainer = null;
        }
        super.onDestroy();
    }
}
