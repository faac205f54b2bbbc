package com.solvero.appbase.util.http;

import java.util.List;

/**
 * 加载List数据回调
 */
public interface OnLoadDataCallback {

    /**
     * 获取列表数据刷新成功
     * @param list 列表项
     */
    void onSuccess(List<?> list);

    /**
     * 获取列表数据刷新失败
     */
    void onFailure();

}
