/*
 * Shows one certificate application as a single page of rows built from the server's section
 * array. onCreate reads the id from the launch intent, and onLoadData posts one detail request.
 * parseData flattens the response into model objects, and mapViewHolder binds each model class to
 * a row layout. parseData is public and static because CertApplyProcedureActivity renders its own
 * response with it, so both screens need the same model-to-view mapping.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CommonTitleViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertFormItemViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertHandlerInfoViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@EasyOpenAnn(
        activityTitle = "申请成功",
        needLogin = true,
        paramsKey = "extra_id"
)
public class CertApplyDetailActivity extends BaseListActivity {

    public static final String EXTRA_ID = "extra_id";

    /**
     * The application id taken from the "extra_id" launch parameter. It is sent unchanged in every
     * detail request.
     */
    private String mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        EasyParams easyParams = EasyOpenUtil.createEasyParams(getIntent());
        // mId is set before super.onCreate, so it already holds the id if loading starts during
        // the base class's creation.
        mId = easyParams.getString(EXTRA_ID);
        super.onCreate(savedInstanceState);
        setActivityTitle(easyParams.getActivityTitle());
        // Automatic separators are off because parseData inserts its own CutLineModel and
        // InnerCutLineModel rows.
        getPageRefreshManager().setAutoCutLine(false);
    }

    @Override
    public void onLoadData(int page, OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.certApplyDetail(mId), new HttpCommonCallbackListener(thisActivity()){
            @Override
            public void onSuccess(HttpResult result) {
                // The page argument is ignored and the callback always reports page 1 of 1, so the
                // whole detail arrives in one load.
                callback.onSuccess(1, 1, parseData(result));
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItems) {
        viewHolderMapItems.add(new ViewHolderMapItem(CommonTitleViewHolder.TitleModel.class, CommonTitleViewHolder.class, R.layout.page_detail_common_title));
        viewHolderMapItems.add(new ViewHolderMapItem(CertFormItemViewHolder.CertFormItemModel.class, CertFormItemViewHolder.class, R.layout.page_detail_cert_from_title));
        viewHolderMapItems.add(new ViewHolderMapItem(CertHandlerInfoViewHolder.CertHandlerInfoModel.class, CertHandlerInfoViewHolder.class, R.layout.page_detail_cert_handle_info_item));
        return viewHolderMapItems;
    }

    /**
     * Turns each object of the data array into rows. Objects of type "form" and "list" produce
     * rows, and any other type or a non-object entry is skipped. Any exception ends parsing, and
     * the rows built up to that point are returned, so a bad entry drops itself and everything
     * after it.
     */
    public static List<Object> parseData(HttpResult httpResult){
        List<Object> list = new ArrayList<>();
        try {
            JSONArray jsonArray = httpResult.getDataAsJSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpJson = jsonArray.optJSONObject(i);
                if (tmpJson != null) {
                    String type = tmpJson.optString("type");
                    if ("form".equals(type)) {
                        // A form section starts with a group split, then its section title.
                        list.add(new GroupSplitModel());
                        list.add(new CommonTitleViewHolder.TitleModel(tmpJson.optString("section")));
                        JSONArray formTitle = tmpJson.optJSONArray("formTitle");
                        // The header row is added only when formTitle has exactly three entries.
                        // It uses gray text on a gray_bg background. A non-string entry makes the
                        // cast throw, which ends all parsing.
                        if (formTitle != null && formTitle.length() == 3) {
                            list.add(new CertFormItemViewHolder.CertFormItemModel((String) formTitle.get(0), (String) formTitle.get(1), (String) formTitle.get(2), ResourceUtils.getColor(R.color.gray), ResourceUtils.getColor(R.color.gray), ResourceUtils.getColor(R.color.gray), ResourceUtils.getColor(R.color.gray_bg), ResourceUtils.getColor(R.color.gray_bg), ResourceUtils.getColor(R.color.gray_bg)));
                            list.add(new InnerCutLineModel());
                        }
                        JSONArray formItems = tmpJson.optJSONArray("formItems");
                        if (formItems != null && formItems.length() > 0) {
                            for (int j = 0; j < formItems.length(); j++) {
                                JSONObject tmp2Json = formItems.optJSONObject(j);
                                if (tmp2Json != null) {
                                    // Each item row shows its type, status and handler in black on
                                    // white.
                                    list.add(new CertFormItemViewHolder.CertFormItemModel(tmp2Json.optString("type"), tmp2Json.optString("status"), tmp2Json.optString("handler"), ResourceUtils.getColor(R.color.black), ResourceUtils.getColor(R.color.black), ResourceUtils.getColor(R.color.black), ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.white)));
                                    // Separators go only between items. For three items the rows
                                    // are item, line, item, line, item.
                                    if (j != formItems.length() - 1) {
                                        list.add(new InnerCutLineModel());
                                    }
                                }
                            }
                        }
                    } else if ("list".equals(type)) {
                        // A list section always gets its title and a cut line, even when it has no
                        // entries.
                        list.add(new CommonTitleViewHolder.TitleModel(tmpJson.optString("section")));
                        list.add(new CutLineModel());
                        JSONArray handleInfo = tmpJson.optJSONArray("handleInfo");
                        // Entries appear only when there are at least two. With one entry there
                        // are no entry rows and no closing cut line.
                        if (handleInfo != null && handleInfo.length() >= 2) {
                            for (int j = 0; j < handleInfo.length(); j++) {
                                JSONObject tmp2Json = handleInfo.optJSONObject(j);
                                if (tmp2Json != null) {
                                    // The entry at index 1 is drawn orange and every other entry
                                    // black. Dates are always gray.
                                    list.add(new CertHandlerInfoViewHolder.CertHandlerInfoModel(tmp2Json.optString("comments"), tmp2Json.optString("date"), j == 1 ? ResourceUtils.getColor(R.color.orange) : ResourceUtils.getColor(R.color.black), ResourceUtils.getColor(R.color.gray)));
                                    if (j != handleInfo.length() - 1) {
                                        list.add(new InnerCutLineModel());
                                    }
                                }
                            }
                            list.add(new CutLineModel());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
