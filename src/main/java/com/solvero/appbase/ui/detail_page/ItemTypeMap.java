/*
 * Registry of ItemType entries indexed two ways: by model class, for typing and creating items,
 * and by view-type id, for creating holders.
 */
package com.solvero.appbase.ui.detail_page;

import android.util.SparseArray;

import java.util.HashMap;

class ItemTypeMap {

    private SparseArray<ItemType> mTypeMap = new SparseArray<>();
    private HashMap<Class<?>, ItemType> mClazzTypeMap = new HashMap<>();

    boolean has(Class<?> modelClass){
        return mClazzTypeMap.get(modelClass) != null;
    }

    void put(Class<?> modelClass, Class<? extends ViewHolder> holderClass, int layoutResId) {
        ItemType itemType = new ItemType(modelClass, holderClass, layoutResId);
        // Types that are not reused stay out of the id index; the adapter adds them later under
        // per-position ids through put(int, ItemType).
        if(itemType.getType() != ItemType.TYPE_UN_REUSE)
            mTypeMap.put(itemType.getType(), itemType);
        mClazzTypeMap.put(itemType.getModelClazz(), itemType);
    }

    void put(int type, ItemType itemType) {
        mTypeMap.put(type, itemType);
    }

    ItemType getByModelClass(Class<?> modelClass) {
        return mClazzTypeMap.get(modelClass);
    }

    ItemType getByTypeId(int typeId) {
        return mTypeMap.get(typeId);
    }
}
