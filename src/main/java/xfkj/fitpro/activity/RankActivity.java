/*
 * Shows a step-count leaderboard. It first sends the stored real-time step totals to the server,
 * then requests the ranking, fills a three-place podium and lists everyone after third place in a
 * RecyclerView. initViews binds every view field, and initData, which uses those fields and so
 * must run afterwards, colours the toolbar through the skin library, sets up the adapter, shows
 * the current user's nickname and avatar from DBHelper, and starts both network calls.
 * queryStepsRank handles the response and passes the whole list to setCurUserRankInfo to find the
 * user's own position. The share button is shown only for Chinese and opens ShareStepsActivity.
 */
package xfkj.fitpro.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.RankListStepsAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryStepsRankResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.LanguageUtils;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.glide.GlideUitls;
import xfkj.fitpro.view.polygon.view.PolygonImageView;

/**
 * 步数排行榜
 */
public class RankActivity extends NewBaseActivity {
  TextView mToolbarTitle;

  RecyclerView mRecyclerView;

  PolygonImageView mImgTwoTimes;
  PolygonImageView mImgOneTimes;
  PolygonImageView mImgThreeTimes;

  TextView mTvNicknameTwo;
  TextView mTvRankNumTwo;
  TextView mTvNicknameOne;
  TextView mTvRankNumOne;
  TextView mTvNicknameThree;
  TextView mTvRankNumThree;

  CircleImageView mImgCurAvator;
  TextView mTvCurNickname;
  TextView mTvCurRanknumText;
  TextView mTvCurRankNum;

  /**
   * Initial list handed to RankListStepsAdapter; later updates go through mAdapter.getInfos() and
   * hold only entries after third place.
   */
  List<QueryStepsRankResponse> mRankList = new ArrayList<>();
  private RankListStepsAdapter mAdapter;

  Toolbar mToolbar;
  ImageView mImgBack;
  ImageButton mImgBtnRight;

  @Override
  public void initData(Bundle savedInstanceState) {

    setTitle(R.string.step_rank);

    // Toolbar 的背景
    int titleBarColor = ColorUtils.getColor(R.color.rank_title_bar_color);
    // A result of 0 keeps the default colour read above; any other id is resolved against the
    // skin's own Resources.
    int colorResId = SkinCompatResources.getInstance().getTargetResId(this, R.color.rank_title_bar_color);
    if (colorResId != 0) {
      Resources skinResources = SkinCompatResources.getInstance().getSkinResources();
      titleBarColor = skinResources.getColor(colorResId, null);
    }
    mToolbar.setBackgroundColor(titleBarColor);
    mImgBack.setImageResource(R.mipmap.equipment_back_icon);
    mToolbarTitle.setTextColor(ColorUtils.getColor(R.color.rank_txt_color5));

    //中文显示按钮
    mImgBtnRight.setVisibility(LanguageUtils.isZh() ? View.VISIBLE : View.GONE);
    mImgBtnRight.setImageResource(R.mipmap.home_hr_share_icon);


    mAdapter = new RankListStepsAdapter(mRankList);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mRecyclerView.setAdapter(mAdapter);

    mTvCurNickname.setText(DBHelper.getUserInfo().getNickname());
    GlideUitls.loadLocal(mContext, DBHelper.getUserInfo().getAvatar(), mImgCurAvator);

    // Both calls are made in sequence from initData; the upload passes no observer here.
    updateRealSteps();
    queryStepsRank();
  }

  /**
   * 上传手环步数数据
   */
  private void updateRealSteps() {
   try {
     int realSteps = MySPUtils.getRealSteps();

     // Nothing is uploaded when no steps are stored, which also covers a negative value.
     if (realSteps <= 0) {
       return;
     }

     // The distance is multiplied by 1000 and cast to int, which truncates any fraction, e.g. 1.5
     // becomes 1500.
     float realDistance = Float.valueOf(MySPUtils.getRealDistance());
     int realCal = MySPUtils.getRealCal();
     HttpHelper.getInstance().uploadRealSteps(realSteps, realCal, (int) (realDistance * 1000));

   }catch (NumberFormatException e){
     // Only a number-parse failure is caught; the upload is then skipped.
     e.printStackTrace();
   }
  }


  @Override
  public void initListener() {
    mImgBtnRight.setOnClickListener(v -> {
      //分享页面
      ActivityUtils.startActivity(ShareStepsActivity.class);
    });
  }

  /**
   * 获取排行榜列表
   */
  public void queryStepsRank() {
    HttpHelper.getInstance()
      .queryStepsRank(new Observer<BaseResponse<List<QueryStepsRankResponse>>>() {
        @Override
        public void onSubscribe(Disposable d) {
          DialogHelper.showDialog(mContext, R.string.loadding_data);
        }

        @Override
        public void onNext(BaseResponse<List<QueryStepsRankResponse>> response) {
          if (response.isSuccess()) {

            List<QueryStepsRankResponse> rankList = response.getData();
            Log.i(TAG, "rankSize:" + (rankList == null ? 0 : rankList.size()));
            // A null or empty list, or an adapter not yet created, leaves the podium, the list and
            // the current-rank views unchanged.
            if (rankList != null && rankList.size() > 0 && mAdapter != null) {


              //第一名
              QueryStepsRankResponse first = rankList.get(0);
              // Indexes 0, 1 and 2 fill first, second and third place in the order the server sent
              // them; a missing or null entry leaves that slot's texts empty and loads an empty
              // avatar path.
              mTvNicknameOne.setText(first == null ? "" : first.getNickname());
              mTvRankNumOne.setText(first == null ? "" : (first.getStep() + ""));
              GlideUitls.loadLocal(mContext, first == null ? "" : first.getAvator(),
                mImgOneTimes);

              //第二名
              QueryStepsRankResponse sec = rankList.size() > 1 ? rankList.get(1) : null;
              mTvNicknameTwo.setText(sec == null ? "" : sec.getNickname());
              mTvRankNumTwo.setText(sec == null ? "" : (sec.getStep() + ""));
              GlideUitls.loadLocal(mContext, sec == null ? "" : sec.getAvator(),
                mImgTwoTimes);


              //第三名
              QueryStepsRankResponse three = rankList.size() > 2 ? rankList.get(2) : null;
              mTvNicknameThree.setText(three == null ? "" : three.getNickname());
              mTvRankNumThree.setText(three == null ? "" : (three.getStep() + ""));
              GlideUitls.loadLocal(mContext, three == null ? "" : three.getAvator(),
                mImgThreeTimes);

              //加载剩下的排行榜名单
              if (rankList.size() > 3) {
                // subList is a view of the response list, so its items are copied into the
                // adapter's list by clear followed by addAll.
                List<QueryStepsRankResponse> surplusRankList = rankList.subList(3, rankList.size());
                mAdapter.getInfos().clear();
                mAdapter.getInfos().addAll(surplusRankList);
                mAdapter.notifyDataSetChanged();
              }


              // The full list, including the top three, is searched so the user's position matches
              // the podium numbering.
              setCurUserRankInfo(rankList);
            }
          } else {
            Log.i(TAG, "获取排行失败:" + response.getError());
            HttpErrorTips.showHttpError(response.getError());
          }
        }

        @Override
        public void onError(Throwable e) {
          Log.i(TAG, "获取排行失败:" + e.toString());
          ToastUtils.showShort(R.string.network_error);
          // onError ends the stream without onComplete, so the dialog must be hidden here as well.
          DialogHelper.hideDialog();
        }

        @Override
        public void onComplete() {
          DialogHelper.hideDialog();
        }
      });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_steps_rank_list;
  }

  /**
   * 设置当前用户的排行步数
   */
  private void setCurUserRankInfo(List<QueryStepsRankResponse> rankList) {
    // rank counts list positions from 1, and null entries still count, so finding the user at
    // index 4 shows rank 5. If the user's id is not in the list, rank 0 is shown with the no-rank
    // text in place of a step count.
    int rank = 0;
    //获取当前排行序号和步数
    for (QueryStepsRankResponse curUserRank : rankList) {
      rank++;
      if (curUserRank != null && curUserRank.getUserId() == DBHelper.getUserId()) {
        mTvCurRankNum.setText(String.valueOf(curUserRank.getStep()));
        mTvCurRanknumText.setText(
            String.format(getString(R.string.current_rank) + ":%1$d", rank));
        return;
      }
    }
    mTvCurRanknumText.setText(
        String.format(getString(R.string.current_rank) + ":%1$d", 0));
    mTvCurRankNum.setText(R.string.no_rank);
  }


  @Override
  protected void initImmersionBar() {
    // The status bar is transparent and the layout is not padded for it; whether its text is dark
    // comes from the isDarkFontRank resource.
    ImmersionBar.with(this) //
      .fitsSystemWindows(false) //
      .transparentStatusBar() //
      .statusBarDarkFont(getResources().getBoolean(R.bool.isDarkFontRank)) //
      .navigationBarDarkIcon(true) //
      .init();
  }

  @Override
  protected void initViews() {
    // Every view used by initData and the network callbacks is looked up here from
    // activity_steps_rank_list.
    super.initViews();
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    mImgTwoTimes = (PolygonImageView) findViewById(R.id.img_two_times);
    mImgOneTimes = (PolygonImageView) findViewById(R.id.img_one_times);
    mImgThreeTimes = (PolygonImageView) findViewById(R.id.img_three_times);
    mTvNicknameTwo = (TextView) findViewById(R.id.tv_nickname_two);
    mTvRankNumTwo = (TextView) findViewById(R.id.tv_rank_num_two);
    mTvNicknameOne = (TextView) findViewById(R.id.tv_nickname_one);
    mTvRankNumOne = (TextView) findViewById(R.id.tv_rank_num_one);
    mTvNicknameThree = (TextView) findViewById(R.id.tv_nickname_three);
    mTvRankNumThree = (TextView) findViewById(R.id.tv_rank_num_three);
    mImgCurAvator = (CircleImageView) findViewById(R.id.img_cur_avator);
    mTvCurNickname = (TextView) findViewById(R.id.tv_cur_nickname);
    mTvCurRanknumText = (TextView) findViewById(R.id.tv_cur_ranknum_text);
    mTvCurRankNum = (TextView) findViewById(R.id.tv_cur_rank_num);
    mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mImgBack = (ImageView) findViewById(R.id.img_back);
    mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
  }
}
