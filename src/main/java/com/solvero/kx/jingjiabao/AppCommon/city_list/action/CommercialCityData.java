/*
 * Fetches the merchant's city list from the server and turns it into a flat, single-level list of
 * display items for CityDataAction. The first-level result holds a merchant-city item. When the
 * response has a Cities array, one group header and one CityInfoModel per city follow it. The
 * second and third levels are always empty. Every path shown, HTTP failure included, calls the
 * callback once.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list.action;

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
 * Describe 获取商户所在城市及城市列表数据
 */
public class CommercialCityData implements ILoadCityData {

    @Override
    public void loadFirstLevelData(final CityDataAction.CityDataCallBack callBack) {
        //因为该请求为耗时操作，所以这里启用异步回调
        HttpClient.post(HttpParamsUtil.commercialCityList(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // An empty response body skips both sections, so the callback still receives an
                // empty list rather than no call.
                List<Object> items = new ArrayList<Object>();
                JSONObject dataObj = httpResult.getDataAsJSONObject();
                if(null != dataObj){
                    /////////// 商户所在城市 ///////////
                    items.add(new CityInfoModel(
                            ParserUtil.getString(dataObj,"registerCityId"),
                            "\u5546\u6237\u6240\u5728\u57ce\u5e02\uff1a" + ParserUtil.getString(dataObj,"registerCityName"),
                            ""
                    ));
                    // The merchant-city entry always comes first when data exists. The header and
                    // city rows follow only if Cities is present, so a missing array yields a
                    // one-item list.
                    JSONArray allCityList = ParserUtil.getJSONArray(dataObj,"Cities");
                    if(null != allCityList){
                        /////////// 城市标题 ///////////
                        items.add(new CarAndCityGroupViewHolder.CarAndCityGroupModel("\u57ce\u5e02"));
                        for(int i=0; i<allCityList.length(); i++) {
                            JSONObject cityObj = ParserUtil.getJSONObject(allCityList,i);
                            // Each city item gets an empty parent code, since this list has no
                            // province level.
                            items.add(new CityInfoModel(
                                    ParserUtil.getString(cityObj,"id"),
                                    ParserUtil.getString(cityObj,"name"),
                                    ""
                            ));
                        }
                    }
                }
                callBack.onResult(items);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                // Failure reports an empty list, so callers cannot tell it apart from a response
                // with no cities.
                callBack.onResult(new ArrayList<Object>());
            }
        });
    }

    @Override
    public void loadSecondLevelData(CityInfoModel firstLevelInfo, CityDataAction.CityDataCallBack back) {
        //该操作不需要，暂时实现为空
        List<Object> items = new ArrayList<Object>();
        // Answers at once on the calling thread, unlike the first level, which answers from the
        // HTTP callback.
        back.onResult(items);
    }

    @Override
    public void loadThirdLevelData(CityInfoModel firstLevelInfo , CityDataAction.CityDataCallBack back) {
        //该操作不需要，暂时实现为空
        List<Object> items = new ArrayList<Object>();
        back.onResult(items);
    }
}
