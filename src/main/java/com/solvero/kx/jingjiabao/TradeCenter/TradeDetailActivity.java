/*
 * Shows the details of one trade. onCreate reads the trade id from the launch params. loadData
 * posts that id to the trade-center item endpoint and turns the JSON reply into an ordered list of
 * row models. mapViewHolder tells the base detail page which holder and layout draws each model
 * class. The first row is the trade itself. After it comes a titled block for each non-empty
 * message field (peak price, fee settlement, transfer, payment, price confirmation), with
 * GroupSplitModel and CutLineModel rows between blocks. onBindViewHolder attaches links to
 * module-title rows by matching their title text, initOkButton sets the bottom buttons from the
 * trade's status code, and onResume reloads after the transfer-certificate screen reports success.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.ModuleTitleViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailHintViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailHistoryItemViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailPriceViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailTitle2ViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeDetailTitleViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * 交易列表,详情页面
 */
@EasyOpenAnn(activityTitle = "交易详情", paramsKey = "id", needLogin = true)
public class TradeDetailActivity extends DetailPageActivity {

    /**
     * Bottom action button. It is hidden in onCreate, and its text, listener and visibility are
     * set again by initOkButton on each successful load.
     */
    private TextView mOkView;
    /**
     * Cancel button. initOkButton shows it only for status "20" when waitConfirmPrice() is true.
     */
    private TextView mCancelView;

    /**
     * Type code passed to CarCostDetailActivity when the settlement-detail link is clicked; YFMX
     * is passed for the payment-detail link.
     */
    public final static String JSMX = "20";//结算明细
    public final static String YFMX = "10";//应付款明细

    /**
     * These titles are both the row text built in loadData and the switch keys in
     * onBindViewHolder. The two must stay equal, or the row gets the default case and loses its
     * link.
     */
    public final static String TITLE_BALANCE_DETAIL = "结算明细";//结算明细title
    public final static String TITLE_PAY_DETAIL = "付款明细";//应付款明细title
    public final static String TITLE_TRANSFER_CERT = "过户凭证";//过户凭证

    /**
     * Trade id from the launch params. It is used for the detail request and passed to every
     * screen opened from this page.
     */
    private String mId;

    /**
     * Matches paramsKey "id" in the EasyOpenAnn annotation, so the value stored under that key can
     * be read back here.
     */
    public static final String EXTRA_ID = "id";
    private EasyParams mEasyParams;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_trade_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params are read before super.onCreate, so mId is already set for anything the base class
        // does while it is being created.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(EXTRA_ID);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        mOkView = (TextView) findViewById(R.id.tv_ok);
        mCancelView = (TextView) findViewById(R.id.tv_cancel);
        // Hidden until a load finishes and initOkButton decides, from the status, whether a button
        // applies.
        mOkView.setVisibility(View.GONE);
        new TradeCommonMethodManager(thisActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 过户凭证上传成功后,刷新此页面
        EasyResult result = EasyOpenUtil.getAndClearResult(NewAssignCertActivity.class);
        if (result != null && result.isOk()) {
            startRefresh();
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        startRefresh();
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // On success the reply becomes the model list passed to callback.onSuccess. On failure,
        // the shared HttpCommonCallbackListener handling runs first and then callback.onFailure.
        HttpClient.post(HttpParamsUtil.tradeCenterItem(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                List<Object> models = new ArrayList<>();
                TradeItemModel item = TradeItemModel.parserModel(data);
                item.readReport = true;
                models.add(item);
                // Runs on every successful load, so both buttons follow the status from the latest
                // reply.
                initOkButton(item, mOkView);
                // Example: with only payMoneyMessage non-empty, the list is item, cut, split, cut,
                // "交易付款" title, cut, history, cut, "付款明细" link row, cut, and the final split,
                // which makes 11 rows.
                models.add(new CutLineModel());
                // 最高价通知
                String peakMsg = ParserUtil.getString(data, "peakPriceMessage");
                if (!TextUtils.isEmpty(peakMsg)) {
                    models.add(new GroupSplitModel());

                    models.add(new CutLineModel());

                    models.add(new TradeDetailTitleViewHolder.TitleModel("最高价通知"));
                    // The first line embeds the trade's bargainPrice using the CHINA locale; the
                    // server's peak message is shown as the second text.
                    models.add(new TradeDetailPriceViewHolder.PriceModel(String.format(Locale.CHINA,
                            "该车辆成交价为：%s", item.bargainPrice), peakMsg));
                    models.add(new CutLineModel());
                }

                // 结算退费
                String feeCleanMsg = ParserUtil.getString(data, "feeCleanMessage");
                if (!TextUtils.isEmpty(feeCleanMsg)) {
                    models.add(new GroupSplitModel());

                    models.add(new CutLineModel());

                    models.add(new TradeDetailTitle2ViewHolder.Title2Model("结算退费"));
                    models.add(new CutLineModel());
                    // The history row pairs the message with the server's merFeeCleanTime field as
                    // its time text.
                    models.add(new TradeDetailHistoryItemViewHolder.HistoryItemModel(feeCleanMsg, ParserUtil.getString(data, "merFeeCleanTime")));
                    models.add(new CutLineModel());
                    // Its title equals TITLE_BALANCE_DETAIL, so onBindViewHolder links it to
                    // CarCostDetailActivity with type JSMX.
                    models.add(new ModuleTitleViewHolder.ModuleTitleModel(TITLE_BALANCE_DETAIL, "立即查看"));
                    models.add(new CutLineModel());
                }

                // 办证过户
                String transferMsg = ParserUtil.getString(data, "transferMessage");
                if (!TextUtils.isEmpty(transferMsg)) {
                    models.add(new GroupSplitModel());

                    models.add(new CutLineModel());

                    models.add(new TradeDetailTitle2ViewHolder.Title2Model("办证过户"));
                    models.add(new CutLineModel());
                    models.add(new TradeDetailHistoryItemViewHolder.HistoryItemModel(transferMsg, ParserUtil.getString(data, "bzFinishTime")));
                    models.add(new CutLineModel());
                    // The certificate row appears only for self-transfer trades. Its link text,
                    // "立即查看" when already uploaded and "立即上传" otherwise, selects the screen that
                    // onBindViewHolder opens.
                    if (item.isSelfTransfer()) {
                        // 自行过户的交易,提供过户凭证
                        if (item.hasUploadTransfer()) {
                            models.add(new ModuleTitleViewHolder.ModuleTitleModel(TITLE_TRANSFER_CERT, "立即查看"));
                        } else {
                            models.add(new ModuleTitleViewHolder.ModuleTitleModel(TITLE_TRANSFER_CERT, "立即上传"));
                        }
                        models.add(new CutLineModel());
                    }
                }

                // 交易付款
                String payMoneyMsg = ParserUtil.getString(data, "payMoneyMessage");
                if (!TextUtils.isEmpty(payMoneyMsg)) {
                    models.add(new GroupSplitModel());

                    models.add(new CutLineModel());

                    models.add(new TradeDetailTitle2ViewHolder.Title2Model("交易付款"));
                    models.add(new CutLineModel());
                    models.add(new TradeDetailHistoryItemViewHolder.HistoryItemModel(payMoneyMsg, ParserUtil.getString(data, "comfirmPayTime")));
                    models.add(new CutLineModel());

                    // Title TITLE_PAY_DETAIL makes onBindViewHolder link this row to
                    // CarCostDetailActivity with type YFMX.
                    models.add(new ModuleTitleViewHolder.ModuleTitleModel(TITLE_PAY_DETAIL, "立即查看"));
                    models.add(new CutLineModel());
                }
                // 价格确认
                String surePriceMsg = ParserUtil.getString(data, "surePriceMessage");
                if (!TextUtils.isEmpty(surePriceMsg)) {
                    models.add(new GroupSplitModel());

                    models.add(new CutLineModel());

                    models.add(new TradeDetailTitle2ViewHolder.Title2Model("价格确认"));
                    models.add(new CutLineModel());
                    models.add(new TradeDetailHistoryItemViewHolder.HistoryItemModel(surePriceMsg, ParserUtil.getString(data, "auditPriceTime")));
                    models.add(new CutLineModel());
                }

                // 最后再加一个
                models.add(new GroupSplitModel());
                callback.onSuccess(models);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // Shared error handling runs before the page's own callback is told the load
                // failed.
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    /**
     * Links each model class produced in loadData to its holder and layout. CutLineModel and
     * GroupSplitModel are not added here; the set is passed on to super.mapViewHolder.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
        mapItems.add(new ViewHolderMapItem(TradeItemModel.class, TradeItemViewHolder.class, R.layout.page_detail_trade_list_item));
        mapItems.add(new ViewHolderMapItem(TradeDetailTitleViewHolder.TitleModel.class, TradeDetailTitleViewHolder.class, R.layout.page_detail_trade_detail_title_item));
        mapItems.add(new ViewHolderMapItem(TradeDetailHintViewHolder.HintModel.class, TradeDetailHintViewHolder.class, R.layout.page_detail_trade_detail_hint_item));
        mapItems.add(new ViewHolderMapItem(TradeDetailPriceViewHolder.PriceModel.class, TradeDetailPriceViewHolder.class, R.layout.page_detail_trade_detail_price_item));
        mapItems.add(new ViewHolderMapItem(ModuleTitleViewHolder.ModuleTitleModel.class, ModuleTitleViewHolder.class, R.layout.page_detail_module_title_layout));
        mapItems.add(new ViewHolderMapItem(TradeDetailTitle2ViewHolder.Title2Model.class, TradeDetailTitle2ViewHolder.class, R.layout.page_detail_trade_detail_title2_layout));
        mapItems.add(new ViewHolderMapItem(TradeDetailHistoryItemViewHolder.HistoryItemModel.class, TradeDetailHistoryItemViewHolder.class, R.layout.page_detail_trade_detail_history_item_layout));
        return super.mapViewHolder(mapItems);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object model) {
        // 给一些模块添加跳转页面
        if (viewHolder instanceof ModuleTitleViewHolder && model instanceof ModuleTitleViewHolder.ModuleTitleModel) {
            ModuleTitleViewHolder.ModuleTitleModel titleModel = (ModuleTitleViewHolder.ModuleTitleModel) model;
            ModuleTitleViewHolder titleViewHolder = (ModuleTitleViewHolder) viewHolder;
            switch (titleModel.getTitle()) {
                case TITLE_PAY_DETAIL:
                    titleViewHolder.getLinkView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EasyOpenUtil.open(thisActivity(), CarCostDetailActivity.class, mId, YFMX);
                        }
                    });
                    break;
                case TITLE_BALANCE_DETAIL:
                    titleViewHolder.getLinkView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EasyOpenUtil.open(thisActivity(), CarCostDetailActivity.class, mId, JSMX);
                        }
                    });
                    break;
                case TITLE_TRANSFER_CERT:
                    // "立即上传" opens the upload screen, and its ok result makes onResume refresh
                    // this page. Any other link text opens the existing certificate's detail
                    // screen.
                    if (titleModel.getLinkName().equals("立即上传")) {
                        titleViewHolder.getLinkView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EasyOpenUtil.open(thisActivity(), NewAssignCertActivity.class, mId);
                            }
                        });
                    } else {
                        titleViewHolder.getLinkView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EasyOpenUtil.open(thisActivity(), AssignCertDetailActivity.class, mId);
                            }
                        });
                    }
                    break;
                default:
                    // Clears the listener so a reused holder showing an unrecognised title does
                    // not keep a link set for another row.
                    titleViewHolder.getLinkView().setOnClickListener(null);
                    break;
            }
        }

        super.onBindViewHolder(viewHolder, position, model);
    }

    /**
     * <pre>
     * tv.tag      = TradeItemModel               如果有确认价格按钮,这里存储item就可以了
     * mCancal.tag = TradeItemModel               如果有取消竞价按钮,这里存储item就可以了
     * </pre>
     *
     * @param item item
     * @param tv   确认价格/上传过户凭证
     */
    private void initOkButton(TradeItemModel item, final TextView tv) {
        // 确认价格按钮
        tv.setTag(R.id.tag, item);
        // Hidden first; only status "20" with waitConfirmPrice() shows it again, so it cannot stay
        // visible from an earlier load.
        mCancelView.setVisibility(View.GONE);
        // The item is stored in tv's R.id.tag just above, and case "20" stores it on the cancel
        // button too, for the shared CommonListener listeners. Statuses "10", "30", "80" and "90"
        // fall through to one hide.
        switch (item.statuscode) {
            case "10":
                /* 平台待车主确认 */
            case "30":
                /* 平台待处理（平台正在处理中） */
            case "80":
                /* 跟进中 */
            case "90":
                /* 失败结束 */
                tv.setVisibility(View.GONE);
                break;
            case "20":
                /* 车主待确认 */
                if (item.waitConfirmPrice()) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("确认价格");
                    tv.setOnClickListener(CommonListener.confirmBidClickListener);
                    mCancelView.setTag(R.id.tag, item);
                    mCancelView.setVisibility(View.VISIBLE);
                    mCancelView.setOnClickListener(CommonListener.cancelBidClickListener);
                } else {
                    tv.setVisibility(View.GONE);
                }
                break;
            case "40":
                /* 平台待收款 */
                // hidden
                tv.setVisibility(View.GONE);
                // 去付款
                tv.setText("立即付款");
                tv.setOnClickListener(CommonListener.payClickListener);
                break;
            case "50":
                /* 待上传过户凭证 */
                // 上传过户凭证
                if (!item.isSelfTransfer() || item.hasUploadTransfer()) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("上传凭证");
                    tv.setOnClickListener(CommonListener.uploadTransferCerClickListener);
                }
                break;
            case "70":
                /* 车主待对帐 */
                // 确认对帐
                if (item.hadBalance()) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("确认对帐");
                    tv.setOnClickListener(CommonListener.confirmPriceClickListener);
                }
                break;
            default:
                // Any other status code, such as "60" or an unlisted value, leaves the button
                // hidden.
                tv.setVisibility(View.GONE);
                break;
        }
    }
}
