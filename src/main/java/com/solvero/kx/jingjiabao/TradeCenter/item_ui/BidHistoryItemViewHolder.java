/*
 * Renders one bid-history row: a car thumbnail, the title, up to two tags, the end time, the
 * status, the quoted price, the location and the grade. BidHistoryItemModel parses each row from a
 * JSON object, and parserList builds the whole list from a JSON array. bindModel stores the model
 * as the item view's tag so that the shared click listener can read it from the clicked view.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidHistoryItemViewHolder  extends ViewHolder {

    private ImageView mCarImage;
    private TextView mTitleView;
    private TextView mTag1View;
    private TextView mTag2View;

    private TextView mEndTimeView;
    private TextView mStatusView;
    private TextView mPriceView;
    private TextView mLocationNameView;
    private TextView mLevelView;

    public BidHistoryItemViewHolder(View itemView) {
        super(itemView);
        // Every row uses the same listener, which tells rows apart by the model stored under
        // R.id.tag in bindModel.
        itemView.setOnClickListener(CommonListener.tradeItemClickListener);

        mCarImage = findViewById(R.id.iv_img);
        mTitleView = findViewById(R.id.tv_title);
        mTag1View = findViewById(R.id.tv_tag1);
        mTag2View = findViewById(R.id.tv_tag2);
        mEndTimeView = findViewById(R.id.tv_time);
        mStatusView = findViewById(R.id.tv_status);
        mPriceView = findViewById(R.id.tv_price);
        mLocationNameView = findViewById(R.id.tv_location_name);
        mLevelView = findViewById(R.id.tv_level);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        BidHistoryItemModel model = (BidHistoryItemModel) modelObj;
        // Set before anything else, so a click always sees the model of the row currently bound.
        itemView.setTag(R.id.tag, model);
        LoadImageAgent.xUtils()
                .load(model.iconurl)
                .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mCarImage);

        mTitleView.setText(model.title);

        // Tag colors are reapplied on every bind; SRC_IN tints the background drawable blue while
        // keeping its shape.
        mTag1View.setTextColor(ResourceUtils.getColor(R.color.blue));
        mTag1View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
        mTag2View.setTextColor(ResourceUtils.getColor(R.color.blue));
        mTag2View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);

        // Only the first two tags are shown. For example, the tag string "A,B,C" gives three
        // entries, but only A and B appear; with zero entries both tag views are GONE.
        if(model.tagList.size() > 0){
            mTag1View.setText(model.tagList.get(0));
            mTag1View.setVisibility(View.VISIBLE);
        }else{
            mTag1View.setVisibility(View.GONE);
        }
        if(model.tagList.size() > 1){
            mTag2View.setText(model.tagList.get(1));
            mTag2View.setVisibility(View.VISIBLE);
        }else{
            mTag2View.setVisibility(View.GONE);
        }

        // The %s format passes endtimes through unchanged.
        mEndTimeView.setText(String.format(Locale.CHINA, "%s", model.endtimes));
        mStatusView.setText(model.bidStatus);
        // The label prefix is added here; the model holds only the server's price text.
        mPriceView.setText("报价: " + model.tenderprice);
        mLocationNameView.setText(model.curlocation);
        mLevelView.setText(model.carrank);
        // Unlike the tag backgrounds, Mode.SRC replaces the drawable's pixels with the color
        // without keeping their alpha.
        mLevelView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
    }

    public static class BidHistoryItemModel{
        public String bidStatus;
        public String carrank;
        public String curlocation;
        public String endtimes;
        public String iconurl;
        public String id;
        public String registerlocation;
        public String status;
        public String tenderprice;
        public String title;

        /**
         * Filled by parserModel from the "tag" field; it stays null when parserModel gets a null
         * object.
         */
        public List<String> tagList;

        @ParserMethod
        public static BidHistoryItemModel parserModel(JSONObject jsonObject){
            BidHistoryItemModel model = new BidHistoryItemModel();
            if(jsonObject != null){
                model.bidStatus = ParserUtil.getString(jsonObject, "bidStatus");
                model.carrank = ParserUtil.getString(jsonObject, "carrank");
                model.curlocation = ParserUtil.getString(jsonObject, "curlocation");
                model.endtimes = ParserUtil.getString(jsonObject, "endtimes");
                model.iconurl = ParserUtil.getString(jsonObject, "iconurl");
                model.id = ParserUtil.getString(jsonObject, "id");
                model.registerlocation = ParserUtil.getString(jsonObject, "registerlocation");
                model.status = ParserUtil.getString(jsonObject, "status");

                // tags come as a comma-separated string
                String tag = ParserUtil.getString(jsonObject, "tag");
                // Always a fresh list when the object is non-null, and empty when the tag string
                // is empty.
                model.tagList = new ArrayList<>();
                if(!TextUtils.isEmpty(tag)){
                    // split drops trailing empty pieces but keeps inner ones, so "A,,B" gives
                    // three entries, the middle one empty.
                    String[] tagArray = tag.split(",");
                    Collections.addAll(model.tagList, tagArray);
                }
                model.title = ParserUtil.getString(jsonObject, "title");
                // The price comes from the "tenderpriceStr" key rather than "tenderprice".
                model.tenderprice = ParserUtil.getString(jsonObject, "tenderpriceStr");
            }
            return model;
        }

        @ParserMethod
        public static List<BidHistoryItemModel> parserList(JSONArray jsonArray){
            List<BidHistoryItemModel> list = new ArrayList<>();
            int count = jsonArray == null ? 0 : jsonArray.length();
            for(int i = 0; i < count; i++){
                list.add(parserModel(jsonArray.optJSONObject(i)));
            }
            return list;
        }
    }

}
