/*
 * Stand-in for the Weex SDK's WXSDKInstance (the Weex SDK is not served by any registry): the page a
 * module runs in. It keeps the module objects the engine created for this page, one per name, as the
 * SDK does.
 */
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;
    final Map<String, WXModule> mModules = new HashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
