/*
 * Binds one custom-car list row. The constructor wires a click on the whole row and looks up the
 * image and model-name views, and bindModel fills them from a CustomCarModel. The nested
 * CustomCarModel is a Gson-mapped bean whose field names differ from some JSON keys: iconurl maps
 * to carImg and title maps to carModel. The row shows only those two fields.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.PersonInfo.custom_car.CustomCarDetailActivity;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 定制车列表项
 */
public class CustomCarItemViewHolder extends ViewHolder {

    private ImageView mCarImg;

    private TextView mCarModel;

    private CustomCarModel mModel;

    /**
     * Opens CustomCarDetailActivity with the bound model in map form, as CustomCarActivity's own
     * row listener does, so the detail screen knows which car was tapped.
     */
    private View.OnClickListener mItemCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyOpenUtil.open(getContext(), CustomCarDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(mModel));
        }
    };

    /**
     * The listener is set on the root item view, so a tap anywhere on the row triggers it. The
     * layout is expected to contain iv_car_img and tv_car_model.
     */
    public CustomCarItemViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(mItemCLickListener);
        mCarImg = (ImageView) findViewById(R.id.iv_car_img);
        mCarModel = (TextView) findViewById(R.id.tv_car_model);
    }

    /**
     * Any other model type is ignored, and the row keeps whatever it showed before. The image
     * loader gets carImg, which comes from the JSON iconurl key.
     */
    @Override
    protected void bindModel(int position, Object model) {
        if (model instanceof CustomCarModel) {
            mModel = (CustomCarModel) model;
            LoadImageAgent.xUtils().load(((CustomCarModel) model).getCarImg()
            ).into(mCarImg);
            mCarModel.setText(((CustomCarModel) model).getCarModel());
        }
    }

    /**
     * 每个item项对应的model
     */
    public static class CustomCarModel {
        /* carImg */
        @SerializedName("iconurl")
        @Expose
        private String carImg;
        /* carModel */
        @SerializedName("title")
        @Expose
        private String carModel;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("mile")
        @Expose
        private String mile;
        @SerializedName("level")
        @Expose
        private String level;
        @SerializedName("emission")
        @Expose
        private String emission;
        @SerializedName("color")
        @Expose
        private String color;

        /**
         * The explicit no-arg constructor lets Gson create the object before it fills the fields.
         */
        public CustomCarModel() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarImg() {
            return carImg;
        }

        public void setCarImg(String carImg) {
            this.carImg = carImg;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMile() {
            return mile;
        }

        public void setMile(String mile) {
            this.mile = mile;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getEmission() {
            return emission;
        }

        public void setEmission(String emission) {
            this.emission = emission;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
