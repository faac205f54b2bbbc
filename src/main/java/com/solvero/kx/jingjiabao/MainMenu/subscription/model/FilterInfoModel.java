/*
 * Holds one tappable filter entry: its display text, value and checked flag, plus brand, series
 * and plate-location fields that stay null unless they are set. A click listener held in a public
 * field reads the entry index stored on the tapped view under R.id.tag. It forwards that index to
 * whichever OnPositionListener was last given to setOnPositionListener, and a later call replaces
 * the earlier listener.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvero.kx.jingjiabao.R;

/**
 * 筛选条目: 标题/值/选中状态, 品牌车系与车牌所在地信息
 */
public class FilterInfoModel {
    @Expose
    @SerializedName("title")
    private String title;//显示文字
    @Expose
    @SerializedName("value")
    private String value;//对应值
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;//是否选中
    @Expose
    @SerializedName("groupName")
    private String groupName;
    @Expose
    @SerializedName("makeId")
    private String makeId;//品牌
    @Expose
    @SerializedName("makeName")
    private String makeName;
    @Expose
    @SerializedName("modelId")
    private String modelId;//车系
    @Expose
    @SerializedName("modelName")
    private String modelName;
    @Expose
    @SerializedName("city")
    private String city;//车牌所在地
    @Expose
    @SerializedName("license")
    private String license;
    @Expose
    @SerializedName("licenseId")
    private String licenseId;
    @Expose
    @SerializedName("province")
    private String province;

    /**
     * Null until setOnPositionListener is called; the click handler checks for null, so taps
     * before then do nothing.
     */
    private OnPositionListener onPositionListener;

    /**
     * No-argument constructor, so Gson or callers can build an empty entry and fill it through the
     * setters.
     */
    public FilterInfoModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Replaces any earlier listener; passing null silences clicks again.
     */
    public void setOnPositionListener(OnPositionListener onPositionListener) {
        this.onPositionListener = onPositionListener;
    }

    /**
     * 返回被点击条目的位置
     */
    public interface OnPositionListener {
        /**
         * Receives the Integer read from the tapped view's tag, unchanged.
         */
        void onPosition(int position);
    }

    /**
     * 条目点击: 被点击视图的 R.id.tag 存着条目序号, 交给位置监听器
     */
    public View.OnClickListener mTextClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Binding code must store an Integer on the view, for example setTag(R.id.tag, 3)
            // makes a tap report position 3; a missing tag or one of another type is ignored.
            Object tag = v.getTag(R.id.tag);
            // Both conditions must hold: a non-Integer tag would fail the cast, and a null
            // listener would throw.
            if (tag instanceof Integer && onPositionListener != null) {
                onPositionListener.onPosition((Integer) tag);
            }
        }
    };
}
