/* Stand-in for the Weex SDK's JSCallback (the Weex SDK is not served by any registry): a module's answer to a page. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
