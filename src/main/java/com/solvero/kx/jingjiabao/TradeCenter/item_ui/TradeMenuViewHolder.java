/*
 * Renders one trade-center menu row (icon, title and an optional vehicle count) and defines the
 * row models it binds. Server-driven rows come from TradeMenuModel.parserList, which picks an icon
 * from each entry's code. createAllItem then sums their counts into a summary row. The fixed
 * entries are built by the createModel factories with number set to -1, which is how bindModel
 * knows to hide the count. Every row shares one click listener, which finds the bound model
 * through the R.id.tag view tag that bindModel sets.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeMenuViewHolder extends ViewHolder {

    /**
     * Compared against the "code" value parsed from JSON to choose a row icon.
     */
    public static final String CODE_AUCTIONING = "10";
    public static final String CODE_CONFIRM = "20";
    public static final String CODE_CONTRACT = "30";
    public static final String CODE_PAY = "40";
    public static final String CODE_TRANSFER = "50";
    public static final String CODE_RETURN = "70";
    public static final String CODE_SUCCESS = "80";
    public static final String CODE_FAILURE = "90";
    public static final String CODE_CONTRACT_PAY = "30";
    public static final String CODE_CONTRACT_SUCCESS = "31";

    /**
     * Looked up once in the constructor and reused on every bind.
     */
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mValueView;

    public TradeMenuViewHolder(View itemView) {
        super(itemView);

        mIconView = (ImageView) findViewById(R.id.iv_icon);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mValueView = (TextView) findViewById(R.id.tv_value);

        // Forces the row to 50dp in pixels. getLayoutParams returns null if the view has no layout
        // params, so the item view must be inflated with its parent.
        itemView.getLayoutParams().height = DimenUtils.dp2px(50);
        // One shared listener serves all rows. It cannot tell rows apart without the model stored
        // as a tag in bindModel.
        itemView.setOnClickListener(CommonListener.tradeCenterClickListener);
    }

    @Override
    protected void bindModel(int position, Object object) {
        // The tag is set before the cast, and it must be set on every bind because recycled rows
        // would otherwise keep a previous model.
        itemView.setTag(R.id.tag, object);
        // Any object that is not a TradeMenuModel or a subclass throws ClassCastException here.
        // The fixed-entry subclasses pass.
        TradeMenuViewHolder.TradeMenuModel model = (TradeMenuViewHolder.TradeMenuModel) object;
        mIconView.setImageResource(model.iconRes);
        mTitleView.setText(model.name);
        // Zero still shows ("0辆"), and only negative values hide the label. For example, number 3
        // shows "3辆". Locale.CHINA keeps the digit formatting fixed regardless of the device
        // locale.
        if (model.number >= 0) {
            mValueView.setText(String.format(Locale.CHINA, "%d辆", model.number));
            mValueView.setVisibility(View.VISIBLE);
        } else {
            mValueView.setVisibility(View.GONE);
        }
    }


    public static class TradeMenuModel {

        public int iconRes;
        public String code;
        public String name;
        public int number;
        /**
         * Adds up number across the list as given. For example, counts 2, 5 and 0 give 7, and an
         * empty list gives 0, which bindModel still shows. Its empty code and fixed name
         * distinguish it from parsed rows.
         */
        public static TradeMenuModel createAllItem(List<TradeMenuViewHolder.TradeMenuModel> list) {
            int total = 0;
            for (TradeMenuViewHolder.TradeMenuModel item : list) {
                total += item.number;
            }
            TradeMenuViewHolder.TradeMenuModel allItem = new TradeMenuViewHolder.TradeMenuModel();
            allItem.iconRes = R.mipmap.trade_icon_all;
            allItem.name = "全部交易";
            allItem.code = "";
            allItem.number = total;
            return allItem;
        }

        @ParserMethod
        public static List<TradeMenuViewHolder.TradeMenuModel> parserList(JSONArray jsonArray) {
            List<TradeMenuViewHolder.TradeMenuModel> data = new ArrayList<>();
            int length = jsonArray == null ? 0 : jsonArray.length();
            for (int i = 0; i < length; i++) {
                data.add(parserModel(jsonArray.optJSONObject(i)));
            }
            return data;
        }

        @ParserMethod
        public static TradeMenuViewHolder.TradeMenuModel parserModel(JSONObject jsonObject) {
            TradeMenuViewHolder.TradeMenuModel model = new TradeMenuViewHolder.TradeMenuModel();
            if (jsonObject != null) {
                model.code = ParserUtil.getString(jsonObject, "code");
                model.name = ParserUtil.getString(jsonObject, "name");
                model.number = ParserUtil.getInteger(jsonObject, "number");

                // A switch on a String throws NullPointerException when the value is null, so this
                // relies on getString returning a non-null code. Any code not listed falls to the
                // generic icon. For example, "40" gets the pay icon and "99" gets the default.
                switch (model.code) {
                    case CODE_AUCTIONING:
                        model.iconRes = R.mipmap.trade_icon_auctioning;
                        break;

                    case CODE_CONFIRM:
                        model.iconRes = R.mipmap.trade_icon_confirm;
                        break;

                    case CODE_CONTRACT:
                        model.iconRes = R.mipmap.trade_icon_contract;
                        break;

                    case CODE_PAY:
                        model.iconRes = R.mipmap.trade_icon_pay;
                        break;

                    case CODE_TRANSFER:
                        model.iconRes = R.mipmap.trade_icon_transfer;
                        break;

                    case CODE_RETURN:
                        model.iconRes = R.mipmap.trade_icon_return;
                        break;

                    case CODE_SUCCESS:
                        model.iconRes = R.mipmap.trade_icon_success;
                        break;

                    case CODE_FAILURE:
                        model.iconRes = R.mipmap.trade_icon_failure;
                        break;

                    default:
                        model.iconRes = R.mipmap.trade_icon_all;
                        break;
                }
            }

            return model;
        }
    }

    /**
     * A fixed menu entry that is not parsed from JSON. number -1 hides its count, and the subclass
     * type is what separates it from server rows, since its code is empty.
     */
    public static class DefaultProcessingModel extends TradeMenuViewHolder.TradeMenuModel {
        public static TradeMenuViewHolder.DefaultProcessingModel createModel() {
            TradeMenuViewHolder.DefaultProcessingModel model = new TradeMenuViewHolder.DefaultProcessingModel();
            model.number = -1;
            model.iconRes = R.mipmap.trade_icon_default;
            model.code = "";
            model.name = "违约处理";
            return model;
        }
    }

    /**
     * Same pattern as the other fixed entries: no count, an empty code and a fixed label.
     */
    public static class BidHistoryModel extends TradeMenuViewHolder.TradeMenuModel {
        public static TradeMenuViewHolder.BidHistoryModel createModel() {
            TradeMenuViewHolder.BidHistoryModel model = new TradeMenuViewHolder.BidHistoryModel();
            model.number = -1;
            model.iconRes = R.mipmap.trade_icon_bid_history;
            model.code = "";
            model.name = "出价历史";
            return model;
        }
    }

    /**
     * Uses the same icon as TransferCertificateModel, so only the label and the type tell the two
     * apart.
     */
    public static class CertificateModel extends TradeMenuViewHolder.TradeMenuModel {
        public static TradeMenuViewHolder.CertificateModel createModel() {
            TradeMenuViewHolder.CertificateModel model = new TradeMenuViewHolder.CertificateModel();
            model.number = -1;
            model.iconRes = R.mipmap.transaction_icon_zhuanzhang;
            model.code = "";
            model.name = "转账凭证";
            return model;
        }
    }

    /**
     * A fixed entry with its own icon. Like the others, it has an empty code and a hidden count.
     */
    public static class CertManagerModel extends TradeMenuViewHolder.TradeMenuModel {
        public static TradeMenuViewHolder.CertManagerModel createModel() {
            TradeMenuViewHolder.CertManagerModel model = new TradeMenuViewHolder.CertManagerModel();
            model.number = -1;
            model.iconRes = R.mipmap.transaction_icon_banzheng;
            model.code = "";
            model.name = "办证管理";
            return model;
        }
    }

    /**
     * Shares its icon with CertificateModel but has a different label.
     */
    public static class TransferCertificateModel extends TradeMenuViewHolder.TradeMenuModel {
        public static TradeMenuViewHolder.TransferCertificateModel createModel() {
            TradeMenuViewHolder.TransferCertificateModel model = new TradeMenuViewHolder.TransferCertificateModel();
            model.number = -1;
            model.iconRes = R.mipmap.transaction_icon_zhuanzhang;
            model.code = "";
            model.name = "过户凭证";
            return model;
        }
    }


}
