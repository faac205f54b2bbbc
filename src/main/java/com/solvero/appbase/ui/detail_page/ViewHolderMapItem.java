/*
 * Immutable triple of model class, holder class and layout id, matching the arguments of
 * RecyclerViewAdapter.putModelType; in ItemType, a layout id of 0 selects the holder's Context
 * constructor.
 */
package com.solvero.appbase.ui.detail_page;

/**
 * Desc: make viewHolder
 */

public class ViewHolderMapItem {
    private Class<?> mModelClazz;
    private Class<? extends ViewHolder> mHolderClazz;
    private int mLayoutId;

    public ViewHolderMapItem(Class<?> modelClazz, Class<? extends ViewHolder> holderClazz, int layoutId) {
        this.mModelClazz = modelClazz;
        this.mHolderClazz = holderClazz;
        this.mLayoutId = layoutId;
    }

    public Class<?> getModelClazz() {
        return mModelClazz;
    }

    public Class<? extends ViewHolder> getHolderClazz() {
        return mHolderClazz;
    }

    public int getLayoutId() {
        return mLayoutId;
    }
}
