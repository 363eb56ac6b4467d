/*
 * Shows one feedback entry passed in the launching intent under the key "data". It fills in the
 * entry's date, a handled or waiting status, the submitted text and the replies, plus a link that
 * previews up to three attached images. initData fills the views and collects the image entries
 * into mReplyImageInfos. initListener reads that list to decide whether the preview link is hidden
 * or wired, so it relies on initData having filled the list first; otherwise the link would always
 * be hidden.
 */
package xfkj.fitpro.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.AdvicesReplyAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.model.ReplyImageInfo;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;

public class FeedbackDetailsActivity extends NewBaseActivity {
    TextView mTvMyAdvice;
    TextView mTvDate;
    TextView mTvStatus;
    TextView mTvMyContent;
    TextView mTvMyScanPic;
    RecyclerView mReplys;
    AdvicesReplyAdapter mAdapter;
    /**
     * Holds the non-empty image paths of the feedback in the order image1, image2, image3, so it
     * has at most three entries; it is filled only in initData.
     */
    List<ReplyImageInfo> mReplyImageInfos = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.feedback_feedback));
        // If the extra is missing, nothing is filled, the adapter is never created and
        // mReplyImageInfos stays empty, which hides the preview link.
        AdviceResponse response = (AdviceResponse) getIntent().getSerializableExtra("data");
        if (response != null) {
            // Shows the day only, as year-month-day, with the pattern applied in an English locale
            // whatever the device language is.
            mTvDate.setText(TimeUtils.date2String(response.getCreatedAt(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
            // Only status 2 counts as handled; any other value, such as 0 or 1, shows the waiting
            // text.
            mTvStatus.setText(response.getStatus() == 2 ? mContext.getString(R.string.already_deal_with) : mContext.getString(R.string.wai_deal));
            mTvMyContent.setText(response.getContent());

            mAdapter = new AdvicesReplyAdapter(new ArrayList<>());
            mReplys.setLayoutManager(new LinearLayoutManager(mContext));
            mReplys.setAdapter(mAdapter);

            // Each of the three slots is checked on its own, so image1 and image3 set with image2
            // empty gives a two-entry list with no gap.
            if (!StringUtils.isEmpty(response.getImage1())) {
                mReplyImageInfos.add(new ReplyImageInfo(response.getImage1()));
            }
            if (!StringUtils.isEmpty(response.getImage2())) {
                mReplyImageInfos.add(new ReplyImageInfo(response.getImage2()));
            }
            if (!StringUtils.isEmpty(response.getImage3())) {
                mReplyImageInfos.add(new ReplyImageInfo(response.getImage3()));
            }

            List<AdviceResponse.ReplyListBean> replyers = response.getReplyList();
            // A null or empty reply list leaves the adapter with the empty list it was created
            // with.
            if (replyers != null && replyers.size() > 0) {
                mAdapter.getInfos().clear();
                mAdapter.getInfos().addAll(replyers);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initListener() {
        // With no images the link is hidden and no click listener is attached.
        if (mReplyImageInfos.size() <= 0) {
            mTvMyScanPic.setVisibility(View.GONE);
        } else {
            mTvMyScanPic.setOnClickListener(v -> {
                // Rebuilt on every click from the stored relative URLs; each becomes a full server
                // address through HttpHelper.toServer and is marked as JPEG whatever the real file
                // type is.
                List<LocalMedia> medias = new ArrayList<>();
                for (ReplyImageInfo info : mReplyImageInfos) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(HttpHelper.toServer(info.getUrl()));
                    media.setMimeType("image/jpeg");
                    medias.add(media);
                }
                // Opens the full-screen preview at index 0, the first collected image, with the
                // others reachable from there.
                PictureSelector
                        .create(this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .openExternalPreview(0, medias);
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvMyAdvice = (TextView) findViewById(R.id.tv_my_advice);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvMyContent = (TextView) findViewById(R.id.tv_my_content);
        mTvMyScanPic = (TextView) findViewById(R.id.tv_my_scan_pic);
        mReplys = (RecyclerView) findViewById(R.id.replys);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_details;
    }
}
