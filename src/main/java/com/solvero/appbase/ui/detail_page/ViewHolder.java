/*
 * Base holder that sets its item view to match-parent width and wrap-content height, and gives
 * subclasses shortcuts to its views and Context; the adapter calls bindModel on every bind.
 */
package com.solvero.appbase.ui.detail_page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Desc: 通用ViewHolder, 使用viewHolder的时候尺量不要直接用viewHolder.itemView
 * 有必须要使用, 请使用动态创建RecyclerView的 LayoutParams
 */

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(Context context) {
        // Wraps a fresh empty View, which is the path used for holders registered without a
        // layout.
        super(new View(context));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public ViewHolder(View itemView) {
        super(itemView);
        // Replaces the inflated layout params, so the size attributes of a layout's root view do
        // not carry over.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    protected <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    protected void setLayoutParams(RecyclerView.LayoutParams layoutParams) {
        itemView.setLayoutParams(layoutParams);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected void bindModel(int position, Object model) {
    }

}
