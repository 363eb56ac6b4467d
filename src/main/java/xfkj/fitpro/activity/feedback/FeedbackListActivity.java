/*
 * Lists the feedback the user has sent, as fetched from the server, and lets them open one entry
 * or write a new one. initData creates an empty adapter and calls httpLoadData, which replaces the
 * adapter's rows on a successful non-empty response and toggles the empty-state box. Tapping a row
 * hands the whole AdviceResponse to FeedbackDetailsActivity as an extra. The header button and the
 * enterAdvice view both open FeedbackActivity for a result, and only result code 17 under request
 * code 16 triggers a reload.
 */
package xfkj.fitpro.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.AdvicesAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.HttpErrorTips;

public class FeedbackListActivity extends NewBaseActivity {
    RecyclerView mAdviceList;
    LinearLayout mNoAlarmTipBox;
    ImageButton mImgBtnRight;
    AdvicesAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.feedback_feedback);
        mImgBtnRight.setVisibility(View.VISIBLE);

        mAdapter = new AdvicesAdapter(new ArrayList<>());
        mAdviceList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdviceList.setAdapter(mAdapter);

        httpLoadData();
    }

    @Override
    public void initListener() {
        // The listener gets the item as a general type, so the instanceof check guards the cast to
        // AdviceResponse.
        mAdapter.setOnItemClickListener((v, viewType, item, position) -> {
            if (item instanceof AdviceResponse) {
                Intent intent = new Intent(mContext, FeedbackDetailsActivity.class);
                // The key "data" must match the key FeedbackDetailsActivity reads, or the details
                // screen shows nothing.
                intent.putExtra("data", (AdviceResponse) item);
                startActivity(intent);
            }
        });
        mImgBtnRight.setOnClickListener(v -> enterFeedbackActivity());
        findViewById(R.id.enterAdvice).setOnClickListener(v -> onViewClicked());
    }

    public void onViewClicked() {
        enterFeedbackActivity();
    }

    private void enterFeedbackActivity() {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        // Request code 16 is matched in onActivityResult; changing one without the other stops the
        // list from refreshing after new feedback is sent.
        startActivityForResult(intent, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other result leaves the list as it is.
        if (requestCode == 16 && resultCode == 17) {
            httpLoadData();
        }
    }

    private void httpLoadData() {
        // The loading dialog opens on subscribe and closes in onError or onComplete, one of which
        // ends every request.
        HttpHelper.getInstance().getAdviceList(new Observer<BaseResponse<List<AdviceResponse>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.loadding_data);
            }

            @Override
            public void onNext(BaseResponse<List<AdviceResponse>> manyAdviceResponseBaseResponse) {
                // The empty-state tip is shown first and hidden only when rows arrive, so a failed
                // or empty response shows the tip while any rows already in the adapter stay in
                // place.
                mNoAlarmTipBox.setVisibility(View.VISIBLE);
                if (manyAdviceResponseBaseResponse.isSuccess()) {
                    List<AdviceResponse> adviceResponses = manyAdviceResponseBaseResponse.getData();
                    // Relies on a successful response always carrying a list, because size() is
                    // called on it without a null check.
                    if (adviceResponses.size() > 0) {
                        mNoAlarmTipBox.setVisibility(View.GONE);
                        // The rows are replaced rather than appended, so reloading after a new
                        // submission does not duplicate earlier entries.
                        mAdapter.getInfos().clear();
                        mAdapter.getInfos().addAll(adviceResponses);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    HttpErrorTips.showHttpError(manyAdviceResponseBaseResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only logs and shows a toast; onNext is not reached, so the
                // list and the tip box keep their previous state.
                Log.e(TAG, e.toString());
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
    protected void initViews() {
        super.initViews();
        mAdviceList = (RecyclerView) findViewById(R.id.advice_list);
        mNoAlarmTipBox = (LinearLayout) findViewById(R.id.no_alarm_tip_box);
        mImgBtnRight = (ImageButton) findViewById(R.id.img_btn_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

}
