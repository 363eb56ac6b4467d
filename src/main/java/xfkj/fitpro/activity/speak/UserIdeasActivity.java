/*
 * Lists friend requests stored in the local database and lets the user accept or reject each
 * pending one. Each row's buttons call the server with the requester's user ID. On success the
 * row's status is set to 1 (agreed) or 2 (rejected), written back through the DAO, and the row is
 * redrawn. Accepting also returns result 889 to the caller and writes a packet with the new
 * friend's ID and nickname over the Bluetooth SPP link. setData hides the buttons once a status
 * above 0 is stored.
 */
package xfkj.fitpro.activity.speak;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.view.RxRunTextView;
import xfkj.fitpro.websocket.model.AddUserResponse;

public class UserIdeasActivity extends NewBaseActivity {

    RecyclerView recylist;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat_user_ideas;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.system_msgs));
        // Loads all stored requests, answered or not, so earlier answers stay listed with their
        // label.
        List<AddUserResponse> temps = DBHelper.getAddUserResponse();
        myAdapter = new MyAdapter(temps);
        recylist.setAdapter(myAdapter);
        recylist.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initListener() {
    }

    /**
     * Adapter over the request rows; each row uses the ideas item layout and a MyHolderView.
     */
    private class MyAdapter extends DefaultAdapter<AddUserResponse> {
        public MyAdapter(List<AddUserResponse> infos) {
            super(infos);
        }

        @Override
        public BaseHolder<AddUserResponse> getHolder(View v, int viewType) {
            return new MyHolderView(v);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_voice_chat_ideas;
        }

    }

    /**
     * An inner class, not a static one, so it can reach the activity's myAdapter, setResult and
     * getString.
     */
    class MyHolderView extends BaseHolder<AddUserResponse> {

        RxRunTextView tvAddFriendTips;
        Button btnAgree;
        Button btnReject;
        TextView tvLabel;

        public MyHolderView(View itemView) {
            super(itemView);
            tvAddFriendTips = (RxRunTextView) itemView.findViewById(R.id.tv_add_friend_tips);
            btnAgree = (Button) itemView.findViewById(R.id.btn_agree);
            btnReject = (Button) itemView.findViewById(R.id.btn_reject);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            btnAgree.setOnClickListener(v -> {
                // Position and row data are read at click time and captured for the callback,
                // which updates that same object and refreshes that position.
                int pos = getAbsoluteAdapterPosition();
                AddUserResponse data = myAdapter.getInfos().get(pos);
                Log.e(TAG, "data info:" + data.toString());
                HttpHelper.getInstance().agreeFrend(new Observer<BaseResponse<AddUserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AddUserResponse> response) {
                        if (response.isSuccess()) {
                            // Status 1 marks the row agreed. The DAO update persists it, so the
                            // list screen's badge stops counting it and setData shows the agreed
                            // label.
                            data.setStatus(1);
                            DBHelper.getDaoSession().getAddUserResponseDao().update(data);
                            // 889 tells SpeakUserListActivity to reload its friend list when this
                            // screen closes.
                            setResult(889);
                            myAdapter.notifyItemChanged(pos);
                            // The connected Bluetooth device is told about the new friend only
                            // after the server has accepted.
                            SPPMannager.getInstance().write(SendData.getVoiceChadAddFriend(data.getUserId(), data.getNickname()));
                        } else {
                            ToastUtils.showShort(response.getError().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, data.getUserId());
            });
            btnReject.setOnClickListener(v -> {
                int pos = getAbsoluteAdapterPosition();
                AddUserResponse data = myAdapter.getInfos().get(pos);
                Log.e(TAG, "data info:" + data.toString());
                HttpHelper.getInstance().rejectFrend(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            // Status 2 marks the row rejected. No result code is set, so the
                            // caller's friend list is not reloaded.
                            data.setStatus(2);
                            DBHelper.getDaoSession().getAddUserResponseDao().update(data);
                            myAdapter.notifyItemChanged(pos);
                        } else {
                            HttpErrorTips.showHttpError(response.getError(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, data.getUserId());
            });
        }

        @Override
        public void setData(AddUserResponse data, int position) {

            // A status above 0 means the request is answered: both buttons hide and the label
            // shows agreed for 1 or rejected for 2. Any other positive value shows the label with
            // the text it already had. Zero or a negative value keeps both buttons visible.
            Integer status = data.getStatus();
            tvAddFriendTips.setText(getString(R.string.add_user_list_label, data.getNickname()));
            if (status > 0) {
                btnAgree.setVisibility(View.GONE);
                btnReject.setVisibility(View.GONE);
                tvLabel.setVisibility(View.VISIBLE);
                if (status == 1) {
                    tvLabel.setText(R.string.already_agree2);
                } else if (status == 2) {
                    tvLabel.setText(R.string.already_reject);
                }
            } else {
                btnAgree.setVisibility(View.VISIBLE);
                btnReject.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assigned in initData; holders read it on each click to find the row data.
     */
    MyAdapter myAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        // Binds the list; initData sets its adapter, so this must run first.
        recylist = (RecyclerView) findViewById(R.id.recylist);
    }
}
