/* Stand-in for the Weex SDK's WXSDKInstance (the Weex SDK is not served by any registry): the page a module runs in. */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
