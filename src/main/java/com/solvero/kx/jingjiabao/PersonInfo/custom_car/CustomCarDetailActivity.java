/*
 * Shows one custom car request as a list of name/value rows and lets the user delete it. onCreate
 * reads the launch parameters and converts the passed item map into the list item's model, only to
 * take its id. The id is read before super.onCreate runs, so it is already set when the base list
 * activity initializes. onLoadData posts a detail request with that id and turns the response into
 * rows delivered as a single page. The red title button opens a confirmation dialog, and only its
 * positive button posts the delete request and closes the screen on success.
 */
package com.solvero.kx.jingjiabao.PersonInfo.custom_car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.NameValueModel;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CustomCarItemViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@EasyOpenAnn(
        activityTitle = "定制详情",
        needLogin = true,
        paramsKey = CustomCarDetailActivity.EXTRA_CUSTOM_CAR_ITEM
)
public class CustomCarDetailActivity extends BaseListActivity {

    /**
     * Key under which the launcher passes the car item; the class annotation also names it as its
     * params key, so both must stay the same.
     */
    public static final String EXTRA_CUSTOM_CAR_ITEM = "extra_custom_car_item";

    /**
     * Stays null when the parameter is missing, is not a HashMap, or cannot be converted; the
     * detail and delete requests then both send a null id.
     */
    private String mCustomCarId;

    private EasyParams mEasyParams;

    /**
     * Adds no view holder mappings; the set is returned exactly as received.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        return set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object customCarItemObj = mEasyParams.get(EXTRA_CUSTOM_CAR_ITEM);
        // The item arrives as a HashMap rather than a typed object, so it is converted to the list
        // row's model before its id can be read.
        if (customCarItemObj != null && customCarItemObj instanceof HashMap) {
            CustomCarItemViewHolder.CustomCarModel customCarItem = JsonUtil.hashMap2Model(
                    (HashMap) customCarItemObj,
                    CustomCarItemViewHolder.CustomCarModel.class
            );
            if (customCarItem != null) {
                mCustomCarId = customCarItem.getId();
            }
        }

        // The id must be assigned before this call, so it is in place during base activity setup.
        super.onCreate(savedInstanceState);

        // The title comes from the launch parameters; the right-hand title button is then turned
        // into a red delete action.
        setActivityTitle(mEasyParams.getActivityTitle());
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("删除");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.red));
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askToDelete();
            }
        });
    }

    /**
     * Builds the confirmation dialog. Only the positive button reaches delete(), and the negative
     * button has no listener, so it just dismisses. Touches outside the dialog do not close it, so
     * the user must pick a button.
     */
    private void askToDelete() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("删除确认");
        builder.setMessage("您正在删除定制，删除后将无法恢复。\n\n确认删除吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delete();
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the loading dialog and posts the delete request with the stored id. On success it
     * closes the dialog, shows a toast and finishes the activity, returning to the previous
     * screen.
     */
    private void delete(){
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(
                HttpParamsUtil.deleteCustomCar(mCustomCarId,"10"),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        getLoadingDialogManager().closeLoadingDialog();
                        Toast.s("定制信息已删除");
                        finish();
                    }
                }
        );
    }

    /**
     * The page argument is ignored: every call sends the same detail request and returns the
     * complete result at once.
     */
    @Override
    public void onLoadData(int page, final OnLoadListDataCallback callback) {
        HttpClient.post(
                HttpParamsUtil.customCarDetail(mCustomCarId,"10"),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // If the response cannot be parsed into the model, this list stays empty
                        // and is still handed to the callback.
                        List<NameValueModel> list = new ArrayList<NameValueModel>();
                        CustomCarDetailModel customCarDetail = httpResult.getDataAsModel(
                                CustomCarDetailModel.class);
                        if(customCarDetail!=null){
                            int color = ResourceUtils.getColor(R.color.black);
                            // An item whose flag equals "是" gets only the single certified-car
                            // row. Any other value, including null, gets the full set of eight
                            // rows. The literal-first null check keeps equals from running on
                            // null.
                            if(customCarDetail.getIsAuthenticationCar() != null && customCarDetail.getIsAuthenticationCar().equals("是")){
                                list.add(new NameValueModel("认证车",avoidNull(customCarDetail.getIsAuthenticationCar()),color));
                            }else{
                                // The model part is appended only when it is non-empty. For
                                // example, brand "A", series "B" and model "" give "A,B", while
                                // model "C" gives "A,B,C".
                                list.add(new NameValueModel("品牌",customCarDetail.getBrand()+","+customCarDetail.getSeries() + (TextUtils.isEmpty(customCarDetail.getModel()) ? "" : ("," + customCarDetail.getModel())),color));
                                list.add(new NameValueModel("所在地",avoidNull(customCarDetail.getCurlocation()),color));
                                list.add(new NameValueModel("车龄",avoidNull(customCarDetail.getCarage()),color));
                                list.add(new NameValueModel("表显里程",avoidNull(customCarDetail.getCarmileage()),color));
                                list.add(new NameValueModel("综合评级",avoidNull(customCarDetail.getCarstatus()),color));
                                list.add(new NameValueModel("排放标准",avoidNull(customCarDetail.getCardischarge()),color));
                                list.add(new NameValueModel("外观颜色",avoidNull(customCarDetail.getCarcolors()),color));
                                list.add(new NameValueModel("认证车",avoidNull(customCarDetail.getIsAuthenticationCar()),color));
                            }
                        }

                        // Passes 1 and 1 along with the list whatever page was requested, so
                        // everything is reported as one page.
                        callback.onSuccess(1, 1, list);
                    }
                }
        );
    }

    /**
     * Replaces a null or empty value with "全部" for display. For example, an empty mileage shows
     * "全部", while "5万公里" is shown unchanged.
     */
    private String avoidNull(String value){
        if(TextUtils.isEmpty(value)){
            return "全部";
        }else{
            return value;
        }
    }


    /**
     * Gson model of the detail response. Only the brand, location, age, mileage, status,
     * discharge, colour and certification fields are shown by this activity.
     */
    public static class CustomCarDetailModel {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("iconurl")
        private String iconurl;
        @Expose
        @SerializedName("brand")
        private String brand;
        @Expose
        @SerializedName("series")
        private String series;
        @Expose
        @SerializedName("model")
        private String model;
        @Expose
        @SerializedName("curlocation")
        private String curlocation;
        /**
         * This field is filled from the JSON key "carshow", not "carage", despite its Java name.
         */
        @Expose
        @SerializedName("carshow")
        private String carage;
        @Expose
        @SerializedName("carmileage")
        private String carmileage;
        @Expose
        @SerializedName("carstatus")
        private String carstatus;
        @Expose
        @SerializedName("cardischarge")
        private String cardischarge;
        @Expose
        @SerializedName("carcolors")
        private String carcolors;
        @Expose
        @SerializedName("isAuthenticationCar")
        private String isAuthenticationCar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getCurlocation() {
            return curlocation;
        }

        public void setCurlocation(String curlocation) {
            this.curlocation = curlocation;
        }

        public String getCarage() {
            return carage;
        }

        public void setCarage(String carage) {
            this.carage = carage;
        }

        public String getCarmileage() {
            return carmileage;
        }

        public void setCarmileage(String carmileage) {
            this.carmileage = carmileage;
        }

        public String getCarstatus() {
            return carstatus;
        }

        public void setCarstatus(String carstatus) {
            this.carstatus = carstatus;
        }

        public String getCardischarge() {
            return cardischarge;
        }

        public void setCardischarge(String cardischarge) {
            this.cardischarge = cardischarge;
        }

        public String getCarcolors() {
            return carcolors;
        }

        public void setCarcolors(String carcolors) {
            this.carcolors = carcolors;
        }

        public String getIsAuthenticationCar() {
            return isAuthenticationCar;
        }

        public void setIsAuthenticationCar(String isAuthenticationCar) {
            this.isAuthenticationCar = isAuthenticationCar;
        }
    }
}
