/*
 * Loads the dealer's city data as a two-level picker: provinces first, then the cities of one
 * chosen province. The first-level request builds the province list and also caches the raw
 * provinceList array in mProvinceList. The second level reads cities from that cached array, and
 * fetches the same endpoint again only while the cache is still empty. returnSecondCities does the
 * matching and list building for both paths. The third level is always empty.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list.action;

import android.text.TextUtils;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CarAndCityGroupViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.city_list.model.CityInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe 获取车商所在城市及省份、城市两级列表数据
 */
public class TradeCityData implements ILoadCityData {

    /**
     * Raw provinceList array from the last successful response; each entry holds id, provinceName
     * and a nested Cities array. It is null until a response with that array arrives, and a later
     * response without the array sets it back to null.
     */
    private JSONArray mProvinceList;

    @Override
    public void loadFirstLevelData(final CityDataAction.CityDataCallBack callBack) {
        //因为该请求为耗时操作，所以这里启用异步回调
        HttpClient.post(HttpParamsUtil.tradeCityList(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                List<Object> items = new ArrayList<Object>();
                JSONObject dataObj = httpResult.getDataAsJSONObject();
                if(null != dataObj){
                    /////////// 车商所在城市 ///////////
                    CityInfoModel tmp = new CityInfoModel(
                            ParserUtil.getString(dataObj,"registerCityId"),
                            String.format("\u8f66\u5546\u6240\u5728\u57ce\u5e02\uff1a%s",ParserUtil.getString(dataObj,"registerCityName")),
                            ""
                    );
                    // Marked so that choosing the dealer's own city returns a result directly
                    // instead of loading a second level.
                    tmp.setJustReturn(true);
                    items.add(tmp);
                    //存储下全省名称列表
                    mProvinceList = ParserUtil.getJSONArray(dataObj,"provinceList");
                    if(null != mProvinceList){
                        /////////// 省份标题 ///////////
                        items.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel("\u7701\u4efd"));
                        // Each province item carries the province id as its city code, and
                        // returnSecondCities later matches that code against the entry's id.
                        for(int i=0; i<mProvinceList.length(); i++) {
                            JSONObject provinceObj = ParserUtil.getJSONObject(mProvinceList,i);
                            String provId = ParserUtil.getString(provinceObj,"id");
                            String provName = ParserUtil.getString(provinceObj,"provinceName");
                            items.add(new CityInfoModel(
                                    provId,provName,""
                            ));
                        }
                    }
                }
                callBack.onResult(items);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                // Failure gives an empty list and leaves any earlier cached province list in
                // place.
                callBack.onResult(new ArrayList<Object>());
            }
        });
    }

    @Override
    public void loadSecondLevelData(final CityInfoModel firstLevelInfo, final CityDataAction.CityDataCallBack callBack) {
        // A null firstLevelInfo falls through and the callback is never called.
        if(null != firstLevelInfo) {
            if (null == mProvinceList) {
                //说明第一级的请求还未返回，需要重新请求下
                HttpClient.post(HttpParamsUtil.tradeCityList(), new HttpCallBackListener() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        JSONObject dataObj = httpResult.getDataAsJSONObject();
                        if (null != dataObj) {
                            //存储下全省名称列表
                            mProvinceList = ParserUtil.getJSONArray(dataObj, "provinceList");
                            if(null != mProvinceList) {
                                returnSecondCities(mProvinceList, firstLevelInfo, callBack);
                                return;
                            }
                        }
                        // Reached when the body or its provinceList is missing, so the caller
                        // still gets an empty list.
                        callBack.onResult(new ArrayList<Object>());
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult httpResult) {
                        callBack.onResult(new ArrayList<Object>());
                    }
                });
            } else {
                //如果已经请求了，就在本地加载下
                returnSecondCities(mProvinceList, firstLevelInfo, callBack);
            }
        }
    }

    /**
     * Scans provinceList for the first entry whose id equals the selected item's city code, and
     * builds the second-level list from that entry. The list holds a selected-province header and
     * the selected item itself, then a city header and one item per city if the entry has Cities.
     * For example, selecting code 32 against entries with ids 11 and 32, where entry 32 lists two
     * cities, gives five items. If nothing matches, the callback receives an empty list.
     */
    private void returnSecondCities(JSONArray provinceList, CityInfoModel selectProvinceInfo, CityDataAction.CityDataCallBack back){
        //把选择的省份Info的勾选取消
        selectProvinceInfo.setChecked(false);
        boolean hasCities = false;
        String selectProvinceCode = selectProvinceInfo.getCity_code();
        for(int i=0; i<provinceList.length() ; i++){
            JSONObject provinceObj = ParserUtil.getJSONObject(provinceList,i);
            if(null != provinceObj){
                String provinceCode = ParserUtil.getString(provinceObj,"id");
                // TextUtils.equals treats two nulls as equal, so a selected item with no code
                // matches an entry with no id.
                if(TextUtils.equals(selectProvinceCode,provinceCode)){
                    /////////// 选择省份标题 ///////////
                    List<Object> items = new ArrayList<Object>();
                    items.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel("\u9009\u62e9\u7701\u4efd"));
                    items.add(selectProvinceInfo);
                    JSONArray cityList = ParserUtil.getJSONArray(provinceObj,"Cities");
                    if(null != cityList){
                        /////////// 城市标题 ///////////
                        items.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel("\u57ce\u5e02"));
                        for(int j=0; j<cityList.length(); j++) {
                            JSONObject cityObj = ParserUtil.getJSONObject(cityList,j);
                            items.add(new CityInfoModel(
                                    ParserUtil.getString(cityObj,"id"),
                                    ParserUtil.getString(cityObj,"name"),
                                    ""
                            ));
                        }
                    }
                    back.onResult(items);
                    hasCities = true;
                    // Stops at the first match, so later entries with the same id are ignored and
                    // the callback fires once.
                    break;
                }
            }
        }
        if(!hasCities){
            back.onResult(new ArrayList<Object>());
        }
    }

    @Override
    public void loadThirdLevelData(CityInfoModel firstLevelInfo , CityDataAction.CityDataCallBack back) {
        //该操作不需要，暂时实现为空
        List<Object> items = new ArrayList<Object>();
        // Returns synchronously, since this data has no third level.
        back.onResult(items);
    }

}
