/*
 * A debug screen that lists twenty messaging and call apps as buttons and, when one is tapped,
 * sends a test "hello world" notification push tagged with that app's package name through
 * NotifyService.sendNotifyPush. getAdapterInfos builds the rows as MessageBean objects that hold
 * only a string resource id. Holder shows that id as the button label, and the click listener
 * switches on the same id to pick the package name. The Button forwards its click to the row view
 * so that the adapter's item listener runs. initListener uses the adapter that initData creates,
 * so initData must run first.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.base.adapter.BaseHolder;
import xfkj.fitpro.base.adapter.DefaultAdapter;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.databinding.ActivityMessageNotificationTestBinding;
import xfkj.fitpro.service.NotifyService;

public class MessageNotificationTestActivity extends NewBaseActivity<ActivityMessageNotificationTestBinding> {
    /**
     * Created in initData and used in initListener; it stays null until initData has run.
     */
    private MessageAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is fixed when the adapter is built, so the rows never change while the screen
        // is open.
        mAdapter = new MessageAdapter(getAdapterInfos());
        binding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rvList.setAdapter(mAdapter);
    }

    /**
     * List order is display order. Each of the twenty resource ids added here has a matching case
     * in the click switch; a new entry without a case would still appear but would send nothing
     * when tapped.
     */
    private List<MessageBean> getAdapterInfos() {
        List<MessageBean> list = new ArrayList<>();
        list.add(new MessageBean(R.string.tiktok));
        list.add(new MessageBean(R.string.snap_chat));
        list.add(new MessageBean(R.string.linkdedIn));
        list.add(new MessageBean(R.string.kakao_talk_remind));
        list.add(new MessageBean(R.string.whatsapp_remind));
        list.add(new MessageBean(R.string.line_remind));
        list.add(new MessageBean(R.string.skype_remind));
        list.add(new MessageBean(R.string.twitter_remind));
        list.add(new MessageBean(R.string.face_book_remind));
        list.add(new MessageBean(R.string.qq_remind));
        list.add(new MessageBean(R.string.wechat_remind));
        list.add(new MessageBean(R.string.sms_remind));
        list.add(new MessageBean(R.string.calls_remind));

        list.add(new MessageBean(R.string.msg_viber_chat));
        list.add(new MessageBean(R.string.msg_ten_chat));
        list.add(new MessageBean(R.string.msg_telegram));
        list.add(new MessageBean(R.string.msg_ok_ru));
        list.add(new MessageBean(R.string.msg_vk));
        list.add(new MessageBean(R.string.msg_messenger));
        list.add(new MessageBean(R.string.zalo));
        return list;
    }

    @Override
    public void initListener() {
        // The cast gives the lambda its generic target type, so data arrives typed as the tapped
        // row's MessageBean.
        mAdapter.setOnItemClickListener((DefaultAdapter.OnRecyclerViewItemClickListener<MessageBean>) (view, viewType, data, position) -> {
            // Without a connection no push is attempted; only a toast is shown and the switch is
            // skipped.
            if (!SDKCmdMannager.isConnected()) {
                ToastUtils.showShort(R.string.unconnected);
                return;
            }
            // The resource id serves both as the row label and as the key here. Only the package
            // string changes between cases; the text "hello world" and the third argument 0 are
            // the same for every app.
            switch (data.getResId()) {
                case R.string.calls_remind:
                    NotifyService.sendNotifyPush("com.android.incallui_deldel", "hello world",0);
                    break;
                case R.string.face_book_remind:
                    NotifyService.sendNotifyPush("com.facebook.katana", "hello world",0);
                    break;
                case R.string.kakao_talk_remind:
                    NotifyService.sendNotifyPush("com.kakao.talk", "hello world",0);
                    break;
                case R.string.line_remind:
                    NotifyService.sendNotifyPush("jp.naver.line.android", "hello world",0);
                    break;
                case R.string.linkdedIn:
                    NotifyService.sendNotifyPush("com.linkedin.android", "hello world",0);
                    break;
                case R.string.qq_remind:
                    NotifyService.sendNotifyPush("com.tencent.mobileqq", "hello world",0);
                    break;
                case R.string.skype_remind:
                    NotifyService.sendNotifyPush("com.skype.raider", "hello world",0);
                    break;
                case R.string.sms_remind:
                    NotifyService.sendNotifyPush("app.mms", "hello world",0);
                    break;
                case R.string.snap_chat:
                    NotifyService.sendNotifyPush("com.snapchat.android", "hello world",0);
                    break;
                case R.string.tiktok:
                    NotifyService.sendNotifyPush("com.zhiliaoapp.musically", "hello world",0);
                    break;
                case R.string.twitter_remind:
                    NotifyService.sendNotifyPush("com.twitter.android", "hello world",0);
                    break;
                case R.string.wechat_remind:
                    NotifyService.sendNotifyPush("com.tencent.mm", "hello world",0);
                    break;
                case R.string.whatsapp_remind:
                    NotifyService.sendNotifyPush("com.whatsapp", "hello world",0);
                    break;
                case R.string.zalo:
                    NotifyService.sendNotifyPush("com.zing.zalo", "hello world",0);
                    break;
                case R.string.msg_viber_chat:
                    NotifyService.sendNotifyPush("com.viber.voip", "hello world",0);
                    break;
                case R.string.msg_ten_chat:
                    NotifyService.sendNotifyPush("ru.gostinder", "hello world",0);
                    break;
                case R.string.msg_telegram:
                    NotifyService.sendNotifyPush("org.telegram.messenger", "hello world",0);
                    break;
                case R.string.msg_ok_ru:
                    NotifyService.sendNotifyPush("ru.ok.android", "hello world",0);
                    break;
                case R.string.msg_vk:
                    NotifyService.sendNotifyPush("com.vkontakte.android", "hello world",0);
                    break;
                case R.string.msg_messenger:
                    NotifyService.sendNotifyPush("com.facebook.orca", "hello world",0);
                    break;
            }
        });
    }

    /**
     * Every view type uses the same row layout and one Holder per inflated view.
     */
    private class MessageAdapter extends DefaultAdapter<MessageBean> {

        public MessageAdapter(List<MessageBean> mDatas) {
            super(mDatas);
        }

        @Override
        public BaseHolder<MessageBean> getHolder(View v, int viewType) {
            return new Holder(v);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_message_notification_test;
        }
    }

    /**
     * Binds one MessageBean to the Button in the row layout.
     */
    private class Holder extends BaseHolder<MessageBean> {
        private final Button tvContent;

        public Holder(View view) {
            super(view);
            tvContent =  view.findViewById(R.id.tv_content);
            // The Button takes the tap itself, so it re-fires the click on the row view; without
            // this the row's click handling, and so the push, would not run.
            tvContent.setOnClickListener(v -> view.callOnClick());
        }

        @Override
        public void setData(MessageBean data, int position) {
            // setText(int) resolves the string resource, so the label is the localized app name.
            tvContent.setText(data.getResId());
        }

    }

    /**
     * Holds only the string resource id that both labels the row and selects the package name on
     * click.
     */
    private class MessageBean {
        private int resId;

        public MessageBean(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }
}
