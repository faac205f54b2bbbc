/*
 * Parses a message detail JSON object into the parts MessageDetailActivity lays out: title,
 * content, and optional car, trade or default-processing sub-models.
 */
package com.solvero.kx.jingjiabao.Message;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.DefaultProcessingDetailModel;
import com.solvero.kx.jingjiabao.Message.item_ui.MessageDetailContentViewHolder;
import com.solvero.kx.jingjiabao.Message.item_ui.MessageDetailTitleViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;

import org.json.JSONObject;

public class MessageModel {
    // 消息标题
    public MessageDetailTitleViewHolder.MessageDetailTitleModel title;
    //消息内容
    public MessageDetailContentViewHolder.MessageDetailContentModel content;
    //车辆信息
    public AuctionCarItemViewHolder1.BaseCarItemModel carModel;
    //商户过户详情
    public TradeItemModel tradeModel;
    //商户违约详情
    public DefaultProcessingDetailModel defaultModel;

    /**
     * Marked as this class's parser. Title and content are always created, while the nested
     * sections are built only when their key is present and opt gives a non-null value.
     */
    @ParserMethod
    public static MessageModel parserModel(JSONObject js) {
        MessageModel model = new MessageModel();
        // 解析消息头
        model.title = MessageDetailTitleViewHolder.MessageDetailTitleModel.createModel(js);
        // 解析消息内容
        model.content = MessageDetailContentViewHolder.MessageDetailContentModel.createModel(js);

        if (js != null && js.has("carshowinfo") && js.opt("carshowinfo") != null) {
            // 解析车辆
            model.carModel = AuctionCarItemViewHolder1.CarsShowCarModel.parserModel(ParserUtil.getJSONObject(js, "carshowinfo"));
        }

        // The one transferinfo object is read as a default-processing detail when the title is
        // 商户违约 and as a trade item otherwise, so at most one of defaultModel and tradeModel is
        // set.
        if (js != null && js.has("transferinfo") && js.opt("transferinfo") != null) {
            // 解析过户信息，商户违约消息解析为违约详情
            if (model.title.title.equals("商户违约")) {
                model.defaultModel = DefaultProcessingDetailModel.parserModel(ParserUtil.getJSONObject(js, "transferinfo"));
            } else {
                model.tradeModel = TradeItemModel.parserModel(ParserUtil.getJSONObject(js, "transferinfo"));
            }
        }
        return model;

    }
}
