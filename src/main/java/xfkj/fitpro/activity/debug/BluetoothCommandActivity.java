package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.utils.Constant;

/**
 * 调试：手输十六进制指令发给手表，显示手表的回复
 */
public class BluetoothCommandActivity extends NewBaseActivity {
    EditText mEdtCommand;
    Button mBtnSend;
    TextView mTvLog;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("蓝牙指令");
        mTvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        mBtnSend.setOnClickListener(v -> {
            String hex = mEdtCommand.getText().toString().replace(" ", "");
            if (!SDKCmdMannager.isConnected()) {
                ToastUtils.showShort(R.string.unconnected);
                return;
            }
            if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
                ToastUtils.showShort("指令格式不对");
                return;
            }
            Constant.mService.commandPoolWrite(ConvertUtils.hexString2Bytes(hex), "调试指令");
            mTvLog.append("发送:" + hex.toUpperCase() + "\n");
        });
        if (ReceiveData.getInstance() != null) {
            ReceiveData.getInstance().setDataChangeListener(data -> runOnUiThread(() ->
                    mTvLog.append("接收:" + ConvertUtils.bytes2HexString(data) + "\n")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ReceiveData.getInstance() != null) {
            ReceiveData.getInstance().setDataChangeListener(null);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEdtCommand = findViewById(R.id.edt_command);
        mBtnSend = findViewById(R.id.btn_send);
        mTvLog = findViewById(R.id.tv_log);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_command;
    }
}
