/*
 * Lists the user's habits. It shows the database cache first, then replaces it with the server
 * list, which is cached again. Swiping a row reveals a delete action that calls the server and, on
 * success, drops the habit from the database and the adapter. Tapping a row opens the details
 * screen, and the toolbar button opens the add screen. Any returned result code 17 reloads the
 * list from the server. A loading dialog is shown when each request subscribes and hidden on
 * completion or error.
 */
package xfkj.fitpro.activity.habbit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.HabbitListAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.UserHabbitModel;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.view.SpaceItemDecoration;

/**
 * 健康习惯列表界面
 */
public class HealthHabbitListActivity extends NewBaseActivity {
    SwipeMenuRecyclerView mHabbitList;
    ImageButton mImgBtnRight;
    HabbitListAdapter mAdapter;

    /**
     * Each row gets a single red delete item on its right side, 70 dp wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = SizeUtils.dp2px(70);
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                .setBackground(R.drawable.selector_red)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
    };

    // Item的点击事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the request starts, so the row slides back while the
            // delete runs.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // The model is captured at tap time, so the success handler removes this exact object
            // even if positions shift during the request.
            final UserHabbitModel deleteHabbit = mAdapter.getItem(adapterPosition);
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                HttpHelper.getInstance().deleteUserHabbit(deleteHabbit.getHabbitId(), new Observer<BaseResponse<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog stays up until onComplete or onError hides it.
                        DialogHelper.showDialog(mContext, R.string.deletting);
                    }

                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            // The database is updated first, then the in-memory list, so a later
                            // cache read will not bring the row back.
                            DBHelper.deleteHabbitByHabbitId(deleteHabbit.getHabbitId());
                            mAdapter.getInfos().remove(deleteHabbit);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A server-side failure leaves the row in both the database and the
                            // list.
                            HttpErrorTips.showHttpError(baseResponse.getError());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On network failure the row stays in place and the user can swipe again.
                        ToastUtils.showShort(R.string.network_error);
                        DialogHelper.hideDialog();
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.hideDialog();
                    }
                });

            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.health_habits);
        mImgBtnRight.setVisibility(View.VISIBLE);

        // Swipe creator and click listener are attached before any adapter is set.
        mHabbitList.setSwipeMenuCreator(swipeMenuCreator);
        mHabbitList.setLayoutManager(new LinearLayoutManager(mContext));
        mHabbitList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mHabbitList.addItemDecoration(new SpaceItemDecoration(12));

        // Created here with an empty list because initListener dereferences mAdapter, so initData
        // must run before initListener.
        mAdapter = new HabbitListAdapter(new ArrayList<UserHabbitModel>());

        // 从本地数据库获取习惯列表信息
        List<UserHabbitModel> list = DBHelper.getHabbitList();
        // The adapter is attached only here or on a successful server load. With an empty cache
        // and a failed request, the list has no adapter.
        if (list != null && list.size() > 0) {
            mAdapter.getInfos().clear();
            mAdapter.getInfos().addAll(list);
            mHabbitList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        // Always refreshes from the server, even when the cache was shown.
        httpLoadHabbitList();
    }

    public void httpLoadHabbitList() {
        // 从服务器拉取数据
        HttpHelper.getInstance().queryUserHabbitList(new Observer<BaseResponse<List<UserHabbitModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.loadding_data);
            }

            @Override
            public void onNext(BaseResponse<List<UserHabbitModel>> bm) {
                if (bm.isSuccess()) {
                    List<UserHabbitModel> list = bm.getData();
                    // A null list keeps the current rows, while an empty list clears them and also
                    // reaches the cache save.
                    if (list != null) {
                        mAdapter.getInfos().clear();
                        mAdapter.getInfos().addAll(list);
                        mHabbitList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // 缓存到数据库
                        DBHelper.saveHealthHabbitList(list);
                    }
                } else {
                    HttpErrorTips.showHttpError(bm.getError());
                    // The error is both shown to the user and logged.
                    Log.e(TAG, bm.getError().toString());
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
    public void initListener() {
        mAdapter.setOnItemClickListener((DefaultAdapter.OnRecyclerViewItemClickListener<UserHabbitModel>) (view, viewType, data, position) -> {
            Intent intent = new Intent(mContext, HealthHabbitDetailsActivity.class);
            intent.putExtra("habbitId", data.getHabbitId());
            // Request code 3; the details screen sets result 17 after a successful sign.
            startActivityForResult(intent,3);
        });

        mImgBtnRight.setOnClickListener(v -> {
            // Request code 2; only the result code is checked on return.
            startActivityForResult(new Intent(mContext, HealthHabbitAddActivity.class),2);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"requestCode:"+requestCode+";"+"resultCode:"+resultCode);
        // The request code is ignored, so any screen returning 17 triggers a full server reload.
        if(resultCode == 17){
            httpLoadHabbitList();
        }
    }

    @Override
    protected void initViews() {
        // Both views must be bound before initData, which configures them immediately.
        mHabbitList = (SwipeMenuRecyclerView) findViewById(R.id.habbit_list);
        mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_habbit_list;
    }

}
