/*
 * Shows one recheck record as a detail page assembled from generic rows. onCreate takes the record
 * id from the launch params, and loadData posts it to the recheck-info request and parses the
 * reply into a DetailModel. The main-body key/value pairs become title/content rows separated by
 * cut lines. Then every recheck info entry becomes a group of rows for each of its task details: a
 * title, an optional key/value grid, optional pictures and optional judgement text, with the group
 * closed by a spacer. mapViewHolder binds each of these row model classes to a holder and layout
 * for the base page.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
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
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.BaseListModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.DetailModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.ExtendMapModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.KeyAndValueModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.ReInfoModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.ReMapAllModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.RecheckTaskModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.FlowGridTextItemModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.PicLookAtItemModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.TextContentItemModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.TitleContentItemModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.TitleItemModel;
import com.solvero.kx.jingjiabao.CommonModelView.viewHolder.FlowGridTextItemViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.viewHolder.PicLookAtItemViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.viewHolder.TextContentItemViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.viewHolder.TitleContentItemViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.viewHolder.TitleItemViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.TextUtil;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "差异详情", paramsKey = "id", needLogin = true)
public class ReCheckReportDetailActivity_New extends DetailPageActivity {
    /**
     * Holds the same key as the annotation's paramsKey, while onCreate reads the literal "id"
     * through EasyParams.
     */
    public static final String EXTRA_ID = "id";

    /**
     * Record id from the launch params, sent on every load.
     */
    private String mId;
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The params are read before super.onCreate, so mId is already set for any base-class code
        // that runs inside that call.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString("id");
        super.onCreate(savedInstanceState);

        // The title is taken from the launch params, not from a fixed string.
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
        final ArrayList<Object> list = new ArrayList<>();

        // The request is built from mId alone through getReCheckInfoByAskPriceNoNew, with shared
        // handling bound to this activity.
        HttpClient.post(HttpParamsUtil.getReCheckInfoByAskPriceNoNew(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject jsonObject = result.getDataAsJSONObject();
                ArrayList<Object> list = new ArrayList<>();

                // A null data object, a failed parse or missing sections still lead to onSuccess
                // with a shorter or empty list, so the page shows no rows instead of a failure.
                if (jsonObject != null) {
                    DetailModel detailModel = DetailModel.parserModel(jsonObject);
                    if (detailModel != null) {
                        BaseListModel baseListModel = detailModel.getMainBodyList();
                        if (baseListModel != null) {
                            // The leading spacer is added whenever a main body exists, even when
                            // it has no pairs; in that case it is the only row from this block.
                            list.add(new GroupSplitModel());

                            ArrayList<KeyAndValueModel> keyAndValueModels = baseListModel.getListKeyAndValue();
                            if (keyAndValueModels != null && keyAndValueModels.size() > 0) {
                                int len = keyAndValueModels.size();
                                for (int i = 0; i < len; i++) {
                                    KeyAndValueModel keyAndValueModel = keyAndValueModels.get(i);
                                    TitleContentItemModel titleContentItemModel = new TitleContentItemModel();
                                    // The row title comes from getValue and its content from
                                    // getActualValue.
                                    titleContentItemModel.setTitle(keyAndValueModel.getValue());
                                    titleContentItemModel.setContent(keyAndValueModel.getActualValue());
                                    list.add(titleContentItemModel);

                                    // Cut lines go only between rows, so three pairs give spacer,
                                    // row, cut, row, cut, row, spacer.
                                    if (i != len - 1) {
                                        list.add(new CutLineModel());
                                    }
                                }

                                // The closing spacer is added only when at least one pair was
                                // shown.
                                list.add(new GroupSplitModel());
                            }
                        }

                        RecheckTaskModel recheckTaskModel = detailModel.getRecheckTask();
                        if (recheckTaskModel != null) {
                            ArrayList<ReInfoModel> reInfoModels = recheckTaskModel.getReInfoList();
                            if (reInfoModels != null && reInfoModels.size() > 0) {
                                int len1 = reInfoModels.size();
                                // Each recheck info entry forms one visual group, whatever its
                                // details produce.
                                for (int i1 = 0; i1 < len1; i1++) {
                                    ReInfoModel reInfoModel = reInfoModels.get(i1);
                                    ReMapAllModel reMapAllModelAllModel = reInfoModel.getReMapAll();
                                    if (reMapAllModelAllModel != null) {
                                        ArrayList<BaseListModel> baseListModels = reMapAllModelAllModel.getRecheckTaskDetailList();
                                        if (baseListModels != null && baseListModels.size() > 0) {
                                            int len2 = baseListModels.size();
                                            for (int i2 = 0; i2 < len2; i2++) {
                                                BaseListModel taskDetailModel = baseListModels.get(i2);
                                                // Null detail entries are skipped and add no rows.
                                                if (taskDetailModel != null) {
                                                    String type = taskDetailModel.getType();
                                                    String titleName = taskDetailModel.getTitleName();

                                                    TitleItemModel titleItemModel = new TitleItemModel();
                                                    // A title row is added for each non-null detail,
                                                    // even when its name is null or it has no other
                                                    // content.
                                                    titleItemModel.setTitleName(titleName);
                                                    list.add(titleItemModel);

                                                    ArrayList<KeyAndValueModel> keyAndValueModels = taskDetailModel.getListKeyAndValue();
                                                    if (keyAndValueModels != null && keyAndValueModels.size() > 0) {
                                                        // The grid takes the whole pair list together with
                                                        // the detail's type, so a single grid row shows all
                                                        // of that detail's pairs.
                                                        FlowGridTextItemModel gridTextItemModel = new FlowGridTextItemModel();
                                                        gridTextItemModel.setListKeyAndValue(keyAndValueModels);
                                                        gridTextItemModel.setType(type);
                                                        list.add(gridTextItemModel);
                                                    }

                                                    ExtendMapModel extendMapModel = taskDetailModel.getExtendMap();
                                                    if (extendMapModel != null) {
                                                        ArrayList<KeyAndValueModel> picUrlList = extendMapModel.getPicUrlList();
                                                        if (picUrlList != null && picUrlList.size() > 0) {
                                                            PicLookAtItemModel lookAtItemModel = new PicLookAtItemModel();
                                                            lookAtItemModel.setPicUrlList(picUrlList);
                                                            // The picture row reuses the detail's title name as
                                                            // its caption.
                                                            lookAtItemModel.setPicTitle(titleName);
                                                            list.add(lookAtItemModel);
                                                        }

                                                        // Judgement text gets a row only when TextUtil
                                                        // reports it as not empty.
                                                        if (!TextUtil.isEmpty(extendMapModel.getJudgeContent())) {
                                                            TextContentItemModel textContentItemModel = new TextContentItemModel();
                                                            textContentItemModel.setJudgeContent(extendMapModel.getJudgeContent());
                                                            list.add(textContentItemModel);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // This spacer is added for every info entry, even one with no
                                    // map or no details, so an empty entry still leaves a lone
                                    // spacer.
                                    list.add(new GroupSplitModel());
                                }

                            }
                        }
                    }
                }

                // The rows are delivered in build order, which becomes the display order.
                onLoadDataCallback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The shared listener handling runs first, and then the page callback is told that
                // loading failed.
                super.onFailure(errorType, result);
                onLoadDataCallback.onFailure();
            }
        });
    }


    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMap) {
        // Every row model built in loadData gets a holder and layout here except CutLineModel and
        // GroupSplitModel; the set then goes to the base implementation.
        viewHolderMap.add(new ViewHolderMapItem(TitleContentItemModel.class, TitleContentItemViewHolder.class, R.layout.common_title_content_item));
        viewHolderMap.add(new ViewHolderMapItem(TitleItemModel.class, TitleItemViewHolder.class, R.layout.common_title_left_item));
        viewHolderMap.add(new ViewHolderMapItem(TextContentItemModel.class, TextContentItemViewHolder.class, R.layout.common_center_text_content_item));
        viewHolderMap.add(new ViewHolderMapItem(PicLookAtItemModel.class, PicLookAtItemViewHolder.class, R.layout.common_center_text_pic_lookat_item));
        viewHolderMap.add(new ViewHolderMapItem(FlowGridTextItemModel.class, FlowGridTextItemViewHolder.class, R.layout.common_flow_grid_text_item));
        return super.mapViewHolder(viewHolderMap);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Body layout used beneath the common title bar.
        return R.layout.recheck_diff_detail_common;
    }
}
