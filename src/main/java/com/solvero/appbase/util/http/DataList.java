/*
 * Holds one page of parsed results: the item list plus current page, page count, page size and
 * total count, filled in through setters.
 */
package com.solvero.appbase.util.http;

import java.util.List;

/**
 * 分页接口返回的一页数据: {list, currentpage, maxpage, pagesize, maxcount}
 */
public class DataList<T> {

    /**
     * Stays null until setList is called, so getList can return null.
     */
    private List<T> mList;
    private int mCurrentPage;
    private int mMaxPage;
    private int mPageSize;
    private int mMaxCount;

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public int getMaxPage() {
        return mMaxPage;
    }

    public void setMaxPage(int maxPage) {
        mMaxPage = maxPage;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }
}
