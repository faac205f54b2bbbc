/*
 * Lets a Weex page show its string argument as a short Android toast.
 */
package com.solvero.weex.extend.module;

import android.widget.Toast;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class MyModule extends WXModule {

    // 需要在UI线程中执行
    @WXModuleAnno(runOnUIThread = true)
    public void printLog(String v) {
        // Uses the context of the Weex instance that called the module.
        Toast.makeText(mWXSDKInstance.getContext(), v, Toast.LENGTH_SHORT).show();
    }

}
