/*
 * Shows the materials reserved for one certificate application as a single, unpaged list. The id
 * comes from the launch intent, and one request loads the data. The response is parsed by
 * CertApplyDetailActivity.parseData, so the sections and rows match the detail screen.
 * mapViewHolder must register the same three row models that parseData emits.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CommonTitleViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertFormItemViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertHandlerInfoViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.List;
import java.util.Set;

@EasyOpenAnn(
        activityTitle = "预留手续材料",
        needLogin = true,
        paramsKey = "extra_id"
)
public class CertApplyProcedureActivity extends BaseListActivity {

    public static final String EXTRA_ID = "extra_id";

    private String mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mId is read before super.onCreate, so it is already set if the base class starts a load
        // during creation.
        mId = EasyOpenUtil.createEasyParams(getIntent()).getString(EXTRA_ID);
        super.onCreate(savedInstanceState);
        // The title is fixed in code here, unlike the detail screen, which takes it from the
        // launch parameters.
        setActivityTitle("预留手续材料");
        // Automatic separators are off because parseData adds its own cut lines.
        getPageRefreshManager().setAutoCutLine(false);
    }

    @Override
    public void onLoadData(int page, OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.certApplyProcedure(mId), new HttpCommonCallbackListener(thisActivity()){
            @Override
            public void onSuccess(HttpResult result) {
                List<Object> list = CertApplyDetailActivity.parseData(result);
                // The whole result is reported as page 1 of 1, so no further page is requested.
                callback.onSuccess(1, 1, list);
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
}
