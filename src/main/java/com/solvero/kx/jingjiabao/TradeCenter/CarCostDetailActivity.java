/*
 * Builds a vehicle cost detail page from a single post keyed by the id and select type taken from
 * the opening intent. The response is flattened into an ordered list of row models: a vehicle
 * card, an optional payment table, an optional settlement table and a closing grey band.
 * mapViewHolder links each model class to its view holder and layout so the base detail page can
 * draw the list. reloadData and the failure path pass control back through the base class's
 * callbacks.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.EmptyModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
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
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.CostDetailPriceViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.CostDetailPriceViewHolder.PriceModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.CostDetailTableViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.CostDetailTableViewHolder.TableRowModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailTitle2ViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * 车辆费用详情
 */
@EasyOpenAnn(activityTitle = "车辆费用详情", needLogin = true, paramsKey = {CarCostDetailActivity.EXTRA_ID,CarCostDetailActivity.EXTRA_SELECT_TYPE})
public class CarCostDetailActivity extends DetailPageActivity
{

    /** ID */
    public static final String EXTRA_ID = "id";
    // Key for the select type that is sent with the id in the cost-detail request.
    public static final String EXTRA_SELECT_TYPE = "selectType";

    //---------------------------------------- 参数 --------------------------------------//
    
    /** 参数 */
    private EasyParams mEasyParams;
    // Both values are read from the intent before super.onCreate, so they are set before any load
    // can start.
    private String mId;
    private String mSelectType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 解析参数
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(EXTRA_ID);
        mSelectType=mEasyParams.getString(EXTRA_SELECT_TYPE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // ---------------------------------------- 初始化 ------------------------------------//
        new TradeCommonMethodManager(thisActivity());
    }
    //---------------------------------------- 代理 --------------------------------------//

    @Override
    public void loadData(final OnLoadDataCallback callback)
    {
        // mId and mSelectType go to the server unchanged, so a null id from a missing extra is
        // posted as it is.
        HttpClient.post(HttpParamsUtil.carCostDetail(mId,mSelectType), new HttpCommonCallbackListener(thisActivity())
        {
            @Override
            public void onSuccess(HttpResult result)
            {
                JSONObject data = result.getDataAsJSONObject();
                List<Object> itemList = new ArrayList<>();
                // 1.车辆
                TradeItemModel tdi = TradeItemModel.parserModel(data);
                // Setting readReport on the parsed vehicle model changes how TradeItemViewHolder
                // shows it on this page.
                tdi.readReport = true;
                itemList.add(tdi);
                itemList.add(new CutLineModel());
                //2.费用明细

                //2.1
                JSONObject payedinfo = ParserUtil.getJSONObject(data,"payedinfo");
                String total = ParserUtil.getString(payedinfo,"total");
                List<TableRowModel> payedItemList = TableRowModel.parserList(ParserUtil.getJSONArray(payedinfo,"itemlist"));

                // Each section is added only if its item list is non-empty, so "total" is never
                // shown without rows. For example, 3 payment rows and an empty settlement list
                // give 14 items: vehicle, cut line, the 11 items of the payment block, and the
                // final grey split.
                if(payedItemList != null&&!payedItemList.isEmpty())
                {
                 //分隔线
                    itemList.add(new GroupSplitModel());
                    //分割线
                    itemList.add(new CutLineModel());
                    //标题
                    itemList.add(new TradeDetailTitle2ViewHolder.Title2Model("付款明细"));
                    //分割线
                    itemList.add(new CutLineModel());
                    //总金额应付总款
                    itemList.add(new PriceModel(String.format(Locale.CHINA, "应付总款: %s",total)));
                    //表头
                    itemList.add(TableRowModel.createHeader());
                    //表体
                    itemList.addAll(payedItemList);

                    //白色空白
                    itemList.add(new EmptyModel(
                            ResourceUtils.getColor(R.color.white),
                            DimenUtils.getDimension(R.dimen.vertical_margin), -1));
                    //分割线
                    itemList.add(new CutLineModel());
                }

                //2.2
                JSONObject balanceinfo = ParserUtil.getJSONObject(data,"balanceinfo");
                // The settlement block has the same layout as the payment block, but reads from
                // "balanceinfo" and labels its total as a refund.
                String total1 = ParserUtil.getString(balanceinfo,"total");
                List<TableRowModel> balanceItemList = TableRowModel.parserList(ParserUtil.getJSONArray(balanceinfo,"itemlist"));
                if(balanceItemList != null&&!balanceItemList.isEmpty())
                {
                    //分隔线
                    itemList.add(new GroupSplitModel());
                    //分割线
                    itemList.add(new CutLineModel());
                    //标题
                    itemList.add(new TradeDetailTitle2ViewHolder.Title2Model("结算明细"));
                    //分割线
                    itemList.add(new CutLineModel());
                    //总金额退费
                    itemList.add(new PriceModel(String.format(Locale.CHINA, "退费: %s", total1)));
                    //表头
                    itemList.add(TableRowModel.createHeader());
                    //表体
                    itemList.addAll(balanceItemList);
                    //白色空白
                    itemList.add(new EmptyModel(
                            ResourceUtils.getColor(R.color.white),
                            DimenUtils.getDimension(R.dimen.vertical_margin), -1));
                    //分割线
                    itemList.add(new CutLineModel());
                }
                //底部灰色区域
                itemList.add(new GroupSplitModel());
                // The grey split is always appended last, so even a response with neither table
                // still gives a two-row page plus the footer.
                callback.onSuccess(itemList);
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result)
            {
                // The shared failure handling runs first, then the page callback is told to fail
                // so the detail page can leave its loading state.
                super.onFailure(type, result);
                callback.onFailure();
            }
        });
    }
    //-------------------------------------- lv item ---------------------------------------//

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set)
    {
        // Only these four models are mapped here; CutLineModel, GroupSplitModel and EmptyModel
        // rows depend on the mapping added by super.
        set.add(new ViewHolderMapItem(TradeItemModel.class,
                TradeItemViewHolder.class,
                R.layout.page_detail_trade_list_item));
        set.add(new ViewHolderMapItem(TradeDetailTitle2ViewHolder.Title2Model.class,
                TradeDetailTitle2ViewHolder.class,
                R.layout.page_detail_trade_detail_title2_layout));
        set.add(new ViewHolderMapItem(PriceModel.class,
                CostDetailPriceViewHolder.class,
                R.layout.page_detail_cost_detail_price_layout));
        set.add(new ViewHolderMapItem(TableRowModel.class,
                CostDetailTableViewHolder.class,
                R.layout.page_detail_cost_detail_table_layout));
        return super.mapViewHolder(set);
    }

    @Override
    public void reloadData()
    {
        super.reloadData();
        // After the base reset, startRefresh runs the whole request again from the start.
        startRefresh();
    }
}
