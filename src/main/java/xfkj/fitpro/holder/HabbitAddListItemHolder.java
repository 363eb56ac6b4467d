/*
 * Binds one entry of the catalogue of available habits, with a button that adds the habit for the
 * user. The button's selected state marks a habit the user already has; it is decided in setData
 * by looking the habit up in the local database. A tap on an unselected button sends a create
 * request. On success the habit is saved locally and the row is refreshed, so the next setData
 * finds it and selects the button. The adapter passed in supplies both the item list and the
 * refresh call.
 */
package xfkj.fitpro.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HabbiAddtListAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.UserHabbitCustomModel;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HabbitNameConverter;

/**
 * 添加习惯列表的holder
 * 当是已添加状态时点击事件不响应，
 * 未添加时点击添加习惯，进行添加
 */
public class HabbitAddListItemHolder extends BaseHolder<UserHabbitCustomModel> {
    TextView mTvHabbitName;
    ImageButton mImgbtnAddHabbit;

    /**
     *
     * @param adapter 适配器，方便进行notifyChange
     * @param v 对应的item view
     */
    public HabbitAddListItemHolder(HabbiAddtListAdapter adapter, View v) {
        super(v);
        mTvHabbitName = v.findViewById(R.id.tv_habbit_name);
        mImgbtnAddHabbit = v.findViewById(R.id.imgbtn_add_habbit);
        // The listener is set once per holder, not once per bind. So it looks up the current item
        // through getAdapterPosition in the adapter's list, instead of capturing a bound value
        // that recycling would make stale.
        mImgbtnAddHabbit.setOnClickListener((View view) -> {
            UserHabbitCustomModel curData = (UserHabbitCustomModel) adapter.getInfos().get(getAdapterPosition());
            // A selected button means the habit was already added, so the tap does nothing and no
            // second request is sent.
            if (!mImgbtnAddHabbit.isSelected()) {
                Log.i(TAG, "添加用户习惯:" + curData.toString());
                HttpHelper.getInstance().createUserHabbit(curData.getHabbitId(),
                        new Observer<BaseResponse<UserHabbitCustomModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The progress dialog opens when the request is subscribed. It is
                                // closed by onError or onComplete, whichever ends the stream.
                                DialogHelper.showDialog(v.getContext(), R.string.adding_user_habbit);
                            }

                            @Override
                            public void onNext(BaseResponse<UserHabbitCustomModel> response) {
                                // When the response is not a success nothing is shown here, and
                                // the dialog still closes in onComplete.
                                if (response.isSuccess()) {
                                    ToastUtils.showLong(R.string.add_habbit_success);
                                    UserHabbitModel userHabbitModel = new UserHabbitModel();
                                    userHabbitModel.setHabbitId(curData.getHabbitId());
                                    userHabbitModel.setHabbitName(curData.getHabbitName());
                                    // The local record is built from the catalogue entry's id and
                                    // name only. This is the record that getHabbitByHabbitId finds
                                    // when the row is bound again.
                                    DBHelper.saveHealthHabbit(userHabbitModel);
                                    // Sets result code 17 on whatever activity is on top, so the
                                    // screen that opened this list can tell that a habit was
                                    // added.
                                    ActivityUtils.getTopActivity().setResult(17);
                                    // Rebinding runs setData again, which now finds the saved
                                    // habit and selects the button.
                                    adapter.notifyItemChanged(getAdapterPosition());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogHelper.hideDialog();
                                ToastUtils.showShort(R.string.network_error);
                            }

                            @Override
                            public void onComplete() {
                                DialogHelper.hideDialog();
                            }
                        });
            }
        });
    }


    @Override
    public void setData(UserHabbitCustomModel data, int position) {
        // The converter returns a string resource id, or -1 when it has no localized name for the
        // id. In that case the name sent by the server is shown instead.
        int habbitName = HabbitNameConverter.getHabbitNameByHabbitId(data.getHabbitId());
        if (habbitName != -1) {
            mTvHabbitName.setText(habbitName);
        } else {
            mTvHabbitName.setText(data.getHabbitName());
        }
        UserHabbitModel userHabbitModel = DBHelper.getHabbitByHabbitId(data.getHabbitId());
        // Any local record for this habit id counts as added, whatever its other fields hold.
        boolean selected = userHabbitModel != null ? true : false;
        mImgbtnAddHabbit.setSelected(selected);//true = 已添加 false = 未添加
    }
}
