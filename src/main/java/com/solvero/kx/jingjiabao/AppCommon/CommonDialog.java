package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 弹窗基类: 无标题, 透明背景, 内容由子类的布局决定
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // Must run before the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
