/*
 * Callback that hands one difference item's model back to a listener.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.function;

import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.ContentItemModel;

/**
 * 应用接口回调
 */
public interface ContentItemCallback {
    void onContentItemModel(ContentItemModel itemModel);
}
