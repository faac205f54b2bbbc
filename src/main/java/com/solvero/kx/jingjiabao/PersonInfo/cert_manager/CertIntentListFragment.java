/*
 * Loads paged certificate-intent items of one type over HTTP and hands them to the base list
 * fragment's callback. getInstance stores the type in the arguments bundle, and onCreate reads it
 * back into mType. mType is then used both as a request parameter and as the status stamped on
 * each returned item. mapViewHolder tells the base list to render CertItemModel rows with
 * CertIntentViewHolder.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.solvero.appbase.ui.base.BaseListFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertIntentViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertItemModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Set;

/**
 * 办证意向列表
 */
public class CertIntentListFragment extends BaseListFragment {
    /**
     * These type codes are sent to the server and are also written into each loaded item's status.
     */
    public static final int TYPE_UNSUBMIT = 10;
    public static final int TYPE_SUBMIT= 20;

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Passing the type through the arguments bundle, rather than through a constructor, lets a
     * fragment recreated by the framework keep its type.
     */
    public static Fragment getInstance(int type) {
        CertIntentListFragment fragment = new CertIntentListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private int mType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the instance came from getInstance, so this read depends
        // on that factory being used.
        mType = getArguments().getInt(EXTRA_TYPE);
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> existViewHolders) {
        // The mapping is added to the set the caller passed in, and that same set is returned, so
        // mappings already in it are kept.
        existViewHolders.add(new ViewHolderMapItem(CertItemModel.class, CertIntentViewHolder.class, R.layout.page_detail_item_cert));
        return existViewHolders;
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // The page number and mType go into the request parameters; the list callback is only
        // invoked from the onSuccess override below.
        HttpClient.post(HttpParamsUtil.certIntentList(page, mType), new HttpCommonCallbackListener(getContext()) {
            @Override
            public void onSuccess(HttpResult result) {
                DataList<CertItemModel> dataList = result.getDataAsDataList(CertItemModel.class);
                if (dataList != null && dataList.getList() != null) {
                    // Each non-null item gets status mType, for example 10 on the unsubmitted tab.
                    // Null entries are skipped but stay in the list.
                    for (int i = 0; i < dataList.getList().size(); i++) {
                        CertItemModel model = dataList.getList().get(i);
                        if (model != null) {
                            model.setStatus(mType);
                        }
                    }
                }
                // A null dataList is reported as an empty last page.
                if (dataList == null) {
                    // Passing page as the max page marks it as the last one: for page 3 this calls
                    // onSuccess(3, 3, empty list).
                    callback.onSuccess(page, page, new ArrayList<CertItemModel>());
                    return;
                }
                // The server's max page is passed through, and so is getList(), even when it is
                // null.
                callback.onSuccess(page, dataList.getMaxPage(), dataList.getList());
            }
        });

    }

}
