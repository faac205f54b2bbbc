/* Stand-in for the Weex SDK's WXModule (the Weex SDK is not served by any registry): base of native modules. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    protected WXSDKInstance mWXSDKInstance;
}
