/*
 * Each component instance creates a fresh TextView as its host view; this class adds no property
 * handling of its own.
 */
package com.solvero.weex.extend.component;

import android.content.Context;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * Weex 富文本标签 richtext: 以 TextView 显示
 */
public class RichText extends WXComponent<TextView> {

    public RichText(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        return new TextView(context);
    }
}
