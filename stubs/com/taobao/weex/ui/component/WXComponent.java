/* Stand-in for the Weex SDK's WXComponent (the Weex SDK is not served by any registry): a native view a page tag maps to. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public abstract class WXComponent<T extends View> {
    protected final WXSDKInstance mInstance;

    public WXComponent(WXSDKInstance instance) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);
}
