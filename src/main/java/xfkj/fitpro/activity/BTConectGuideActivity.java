/*
 * Walks the user through a three-page Bluetooth call guide. initData builds one entry per page
 * from string arrays, a formatted string and an image, then showUI renders the entry at cursor.
 * The understand button moves forward and closes the screen after the last page. The secondary
 * text button moves back a page, or closes the screen from the first page. The cursor is the only
 * state the handlers share, and showUI needs mGuides filled and the views bound in initViews.
 */
package xfkj.fitpro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.ClassicBlutoothNameUtils;

public class BTConectGuideActivity extends NewBaseActivity {
    /**
     * Page count; next() stops at index MAX_GUIDE_PAGE - 1, so this must match the three entries
     * added in initData.
     */
    private final int MAX_GUIDE_PAGE = 3;
    List<GuideEntity> mGuides = new ArrayList<>();
    /**
     * Index into mGuides of the page on screen, kept within 0..2 by next() and last().
     */
    private int cursor = 0;
    TextView mTvTxtContent1;
    TextView mTvTxtContent2;
    TextView mTvTxtContent3;
    TextView mTvLaterSay;
    ImageView mImgShow;

    public BTConectGuideActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_btconect_guide;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvTxtContent1 = (TextView) this.findViewById(R.id.tv_txt_content1);
        mTvTxtContent2 = (TextView) this.findViewById(R.id.tv_txt_content2);
        mTvTxtContent3 = (TextView) this.findViewById(R.id.tv_txt_content3);
        mTvLaterSay = (TextView) this.findViewById(R.id.tv_later_say);
        mImgShow = (ImageView) this.findViewById(R.id.img_show);
    }

    @Override
    public void initListener() {
        //初始化监听
        findViewById(R.id.btn_understand).setOnClickListener(v -> {
            mBtnUnderstand();
        });
        mTvLaterSay.setOnClickListener(v -> {
            mTvLaterSay();
        });
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.bt_call_settings));

        String blutoothNameByCode = ClassicBlutoothNameUtils.getBlutoothNameByCode();

        // Each array is read at indices 0 and 1, so each resource needs at least two items.
        String[] btGuideConnectTips1 = getResources().getStringArray(R.array.bt_guide_connect_txt);
        String[] btGuideSettingsTips2 = getResources().getStringArray(R.array.bt_guide_settings_txt);
        String[] btGuideDisconnectTips3 = getResources().getStringArray(R.array.bt_guide_disconnect_txt);

        // Images in page order; resIds[i] belongs to page i.
        Integer[] resIds = {R.mipmap.bp_bt, R.mipmap.bp_dm, R.mipmap.bp_tc1};


        // The third line of each page formats the name returned above into its string resource.
        mGuides.add(new GuideEntity(btGuideConnectTips1[0], btGuideConnectTips1[1]
                , StringUtils.getString(R.string.bt_guide_connect_txt2, new Object[]{blutoothNameByCode})
                , resIds[0]
        ));

        mGuides.add(new GuideEntity(btGuideSettingsTips2[0], btGuideSettingsTips2[1]
                , StringUtils.getString(R.string.bt_guide_settings_txt2, new Object[]{blutoothNameByCode})
                , resIds[1]
        ));

        mGuides.add(new GuideEntity(btGuideDisconnectTips3[0], btGuideDisconnectTips3[1]
                , StringUtils.getString(R.string.bt_guide_disconnect_txt2, new Object[]{blutoothNameByCode})
                , resIds[2]
        ));

        showUI();
    }

    public void mBtnUnderstand() {
        next();
    }

    /**
     * On page 0 this closes the screen; on later pages it steps back one page.
     */
    public void mTvLaterSay() {
        if (cursor == 0) {
            onBackPressed();
        } else {
            last();
        }
    }

    private void next() {
        // With MAX_GUIDE_PAGE 3, cursor 0 or 1 advances; at cursor 2 the guide is finished and the
        // screen closes instead.
        if (cursor < (MAX_GUIDE_PAGE - 1)) {
            ++cursor;

            showUI();
        } else {
            onBackPressed();
        }
    }

    private void showUI() {

        mTvTxtContent1.setText(mGuides.get(cursor).getTxt1());
        mTvTxtContent2.setText(mGuides.get(cursor).getTxt2());
        mTvTxtContent3.setText(mGuides.get(cursor).getTxt3());

        mImgShow.setImageResource(mGuides.get(cursor).getResId());
        // Page 1 still sets its image, but it is hidden there.
        mImgShow.setVisibility(cursor == 1 ? View.GONE : View.VISIBLE);
        // Pages 1 and 2 label the secondary button as a back action, matching mTvLaterSay()
        // stepping back on those pages.
        mTvLaterSay.setText(cursor > 0 ? R.string.last : R.string.later_say);
    }

    private void last() {
        // Keeps cursor from going below 0.
        if (cursor > 0) {
            --cursor;
            showUI();
        }
    }

    /**
     * One guide page: three text lines shown top to bottom plus the image resource id.
     */
    private class GuideEntity {
        String txt1;
        String txt2;
        String txt3;
        int resId;

        public GuideEntity(String txt1, String txt2, String txt3, int resId) {
            this.txt1 = txt1;
            this.txt2 = txt2;
            this.txt3 = txt3;
            this.resId = resId;
        }

        public String getTxt1() {
            return txt1;
        }

        public String getTxt2() {
            return txt2;
        }

        public String getTxt3() {
            return txt3;
        }

        public int getResId() {
            return resId;
        }
    }
}
