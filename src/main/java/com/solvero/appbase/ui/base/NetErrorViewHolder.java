/*
 * Network-error list item: its empty model class serves only as a type key, and click listeners
 * are attached to the btn_refresh button rather than the whole row.
 */
package com.solvero.appbase.ui.base;

import android.view.View;

import com.solvero.appbase.R;

public class NetErrorViewHolder extends BaseNetErrorViewHolder {

    public static class NetErrorModel {

    }

    private View mRefreshView;

    public NetErrorViewHolder(View parentView) {
        super(parentView);
        mRefreshView = findViewById(R.id.btn_refresh);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mRefreshView.setOnClickListener(listener);
    }
}
