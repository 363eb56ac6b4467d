// Stand-in for pickerview (not served): a bottom dialog with option wheels, built from OptionsPickerBuilder.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final View contentView;
    private final List<WheelView> wheels = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null, false);
        findWheels(contentView);
        if (wheels.isEmpty() && contentView instanceof ViewGroup) {
            WheelView wheel = new WheelView(builder.context);
            ((ViewGroup) contentView).addView(wheel);
            wheels.add(wheel);
        }
        for (int i = 0; i < wheels.size(); i++) {
            WheelView wheel = wheels.get(i);
            if (builder.textColorCenter != null) {
                wheel.setTextColorCenter(builder.textColorCenter);
            }
            wheel.setLabel(builder.labels[i]);
            wheel.setCyclic(builder.cyclic[i]);
            wheel.setOnItemSelectedListener(index -> {
                if (builder.optionsSelectChangeListener != null) {
                    builder.optionsSelectChangeListener.onOptionsSelectChanged(getOption(0), getOption(1), getOption(2));
                }
            });
            // Columns get shown when setPicker gives them items.
            wheel.setVisibility(View.GONE);
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void findWheels(View view) {
        if (view instanceof WheelView) {
            if (wheels.size() < 3) {
                wheels.add((WheelView) view);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i));
            }
        }
    }

    private int getOption(int column) {
        return column < wheels.size() ? wheels.get(column).getCurrentItem() : 0;
    }

    /**
     * A single column of options.
     */
    public void setPicker(List<T> options) {
        WheelView wheel = wheels.get(0);
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
        wheel.setVisibility(View.VISIBLE);
    }

    public void setSelectOptions(int option1) {
        wheels.get(0).setCurrentItem(option1);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Hands the options that show to the select listener.
     */
    public void returnData() {
        builder.optionsSelectListener.onOptionsSelect(getOption(0), getOption(1), getOption(2), contentView);
    }
}
