package com.solvero.kx.jingjiabao.AppCommon.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * 输入的字母自动转为大写 (如车牌号)
 */
public class CharUpperTextWatcher implements TextWatcher {

    private final EditText mEditText;

    public CharUpperTextWatcher(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String upper = text.toUpperCase(Locale.US);
        // The second call, made by setText below, finds nothing to change and stops here.
        if (!upper.equals(text)) {
            int selection = mEditText.getSelectionEnd();
            mEditText.setText(upper);
            mEditText.setSelection(Math.min(Math.max(selection, 0), upper.length()));
        }
    }
}
