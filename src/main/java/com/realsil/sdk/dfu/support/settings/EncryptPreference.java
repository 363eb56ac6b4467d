package com.realsil.sdk.dfu.support.settings;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * A text setting for a key: typed hidden, its value is the stored text.
 */
public class EncryptPreference extends EditTextPreference {

    public EncryptPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnBindEditTextListener(editText ->
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    public String getValue() {
        return getText();
    }
}
