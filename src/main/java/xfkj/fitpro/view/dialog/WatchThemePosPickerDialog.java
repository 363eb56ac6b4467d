package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import butterknife.Unbinder;

import xfkj.fitpro.R;

/**
 * 选择自定义表盘时间显示的位置
 */
public class WatchThemePosPickerDialog extends BaseDialogFragment {
    private NumberPicker mPicker;
    private int mPosition;
    private OnPosPickListener mListener;
    private Unbinder mUnbinder;
    private static final String KEY_POSITION = "position";

    public WatchThemePosPickerDialog() {
    }

    public WatchThemePosPickerDialog(int position, OnPosPickListener listener) {
        mPosition = position;
        mListener = listener;
    }

    @Override
    protected Builder builder() {
        return new Builder().canceledOnTouchOutside(true).gravity(Gravity.CENTER)
                .width(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_watch_theme_pos;
    }

    @Override
    public void create(Bundle savedInstanceState, View rootView) {
        mUnbinder = new WatchThemePosPickerDialog_ViewBinding(this, rootView);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(KEY_POSITION, mPosition);
        }
        String[] positions = getResources().getStringArray(R.array.watch_theme_positions);
        mPicker = (NumberPicker) findViewById(R.id.picker_pos);
        mPicker.setDisplayedValues(positions);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(positions.length - 1);
        mPicker.setValue(Math.min(Math.max(mPosition, 0), positions.length - 1));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, mPicker != null ? mPicker.getValue() : mPosition);
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    void onClickCancelOk(View view) {
        if (view.getId() == R.id.btn_ok && mListener != null) {
            mListener.onPosPick(mPicker.getValue());
        }
        dismiss();
    }

    public interface OnPosPickListener {
        void onPosPick(int position);
    }
}
