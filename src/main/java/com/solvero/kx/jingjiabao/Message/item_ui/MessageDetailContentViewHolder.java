/*
 * Renders the message body row on the detail page. The model reads the content string from the
 * message JSON, and the view holder puts it into a single TextView.
 */
package com.solvero.kx.jingjiabao.Message.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

public class MessageDetailContentViewHolder extends ViewHolder {
    // 内容
    private TextView mContentView;

    public MessageDetailContentViewHolder(View itemView) {
        super(itemView);
        mContentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast relies on MessageDetailActivity mapping MessageDetailContentModel to this
        // holder.
        MessageDetailContentModel titleModel = (MessageDetailContentModel) model;

        mContentView.setText(titleModel.content);
    }

    // 消息内容模型
    public static class MessageDetailContentModel {
        public String content;

        @ParserMethod
        public static MessageDetailContentModel createModel(JSONObject js) {
            MessageDetailContentModel model = new MessageDetailContentModel();

            // Reads content from the top-level message object, the same object the title model
            // reads.
            model.content = ParserUtil.getString(js, "content");

            return model;
        }
    }
}
