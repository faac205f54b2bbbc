/*
 * Stand-in for the Weex SDK's WXModule (the Weex SDK is not served by any registry): base of native
 * modules. As in the SDK, the engine hands each module the page (instance) it serves.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
