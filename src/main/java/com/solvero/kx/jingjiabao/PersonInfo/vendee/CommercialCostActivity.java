/*
 * Shows the merchant cooperation fee standards for a province as a scrolling list of titles,
 * dividers, fee tables and text. The title-bar button opens CommonCityListActivity at province
 * level. When the screen comes back to the front, onResume takes that screen's result, stores the
 * chosen id in mCityId and calls startRefresh. loadData posts mCityId through
 * HttpParamsUtil.commercialCost and turns each section of the returned data object into a run of
 * models. mapViewHolder tells the base page which holder class and layout draw each model type.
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
 * 商户合作费用标准
 */
@EasyOpenAnn(activityTitle = "商户合作费用标准", needLogin = true)
public class CommercialCostActivity extends DetailPageActivity {

    /**
     * Province id taken from the city list result in onResume and sent by loadData; it starts
     * null, so a load before any city is picked passes null to HttpParamsUtil.commercialCost.
     */
    private String mCityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title comes from the easy-open params built from the launching Intent, not from the
        // annotation literal directly.
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent())
                .getActivityTitle());
        setBackgroundColor(ResourceUtils.getColor(R.color.white));

        // The right title button is made visible and acts as the city switcher; the choice it
        // leads to is read back in onResume, not in this listener.
        getTitleRightImgButton().setVisibility(View.VISIBLE);
        getTitleRightImgButton().setImageResource(R.mipmap.other_city);
        getTitleRightImgButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list at province level with the commercial-cities data type; onResume
                // reads "result_first_id" to match this level.
                EasyOpenUtil.open(thisActivity(),
                        CommonCityListActivity.class,
                        "city_level_province",
                        "data_type_commercial_cities",
                        false);
            }
        });
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Each call posts the current mCityId and rebuilds the whole list from the response, so a
        // refresh replaces every section rather than appending to it.
        HttpClient.post(HttpParamsUtil.commercialCost(mCityId),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // A raw list holding mixed model types; the order of add calls is the
                        // order the rows appear on screen.
                        ArrayList list = new ArrayList<>();

                        JSONObject jsonObject = result.getDataAsJSONObject();
                        // With no data object the list stays empty, and onSuccess is still called
                        // with it at the end.
                        if (jsonObject != null) {
                            //保证金
                            JSONArray jsonArray = ParserUtil.getJSONArray(jsonObject, "depositCells");
                            // A table section is added only when its array has more than one
                            // entry; a single-row or missing array drops the title, dividers and
                            // table together.
                            if (jsonArray != null && jsonArray.length() > 1) {
                                list.add(new CommonTitleViewHolder.TitleModel(
                                        ParserUtil.getString(jsonObject, "depositTitle")));
                                list.add(new CutLineModel());

                                CommonTableTextViewHolder.TableTextModel model = new CommonTableTextViewHolder.TableTextModel();
                                // The row count is the array length and the column count is fixed
                                // at 3, matching the three cells (cell1 to cell3) read from each
                                // entry below.
                                model.setRowAndCol(jsonArray.length(), 3);
                                // Weights 1.0, 1.0 and 1.8 sum to 3.8, making the third column the
                                // widest of the deposit table.
                                model.colWeight = new double[]{1.0, 1.0, 1.8};
                                model.setHeaderStyle(false, ResourceUtils.getColor(R.color.gray), 12);
                                model.setContentStyle(12, ResourceUtils.getColor(R.color.black));
                                model.setMargin(0, 30, 0, 30);
                                model.lineColor = ResourceUtils.getColor(R.color.table_line);

                                // Rows are keyed by their array index, so keys run 0 to length-1
                                // in the same order as the JSON array.
                                SparseArray<ArrayList<String>> array = new SparseArray<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject job = ParserUtil.getJSONObject(jsonArray, i);
                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(ParserUtil.getString(job, "cell1"));
                                    data.add(ParserUtil.getString(job, "cell2"));
                                    data.add(ParserUtil.getString(job, "cell3"));

                                    array.put(i, data);
                                }
                                model.data = array;
                                list.add(model);
                                list.add(new CutLineModel());
                            }

                            //划转费
                            jsonArray = ParserUtil.getJSONArray(jsonObject, "transferCostCells");
                            // Same build as the deposit table; only the keys and the column
                            // weights (1.0, 1.5, 1.5) differ.
                            if (jsonArray != null && jsonArray.length() > 1) {
                                list.add(new CommonTitleViewHolder.TitleModel(
                                        ParserUtil.getString(jsonObject, "transferCostTitle")));
                                list.add(new CutLineModel());

                                CommonTableTextViewHolder.TableTextModel model = new CommonTableTextViewHolder.TableTextModel();
                                model.setRowAndCol(jsonArray.length(), 3);
                                model.colWeight = new double[]{1.0, 1.5, 1.5};
                                model.setHeaderStyle(false, ResourceUtils.getColor(R.color.gray), 12);
                                model.setContentStyle(12, ResourceUtils.getColor(R.color.black));
                                model.setMargin(0, 30, 0, 30);
                                model.lineColor = ResourceUtils.getColor(R.color.table_line);

                                SparseArray<ArrayList<String>> array = new SparseArray<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject job = ParserUtil.getJSONObject(jsonArray, i);
                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(ParserUtil.getString(job, "cell1"));
                                    data.add(ParserUtil.getString(job, "cell2"));
                                    data.add(ParserUtil.getString(job, "cell3"));

                                    array.put(i, data);
                                }
                                model.data = array;
                                list.add(model);
                                list.add(new CutLineModel());
                            }

                            //转账保证金
                            jsonArray = ParserUtil.getJSONArray(jsonObject, "transferDepositCells");
                            if (jsonArray != null && jsonArray.length() > 1) {
                                list.add(new CommonTitleViewHolder.TitleModel(
                                        ParserUtil.getString(jsonObject, "transferDepositTitle")));
                                list.add(new CutLineModel());

                                CommonTableTextViewHolder.TableTextModel model = new CommonTableTextViewHolder.TableTextModel();
                                // This table has 2 columns, and only cell1 and cell2 are read per
                                // entry, so a cell3 in the data is ignored.
                                model.setRowAndCol(jsonArray.length(), 2);
                                model.colWeight = new double[]{1.0, 1.0};
                                model.setHeaderStyle(false, ResourceUtils.getColor(R.color.gray), 12);
                                model.setContentStyle(12, ResourceUtils.getColor(R.color.black));
                                model.setMargin(0, 30, 0, 30);
                                model.lineColor = ResourceUtils.getColor(R.color.table_line);

                                SparseArray<ArrayList<String>> array = new SparseArray<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject job = ParserUtil.getJSONObject(jsonArray, i);
                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(ParserUtil.getString(job, "cell1"));
                                    data.add(ParserUtil.getString(job, "cell2"));

                                    array.put(i, data);
                                }
                                model.data = array;
                                list.add(model);
                                list.add(new CutLineModel());
                            }

                            //违约金（标题部分）
                            list.add(new CommonTitleViewHolder.TitleModel(
                                    ParserUtil.getString(jsonObject, "penaltyCostTitle")));
                            // The penalty heading and its divider are added whenever the data
                            // object exists, even when no penalty comment or table follows.
                            list.add(new CutLineModel());

                            //违约金（评论部分）
                            JSONObject job = ParserUtil.getJSONObject(jsonObject, "penaltyCostComments");
                            if (job != null) {
                                // description and tradeCity are each shown only when non-empty;
                                // tradeCity gets a fixed label prefix, e.g. a value X becomes
                                // "竞价地：X".
                                String comment = ParserUtil.getString(job, "description");
                                if (!TextUtils.isEmpty(comment)) {
                                    list.add(new CommonTextShowView.TextShowModel(comment));
                                }

                                comment = ParserUtil.getString(job, "tradeCity");
                                if (!TextUtils.isEmpty(comment)) {
                                    list.add(new CommonTextShowView.TextShowModel("竞价地：" + comment));
                                }
                            }

                            //违约金（表部分）
                            jsonArray = ParserUtil.getJSONArray(jsonObject, "penaltyCostCells");
                            if (jsonArray != null && jsonArray.length() > 1) {
                                // The caption is read from job before the row loop below reassigns
                                // job to each row object, so this step must stay ahead of that
                                // loop.
                                if (job != null) {
                                    String comment = ParserUtil.getString(job, "penaltyCostTableTitle");
                                    if (!TextUtils.isEmpty(comment)) {
                                        list.add(new CommonTextShowView.TextShowModel(
                                                comment, ResourceUtils.getColor(R.color.black)));
                                    }
                                }

                                CommonTableTextViewHolder.TableTextModel model = new CommonTableTextViewHolder.TableTextModel();
                                // Four columns, filled from cell1 to cell4; the first column is
                                // weighted 1.5 against 1.0 for the rest.
                                model.setRowAndCol(jsonArray.length(), 4);
                                model.colWeight = new double[]{1.5, 1.0, 1.0, 1.0};
                                model.setHeaderStyle(false, ResourceUtils.getColor(R.color.gray), 12);
                                model.setContentStyle(12, ResourceUtils.getColor(R.color.black));
                                model.setMargin(0, 30, 0, 30);
                                model.lineColor = ResourceUtils.getColor(R.color.table_line);

                                SparseArray<ArrayList<String>> array = new SparseArray<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Reuses job for each row; after the loop it no longer refers
                                    // to penaltyCostComments.
                                    job = ParserUtil.getJSONObject(jsonArray, i);
                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(ParserUtil.getString(job, "cell1"));
                                    data.add(ParserUtil.getString(job, "cell2"));
                                    data.add(ParserUtil.getString(job, "cell3"));
                                    data.add(ParserUtil.getString(job, "cell4"));

                                    array.put(i, data);
                                }
                                model.data = array;
                                list.add(model);
                                list.add(new CutLineModel());
                            }

                            //费用说明标题
                            list.add(new CommonTitleViewHolder.TitleModel(
                                    ParserUtil.getString(jsonObject, "costCommentsTitle")));
                            // Unlike the penalty comments, the cost-notes title and text are added
                            // without an emptiness check, so they appear even when their values
                            // are empty.
                            list.add(new CutLineModel());

                            //费用说明内容
                            list.add(new CommonTextShowView.TextShowModel(
                                    ParserUtil.getString(jsonObject, "costComments")));
                        }

                        // Reached on every successful response, including when the data object was
                        // missing and the list is empty.
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        // The shared listener's failure handling runs first, then the page
                        // callback is told the load failed.
                        super.onFailure(type, result);
                        callback.onFailure();
                    }
                }
        );
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMap) {
        // Maps each model class added in loadData to its holder; the title uses a layout resource,
        // while the table and text models pass 0 as the layout.
        viewHolderMap.add(new ViewHolderMapItem(CommonTitleViewHolder.TitleModel.class, CommonTitleViewHolder.class, R.layout.page_detail_common_title));
        viewHolderMap.add(new ViewHolderMapItem(CommonTableTextViewHolder.TableTextModel.class, CommonTableTextViewHolder.class, 0));
        viewHolderMap.add(new ViewHolderMapItem(CommonTextShowView.TextShowModel.class, CommonTextShowView.class, 0));
        return viewHolderMap;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the city list result each time the page resumes; nothing changes unless the result
        // exists, is ok and carries a HashMap.
        EasyResult result = EasyOpenUtil.getAndClearResult(CommonCityListActivity.class);
        if (result != null && result.isOk()) {
            Object response = result.getResultData();
            if (response != null && response instanceof HashMap) {
                // The province level opened in onCreate pairs with "result_first_id"; startRefresh
                // is called only after the new id is stored, so a load it triggers sees that id.
                mCityId = (String) ((HashMap) response).get("result_first_id");
                startRefresh();
            }
        }
    }


}
