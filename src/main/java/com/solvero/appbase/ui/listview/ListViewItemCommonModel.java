/*
 * Wraps any value so rows can be registered in ListViewAdapter under this wrapper's class instead
 * of the value's own class.
 */
package com.solvero.appbase.ui.listview;

/**
 * ListViewItemCommonModel
 * <p/>
 * 一个通用的listview的model，如果Listview需要显示纯数据如字符串，有模块保护，不能直接使用,只要使用该类把数据传入即可
 *
 */
public class ListViewItemCommonModel {
    private Object mData;

    public ListViewItemCommonModel() {
    }

    public ListViewItemCommonModel(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
