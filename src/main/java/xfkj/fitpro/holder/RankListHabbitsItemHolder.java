/*
 * Binds one entry of the habit-keeping ranking: a medal for the first three positions, a 1-based
 * rank number, the user's name, avatar and number of days kept. The steps text is hidden once in
 * the constructor, because this row type does not use it. When a row belongs to the logged-in
 * user, setData reports it to a listener kept by the adapter, so other code can find the current
 * user's place in the list.
 */
package xfkj.fitpro.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.RankListHabbitsAdapter;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.HabbitRankModel;
import xfkj.fitpro.utils.UIHelper;
import xfkj.fitpro.utils.glide.GlideUitls;

public class RankListHabbitsItemHolder extends BaseHolder<HabbitRankModel> {
    ImageView mImgMedal;
    TextView mTvRankNum;
    CircleImageView mImgAvator;
    TextView mTvNickname;
    TextView mTvSign;
    TextView mTvStepsNum;
    Context mContext;
    private RankListHabbitsAdapter mAdapter;

    public RankListHabbitsItemHolder(RankListHabbitsAdapter mAdapter, View view) {
        super(view);
        mImgMedal = (ImageView) view.findViewById(R.id.img_medal);
        mTvRankNum = (TextView) view.findViewById(R.id.tv_rank_num);
        mImgAvator = (CircleImageView) view.findViewById(R.id.img_avator);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mTvSign = (TextView) view.findViewById(R.id.tv_sign);
        mTvStepsNum = (TextView) view.findViewById(R.id.tv_steps_num);
        mContext = view.getContext();
        this.mAdapter = mAdapter;
        // It is hidden here and never shown again by this holder, so recycled rows keep it hidden
        // as well.
        mTvStepsNum.setVisibility(View.GONE);
    }

    @Override
    public void setData(HabbitRankModel data, int position) {
        // Positions 0, 1 and 2 get the gold, silver and bronze images. Any other position hides
        // the medal, so a recycled row does not keep an image left from a top-three bind.
        if (position == 0) {
            mImgMedal.setVisibility(View.VISIBLE);
            mImgMedal.setImageResource(R.mipmap.home_step_gold_medal);
        } else if (position == 1) {
            mImgMedal.setVisibility(View.VISIBLE);
            mImgMedal.setImageResource(R.mipmap.home_step_silver_medal);
        } else if (position == 2) {
            mImgMedal.setVisibility(View.VISIBLE);
            mImgMedal.setImageResource(R.mipmap.home_step_bronze_medal);
        } else {
            mImgMedal.setVisibility(View.GONE);
        }
        // The position is 0-based, so position 0 shows as "1".
        mTvRankNum.setText(String.valueOf(position + 1));
        mTvNickname.setText(data.getNickname());
        mTvSign.setText(UIHelper.getString(R.string._n_keeped_habbits, data.getTotalDays()));
        GlideUitls.loadLocal(mContext, data.getAvator(), mImgAvator);
        // The row's user id is compared with the id stored locally for the logged-in user.
        if (data.getUserId() == DBHelper.getUserId()) {

            // The listener is read from the adapter on each bind, and a null listener is skipped.
            // It fires every time this row is bound, not only the first time, so it can be called
            // more than once.
            RankListHabbitsAdapter.SearchCurrentUserListener searchCurrentUserListener = mAdapter.getSearchCurrentUserListener();
            if (searchCurrentUserListener != null) {
                searchCurrentUserListener.searched(data, position);
            }
        }
    }
}
