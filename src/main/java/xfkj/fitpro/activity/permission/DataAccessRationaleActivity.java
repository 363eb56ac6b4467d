/*
 * Shows the permission explanation screen: initData fills the adapter's list with three
 * title/content entries from string resources and attaches it to the RecyclerView. initData and
 * initListener use views that initViews finds, so initViews must run before both. With the isAbout
 * extra set, the screen only informs; otherwise confirming records first launch and opens the menu
 * screen.
 */
package xfkj.fitpro.activity.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.activity.UserProtocolActivity;
import xfkj.fitpro.activity.home.MenusActivity;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.MySPUtils;

public class DataAccessRationaleActivity extends NewBaseActivity {

    RecyclerView mRecyclerView;
    Button mBtnConfirm;
    View mLlPrivaticy;
    DataAccessAdapter mAdapter;
    private boolean isAbout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_access_rationale;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.permission_shuo_ming));
        // A missing extra reads as false, so the confirm button and privacy row are shown unless a
        // caller asks for the about view.
        isAbout = getIntent().getBooleanExtra("isAbout", false);
        mAdapter = new DataAccessAdapter(new ArrayList<DataAccessModel>());
        // Entries go into the list returned by getInfos before the adapter is attached, so no
        // change notification is needed.
        List<DataAccessModel> infos = mAdapter.getInfos();
        infos.add(new DataAccessModel(getString(R.string.sms), getString(R.string.sms_permssion_content)));
        infos.add(new DataAccessModel(getString(R.string.call_log), getString(R.string.call_permssion_content)));
        infos.add(new DataAccessModel(getString(R.string.others), getString(R.string.other_permssion_content)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        mBtnConfirm.setVisibility(isAbout ?View.GONE : View.VISIBLE);
        mLlPrivaticy.setVisibility(isAbout ?View.GONE : View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mLlPrivaticy = findViewById(R.id.ll_privaticy);
    }

    public void tvAgree(){
        ActivityUtils.startActivity(UserProtocolActivity.class);
    }

    public void btnConfirm(){
        // The first-launch flag is recorded before the menu screen opens; this method never calls
        // finish, so the screen stays on the back stack.
        MySPUtils.firstLaunch();
        ActivityUtils.startActivity(MenusActivity.class);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_agree).setOnClickListener(view->tvAgree());
        mBtnConfirm.setOnClickListener(view->btnConfirm());
    }
}
