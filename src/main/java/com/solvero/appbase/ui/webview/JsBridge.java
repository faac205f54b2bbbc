/*
 * Exposes one JavaScript-callable method that forwards a page message, a URI string plus data, to
 * the owning BaseWebViewActivity. The activity is held through a SoftReference; once that
 * reference is cleared, calls return null without reaching it.
 */
package com.solvero.appbase.ui.webview;

import android.webkit.JavascriptInterface;

import com.solvero.appbase.model.common.NotProguard;

import java.lang.ref.SoftReference;

/**
 * JsBridge
 *
 * Js交互类
 *
 */
class JsBridge {

      private static final String HOST = "exampleapp://appapi.example/";

      private SoftReference<BaseWebViewActivity> mActivitySoft;

      JsBridge(BaseWebViewActivity activity) {
          mActivitySoft = new SoftReference<BaseWebViewActivity>(activity);
      }

      @NotProguard
      @JavascriptInterface
      public String postNotification(String uriStr, String data) {

          String message;
          BaseWebViewActivity activity = mActivitySoft.get();
          if (activity != null) {
              message = activity.handlerWebViewMsg(uriStr, data);
          } else {
              message = null;
          }
          return message;
      }

}
