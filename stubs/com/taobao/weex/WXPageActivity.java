/*
 * Stand-in for a Weex page (the Weex engine, which downloads a JS bundle and renders it, is not
 * rebuilt): shows the page's title and its bundle URL, so opening a page that has no native screen
 * lands somewhere visible. Started by the app's WXEventModule with the extras "url" and "input_data".
 * The page's script is not run; what it would call goes through getInstance() and
 * WXSDKEngine.callModuleMethod.
 */
package com.taobao.weex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class WXPageActivity extends Activity {
    private WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = new WXSDKInstance(this);
        Map<?, ?> input = (Map<?, ?>) getIntent().getSerializableExtra("input_data");
        Object title = input == null ? null : input.get("ViewTitle");
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText((title == null ? "" : title + "\n") + getIntent().getStringExtra("url"));
        setContentView(view);
        setTitle(title == null ? "" : title.toString());
    }

    /** The page's Weex instance, which the page's module calls run in. */
    public WXSDKInstance getInstance() {
        return mInstance;
    }
}
