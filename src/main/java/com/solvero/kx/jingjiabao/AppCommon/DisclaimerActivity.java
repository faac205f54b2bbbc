/*
 * Shows a modal-style screen with a title, HTML content in a WebView and one button, all taken
 * from Intent extras that openActivity writes and onCreate reads. onCreate sets the content
 * container to 80% of the screen's width and height before it fills the views. The OK listener
 * finishes the activity. Both back-key paths are overridden to return true.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.system.SystemUtil;
import com.solvero.kx.jingjiabao.R;

/**
 * The screen can be left through the OK button, because both back handlers below return true.
 */
public class DisclaimerActivity extends BaseActivity {
    /**
     * These extra keys are written in openActivity and read in onCreate. Change them only in
     * pairs, or the screen will read null.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_BUTTON_TEXT = "extra_button_text";
    public static final String EXTRA_ID = "extra_id";

    /**
     * Each field is set once in onCreate from the launching Intent. getStringExtra gives null for
     * any extra the caller left out, so the title, button text or content may be empty.
     */
    private String mTitleStr;
    private String mContent;
    private String mButtonText;
    private String mId;

    private LinearLayout mLayoutContainer;
    private TextView mTitleView;
    private WebView mWebView;
    private Button mOKBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disclaimer);

        mTitleStr = getIntent().getStringExtra(EXTRA_TITLE);
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
        mButtonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
        mId = getIntent().getStringExtra(EXTRA_ID);

        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);

        // Screen size comes from SystemUtil. The container becomes 80% of each side, cut down to
        // an int: on a 1080x1920 screen that is 864x1536.
        int screenWidth = SystemUtil.getScreenWidth();
        int screenHeight = SystemUtil.getScreenHeight();

        // The existing LayoutParams are changed in place in onCreate, before the first layout
        // pass.
        mLayoutContainer.getLayoutParams().width = (int) (screenWidth * 0.8f);
        mLayoutContainer.getLayoutParams().height = (int) (screenHeight * 0.8f);

        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleView.setText(mTitleStr);

        mOKBtn = (Button) findViewById(R.id.btn_ok);
        mOKBtn.setText(mButtonText);
        mOKBtn.setOnClickListener(mOnOkBtnClickedListener);

        mWebView = (WebView) findViewById(R.id.wv_content);
        // With a WebViewClient set, links tapped in the content load inside this WebView and do
        // not go to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // loadDataWithBaseURL takes the raw HTML string without percent-encoding, as UTF-8. The
        // null base URL means relative links in the content have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
    }

    /**
     * This is the one listener in the activity that calls finish().
     */
    private View.OnClickListener mOnOkBtnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Entry point for callers. It puts all four values under the EXTRA_* keys and starts the
     * activity from ctx.
     */
    public static void openActivity(Context ctx, String title, String content, String okText, String id) {
        Intent intent = new Intent(ctx, DisclaimerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_BUTTON_TEXT, okText);
        intent.putExtra(EXTRA_ID, id);

        ctx.startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for the back key's release stops super.onKeyUp from running its own back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean onBackButtonClicked(View view) {
        return true;
    }
}
