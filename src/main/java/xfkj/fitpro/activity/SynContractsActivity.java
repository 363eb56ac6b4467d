package xfkj.fitpro.activity;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.databinding.LayoutItemContractBinding;
import xfkj.fitpro.event.ContractNumEvent;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * Puts phone contacts on the watch: tap picks a contact, "sync" sends the picked ones (0x12/13,
 * ack message 19), a long tap makes one the SOS contact (0x12/25, ack message 24), "delete" clears
 * the watch's list (0x12/17, ack message 23). The watch's own count (0x1A/0D) arrives as a
 * ContractNumEvent. Each contact goes as name length, UTF-8 name, number length, number.
 */
public class SynContractsActivity extends WatchSettingActivity<ViewBinding> {

    private final List<String[]> mContracts = new ArrayList<>();
    private final List<String[]> mSelected = new ArrayList<>();
    private final ContractAdapter mAdapter = new ContractAdapter();
    private TextView mTvWatchCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_syn_contracts;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.device_contract_title);
        mTvWatchCount = findViewById(R.id.tv_watch_count);
        ((ListView) findViewById(R.id.lv_contracts)).setAdapter(mAdapter);
        PermissionUtils.permission(Manifest.permission.READ_CONTACTS).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                loadContracts();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.permission_refuse_tips);
            }
        }).request();
        if (SDKCmdMannager.isConnected()) {
            Constant.mService.commandPoolWrite(SendData.getSetInfoByKey((byte) 0x0D), "获取联系人数量");
        }
    }

    @Override
    public void initListener() {
        ListView lv = findViewById(R.id.lv_contracts);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            String[] contract = mContracts.get(position);
            if (!mSelected.remove(contract)) {
                mSelected.add(contract);
            }
            mAdapter.notifyDataSetChanged();
        });
        lv.setOnItemLongClickListener((parent, view, position, id) -> {
            String[] contract = mContracts.get(position);
            if (sendFrame(() -> SendData.getSOSContractValue(pack(java.util.Collections.singletonList(contract))), 24, "设置SOS联系人")) {
                SaveKeyValues.putStringValues("sos_contract_number", contract[1]);
                mAdapter.notifyDataSetChanged();
            }
            return true;
        });
        findViewById(R.id.btn_sync_contracts).setOnClickListener(v -> {
            if (mSelected.isEmpty()) {
                ToastUtils.showShort(R.string.device_contract_none);
                return;
            }
            sendFrame(() -> SendData.getSynContractValue(pack(mSelected)), 19, "同步联系人");
        });
        findViewById(R.id.btn_delete_contracts).setOnClickListener(v ->
                sendFrame(() -> SendData.getDeleteContractValue(new byte[0]), 23, "删除联系人"));
    }

    private void loadContracts() {
        mContracts.clear();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (!StringUtils.isEmpty(number)) {
                    mContracts.add(new String[]{StringUtils.null2Length0(cursor.getString(0)), number.replace(" ", "").replace("-", "")});
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * name length, UTF-8 name, number length, number; for each contact.
     */
    static byte[] pack(List<String[]> contracts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] contract : contracts) {
            byte[] name = contract[0].getBytes(StandardCharsets.UTF_8);
            byte[] number = contract[1].getBytes(StandardCharsets.UTF_8);
            out.write(name.length);
            out.write(name, 0, name.length);
            out.write(number.length);
            out.write(number, 0, number.length);
        }
        return out.toByteArray();
    }

    @Override
    public void onMessageEvent(Object message) {
        if (message instanceof ContractNumEvent) {
            mTvWatchCount.setText(getString(R.string.device_contract_count, ((ContractNumEvent) message).getPhoneNum()));
        }
    }

    @Override
    protected void showValues() {
        mAdapter.notifyDataSetChanged();
    }

    private class ContractAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mContracts.size();
        }

        @Override
        public Object getItem(int position) {
            return mContracts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutItemContractBinding item = convertView != null ? LayoutItemContractBinding.bind(convertView)
                    : LayoutItemContractBinding.inflate(getLayoutInflater(), parent, false);
            String[] contract = mContracts.get(position);
            item.tvName.setText(contract[0]);
            item.tvNumber.setText(contract[1]);
            item.tvSos.setVisibility(contract[1].equals(SaveKeyValues.getStringValues("sos_contract_number", "")) ? View.VISIBLE : View.GONE);
            item.imgVator.setImageResource(mSelected.contains(contract) ? R.drawable.device_contract_on : R.drawable.device_contract_off);
            return item.getRoot();
        }
    }
}
