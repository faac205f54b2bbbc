/*
 * Shows mixed item classes in one ListView by mapping each item's exact runtime class to a
 * registered row type that gives its layout and ViewHolder class. Register every type with
 * addModelType before the list is shown. getDataList hands back the adapter's own backing list,
 * which is where items are added. A row is inflated only when no recycled view is given, keeps its
 * holder in the view tag, and is rebound to the current item on each getView call.
 */
package com.solvero.appbase.ui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListViewAdapter
 * <p/>
 * 这是一个通用的ListView适配器，可用于列表显示不同类型的数据
 *
 */
@SuppressWarnings({"unused", "unchecked"})
public class ListViewAdapter extends BaseAdapter {

    private List mDataList = new ArrayList();
    private Context mContext;
    // Keys are exact classes, so a subclass of a registered model does not match.
    private Map<Class, ListViewItemType> mModelTypeMap = new HashMap<Class, ListViewItemType>();

    public ListViewAdapter() {
    }

    public ListViewAdapter(Context context) {
        mContext = context;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public List getDataList() {
        return mDataList;
    }

    /**
     * 添加item类型
     *
     * @param modelClass      model的class
     * @param viewHolderClass viewHolder的class
     * @param LayoutResource  布局页面
     */
    public void addModelType(Class modelClass, Class<? extends ViewHolder> viewHolderClass, int LayoutResource) {
        ListViewItemType modelType = mModelTypeMap.get(modelClass);
        if (modelType != null) {
            throw new IllegalArgumentException("repeat add model class");
        }
        // The type number is the map size before insertion, so registrations get 0, 1, 2 and so
        // on. This keeps each type inside the 0..count-1 range that ListView requires.
        mModelTypeMap.put(modelClass, new ListViewItemType(
                mModelTypeMap.size(), modelClass, viewHolderClass, LayoutResource));
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mModelTypeMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        Class modelClass = data.getClass();
        // An item whose class was never registered makes get return null and this line throw.
        return mModelTypeMap.get(modelClass).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);
        Class modelClass = data.getClass();
        ListViewItemType modelType = mModelTypeMap.get(modelClass);

        View convertViewReal = convertView;
        if (convertViewReal == null) {
            convertViewReal = LayoutInflater.from(mContext).inflate(modelType.getLayoutResource(), parent, false);
        }

        ViewHolder viewHolder = (ViewHolder) convertViewReal.getTag();
        if (viewHolder == null) {
            viewHolder = modelType.createViewHolder();
            viewHolder.bindView(convertViewReal);
            convertViewReal.setTag(viewHolder);
        }
        // Rebound on every call because a recycled row may have shown another item.
        viewHolder.bindModel(getItem(position));

        return convertViewReal;
    }
}
