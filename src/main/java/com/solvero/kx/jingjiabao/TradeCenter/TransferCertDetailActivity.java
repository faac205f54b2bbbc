/*
 * Shows the details of one transfer certificate. onCreate reads the item model passed in through
 * the easy-open params and keeps its id. onLoadData posts a detail request with that id and parses
 * the response through TransferCertModel.parserModel. It then flattens the fields into a list of
 * row models: titles, separators, name/value rows and a photo row, plus a result section for the
 * two final recharge statuses. mapViewHolder links the custom title and photo row models to their
 * view holders and layouts.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.ui.detail_page.model.NameValueModel;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailTitle2ViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailTitle2ViewHolder.Title2Model;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TransferCertItemViewHolder.TransferCertItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TransferCertPhotoViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TransferCertPhotoViewHolder.TransferCertPhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "转账凭证详情", needLogin = true, paramsKey = TransferCertDetailActivity.EXTRA_TRANSFER_CERT_INFO)
public class TransferCertDetailActivity extends BaseListActivity {
    public TransferCertDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mEasyParams must be assigned first, because both the id lookup and setActivityTitle
        // below read it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        Object transferCertInfo = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        // The list screen passes the clicked item as a map rather than as a model, so it is
        // converted back here. If the entry is missing, is not a HashMap, or fails to convert,
        // mItemId stays null and the request is still sent with it.
        if(transferCertInfo instanceof HashMap)
        {
            TransferCertItemModel model = JsonUtil.hashMap2Model((HashMap<?, ?>) transferCertInfo, TransferCertItemModel.class);
            if(model != null)
            {
                mItemId = model.getId();
            }
        }

        // The id is extracted before super.onCreate so that it is already in place when the base
        // class runs.
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());

        // Separators are added explicitly as CutLineModel and InnerCutLineModel entries in
        // onLoadData, so automatic separators are switched off.
        getPageRefreshManager().setAutoCutLine(false);
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        HttpClient.post(HttpParamsUtil.transferCertDetail(mItemId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                List<Object> list = new ArrayList<>();
                TransferCertModel model = httpResult.getDataAsModel(TransferCertModel.class);

                // The colour is resolved once and shared by every name/value row built below.
                final int black = ResourceUtils.getColor(R.color.black);

                // When parsing yields no model, the empty list is still delivered, so the page
                // completes with no rows.
                if(model != null)
                {
                    list.add(new Title2Model("提交信息"));
                    list.add(new CutLineModel());
                    list.add(new NameValueModel("银行单号", model.getBankAccount(), black));
                    list.add(new InnerCutLineModel());
                    list.add(new NameValueModel("回单编号", model.getSheetCode(), black));
                    list.add(new InnerCutLineModel());
                    list.add(new TransferCertPhotoInfo(model.getPic()));
                    list.add(new InnerCutLineModel());
                    list.add(new NameValueModel("创建时间", model.getCreate_time(), black));
                    list.add(new InnerCutLineModel());

                    //如果状态为充值失败充值成功。那么也显示这行
                    if((TextUtils.equals(model.getStatus(), "充值失败") || TextUtils.equals(model.getStatus(), "充值成功"))
                            && model.getResultList() != null && model.getResultList().size() > 0 ){
                        List<NameValueModel> dataList = model.getResultList();
                        list.add(new GroupSplitModel());
                        list.add(new Title2Model("处理结果"));
                        list.add(new CutLineModel());

                        // Each result row is followed by its own inner separator. For example, two
                        // results add four entries after the title and cut line.
                        for(int i=0; i<dataList.size(); i++){
                            list.add(dataList.get(i));
                            list.add(new InnerCutLineModel());
                        }
                    }
                 }

                // The detail is always reported as page 1 of 1, whatever page was asked for.
                callback.onSuccess(1, 1, list);
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> map) {
        // Only the custom title and photo row types are registered here. NameValueModel and the
        // separator models are not mapped in this method.
        map.add(new ViewHolderMapItem(Title2Model.class, TradeDetailTitle2ViewHolder.class, R.layout.page_detail_trade_detail_title2_layout));
        map.add(new ViewHolderMapItem(TransferCertPhotoInfo.class, TransferCertPhotoViewHolder.class, R.layout.page_detail_transfer_cert_photo));

        return map;
    }

    private String mItemId;
    private EasyParams mEasyParams;
    /**
     * The same key is named in the class annotation's paramsKey and used in onCreate to read the
     * passed item.
     */
    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";

    /**
     * Extends the list item model with the processing-result rows that only the detail response
     * carries.
     */
    public static class TransferCertModel extends TransferCertItemModel {
        private List<NameValueModel> resultList;

        public TransferCertModel(){}

        public List<NameValueModel> getResultList() {
            return resultList;
        }

        public void setResultList(List<NameValueModel> resultList) {
            this.resultList = resultList;
        }

        @ParserMethod
        public static TransferCertModel parserModel(JSONObject jsonObject){
            TransferCertModel model = new TransferCertModel();
            if(jsonObject != null)
            {
                model.setId(jsonObject.optString("id"));
                model.setBankAccount(jsonObject.optString("bankaccount"));
                model.setCreate_time(jsonObject.optString("createdate"));
                model.setPic(jsonObject.optString("picur"));
                model.setSheetCode(jsonObject.optString("sheetcode"));
                model.setStatus(jsonObject.optString("status"));

                List<NameValueModel> stringAndValuelist = new ArrayList<>();

                // Every key of every object in the result array becomes one row, flattened in
                // order. For example, [{"a":"1"},{"b":"2","c":"3"}] gives the three rows a, b and
                // c. Elements that are not objects are skipped.
                JSONArray array = jsonObject.optJSONArray("result");
                if(array != null && array.length() > 0){
                    final int black = ResourceUtils.getColor(R.color.black);
                    final int orange = ResourceUtils.getColor(R.color.orange);

                    for(int i=0; i<array.length(); i++){
                        JSONObject obj = array.optJSONObject(i);
                        if(obj != null){//获取对象
                            Iterator keys = obj.keys();

                            while(keys.hasNext()){//遍历对象
                                String key = (String) keys.next();
                                String value = obj.optString(key);

                                if(TextUtils.equals(key, "充值金额")){
                                    stringAndValuelist.add(new NameValueModel(key, value, orange));//充值金额显示橙色
                                }else{//其他显示黑色
                                    stringAndValuelist.add(new NameValueModel(key, value, black));
                                }
                            }
                        }
                    }
                }

                // An empty list is set even when the result array is absent, so a parsed model
                // never has a null resultList.
                model.setResultList(stringAndValuelist);
            }
            return model;
        }
    }
}
