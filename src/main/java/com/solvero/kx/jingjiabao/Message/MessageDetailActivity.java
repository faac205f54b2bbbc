/*
 * Shows the detail page for one message. It reads the message id from the launch params and posts
 * a detail request for it. The parsed MessageModel becomes an ordered list of row models: title,
 * inner cut line and content, then optional trade and car blocks, each after a group split.
 * mapViewHolder tells the base DetailPageActivity which view holder and layout draws each model
 * class. For a 商户违约 message with a non-empty default id, it opens the default-processing detail
 * page and finishes itself.
 */
package com.solvero.kx.jingjiabao.Message;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import org.xutils.common.util.LogUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingDetailActivity;
import com.solvero.kx.jingjiabao.Message.item_ui.MessageDetailContentViewHolder;
import com.solvero.kx.jingjiabao.Message.item_ui.MessageDetailTitleViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.TradeCommonMethodManager;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 消息详情页
 */
@EasyOpenAnn(activityTitle = "消息详情", paramsKey = MessageDetailActivity.ID)
public class MessageDetailActivity extends DetailPageActivity {

    public static final String ID = "item_id";
    private String mId;
    private EasyParams mEasyParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化参数
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // Reads the id under the same key that EasyOpenAnn declares as paramsKey, so the value
        // given when opening this page arrives here.
        mId = mEasyParams.getString(ID);

        LogUtil.i("消息详情id " + mId);
        super.onCreate(savedInstanceState);
        // The title comes from the launch params rather than being fixed in this class.
        setActivityTitle(mEasyParams.getActivityTitle());

        TradeCommonMethodManager tradeCommonMethodManager = new TradeCommonMethodManager(thisActivity());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // Posts the detail request for mId. The listener then hands the base page either a row
        // list or a failure.
        HttpClient.post(HttpParamsUtil.messageDetail(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // MessageModel's parser always builds title and content. Transfer info goes to
                // defaultModel for a 商户违约 title and to tradeModel for any other title.
                MessageModel messageModel = result.getDataAsModel(MessageModel.class);
                List<Object> list = new ArrayList<>();

                // 标题
                list.add(messageModel.title);
                // 内圈分割线
                list.add(new InnerCutLineModel());
                // 内容
                list.add(messageModel.content);

                // The trade block comes first. The default redirect is tried only when tradeModel
                // is null, and MessageModel never fills both for one message.
                if (messageModel.tradeModel != null) {
                    // 组分割线
                    list.add(new GroupSplitModel());
                    // 添加过户详情
                    list.add(messageModel.tradeModel);
                }else if (messageModel.title.title.equals("商户违约")&&messageModel.defaultModel != null&&messageModel.defaultModel.getId()!=null&& !messageModel.defaultModel.getId().equals("")){
                    // 商户违约消息直接跳转到违约处理详情
                    EasyOpenUtil.open(MessageDetailActivity.this.thisActivity(),DefaultProcessingDetailActivity.class,messageModel.defaultModel.getId());
                    // Finishing removes this page from the back stack. The steps below still run
                    // and pass the list to callback.
                    MessageDetailActivity.this.finish();
                }

                // The car block does not depend on the trade/default branch, so a page can show
                // both a trade section and a car section.
                if (messageModel.carModel != null) {
                    // 组分割线
                    list.add(new GroupSplitModel());
                    // 添加车辆信息
                    list.add(messageModel.carModel);
                }

                // Example order with both blocks: title, inner cut line, content, group split,
                // trade, group split, car.
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // Keeps the common listener's failure handling, then reports the failure to the
                // base page through callback.
                super.onFailure(errorType, result);
                callback.onFailure();
            }
        });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // A reload also starts a refresh after the base class's own reload steps.
        startRefresh();
    }

    /**
     * Each entry links a model class found in the loaded list to the view holder class and layout
     * that render it.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // 车辆信息配置
        set.add(new ViewHolderMapItem(AuctionCarItemViewHolder1.CarsShowCarModel.class,
                AuctionCarItemViewHolder1.class,
                R.layout.page_detail_auction_car_item_layout1));
        // 过户信息配置
        set.add(new ViewHolderMapItem(TradeItemModel.class, TradeItemViewHolder.class,
                R.layout.page_detail_trade_list_item));
        // 消息内容
        set.add(new ViewHolderMapItem(MessageDetailContentViewHolder.MessageDetailContentModel.class,
                MessageDetailContentViewHolder.class,
                R.layout.page_detail_message_detail_content_item));

        // The title row mapping. The MessageModel.title objects added first to the list use it.
        set.add(new ViewHolderMapItem(MessageDetailTitleViewHolder.MessageDetailTitleModel.class,
                MessageDetailTitleViewHolder.class,
                R.layout.page_detail_message_detail_title_item));

        // The filled set goes on to the base implementation, which returns the final mapping.
        return super.mapViewHolder(set);
    }
}
