/*
 * Lists the user's transfer certificates page by page. A title-bar button opens
 * NewTransferCertActivity. When the user comes back, onResume checks that screen's result and
 * reloads the list if it reports success. onBindViewHolder stores each row's model on its view,
 * and one shared click listener turns that model into a map. It then opens
 * TransferCertDetailActivity with the map, and that screen reads it under its params key.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TransferCertItemViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TransferCertItemViewHolder.TransferCertItemModel;

import java.util.Set;

@EasyOpenAnn(activityTitle = "转账凭证", needLogin = true)
public class TransferCertListActivity extends BaseListActivity {
    public TransferCertListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The params are read before super.onCreate, so the title can be set right after it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        // The right-hand title button is shown and relabelled as the "new" action here, since
        // nothing else in this class does so.
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("新建");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.black));
        getTitleRightTextButton().setOnClickListener(mAddClickListener);
    }

    private View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyOpenUtil.open(thisActivity(), NewTransferCertActivity.class);
        }
    };

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the model stored in onBindViewHolder. Any view without it is ignored.
            Object item = v.getTag(R.id.transfer_cert_item);

            if(item instanceof TransferCertItemModel)
            {
                // The model is sent as a HashMap/ArrayList structure, because the detail screen
                // only accepts a HashMap and converts it back itself.
                EasyOpenUtil.open(thisActivity(), TransferCertDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(item));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The result is fetched on every resume. A reload starts only when a result is present and
        // reports ok, so returning after a cancelled creation keeps the current list.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(NewTransferCertActivity.class);
        if(easyResult != null && easyResult.isOk())
        {
            getPageRefreshManager().startLoad();
        }
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.transferCertList(page), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                DataList<TransferCertItemModel> list = httpResult.getDataAsDataList(TransferCertItemModel.class);
                // The page count comes from the server response, so the base list stops paging at
                // list.getMaxPage().
                callback.onSuccess(page, list.getMaxPage(), list.getList());
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object item) {
        // Only transfer-certificate rows get the tag and the click listener.
        if(viewHolder instanceof TransferCertItemViewHolder)
        {
            TransferCertItemViewHolder itemViewHolder = (TransferCertItemViewHolder) viewHolder;

            // The tag lets the single shared listener tell which row's model was clicked.
            itemViewHolder.itemView.setTag(R.id.transfer_cert_item, item);
            itemViewHolder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> map) {
        map.add(new ViewHolderMapItem(TransferCertItemModel.class, TransferCertItemViewHolder.class, R.layout.page_detail_transfer_item));

        return map;
    }

    private EasyParams mEasyParams;
}
