/*
 * Base for full-height placeholder rows whose whole item is the click target. The item view must
 * already carry layout params, or the constructor fails.
 */
package com.solvero.appbase.ui.base;

import android.view.View;
import android.view.ViewGroup;

import com.solvero.appbase.ui.detail_page.ViewHolder;

public abstract class BaseNetErrorViewHolder extends ViewHolder{

    public BaseNetErrorViewHolder(View itemView) {
        super(itemView);
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
