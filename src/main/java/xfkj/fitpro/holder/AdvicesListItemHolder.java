/*
 * Binds one submitted feedback entry into a list row: its creation date as yyyy-MM-dd, its text,
 * and a localized status label. The label comes from the numeric status code.
 */
package xfkj.fitpro.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.model.sever.reponse.AdviceResponse;

public class AdvicesListItemHolder extends BaseHolder<AdviceResponse> {
    TextView mTvDate;
    TextView mTvStatus;
    TextView mTvContent;
    Context mContext;


    public AdvicesListItemHolder(View view) {
        super(view);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvStatus = view.findViewById(R.id.tv_status);
        mTvContent = view.findViewById(R.id.tv_content);
        mContext = view.getContext();
    }

    @Override
    public void setData(AdviceResponse data, int position) {
        // The formatter is built on each bind. The ENGLISH locale keeps the date digits Western.
        mTvDate.setText(TimeUtils.date2String(data.getCreatedAt(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
        mTvContent.setText(data.getContent());
        // Only status 2 shows the handled label. Every other value, including 0 and any unknown
        // code, shows the waiting label.
        mTvStatus.setText(data.getStatus() == 2 ? mContext.getString(R.string.already_deal_with) : mContext.getString(R.string.wai_deal));
    }


}
