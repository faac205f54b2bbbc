/*
 * Shows the merchant settlement fees for one city: a sheet title, the city name, up to two fee
 * tables and a closing comment. The title-bar button opens CommonCityListActivity at city level.
 * onResume stores the returned "result_second_id" in mCityId and calls startRefresh. loadData
 * posts that id through HttpParamsUtil.tradeCost and builds the models. Each table gets 3 or 4
 * columns, depending on whether its first row has a type value.
 */
package com.solvero.kx.jingjiabao.PersonInfo.vendee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.city_list.CommonCityListActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.viewholder.CommonTableTextViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.viewholder.CommonTextShowView;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CommonTitleViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户结算费用
 */
@EasyOpenAnn(activityTitle = "商户结算费用", needLogin = true)
public class TradeCostActivity extends DetailPageActivity {

    /**
     * City id from the list result; null until a city is chosen, and passed as-is to
     * HttpParamsUtil.tradeCost.
     */
    private String mCityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent())
                .getActivityTitle());
        setBackgroundColor(ResourceUtils.getColor(R.color.white));

        getTitleRightImgButton().setVisibility(View.VISIBLE);
        getTitleRightImgButton().setImageResource(R.mipmap.other_city);
        getTitleRightImgButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City level with the trade-cities data type; onResume reads "result_second_id" to
                // match this level.
                EasyOpenUtil.open(thisActivity(),
                        CommonCityListActivity.class,
                        "city_level_city",
                        "data_type_trade_cities",
                        false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        EasyResult result = EasyOpenUtil.getAndClearResult(CommonCityListActivity.class);
        if (result != null && result.isOk()) {
            Object response = result.getResultData();
            if (response != null && response instanceof HashMap) {
                // "result_second_id" pairs with the city level opened in onCreate; startRefresh
                // follows only after the id is stored.
                mCityId = (String) ((HashMap) response).get("result_second_id");
                startRefresh();
            }
        }
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Every load rebuilds the full list from the response for the current mCityId.
        HttpClient.post(HttpParamsUtil.tradeCost(mCityId),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ArrayList list = new ArrayList<>();

                        JSONObject jsonObject = result.getDataAsJSONObject();
                        if (jsonObject != null) {
                            JSONArray jsonArray;
                            // The sheet title, city name and their dividers are added whenever the
                            // data object exists, whatever the tables contain.
                            list.add(new CommonTitleViewHolder.TitleModel(
                                    ParserUtil.getString(jsonObject, "sheetTitle")));
                            list.add(new CutLineModel());

                            list.add(new CommonTextShowView.TextShowModel(
                                    ParserUtil.getString(jsonObject, "cityName")));
                            list.add(new CutLineModel());

                            // Decides whether the type column is present; it is set from row 0
                            // only, so later rows follow that decision even if their own type is
                            // empty or filled.
                            boolean isHaveCountyType = false;

                            //地区费用信息
                            SparseArray<ArrayList<String>> array = new SparseArray<>();
                            jsonArray = ParserUtil.getJSONArray(jsonObject, "transferSheetCells");
                            // Arrays with one entry or none are skipped, so a table needs more
                            // than one row to appear.
                            if (jsonArray != null && jsonArray.length() > 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject job = ParserUtil.getJSONObject(jsonArray, i);
                                    // Null entries are skipped but keys stay the JSON index, so
                                    // entries [a, null, c] give keys 0 and 2 with size 2; if row 0
                                    // is null the type flag keeps its previous value.
                                    if (job == null) {
                                        continue;
                                    }

                                    if (i == 0) {
                                        isHaveCountyType = !TextUtils.isEmpty(
                                                ParserUtil.getString(job, "type"));
                                    }

                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(ParserUtil.getString(job, "county"));

                                    // With the type column each row is county, type, cost, days;
                                    // without it, county, cost, days, which keeps the row length
                                    // equal to the column count set below.
                                    if (isHaveCountyType) {
                                        data.add(ParserUtil.getString(job, "type"));
                                    }

                                    data.add(ParserUtil.getString(job, "cost"));
                                    data.add(ParserUtil.getString(job, "days"));

                                    array.put(i, data);
                                }

                                // The row count comes from the rows actually stored, not the JSON
                                // length, so an all-null array adds no table.
                                if (array.size() > 0) {
                                    CommonTableTextViewHolder.TableTextModel model =
                                            new CommonTableTextViewHolder.TableTextModel();
                                    // Four columns weighted 1.2, 2.0, 2.0, 2.0 when types exist,
                                    // otherwise three weighted 1.0, 2.0, 2.0; the first column
                                    // stays the narrowest.
                                    if (isHaveCountyType) {
                                        model.setRowAndCol(array.size(), 4);
                                        model.colWeight = new double[]{1.2, 2.0, 2.0, 2.0};
                                    } else {
                                        model.setRowAndCol(array.size(), 3);
                                        model.colWeight = new double[]{1.0, 2.0, 2.0};
                                    }
                                    model.setMargin(0, 30, 0, 30);
                                    model.setHeaderStyle(false, ResourceUtils.getColor(R.color.gray), 12);
                                    model.setContentStyle(12, ResourceUtils.getColor(R.color.black));
                                    model.lineColor = ResourceUtils.getColor(R.color.table_line);

                                    model.data = array;
                                    list.add(model);
                                }
                            }

                            //省份费用信息
                            array = new SparseArray<>();
                            jsonArray = ParserUtil.getJSONArray(jsonObject, "transferProvinceSheetCells");
                            if (jsonArray != null && jsonArray.length() > 1) {
                                // Reset so the province table decides its own type column from its
                                // own row 0 rather than keeping the first table's choice.
                                isHaveCountyType = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject job = ParserUtil.getJSONObject(jsonArray, i);
                                    if (job == null) {
                                        continue;
                                    }

                                    if (i == 0) {
                                        isHaveCountyType = !TextUtils.isEmpty(
                                                ParserUtil.getString(job, "type"));
                                    }

                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(ParserUtil.getString(job, "county"));

                                    if (isHaveCountyType) {
                                        data.add(ParserUtil.getString(job, "type"));
                                    }

                                    data.add(ParserUtil.getString(job, "cost"));
                                    data.add(ParserUtil.getString(job, "days"));

                                    array.put(i, data);
                                }

                                if (array.size() > 0) {
                                    CommonTableTextViewHolder.TableTextModel model =
                                            new CommonTableTextViewHolder.TableTextModel();
                                    if (isHaveCountyType) {
                                        model.setRowAndCol(array.size(), 4);
                                        model.colWeight = new double[]{1.2, 2.0, 2.0, 2.0};
                                    } else {
                                        model.setRowAndCol(array.size(), 3);
                                        model.colWeight = new double[]{1.0, 2.0, 2.0};
                                    }
                                    model.setMargin(0, 30, 0, 30);
                                    model.setHeaderStyle(false, ResourceUtils.getColor(R.color.gray), 12);
                                    model.setContentStyle(12, ResourceUtils.getColor(R.color.black));
                                    model.lineColor = ResourceUtils.getColor(R.color.table_line);

                                    model.data = array;
                                    list.add(model);
                                }
                            }

                            // The closing comments are always added when the data object exists,
                            // even if empty.
                            list.add(new CommonTextShowView.TextShowModel(
                                    ParserUtil.getString(jsonObject, "comments")));
                        }
                        // Called for every successful response; a missing data object yields an
                        // empty list.
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                        callback.onFailure();
                    }
                }
        );
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMap) {
        // Same model-to-holder mapping as the cooperation fee page: a layout resource for titles,
        // 0 for tables and text.
        viewHolderMap.add(new ViewHolderMapItem(CommonTitleViewHolder.TitleModel.class, CommonTitleViewHolder.class, R.layout.page_detail_common_title));
        viewHolderMap.add(new ViewHolderMapItem(CommonTableTextViewHolder.TableTextModel.class, CommonTableTextViewHolder.class, 0));
        viewHolderMap.add(new ViewHolderMapItem(CommonTextShowView.TextShowModel.class, CommonTextShowView.class, 0));
        return viewHolderMap;
    }
}
