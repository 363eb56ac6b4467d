package xfkj.fitpro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.databinding.ActivityMessageSettingBinding;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * Opened with "Title" and "type". type R.string.push_setting_txt: one switch per app whose
 * notifications reach the watch (0x12/07, ack message 37); the watch's push resource length says
 * how many apps past the first eleven it takes, as SendData.getSetCallRemindValue does. Any other
 * type (the "more settings" row): the hand the watch is worn on (0x12/06, ack message 40).
 */
public class MessageSettingActivity extends WatchSettingActivity<ViewBinding> {

    /**
     * SaveKeyValues keys in the order of the watch's switch bytes; the first eleven always count.
     */
    static final String[] PUSH_KEYS = {"CALLState", "SMSState", "WECHATState", "QQState", "FaceBookState",
            "TwitterState", "SkypeState", "LineState", "WhatsappState", "KakaoTalkState", "INSTAGRAMState",
            "linkdedInState", "SNAPCHATState", Constant.MESSAGE_NOTIFICATION_KEY_TIKTOK, "INSTATE_TELEGRAM",
            "INSTATE_OK_RU", "INSTATE_VK", "INSTATE_TEN_CHAT", "MSG_NOTIFY_STATE_VIBER",
            "MSG_NOTIFY_STATE_MESSENGER", "MSG_NOTIFY_STATE_ZALO"};

    private ActivityMessageSettingBinding mBinding;
    private boolean isPushPage;
    private final List<Integer> mItems = new ArrayList<>();
    private final PushAdapter mAdapter = new PushAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mBinding = ActivityMessageSettingBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CharSequence title = getIntent().getCharSequenceExtra("Title");
        if (title != null) {
            setTitle(title);
        }
        isPushPage = getIntent().getIntExtra("type", 0) == R.string.push_setting_txt;
        mBinding.handLrBox.setVisibility(isPushPage ? View.GONE : View.VISIBLE);
        mBinding.hndline.setVisibility(isPushPage ? View.GONE : View.VISIBLE);
        mBinding.rlv.setVisibility(isPushPage ? View.VISIBLE : View.GONE);
        mBinding.rlv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rlv.setAdapter(mAdapter);
        showValues();
    }

    @Override
    public void initListener() {
        mBinding.handStatus.setOnClickListener(v -> {
            if (sendSetting("HANDState", 1, mBinding.handStatus.isChecked() ? "1" : "0",
                    SendData::getSetHandSideValue, 40, "设置左右手")) {
                showValues();
            }
        });
    }

    /**
     * How many apps the watch takes: eleven, and one more for each two hex digits of its push
     * resource past 22.
     */
    static int pushCount(String pushResource) {
        int pp = StringUtils.length(pushResource);
        int count = 11;
        for (int limit = 22; limit <= 40 && pp > limit; limit += 2) {
            count++;
        }
        return count;
    }

    @Override
    protected void showValues() {
        mBinding.handStatus.setChecked("1".equals(SaveKeyValues.getStringValues("HANDState", "0")));
        mItems.clear();
        if (isPushPage) {
            int count = pushCount(MySPUtils.getPushResource());
            for (int i = 0; i < count; i++) {
                mItems.add(i);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class PushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_message_setting, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int index = mItems.get(position);
            String key = PUSH_KEYS[index];
            ((TextView) holder.itemView.findViewById(R.id.tv_app_name)).setText(getResources().getStringArray(R.array.device_push_apps)[index]);
            SwitchCompat sw = holder.itemView.findViewById(R.id.sw_app);
            sw.setChecked("1".equals(SaveKeyValues.getStringValues(key, "0")));
            sw.setOnClickListener(v -> {
                if (sendSetting(key, 1, sw.isChecked() ? "1" : "0", SendData::getSetCallRemindValue, 37, "设置消息提醒")) {
                    showValues();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
