/*
 * Builds a CarPicModel gallery from a list of picture URLs, titling each picture with the given
 * name and a 1-based counter, with the selection starting at the first picture.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.utils;

import com.solvero.kx.jingjiabao.CarsShow.pic.CarPicModel;
import com.solvero.kx.jingjiabao.CarsShow.pic.PicList;

import java.util.ArrayList;
import java.util.List;

/**图片数组解析 复检任务 专用
 */

public class PicParseUtil {

    public static CarPicModel getCarPicModel(String _picListName, ArrayList<String> picSrcList){
        CarPicModel mCarPicModel;
        // An empty list gives null, so callers must check the result; the list itself must not be
        // null.
        if (picSrcList.size() <= 0) return null;
        mCarPicModel = new CarPicModel();
        mCarPicModel.setSeletedIndex(0);
        List<PicList> _picsList = new ArrayList<>();
        for (int p = 0; p < picSrcList.size() ; p++){
            PicList mPicList = new PicList();
            mPicList.setSrc(picSrcList.get(p));
            // For example, name "X" with two sources gives the titles "X的差异照片(1)" and "X的差异照片(2)".
            mPicList.setTitle(_picListName+"的差异照片("+(p+1)+")");
            _picsList.add(mPicList);
        }
        mCarPicModel.setPicsList(_picsList);
        return mCarPicModel;
    }


}
