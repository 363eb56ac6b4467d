/*
 * Shows the ranking for one habit. It reads the habit id from the launching intent and fills a
 * header from the local database with the user's nickname and avatar and the habit's total days.
 * It then fetches the ranking from the server into a RecyclerView adapter. The header's rank
 * number starts as a "no rank" text and is replaced only when the adapter calls back the listener
 * set in initListener with a matching entry and its position. A loading dialog stays up from
 * subscription until the request completes or fails.
 */
package xfkj.fitpro.activity.habbit;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.RankListHabbitsAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.HabbitRankModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryDataReponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.UIHelper;
import xfkj.fitpro.utils.glide.GlideUitls;

public class HealthHabbitRankListActivity extends NewBaseActivity {

    @Override
    public void initData(Bundle inState) {
        setTitle(R.string.rank);
        // -1 is the fallback when the intent carries no "habbitId" extra, and it is passed
        // unchanged to the database lookup and the server request.
        mHabbitId = getIntent().getLongExtra("habbitId", -1);
        Log.i(TAG, "habbitId:" + mHabbitId);
        mRankList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RankListHabbitsAdapter(new ArrayList<>());
        mRankList.setAdapter(mAdapter);
        // The total day count shown in the header comes from this local record, not from the
        // server ranking.
        UserHabbitModel userHabbitModel = DBHelper.getHabbitByHabbitId(mHabbitId);

        QueryDataReponse queryDataReponse = DBHelper.getUserInfo();
        mTvCurNickname.setText(queryDataReponse.getNickname());
        // Placeholder that stays unless the adapter callback registered in initListener supplies a
        // position.
        mTvCurRankNum.setText(R.string.no_rank);
        mTvCurRanknumText.setText(UIHelper.getString(R.string.habbit_keep_n_days, userHabbitModel.getTotalDays()));
        GlideUitls.loadLocal(mContext, queryDataReponse.getAvatar(), mImgCurAvator);
        // Runs last because onNext writes into mAdapter, which must already be assigned above.
        httpLoadHabbitsRank();

    }

    @Override
    public void initListener() {
        mAdapter.setSearchCurrentUserListener((model, pos) -> {
            // pos is a zero-based adapter position, so position 0 displays rank "1".
            mTvCurRankNum.setText(String.valueOf(pos + 1));
            // The header avatar is replaced by the avatar of the ranking entry the adapter
            // reported.
            GlideUitls.loadLocal(mContext, model.getAvator(), mImgCurAvator);
        });
    }

    private void httpLoadHabbitsRank() {
        HttpHelper.getInstance().getHabbitRank(mHabbitId, new Observer<BaseResponse<List<HabbitRankModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hidden again only in onComplete or onError, never in onNext.
                DialogHelper.showDialog(mContext, R.string.loadding_data);
            }

            @Override
            public void onNext(BaseResponse<List<HabbitRankModel>> response) {
                if (response.isSuccess()) {
                    // Old entries are dropped on each successful response, so the list reflects
                    // only the latest result.
                    mAdapter.getInfos().clear();
                    List<HabbitRankModel> list = response.getData();
                    if (list != null) {
                        mAdapter.getInfos().addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed response keeps the previous list and shows the server error
                    // instead.
                    HttpErrorTips.showHttpError(response.getError());
                    Log.e(TAG, response.getError().toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    @Override
    protected void initViews() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mToolbarBack = (RelativeLayout) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
        mTvFinish = (TextView) findViewById(R.id.tv_finish);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mImgCurAvator = (CircleImageView) findViewById(R.id.img_cur_avator);
        mTvCurNickname = (TextView) findViewById(R.id.tv_cur_nickname);
        mSpace = (View) findViewById(R.id.space);
        mTvCurRanknumText = (TextView) findViewById(R.id.tv_cur_ranknum_text);
        mTvCurRankNum = (TextView) findViewById(R.id.tv_cur_rank_num);
        mRankList = (RecyclerView) findViewById(R.id.rankList);

    }

    @Override
    public int getLayoutId()  {
        return R.layout.activity_health_habbit_rank_list; 
    }

    /**
     * Habit id from the intent, -1 when absent; read by initData and the rank request.
     */
    private long mHabbitId;
    /**
     * Back
     */
    ImageView mImgBack;
    /**
     * Back
     */
    RelativeLayout mToolbarBack;
    /**
     * Toolbar title
     */
    TextView mToolbarTitle;
    ImageView mImgLeft;
    /**
     * Title bar right image
     */
    ImageView mImgRight;
    /**
     * Title bar right
     */
    Button mBtnRight;
    /**
     * Title bar right button
     */
    ImageButton mImgBtnRight;
    /**
     * Title bar completion
     */
    TextView mTvFinish;
    /**
     * Toolbar
     */
    Toolbar mToolbar;
    CircleImageView mImgCurAvator;
    TextView mTvCurNickname;
    View mSpace;
    TextView mTvCurRanknumText;
    TextView mTvCurRankNum;
    RecyclerView mRankList;
    /**
     * Assigned only in initData, and initListener dereferences it, so initListener relies on
     * initData having run first.
     */
    RankListHabbitsAdapter mAdapter;

}
