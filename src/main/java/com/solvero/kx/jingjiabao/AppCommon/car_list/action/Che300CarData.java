/*
 * Loads brand, series and style lists from remote HTTP endpoints whose requests are built by
 * HttpParamsUtil. Each JSON response object maps a group name to an array of entries, and parsing
 * flattens it into the picker's row list. Each group gets a CarAndCityGroupModel header, every
 * header except the first is preceded by a GroupSplitModel, and brand and series entries become
 * CarInfoModel rows. Every request answers the callback on both success and failure: parsed rows
 * on success, an empty list on failure. Ordering differs by level: brand keys sort ascending,
 * series keep JSON iteration order, and style keys sort descending.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list.action;

import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CarAndCityGroupViewHolder.CarAndCityGroupModel;
import com.solvero.kx.jingjiabao.AppCommon.car_list.action.CarModelDataAction.CarDataCallBack;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CarInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Che300CarData implements ILoadCarData {

    @Override
    public void loadFirstLevelData(final CarDataCallBack callBack) {
        // The brand list request takes no parameter from the caller.
        HttpClient.post(HttpParamsUtil.che300_brand(),
                new HttpCallBackListener() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        List<Object> data = parseChe300Brand(result.getDataAsJSONObject());
                        callBack.onResult(data);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        // Failure still answers the callback, with an empty list rather than null.
                        callBack.onResult(new ArrayList<>());
                    }
                });
    }


    @Override
    public void loadSecondLevelData(CarInfoModel firstLevelCar, final CarDataCallBack callBack) {
        // The parent brand id is sent as text, so firstLevelCar must not be null.
        HttpClient.post(HttpParamsUtil.che300_series(String.valueOf(firstLevelCar.getId())),
                new HttpCallBackListener() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        List<Object> data = parseChe300Series(result.getDataAsJSONObject());
                        callBack.onResult(data);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        callBack.onResult(new ArrayList<>());
                    }
                });
    }


    @Override
    public void loadThirdLevelData(CarInfoModel searchLevel2CarInfoModel, final CarDataCallBack callBack) {
        // The id of the chosen second-level row selects the styles.
        HttpClient.post(HttpParamsUtil.che300_model(String.valueOf(searchLevel2CarInfoModel.getId())),
                new HttpCallBackListener() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        List<Object> data = parseChe300Model(result.getDataAsJSONObject());
                        callBack.onResult(data);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        callBack.onResult(new ArrayList<>());
                    }
                });
    }

    /**
     * 转换车品牌列表
     */
    private List<Object> parseChe300Brand(JSONObject jsonObject) {
        List<Object> data = new ArrayList<>();
        if (jsonObject != null) {
            String idKey = "brand_id";
            String nameKey = "brand_name";
            // Keys are copied into a list so they can be sorted. Natural String order puts digits
            // before uppercase letters, and uppercase before lowercase.
            Iterator iterator = jsonObject.keys();
            List<String> groupList = new ArrayList<>();
            while (iterator.hasNext()) {
                groupList.add((String) iterator.next());
            }
            Collections.sort(groupList);
            for (int i = 0; i < groupList.size(); i++) {
                String groupName = groupList.get(i);

                // A separator goes only between groups. With keys "B" and "A", the output is A
                // header, A rows, split, B header, B rows.
                if (data.size() > 0) {
                    data.add(new GroupSplitModel());
                }
                // The header is added even when its array is missing or empty.
                data.add(new CarAndCityGroupModel(groupName));
                JSONArray carArray = jsonObject.optJSONArray(groupName);
                if (carArray != null && carArray.length() > 0) {
                    for (int j = 0; j < carArray.length(); j++) {
                        JSONObject carObject = carArray.optJSONObject(j);
                        // Elements that are not objects are skipped. Missing fields become ""
                        // through optString.
                        if (carObject != null) {
                            data.add(new CarInfoModel(carObject.optString(idKey), carObject.optString(nameKey)));
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * 转换车车系列表
     */
    private List<Object> parseChe300Series(JSONObject jsonObject) {
        List<Object> data = new ArrayList<>();
        if (jsonObject != null) {
            String idKey = "series_id";
            String nameKey = "series_name";
            // No sort here: groups appear in the JSONObject's key iteration order.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String groupName = iterator.next();
                if (data.size() > 0) {
                    data.add(new GroupSplitModel());
                }
                data.add(new CarAndCityGroupModel(groupName));
                JSONArray carArray = jsonObject.optJSONArray(groupName);
                if (carArray != null && carArray.length() > 0) {
                    for (int j = 0; j < carArray.length(); j++) {
                        JSONObject carObject = carArray.optJSONObject(j);
                        if (carObject != null) {
                            data.add(new CarInfoModel(carObject.optString(idKey), carObject.optString(nameKey)));
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * 转换车车型列表
     */
    private List<Object> parseChe300Model(JSONObject jsonObject) {
        List<Object> data = new ArrayList<>();
        if (jsonObject != null) {
            Iterator iterator = jsonObject.keys();
            List<String> groupList = new ArrayList<>();
            while (iterator.hasNext()) {
                groupList.add((String) iterator.next());
            }

            // Reverse natural order, so keys "x" and "y" come out as "y" then "x".
            Collections.sort(groupList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    //降序排列
                    return o2.compareTo(o1);
                }
            });

            for (int i = 0; i < groupList.size(); i++) {
                String groupName = groupList.get(i);

                if (data.size() > 0) {
                    data.add(new GroupSplitModel());
                }
                // The header text is the group key followed by "款".
                data.add(new CarAndCityGroupModel(groupName + "款"));
                JSONArray carArray = jsonObject.optJSONArray(groupName);
                if (carArray != null && carArray.length() > 0) {
                    for (int j = 0; j < carArray.length(); j++) {
                        JSONObject carObject = carArray.optJSONObject(j);
                        if (carObject != null) {

                        }
                    }
                }
            }
        }
        return data;
    }
}
