/*
 * Sets the footer row's text from the load status: a loading message, a tap-to-retry message on
 * failure, a no-more message at the end, or the plain load-more prompt.
 */
package com.solvero.appbase.ui.base;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.R;

/**
 * 列表底部 "加载更多" 行, 文字随状态变化
 */
public class FooterViewHolder extends BaseFooterViewHolder {

    public static class FooterModel {
    }

    private final TextView mTextView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        // The layout bound to this holder needs a TextView with id tv_text, or every setStatus
        // call fails on a null view.
        mTextView = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        switch (status) {
            case STATUS_LOADING:
                mTextView.setText("加载中...");
                break;
            case STATUS_FAILURE:
                mTextView.setText("加载失败, 点击重试");
                break;
            case STATUS_NOMORE:
                mTextView.setText("没有更多了");
                break;
            // Any other status value lands here, including one that matches none of the three
            // constants.
            default:
                mTextView.setText("加载更多");
                break;
        }
    }
}
