package com.solvero.kx.jingjiabao.AppCommon.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 查看pdf的WebView (布局 activity_pdf_webview 中使用)
 */
public class PdfWebView extends WebView {

    public PdfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
