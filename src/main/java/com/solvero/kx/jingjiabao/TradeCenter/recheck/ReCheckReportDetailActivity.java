/*
 * Shows one recheck record's list of differences as a scrolling detail page. onCreate takes the
 * record id from the launch params, and loadData (the base page's data hook) posts that id to the
 * recheck-info request. It parses the reply into a RecheckDetailModel and flattens it into an
 * ordered list of row models. mapViewHolder tells the base page which holder and layout draw the
 * TopModel and ContentItemModel rows. A car header block comes first, then one row per difference,
 * each followed by a GroupSplitModel spacer.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.ContentItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.RecheckCarInfoModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.RecheckDetailModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.RecheckDiffContentItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.RecheckDiffDetailModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.TopModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.viewHolder.ContentItemViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.viewHolder.TopViewHolder;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "差异详情", paramsKey = "id", needLogin = true)
public class ReCheckReportDetailActivity extends DetailPageActivity {
    /**
     * Holds the same key as the annotation's paramsKey, but onCreate reads the literal "id"
     * through EasyParams instead of this constant.
     */
    public static final String EXTRA_ID = "id";

    /**
     * Record id from the launch params; every loadData call sends it as the request parameter.
     */
    private String mId;
    /**
     * Parsed launch params, kept for both the id and the page title.
     */
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The params are read before super.onCreate, so mId is already set for any base-class code
        // that runs inside that call.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString("id");
        super.onCreate(savedInstanceState);

        // The title comes from the launch params rather than from a fixed string in this class.
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void reloadData() {
        // The base reset runs first, and startRefresh follows it.
        super.reloadData();
        startRefresh();
    }

    @Override
    public void loadData(final OnLoadDataCallback onLoadDataCallback) {
        // The request is built from mId alone, and HttpCommonCallbackListener is bound to this
        // activity for its shared handling.
        HttpClient.post(HttpParamsUtil.getReCheckInfoByAskPriceNo(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject jsonObject = result.getDataAsJSONObject();
                ArrayList<Object> list = new ArrayList<>();

                // A missing data object, a model that fails to parse or absent sections all still
                // end in onSuccess with fewer or no rows, so the page gets an empty list rather
                // than a failure.
                if (jsonObject != null) {
                    RecheckDetailModel recheckDetailModel = RecheckDetailModel.parserModel(jsonObject);
                    if (recheckDetailModel != null) {
                        RecheckCarInfoModel recheckInfoModel = recheckDetailModel.getCarInfo();
                        if (recheckInfoModel != null) {
                            // The car header is framed by spacers on both sides: spacer, TopModel,
                            // spacer.
                            list.add(new GroupSplitModel());
                            TopModel topModel = new TopModel(recheckInfoModel.getCarNo(), recheckInfoModel.getCarType(), recheckInfoModel.getBookTradeTime());
                            list.add(topModel);
                            list.add(new GroupSplitModel());
                        }

                        RecheckDiffDetailModel recheckDiffDetailModel = recheckDetailModel.getRecheckTask();
                        if (recheckDiffDetailModel != null) {
                            ArrayList<RecheckDiffContentItemModel> recheckList = recheckDiffDetailModel.getRecheck_task_detail_list();
                            // With two differences, the rows appended here are content, spacer,
                            // content, spacer; together with the header block that makes seven
                            // entries in all.
                            if (recheckList != null && recheckList.size() > 0) {
                                int len = recheckList.size();
                                for (int i = 0; i < len; i++) {
                                    RecheckDiffContentItemModel itemModel = recheckList.get(i);
                                    ContentItemModel contentItemModel = new ContentItemModel();
                                    // The label is numbered from 1, so index 0 becomes "差异(1)" and
                                    // index 1 becomes "差异(2)".
                                    contentItemModel.setDifference_item_no("差异(" + (i + 1) + ")");
                                    contentItemModel.setDifference_fuc_1(itemModel.getDifference_fuc_1());
                                    contentItemModel.setDifference_fuc_2(itemModel.getDifference_fuc_2());
                                    contentItemModel.setDifference_fuc_3(itemModel.getDifference_fuc_3());
                                    contentItemModel.setDifference_type(itemModel.getDifference_type());
                                    contentItemModel.setFinal_punish_type(itemModel.getFinal_punish_type());
                                    contentItemModel.setJudge_content(itemModel.getJudge_content());
                                    contentItemModel.setJudge_type(itemModel.getJudge_type());
                                    contentItemModel.setRecheck_task_detail_pic_list(itemModel.getRecheck_task_detail_pic_list());
                                    list.add(contentItemModel);
                                    // Each difference is closed by its own spacer, so the list
                                    // always ends on a spacer whenever at least one difference
                                    // exists.
                                    list.add(new GroupSplitModel());
                                }
                            }
                        }

                    }
                }
                // The list is handed over in the exact order built above, and that order is the
                // on-screen order.
                onLoadDataCallback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The shared listener handling runs first, and then the page callback is told that
                // loading failed, without the error details.
                super.onFailure(errorType, result);
                onLoadDataCallback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMap) {
        // Each model class is bound to its holder and layout; GroupSplitModel rows get no entry
        // here, and the set is then passed to the base implementation.
        viewHolderMap.add(new ViewHolderMapItem(TopModel.class, TopViewHolder.class, R.layout.recheck_top_view));
        viewHolderMap.add(new ViewHolderMapItem(ContentItemModel.class, ContentItemViewHolder.class, R.layout.recheck_content_item_view));
        return super.mapViewHolder(viewHolderMap);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Body layout used beneath the common title bar.
        return R.layout.recheck_diff_detail_common;
    }
}
