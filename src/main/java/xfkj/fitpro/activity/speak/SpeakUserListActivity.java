/*
 * Shows the voice-chat contact screen. It has a tab bar over a fragment container holding the
 * friend list, a button to add a friend, and an icon with a badge counting unanswered friend
 * requests. initData loads friends and pending requests from the server and sets up the chat
 * Bluetooth helper, which onDestroy releases. Friend data flows into the first fragment through
 * setData, while request data is saved to the database and the badge is recomputed from the undone
 * rows there. Event-bus messages and result codes 889 and 890 from child screens trigger the same
 * reloads.
 */
package xfkj.fitpro.activity.speak;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.speak.fragment.FriendsFragment;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.NewBaseFragment;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.chat.ChatBtConnectHelper;
import xfkj.fitpro.view.RxRunTextView;
import xfkj.fitpro.websocket.event.AgreeAddFriendEvent;
import xfkj.fitpro.websocket.event.DeleteFriendEvent;
import xfkj.fitpro.websocket.event.RequestAddFriendEvent;
import xfkj.fitpro.websocket.model.AddUserResponse;
import xfkj.fitpro.websocket.model.WatchUserResponse;

/**
 * 对讲联系人列表
 */
public class SpeakUserListActivity extends NewBaseActivity {

    FrameLayout fragmentContainer;
    ImageView imgBack;
    ImageButton imgBtnRight;
    ImageView imgLeft;
    ImageView imgRight;
    SearchView searchView;
    TabLayout tablayout;
    Toolbar toolbar;
    RelativeLayout toolbarBack;
    RxRunTextView toolbarTitle;
    TextView tvFinish;

    /**
     * Holds a single fragment, the friend list. Index 0 is both the fragment shown first and the
     * one httpWatchUserList fills.
     */
    NewBaseFragment[] mFragments = {
            new FriendsFragment(),
    };
    /**
     * Created in initData and attached to the requests icon imgRight.
     */
    private Badge mBadge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat_user_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.voice_speak_talk));
        // Adds every fragment to the container and shows the one at index 0.
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.fragmentContainer, 0);
        imgRight.setVisibility(RelativeLayout.VISIBLE);
        imgBtnRight.setVisibility(RelativeLayout.VISIBLE);
        imgRight.setImageResource(R.mipmap.voin_ifo);
        imgBtnRight.setImageResource(R.mipmap.home_hh_add_icon);
        mBadge = new QBadgeView(mContext).setGravityOffset(-5, false).bindTarget(imgRight);

        // Tab titles come from a string array resource; the selection listener uses each tab's
        // position as an index into mFragments.
        String[] tabTitles = getResources().getStringArray(R.array.speak_list_tab_titles);
        for (int index = 0; index < tabTitles.length; index++) {
            tablayout.addTab(tablayout.newTab().setText(tabTitles[index]));
        }
        // Sets the same titles again on the tabs just added.
        for (int i = 0; i < tabTitles.length; i++) {
            // 自定义方式设置
            tablayout.getTabAt(i).setText(tabTitles[i]);
        }
        // Initial load: friends go to the fragment, and pending requests go to the database and
        // the badge.
        httpWatchUserList();
        httpAddFriendEvent();
        // Paired with release() in onDestroy.
        ChatBtConnectHelper.getInstance().setSetup();
    }

    @Override
    public void initListener() {
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the fragment at the tab's position and hides the others.
                FragmentUtils.showHide(tab.getPosition(), mFragments);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Request codes 800 and 888 are not checked on return, because onActivityResult switches
        // on the result code only.
        imgBtnRight.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AddUserActivity.class), 800));
        imgRight.setOnClickListener(v -> startActivityForResult(new Intent(mContext, UserIdeasActivity.class), 888));
    }

    /**
     * 获取好友列表
     */
    public void httpWatchUserList() {
        // Success with a null or empty list hands the fragment an empty ArrayList, so setData
        // never receives null. Server errors show a tip, and network errors are ignored.
        HttpHelper.getInstance().queryWatchUserList(new ResourceObserver<BaseResponse<List<WatchUserResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<WatchUserResponse>> response) {
                if (response.isSuccess()) {
                    List<WatchUserResponse> responseList = response.getData();
                    mFragments[0].setData(CollectionUtils.isEmpty(responseList) ? new ArrayList<>() : responseList);
                } else {
                    HttpErrorTips.showHttpError(response.getError(), true);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the badge each time the screen comes back to the front, so requests answered
        // in UserIdeasActivity drop out of the count.
        setNotifMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper set up in initData.
        ChatBtConnectHelper.getInstance().release();
    }

    /**
     * 获取添加好友请求列表
     */
    public void httpAddFriendEvent() {
        // Each returned request is saved locally before the badge is recounted. An empty or failed
        // response leaves the database and the badge as they were.
        HttpHelper.getInstance().queryAddUserList(new ResourceObserver<BaseResponse<List<AddUserResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<AddUserResponse>> response) {
                if (response.isSuccess()) {
                    List<AddUserResponse> responseList = response.getData();
                    if (!CollectionUtils.isEmpty(responseList)) {
                        for (AddUserResponse addUserResponse : responseList) {
                            DBHelper.saveAddUserResponse(addUserResponse);
                        }
                        setNotifMsg();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof RequestAddFriendEvent) {
            httpAddFriendEvent();
        } else if (event instanceof AgreeAddFriendEvent) {
            httpWatchUserList();
        } else if (event instanceof DeleteFriendEvent) {
            httpWatchUserList();
        }
    }

    /**
     * Counts of zero or below are shown as 0.
     */
    private void setBadgeView(int unReadCount) {
        if (unReadCount > 0) {
            mBadge.setBadgeNumber(unReadCount);
        } else {
            mBadge.setBadgeNumber(0);
        }
    }

    /**
     * The count comes from the undone request rows in the database, not from the last server
     * reply. It therefore includes answers made and stored on other screens.
     */
    private void setNotifMsg() {
        List<AddUserResponse> unDoList = DBHelper.getAddUserResponseOfUnDo();
        setBadgeView(CollectionUtils.size(unDoList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. 889 comes from UserIdeasActivity after an agree
        // and 890 from AddUserActivity after a sent request, and either one reloads friends. Any
        // other code, including the cancelled result of a plain back press, does nothing.
        switch (resultCode) {
            case 889:  // 同意好友
            case 890:  // 发送添加好友
                httpWatchUserList();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Binds every view field; initData and initListener use these fields, so this must have
        // run first.
        super.initViews();
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarBack = (RelativeLayout) findViewById(R.id.toolbar_back);
        toolbarTitle = (RxRunTextView) findViewById(R.id.toolbar_title);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        imgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchView = (SearchView) findViewById(R.id.searchView);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
    }
}
