/*
 * Holds, in a static list filled once by an instance initializer, the five message handler classes
 * that each WebViewActivity registers in its constructor.
 */
package com.solvero.kx.jingjiabao.AppCommon.webview;

import com.solvero.appbase.ui.webview.MessageDoer;

import java.util.ArrayList;
import java.util.List;

public class WebViewUtil {
    public static final List<Class<? extends MessageDoer>> sMessageDoerList = new ArrayList<Class<? extends MessageDoer>>() {
        {
            add(FinishMessageDoer.class);
            add(ToastMessageDoer.class);
            add(ShareMessageDoer.class);
            add(ChangeTitleDoer.class);
            add(OpenH5WebDoer.class);
            //添加可以接收处理的交互
        }
    };
}
