/*
 * Shows the user's watch friends in a swipeable list, each row with avatar, nickname, user id and
 * step count. The friend list arrives through setData, while step counts come from a separate
 * server query into mWatchFriendSteps and are matched to rows by user id each time a row is bound.
 * Swiping a row reveals a delete button. Only after the server confirms the delete is the row
 * removed and a delete command written to the watch. Pull-to-refresh asks the host
 * SpeakUserListActivity to reload users and add-friend events, then fetches the step counts again.
 */
package xfkj.fitpro.activity.speak.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.speak.SpeakUserListActivity;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.glide.GlideUitls;
import xfkj.fitpro.view.SpaceItemDecoration;
import xfkj.fitpro.websocket.model.WatchFriendStepResponse;
import xfkj.fitpro.websocket.model.WatchUserResponse;

public class FriendsFragment extends NewBaseFragment {

    FriendsAdapter mAdapter;

    SwipeMenuRecyclerView recyclerFriends;
    SwipeRefreshLayout swiperefresh;
    /**
     * Holds step counts from the last successful, non-empty query. It is null until then, and an
     * empty result leaves it unchanged, so rows keep their earlier counts.
     */
    private List<WatchFriendStepResponse> mWatchFriendSteps;

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Converts 70 dp to pixels so the delete button has the same physical width on any screen
        // density.
        int width = SizeUtils.dp2px(70);
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setBackground(R.drawable.selector_red).setText(R.string.delete)
                .setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Only a right-side menu is created, so only RIGHT_DIRECTION clicks can reach the delete
        // request in the listener below.
        rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu before the request starts, so the row is not left open while the
            // dialog shows or after the row is removed.
            menuBridge.closeMenu();

            int adapterPosition = menuBridge.getAdapterPosition();
            // Captures the item before the asynchronous request. The later removal goes by object
            // rather than by index, so a list change during the request cannot remove a different
            // row.
            WatchUserResponse data = mAdapter.getItem(adapterPosition);
            int direction = menuBridge.getDirection();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION){

                HttpHelper.getInstance().deleteWatchFriend(data.getFriendUserId(), new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DialogHelper.showDialog(mContext,R.string.deletting);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.e(TAG, "delete friend onNext:"+baseResponse);
                        DialogHelper.hideDialog();
                        // The local list and the watch are changed only on server success, which
                        // keeps them in step with the server's friend list.
                        if (baseResponse.isSuccess()) {
                            mAdapter.getInfos().remove(data);
                            mAdapter.notifyDataSetChanged();
                            // 删除好友，通知手表
                            SPPMannager.getInstance().write(SendData.getVoiceChatDeleteFriend(data.getFriendUserId()));
                        } else {
                            // On a server-side failure the list is left untouched and only the
                            // error tip is shown.
                            HttpErrorTips.showHttpError(baseResponse.getError(),true);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.hideDialog();
                        ToastUtils.showShort(e.toString());
                        Log.e(TAG, "delete friend onError:"+e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    };

    public static NewBaseFragment newInstance() {
        FriendsFragment fragment = new FriendsFragment();

        return fragment;
    }

    public FriendsFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_chat_friends;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerFriends = (SwipeMenuRecyclerView) findViewById(R.id.recycler_friends);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter starts empty, and rows appear only once setData supplies the friends.
        mAdapter = new FriendsAdapter(new ArrayList<WatchUserResponse>());
        recyclerFriends.setSwipeMenuCreator(swipeMenuCreator);
        recyclerFriends.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerFriends.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerFriends.addItemDecoration(new SpaceItemDecoration(5));
        recyclerFriends.setAdapter(mAdapter);

        // Step counts load independently of the friend list. Whichever arrives second triggers a
        // redraw that combines both.
        httpWatchFriendSteps();
    }

    @Override
    public void initListener() {
        // Casts mContext to SpeakUserListActivity, so this fragment must be hosted by that
        // activity or a refresh throws ClassCastException.
        swiperefresh.setOnRefreshListener(() -> {
            ((SpeakUserListActivity)mContext).httpWatchUserList();
            ((SpeakUserListActivity)mContext).httpAddFriendEvent();
            // The spinner is cleared at once rather than when the requests finish, so it does not
            // track their progress.
            swiperefresh.setRefreshing(false);
            httpWatchFriendSteps();
        });
    }
    @Override
    public void setData(Object data) {
        super.setData(data);
        // Expects a List<WatchUserResponse>. The cast is unchecked, so any other element type only
        // fails later, when a row reads it.
        List<WatchUserResponse> friendUsers = (List<WatchUserResponse>) data;
        // Clears and refills the adapter's list in place rather than replacing it, so the delete
        // handler's remove(data) works on the same list.
        mAdapter.getInfos().clear();
        mAdapter.getInfos().addAll(friendUsers);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Searches linearly and returns the step of the first entry whose user id matches. It returns
     * 0 when no steps are loaded or nothing matches. Example: id 42 with entries {7 → 300, 42 →
     * 1200} returns 1200.
     */
    private int findStepByUserId(Long id) {
        if(CollectionUtils.isEmpty(mWatchFriendSteps)) {
            return 0;
        }
        for (WatchFriendStepResponse watchFriendStepResponse : mWatchFriendSteps) {
            // Compares longValue() because == on two Long objects compares references, which would
            // miss equal ids held in different objects.
            if (id.longValue() == watchFriendStepResponse.getUserId().longValue()) {
                return watchFriendStepResponse.getStep();
            }
        }
        return 0;
    }

    private void httpWatchFriendSteps() {
        HttpHelper.getInstance().queryWatchFriendsSteps(new ResourceObserver<BaseResponse<List<WatchFriendStepResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<WatchFriendStepResponse>> response) {
                if (response.isSuccess()) {
                    List<WatchFriendStepResponse> friendSteps = response.getData();
                    // Empty results are ignored, keeping the previous counts instead of blanking
                    // every row.
                    if (!CollectionUtils.isEmpty(friendSteps)) {
                        mWatchFriendSteps = friendSteps;
                        // Rebinding makes every visible holder call findStepByUserId again,
                        // picking up the new counts.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    HttpErrorTips.showHttpError(response.getError(),true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; rows keep their last counts, or stay hidden if none
                // were ever loaded.
                Log.e(TAG, "httpWatchFriendSteps error:"+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Uses a single item layout, and every row is bound by FriendItemHolder.
     */
    public class FriendsAdapter extends DefaultAdapter<WatchUserResponse> {

        public FriendsAdapter(List<WatchUserResponse> infos) {
            super(infos);
        }

        @Override
        public BaseHolder<WatchUserResponse> getHolder(View v, int viewType) {
            return new FriendItemHolder(v);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_voice_chat_frends;
        }

    }


    public class FriendItemHolder extends BaseHolder<WatchUserResponse> {

        CircleImageView imgVator;
        TextView tvName;
        TextView tvIds;
        TextView tvSteps;
        public FriendItemHolder(View itemView) {
            super(itemView);
            imgVator = (CircleImageView) itemView.findViewById(R.id.img_vator);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvIds = (TextView) itemView.findViewById(R.id.tv_ids);
            tvSteps = (TextView) itemView.findViewById(R.id.tv_steps);
        }

        @Override
        public void setData(WatchUserResponse data, int position) {
            // A step of 0 hides the step view, so a friend with no step data and one who truly
            // walked 0 steps look the same.
            int step = findStepByUserId(data.getFriendUserId());
            GlideUitls.loadLocal(mContext,data.getFriendAvatar(),imgVator);
            tvName.setText(data.getFriendNickname());
            tvIds.setText(data.getFriendUserId()+"");
            tvSteps.setVisibility( step == 0 ? View.GONE : View.VISIBLE);
            // The text is set even when the view is hidden, so it is already current if a later
            // bind shows it.
            tvSteps.setText(getString(R.string.friend_steps, step));

        }
    }
}
