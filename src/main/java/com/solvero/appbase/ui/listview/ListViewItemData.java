/*
 * Pairs an arbitrary data object with an integer type code; both can be replaced after
 * construction through the setters.
 */
package com.solvero.appbase.ui.listview;

/**
 * ListViewItemData
 * <p/>
 * ListView item 对应的数据
 *
 */
public class ListViewItemData {
    private Object mDataObj;
    private int mDataType;

    public ListViewItemData(Object dataObj, int dataType) {
        mDataObj = dataObj;
        mDataType = dataType;
    }

    public Object getDataObj() {
        return mDataObj;
    }

    public void setDataObj(Object dataObj) {
        mDataObj = dataObj;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }
}
