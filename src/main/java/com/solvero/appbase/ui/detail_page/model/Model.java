/*
 * Base for detail-page models; subclasses extend initRawData, calling super first, to keep the raw
 * object and then parse their fields.
 */
package com.solvero.appbase.ui.detail_page.model;

/**
 * 抽象出数据接口的一些公共处理
 */
public abstract class Model {

    private Object mRawData;

    /**
     * 初始化数据
     */
    public void initRawData(Object data) {
        mRawData = data;
    }

    public Object getRawData() {
        return mRawData;
    }

}
