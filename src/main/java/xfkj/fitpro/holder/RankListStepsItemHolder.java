/*
 * Binds one entry of the step-count ranking, showing a rank number, the user's name, avatar and
 * step count. It also holds like and unlike requests that change the entry's like count and
 * liked-by-me flag. The list holds the entries from the fourth place on: position 0 is labelled 4.
 */
package xfkj.fitpro.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.QueryStepsRankResponse;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.glide.GlideUitls;

public class RankListStepsItemHolder extends BaseHolder<QueryStepsRankResponse> {
    ImageView mImgMedal;
    TextView mTvRankNum;
    CircleImageView mImgAvator;
    TextView mTvNickname;
    TextView mTvSign;
    TextView mTvStepsNum;
    Context mContext;
    public RankListStepsItemHolder(View view) {
        super(view);
        mImgMedal = (ImageView)view.findViewById(R.id.img_medal);
        mTvRankNum = (TextView)view.findViewById(R.id.tv_rank_num);
        mImgAvator = (CircleImageView)view.findViewById(R.id.img_avator);
        mTvNickname = (TextView)view.findViewById(R.id.tv_nickname);
        mTvSign = (TextView)view.findViewById(R.id.tv_sign);
        mTvStepsNum = (TextView)view.findViewById(R.id.tv_steps_num);
        mContext =view.getContext();
    }


    @Override
    public void setData(QueryStepsRankResponse data, int position) {
        // Adding 4 turns the 0-based position into the label. For example, position 0 shows "4"
        // and position 2 shows "6".
        mTvRankNum.setText(String.valueOf(position + 4));
        mTvNickname.setText(data.getNickname());
        mTvStepsNum.setText(String.valueOf(data.getStep()));
        GlideUitls.loadLocal(mContext, data.getAvator(), mImgAvator);
    }

    /**
     * On a successful response it clears the liked-by-me flag and lowers the like count by one.
     * The model is only changed in memory, and nothing here refreshes the row.
     */
    private void unlike(QueryStepsRankResponse data) {
        HttpHelper.getInstance().unlike(data.getUserId(), new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    data.setLikeByMe(false);
                    // A failed response leaves the count and the flag as they were. An error is
                    // shown to the user, and on a network error only a log line is written.
                    data.setLike(data.getLike() - 1);
                } else {
                    HttpErrorTips.showHttpError(response.getError());
                    Log.i(TAG, "点赞失败:" + response.getError().getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "点赞失败:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The mirror of unlike: on success it raises the like count by one and sets the flag. The
     * model is again changed only in memory, with no save and no rebind.
     */
    private void like(QueryStepsRankResponse data) {
        HttpHelper.getInstance().like(data.getUserId(), new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    // Each successful response adds exactly one, so the count changes only when
                    // the server confirms the like.
                    data.setLike(data.getLike() + 1);
                    data.setLikeByMe(true);
                } else {
                    HttpErrorTips.showHttpError(response.getError());
                    Log.i(TAG, "点赞失败:" + response.getError().getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "点赞失败:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
