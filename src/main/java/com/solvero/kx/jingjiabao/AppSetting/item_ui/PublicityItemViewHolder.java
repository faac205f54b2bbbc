/*
 * Shows a promotional item, parsed from server JSON, as a row with a title and a "new" marker.
 * bindModel stores the model in the row's tag and attaches a click listener. On click, the
 * listener reads JSFile and paramsData.url from the item's openLink. It then opens the JSFile
 * target through EasyOpenUtil with the title, a login requirement and, for H5 items, the web URL.
 * H5 URLs are also cached in SharedPreferences under the item title.
 */
package com.solvero.kx.jingjiabao.AppSetting.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;

import org.json.JSONObject;

public class PublicityItemViewHolder extends ViewHolder
{
    private TextView mNameView;
    private View mNewFlagView;

    public PublicityItemViewHolder(View itemView)
    {
        super(itemView);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mNewFlagView = findViewById(R.id.iv_new_flag);

        // 设置 item 高度
        itemView.getLayoutParams().height = DimenUtils.dp2px(50);
    }

    public static class PublicityItemModel
    {
        /**
         * Type value for items that open a web page; only this type passes a WebUrl and caches the
         * link.
         */
        public static final int TYPE_H5 = 10;            // 打开 H5 页面
        /**
         * Type value for built-in app features; these get an empty ConfigData.
         */
        public static final int TYPE_APP_NATIVE = 20;    // app 自带功能
        public String id;
        public int type;    // 10-打开web页, 20-app自带功能
        public String title;// 宣传项标题
        public boolean newFlag; // 是否是新内容
        /**
         * Expected to hold a JSFile string and a paramsData object with a url field; the click
         * handler does nothing without openLink or JSFile.
         */
        public JSONObject openLink;

        /**
         * Reads each field by its JSON key name, unchanged.
         */
        @ParserMethod
        public static PublicityItemModel parserModel(JSONObject jsonObject)
        {
            PublicityItemModel model = new PublicityItemModel();
            model.id = ParserUtil.getString(jsonObject, "id");
            model.type = ParserUtil.getInteger(jsonObject, "type");
            model.title = ParserUtil.getString(jsonObject, "title");
            model.newFlag = ParserUtil.getBoolean(jsonObject, "newFlag");
            model.openLink = ParserUtil.getJSONObject(jsonObject, "openLink");
            return model;
        }
    }

    @Override
    protected void bindModel(int position, Object model)
    {
        super.bindModel(position, model);
        // Models of any other type leave the row's text, marker, tag and listener as they were.
        if (model instanceof PublicityItemModel)
        {
            PublicityItemModel itemModel = (PublicityItemModel) model;
            mNameView.setText(itemModel.title);
            mNewFlagView.setVisibility(itemModel.newFlag ? View.VISIBLE : View.GONE);
            // The model is kept in the tag so that the click listener can find the item bound to
            // this row, even after the row is bound again.
            itemView.setTag(R.id.tag, itemModel);
            itemView.setOnClickListener(mOnItemClickListener);
        }
    }

    /**
     * 宣传栏点击事件
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            PublicityItemModel itemModel = (PublicityItemModel) view.getTag(R.id.tag);
            // Any of these three early returns turns a click into a no-op: no tag, no openLink, or
            // an empty JSFile.
            if (itemModel == null)
            {
                return;
            }
            JSONObject openLink = itemModel.openLink;
            if (openLink == null)
            {
                return;
            }
            String jsfile = ParserUtil.getString(openLink, "JSFile");
            if (TextUtils.isEmpty(jsfile))
            {
                return;
            }
            HashMap<String, Object> keyMapCache = new HashMap<>();
            keyMapCache.put("ViewTitle", itemModel.title);
            // NeedLogin is always set to true, whatever the item type.
            keyMapCache.put("NeedLogin", true);

            // 扩展字段
            HashMap<String, Object> configData = new HashMap<>();
            JSONObject paramDataJsonObject = ParserUtil.getJSONObject(openLink, "paramsData");
            String url = ParserUtil.getString(paramDataJsonObject, "url");
            // For example, type 10 gives ConfigData {WebUrl: url}, while type 20 or any other
            // value gives an empty map.
            switch (itemModel.type)
            {
                case PublicityItemModel.TYPE_H5:
                    configData.put("WebUrl", url);
                    break;
                case PublicityItemModel.TYPE_APP_NATIVE:
                    break;
            }
            keyMapCache.put("ConfigData", configData);
            EasyOpenUtil.open(getContext(), jsfile, keyMapCache);

            // The URL is cached after the page is opened. Two H5 items with the same title share
            // one preference key, so the later click overwrites the earlier one.
            if (itemModel.type == PublicityItemModel.TYPE_H5)
            {
                // 以标题为键缓存网页链接
                SharedPreferences.putString(itemModel.title, url);
            }
        }
    };
}
