/*
 * Binds one reply of a feedback thread into a list row, showing its text, its reply date as
 * yyyy-MM-dd and, only when the reply has images, a link that opens them in a full-screen
 * previewer. setData fills the holder's image list from the reply's URLs, and the click listener
 * reads that same list when tapped, so the preview always shows the images of the reply bound
 * last.
 */
package xfkj.fitpro.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.previewlibrary.GPreviewBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.model.ReplyImageInfo;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;

public class AdvicesListDetailsItemHolder extends BaseHolder<AdviceResponse.ReplyListBean> {
    TextView mTvCustomerReplyContent;
    TextView mTvCustomerScanPic;
    TextView mTvDate;
    /**
     * Reused across binds of this holder. It is cleared before each refill, so a recycled row
     * never keeps the previous reply's images.
     */
    List<ReplyImageInfo> mReplyImageInfos = new ArrayList<>();
    Context mContext;

    public AdvicesListDetailsItemHolder(View view) {
        super(view);
        mTvCustomerReplyContent = (TextView) view.findViewById(R.id.tv_customer_reply_content);
        mTvCustomerScanPic = view.findViewById(R.id.tv_customer_scan_pic);
        mTvDate = view.findViewById(R.id.tv_date);
        mContext = view.getContext();
    }

    @Override
    public void setData(AdviceResponse.ReplyListBean data, int position) {
        mTvCustomerReplyContent.setText(data.getContent());
        // A new formatter is built on each bind. The ENGLISH locale keeps the digits Western
        // whatever the device language.
        mTvDate.setText(TimeUtils.date2String(data.getReplyAt(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
        List<String> images = data.getImages();
        // A null list and an empty list are handled the same way: the link is hidden.
        if (images != null && images.size() > 0) {
            mTvCustomerScanPic.setVisibility(View.VISIBLE);
            mReplyImageInfos.clear();
            for (String url:images) {
                mReplyImageInfos.add(new ReplyImageInfo(url));
            }
            // The listener is replaced on each bind that has images. Because it reads
            // mReplyImageInfos when tapped, it sees the list as this bind left it.
            mTvCustomerScanPic.setOnClickListener((View v) -> {
                if (mReplyImageInfos.size() > 0) {
                    // The cast requires the row's view to have been inflated with an Activity
                    // context. The preview opens at the first image (index 0) and marks the pages
                    // with dot indicators.
                    GPreviewBuilder.from((Activity) mContext).setData(mReplyImageInfos).setCurrentIndex(0)
                            .setSingleFling(false)//是否在黑屏区域点击返回
                            .setDrag(false)        //是否禁止图片拖动返回
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();
                }
            });
        } else {
            // A listener set by an earlier bind can stay attached, but the view is hidden, so it
            // cannot be tapped.
            mTvCustomerScanPic.setVisibility(View.GONE);
        }
    }
}
