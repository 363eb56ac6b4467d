/*
 * Binds one of the user's habits into a list row, showing its name, the total number of days kept,
 * and a check-in button. The row and the button are both selected when the last check-in falls on
 * today. A tap sends a check-in request. On success the returned last-sign time and the continuous
 * and total day counts are copied into the bound model, saved to the local database, and the row
 * is rebound through the adapter so the new state shows.
 */
package xfkj.fitpro.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HabbitListAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.UserHabbitSignModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.HabbitNameConverter;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.UIHelper;

/**
 * 习惯列表item holder
 */

public class HabbitListItemHolder extends BaseHolder<UserHabbitModel> {
    ImageButton mImgStatus;
    TextView mTvNickname;
    TextView mTvDetails;
    RelativeLayout mRlHabbitList;


    /**
     * Kept so that a successful check-in can ask the adapter to rebind this row.
     */
    HabbitListAdapter mAdapter;

    public HabbitListItemHolder(View view, HabbitListAdapter adapter) {
        super(view);
        mImgStatus = (ImageButton) view.findViewById(R.id.img_status);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mTvDetails = (TextView) view.findViewById(R.id.tv_details);
        mRlHabbitList = view.findViewById(R.id.rl_habbit_list);
        mAdapter = adapter;
    }


    @Override
    public void setData(UserHabbitModel data, int position) {
        // The null check comes first because a habit never checked in has no last-sign time, and
        // the date test needs one.
        if (data.getLastSign() != null && TimeUtils.isToday(data.getLastSign())) {
            mRlHabbitList.setSelected(true);
            mImgStatus.setSelected(true);
        } else {
            mRlHabbitList.setSelected(false);
            mImgStatus.setSelected(false);
        }
        // The same fallback rule as in the add list applies: -1 means no localized resource, so
        // the server's name is used.
        int habbitName = HabbitNameConverter.getHabbitNameByHabbitId(data.getHabbitId());
        if (habbitName != -1) {
            mTvNickname.setText(habbitName);
        } else {
            mTvNickname.setText(data.getHabbitName());
        }
        // The day count is formatted into a localized template string.
        mTvDetails.setText(UIHelper.getString(R.string.habbit_keep_n_days, data.getTotalDays()));
        // The listener is replaced on each bind and captures that bind's data and position. The
        // refresh after a check-in therefore targets the position the row had when it was bound.
        mImgStatus.setOnClickListener((View v) -> {
            //签到
            HttpHelper.getInstance().signUserHabbit(data.getHabbitId(), new Observer<BaseResponse<UserHabbitSignModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitSignModel> response) {
                    if (response.isSuccess()) {
                        // Only these three fields are overwritten. The same model object is then
                        // saved and shown.
                        data.setLastSign(response.getData().getLastSign());
                        data.setContinueDays(response.getData().getContinueDays());
                        data.setTotalDays(response.getData().getTotalDays());
                        DBHelper.saveHealthHabbit(data);
                        // Rebinding runs the today test again, so the row and the button become
                        // selected.
                        mAdapter.notifyItemChanged(position);
                    } else {
                        Log.i(TAG, response.getError().toString());
                        HttpErrorTips.showHttpError(response.getError());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, e.toString());
                    ToastUtils.showShort(R.string.network_error);
                }

                @Override
                public void onComplete() {

                }
            });
        });
    }




}
