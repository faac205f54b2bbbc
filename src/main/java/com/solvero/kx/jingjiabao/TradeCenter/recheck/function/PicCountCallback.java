/*
 * Callback that delivers a whole list of picture models to a listener in one call.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.function;

import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.PicModel;

import java.util.ArrayList;

/**
 * 应用接口回调
 */
public interface PicCountCallback {
    void onPicCount(ArrayList<PicModel> picModelArrayList);
}
