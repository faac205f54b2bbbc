package com.solvero.appbase.util.http;

import java.util.List;

/**
 * 加载List数据回调
 */
public interface OnLoadListDataCallback {

    /**
     * 获取列表数据刷新成功
     * @param currentPage 当前页码
     * @param maxPage 最大页码
     * @param list 列表项
     */
    void onSuccess(int currentPage, int maxPage, List<?> list);

    /**
     * 获取列表数据刷新失败
     * @param currentPage 当前页码
     */
    void onFailure(int currentPage);

}
