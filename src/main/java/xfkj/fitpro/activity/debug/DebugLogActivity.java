/*
 * Shows a live log of Bluetooth traffic. initListener attaches a write listener to CommandPool and
 * a data listener to ReceiveData, and each listener appends a timestamped line to one scrolling
 * TextView. onDestroy detaches both listeners. The screen closes at once when the service or the
 * receiver is absent, and a long press copies the whole log.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.bluetooth.revData.ReceiveData;
import xfkj.fitpro.utils.CommonUtils;
import xfkj.fitpro.utils.Constant;

public class DebugLogActivity extends NewBaseActivity {


	/**
	 * Assigned in initViews, so initData and initListener rely on initViews having run first.
	 */
	TextView mTvContent;

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("日志信息");

		// Lets the TextView scroll its own content as lines pile up.
		mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	@Override
	public void initListener() {
		// Both objects must exist before listeners can be attached; otherwise the screen toasts
		// and finishes without registering anything.
		if (Constant.mService == null || ReceiveData.getInstance() == null) {
			ToastUtils.showLong("请先连接设备");
			finish();
			return;
		}

		// Sent data is appended as given and received bytes as hex, each line prefixed with
		// HH:mm:ss and the direction label.
		CommandPool.setWriteDataListener(data -> mTvContent.append(TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss")) + " 发送:" + data + "\n"));

		ReceiveData.getInstance().setDataChangeListener(data -> mTvContent.append(TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss")) + " 接收:" + ConvertUtils.bytes2HexString(data) + "\n"));

		mTvContent.setOnLongClickListener(v -> {
			String content = mTvContent.getText().toString();
			if (!StringUtils.isTrimEmpty(content))
			{
				CommonUtils.copy(content);
				ToastUtils.showShort("已复制");
			}
			// Returning false leaves the long click unconsumed.
			return false;
		});
	}

	public void clearContent(View view) {
		mTvContent.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same guard as initListener; setting null detaches this screen's TextView from
		// the shared singletons.
		if (Constant.mService != null && ReceiveData.getInstance() != null) {
			CommandPool.setWriteDataListener(null);
			ReceiveData.getInstance().setDataChangeListener(null);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		mTvContent = findViewById(R.id.tv_content);
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_debug_log;
	}
}
