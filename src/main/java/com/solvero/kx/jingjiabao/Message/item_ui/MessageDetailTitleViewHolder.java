/*
 * Renders the message header row. The model reads title and publishtime from the message JSON, and
 * bindModel shows them in the title and time TextViews.
 */
package com.solvero.kx.jingjiabao.Message.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

public class MessageDetailTitleViewHolder extends ViewHolder {
    // 标题
    private TextView mTitleView;
    // 时间
    private TextView mTimeView;

    public MessageDetailTitleViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTimeView = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast relies on MessageDetailActivity mapping MessageDetailTitleModel to this holder.
        MessageDetailTitleModel titleModel = (MessageDetailTitleModel) model;

        mTitleView.setText(titleModel.title);
        mTimeView.setText(titleModel.time);
    }

    // 消息标题模型
    public static class MessageDetailTitleModel {
        /**
         * MessageModel and MessageDetailActivity also compare this title with 商户违约 to decide how
         * transfer info is parsed and whether to redirect.
         */
        public String title;
        public String time;

        @ParserMethod
        public static MessageDetailTitleModel createModel(JSONObject js) {
            MessageDetailTitleModel model = new MessageDetailTitleModel();

            model.title = ParserUtil.getString(js, "title");
            // The time shown is the publishtime string as given, with no formatting.
            model.time = ParserUtil.getString(js, "publishtime");
            return model;
        }
    }
}
