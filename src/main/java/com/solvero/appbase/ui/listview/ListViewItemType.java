/*
 * Describes one row kind: its type number, the model class it matches, the layout resource to
 * inflate and the ViewHolder class to instantiate. The constructor is package-private, so
 * instances come from ListViewAdapter.addModelType within this package.
 */
package com.solvero.appbase.ui.listview;

import com.solvero.appbase.util.system.Log;

/**
 * ListViewItemType
 * <p/>
 * listView数据类型
 *
 */
public class ListViewItemType {

    private final int mType;
    private Class<?> mModelClazz;
    private Class<? extends ViewHolder> mViewHolderClazz;
    private int mLayoutResource;

    /**
     * @param modelClazz ListView绑定的数据模型类
     * @param type       从0开始
     */
    ListViewItemType(int type, Class<?> modelClazz,
                     Class<? extends ViewHolder> viewHolderClazz,
                     int layoutResource) {
        mType = type;
        mModelClazz = modelClazz;
        mViewHolderClazz = viewHolderClazz;
        mLayoutResource = layoutResource;
    }

    public Class<?> getModelType() {
        return mModelClazz;
    }

    public int getType() {
        return mType;
    }

    public int getLayoutResource() {
        return mLayoutResource;
    }

    public ViewHolder createViewHolder() {
        try {
            // Needs an accessible no-argument constructor; on any failure the error is logged and
            // null is returned.
            return mViewHolderClazz.newInstance();
        } catch (Throwable e) {
            Log.n.e(e.getMessage(), e);
        }
        return null;
    }
}
