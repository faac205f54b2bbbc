package com.solvero.appbase.ui.listview;

import android.view.View;

/**
 * ViewHolder
 * <p/>
 * 和布局文件相绑定
 *
 */
public abstract class ViewHolder {
    /** 绑定布局文件 */
    protected abstract void bindView(View view);

    /** 将bean数据绑定到布局文件上 */
    protected abstract void bindModel(Object obj);
}
