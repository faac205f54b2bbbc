/*
 * Loads one paged list of certificate applications filtered by a status code. getInstance stores
 * the code in the fragment arguments, and onCreate reads it into mType. onLoadData then sends
 * mType with each page request and stamps it onto every returned item. The first page of the
 * confirming list also gets a notice row above its items.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvero.appbase.ui.base.BaseListFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.ListNoticeViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertApplyViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertItemModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CertApplyListFragment extends BaseListFragment {

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Each value is sent as the list filter and written back onto every loaded item through
     * setStatus.
     */
    public static final int TYPE_WAITING = 10;
    public static final int TYPE_CONFIRMING = 20;
    public static final int TYPE_SUCCESS = 30;

    private int mType;

    public static Fragment getInstance(int type) {
        Fragment fragment = new CertApplyListFragment();
        Bundle bundle = new Bundle();
        // The type goes into the arguments, which the framework keeps when it recreates the
        // fragment. This keeps mType correct after recreation.
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through getInstance.
        mType = getArguments().getInt(EXTRA_TYPE);
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.certApplyList(page, mType), new HttpCommonCallbackListener(getContext()){

            @Override
            public void onSuccess(HttpResult result) {
                DataList dataList = result.getDataAsDataList(CertItemModel.class);
                if (dataList == null) {
                    callback.onSuccess(page, page, new ArrayList<CertItemModel>());
                    return;
                }
                List list;
                // Only page 1 of the confirming tab is rebuilt with a notice. Later pages come
                // back as plain items.
                if (mType == TYPE_CONFIRMING && page == 1) {
                    list = new ArrayList<>();
                    List<CertItemModel> tmp = dataList.getList();
                    // The notice row is added only when the page has items. An empty first page
                    // yields an empty list and no notice.
                    if (tmp != null && tmp.size() > 0){
                        for (int i = 0; i < tmp.size(); i++) {
                            tmp.get(i).setStatus(mType);
                        }
                        list.add(new ListNoticeViewHolder.ListNoticeModel("正在邀约客户，请耐心等待...", ResourceUtils.getColor(R.color.yellow), ResourceUtils.getColor(R.color.gray)));
                        list.addAll(tmp);
                    }
                    callback.onSuccess(page, dataList.getMaxPage(), list);
                } else {
                    // For every other tab or page, the server's list is passed through as-is,
                    // after each item is stamped with mType. It may be null.
                    list = dataList.getList();
                    if (list != null && list.size() > 0){
                        for (int i = 0; i < list.size(); i++) {
                            ((CertItemModel)list.get(i)).setStatus(mType);
                        }
                    }
                    callback.onSuccess(page, dataList.getMaxPage(), list);
                }
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItems) {
        viewHolderMapItems.add(new ViewHolderMapItem(ListNoticeViewHolder.ListNoticeModel.class, ListNoticeViewHolder.class, 0));
        viewHolderMapItems.add(new ViewHolderMapItem(CertItemModel.class, CertApplyViewHolder.class, R.layout.page_detail_item_cert));
        return viewHolderMapItems;
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }
}
