/*
 * Runs a form screen for creating a custom car request. The form is a list of filter rows, a
 * certified-car toggle and a submit button, all shown by the base detail-page list. Tapping a row
 * opens a picker activity through EasyOpenUtil or CommonSelectActivity. onResume collects each
 * picker's result, copies it into the matching row model and redraws the list. The toggle flips
 * isMustItem and reloads the list, which then shows either every row or only the toggle and
 * button. Submitting checks the required rows, packs every model into a FilterManager, posts it,
 * and closes the page on success.
 */
package com.solvero.kx.jingjiabao.PersonInfo.custom_car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.CommonSelectActivity;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CommonCarListActivity;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CheckedCarInfo;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.viewholder.CommonBtnViewHolder;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.FilterItemViewHolder;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@EasyOpenAnn(activityTitle = "新增定制", needLogin = true)
public class AddCustomCarActivity extends DetailPageActivity {
    /**
     * Custom-car type codes. okClicked submits TYPE_NORMAL on every request.
     */
    public static final String TYPE_NORMAL = "10";
    public static final String TYPE_HIGHER = "20";

    private EasyParams mEasyParams;
    /**
     * The NAME_* strings are both the row labels and the switch keys in onBindViewHolder. Renaming
     * one changes the visible label and which click handler that row gets.
     */
    public static final String NAME_BRAND = "品牌";

    public static final String NAME_AGE = "车龄";
    public static final String NAME_MILEAGE = "表显里程";

    public static final String NAME_EMISSION = "排放标准";
    public static final String NAME_COLOR = "颜色";
    public static final String NAME_LEVEL = "综合评级";
    public static final String NAME_ADDRESS = "所在地";

    /**
     * These are final instances that loadData re-adds on every rebuild. Selections survive a
     * toggle refresh because the same objects, with their value, data and list fields, go back
     * into the new list.
     */
    private final FilterItemViewHolder.FilterItemModel mBrandModel = new FilterItemViewHolder.FilterItemModel(NAME_BRAND, "", "请选择品牌和车系", true);
    private final FilterItemViewHolder.FilterItemModel mLocationModel = new FilterItemViewHolder.FilterItemModel(NAME_ADDRESS, "", "请选择车辆所在地", true);
    private final FilterItemViewHolder.FilterItemModel mAgeModel = new FilterItemViewHolder.FilterItemModel(NAME_AGE, "", "请选择车辆车龄", false);
    private final FilterItemViewHolder.FilterItemModel mMileageModel = new FilterItemViewHolder.FilterItemModel(NAME_MILEAGE, "", "请选择表显里程", false);
    private final FilterItemViewHolder.FilterItemModel mLevelModel = new FilterItemViewHolder.FilterItemModel(NAME_LEVEL, "", "请选择综合评级", false);
    private final FilterItemViewHolder.FilterItemModel mEmissionModel = new FilterItemViewHolder.FilterItemModel(NAME_EMISSION, "", "请选择车辆排放标准", false);
    private final FilterItemViewHolder.FilterItemModel mColorModel = new FilterItemViewHolder.FilterItemModel(NAME_COLOR, "", "请选择车辆外观颜色", false);

    /**
     * Starts unchecked with the "否" value, matching isMustItem's initial true.
     */
    private CommonSelectActivity.CertCarModel mCertCarModel = new CommonSelectActivity.CertCarModel("认证车","否",false);
    /**
     * True shows the full form and makes okClicked require brand and location.
     * certCarOnCheckedChange sets it to false while the certified-car toggle is checked.
     */
    private boolean isMustItem = true;

    /**
     * Each field holds the request code returned by the last CommonSelectActivity.open* call for
     * its row. onResume uses these codes to tell which row a selection result belongs to. All are
     * 0 until the matching row is first tapped.
     */
    private int mRequestCodeEmission, mRequestCodeColor, mRequestCodeMileage, mRequestCodeLevel, mRequestCodeAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch params are parsed from the intent before the base setup runs. The page title
        // comes from them rather than from a literal.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each picker is a separate activity, so its result is polled here per picker class.
        // Fetching and clearing it means a result is applied once, not again on a later resume.
        EasyResult commonSelectActivityEasyResult = EasyOpenUtil.getAndClearResult(CommonSelectActivity.class);

        if (commonSelectActivityEasyResult != null && commonSelectActivityEasyResult.isOk()) {
            String resultType = commonSelectActivityEasyResult.getString("result_type");
            ArrayList<String> valueList = commonSelectActivityEasyResult.getStringArrayList("result_value_list");
            ArrayList<String> nameList = commonSelectActivityEasyResult.getStringArrayList("result_name_list");
            // Both flags come from an exact string match. Any other result_type leaves both false.
            boolean isCustom = resultType.equals("type_custom");
            boolean isAll = resultType.equals("type_all");
            String customFrom = commonSelectActivityEasyResult.getString("result_custom_from");
            String customTo = commonSelectActivityEasyResult.getString("result_custom_to");
            String showName = commonSelectActivityEasyResult.getString("result_show_name");
            FilterItemViewHolder.FilterItemModel model = null;
            // The result's request code is matched against the stored codes to find the target
            // row. If none match, model stays null and the result is ignored.
            if (commonSelectActivityEasyResult.isRequest(mRequestCodeColor)) {
                model = mColorModel;
            } else if (commonSelectActivityEasyResult.isRequest(mRequestCodeEmission)) {
                model = mEmissionModel;
            } else if (commonSelectActivityEasyResult.isRequest(mRequestCodeLevel)) {
                model = mLevelModel;
            } else if (commonSelectActivityEasyResult.isRequest(mRequestCodeMileage)) {
                model = mMileageModel;
            } else if (commonSelectActivityEasyResult.isRequest(mRequestCodeAge)) {
                model = mAgeModel;
            }
            if (model != null) {
                // The whole selection is copied, not just the label. valueArrayList, isCustom,
                // from and to are passed back to the picker on the next tap so it can show the
                // current choice.
                model.value = showName;
                model.valueArrayList = valueList;
                model.nameArrayList = nameList;
                model.isCustom = isCustom;
                model.from = customFrom;
                model.to = customTo;
                model.isAll = isAll;
                // The model objects are already in the adapter's list, so a redraw is enough and
                // loadData need not run again.
                getAdapter().notifyDataSetChanged();
            }
        }

        EasyResult easyResult = EasyOpenUtil.getAndClearResult(CommonCarListActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            // The raw result is stored before the conversion check. okClicked later only tests
            // that data is a HashMap, while the row label changes only when the conversion
            // succeeds.
            mBrandModel.data = easyResult.getResultData();
            CheckedCarInfo checkedCarInfo = JsonUtil.hashMap2Model((HashMap<String, Object>) mBrandModel.data, CheckedCarInfo.class);
            if (checkedCarInfo != null) {
                mBrandModel.value = checkedCarInfo.getShow_text();
                getAdapter().notifyDataSetChanged();
            }
        }

        EasyResult easyResultBusinessArea = EasyOpenUtil.getAndClearResult(BusinessAreaActivity.class);
        if (easyResultBusinessArea != null && easyResultBusinessArea.isOk()) {
            // Same flow as the brand result, for the location picker's data and label.
            mLocationModel.data = easyResultBusinessArea.getResultData();
            BusinessAreaActivity.CheckedBusinessAreaInfo checkedBusinessAreaInfo = JsonUtil.hashMap2Model((HashMap<String, Object>) mLocationModel.data, BusinessAreaActivity.CheckedBusinessAreaInfo.class);
            if (checkedBusinessAreaInfo != null) {
                mLocationModel.value = checkedBusinessAreaInfo.getShow_text();
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadData(OnLoadDataCallback onLoadDataCallback) {
        // The list is rebuilt from scratch on each call. With isMustItem true it holds 16 entries:
        // seven filter rows, spacer lines, the toggle and the button. The CutLineModel after the
        // age row splits the rows into two groups, and InnerCutLineModel separates rows within a
        // group.
        List<Object> modelList = new ArrayList<>();
        if (isMustItem) {
            modelList.add(mBrandModel);
            modelList.add(new InnerCutLineModel());
            modelList.add(mLocationModel);
            modelList.add(new InnerCutLineModel());
            modelList.add(mAgeModel);
            modelList.add(new CutLineModel());

            modelList.add(mMileageModel);
            modelList.add(new InnerCutLineModel());
            modelList.add(mLevelModel);
            modelList.add(new InnerCutLineModel());
            modelList.add(mEmissionModel);
            modelList.add(new InnerCutLineModel());
            modelList.add(mColorModel);
            modelList.add(new InnerCutLineModel());
            modelList.add(mCertCarModel);
            modelList.add(new CommonBtnViewHolder.CommonBtnModel("提交"));
        }else{
            // Only the toggle and submit button are shown here. The hidden filter models keep
            // their values and are still sent by okClicked.
            modelList.add(mCertCarModel);
            modelList.add(new CommonBtnViewHolder.CommonBtnModel("提交"));
        }
        // The model list is handed back synchronously, since no network load is needed to build
        // the form.
        onLoadDataCallback.onSuccess(modelList);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> defaultMap) {
        // Maps each model class to its view holder and layout. The super call then applies the
        // base defaults, which cover models such as the cut lines.
        ViewHolderMapItem map1 = new ViewHolderMapItem(FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout);
        defaultMap.add(map1);
        ViewHolderMapItem map2 = new ViewHolderMapItem(CommonBtnViewHolder.CommonBtnModel.class, CommonBtnViewHolder.class, R.layout.page_detail_common_blue_btn);
        defaultMap.add(map2);

        ViewHolderMapItem map3 = new ViewHolderMapItem(CommonSelectActivity.CertCarModel.class, CommonSelectActivity.ItemInfoViewHolder.class, R.layout.page_detail_common_select_item_layout);
        defaultMap.add(map3);
        return super.mapViewHolder(defaultMap);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, final Object itemModel) {
        // Click listeners are reassigned on every bind because row views are recycled. The default
        // branch clears the listener so a reused view does not keep another row's handler.
        if (holder instanceof FilterItemViewHolder && itemModel instanceof FilterItemViewHolder.FilterItemModel) {
            final FilterItemViewHolder.FilterItemModel model = ((FilterItemViewHolder.FilterItemModel) itemModel);
            FilterItemViewHolder filterItemViewHolder = ((FilterItemViewHolder) holder);
            switch (model.name) {
                case NAME_BRAND:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current selection data is passed so the car list can open with
                            // it.
                            CommonCarListActivity.openForAddNormalCustomCar(AddCustomCarActivity.this.thisActivity(), model.data);
                        }
                    });
                    break;
                case NAME_ADDRESS:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EasyOpenUtil.open(AddCustomCarActivity.this.thisActivity(), BusinessAreaActivity.class, model.data);
                        }
                    });
                    break;
                case NAME_AGE:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request code is captured when the picker opens, and onResume
                            // compares results against it. Age and mileage also pass the custom
                            // from/to range.
                            mRequestCodeAge = CommonSelectActivity.openCarAge(AddCustomCarActivity.this.thisActivity(), model.valueArrayList, model.isCustom, model.from, model.to);
                        }
                    });
                    break;
                case NAME_MILEAGE:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestCodeMileage = CommonSelectActivity.openCarMileage(AddCustomCarActivity.this.thisActivity(), model.valueArrayList, model.isCustom, model.from, model.to);
                        }
                    });
                    break;
                case NAME_LEVEL:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Level, emission and color pass only the selected value list, with no
                            // custom range.
                            mRequestCodeLevel = CommonSelectActivity.openCarLevel(AddCustomCarActivity.this.thisActivity(), model.valueArrayList);
                        }
                    });
                    break;
                case NAME_EMISSION:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestCodeEmission = CommonSelectActivity.openCarEmission(AddCustomCarActivity.this.thisActivity(), model.valueArrayList);
                        }
                    });
                    break;
                case NAME_COLOR:
                    filterItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestCodeColor = CommonSelectActivity.openCarColor(AddCustomCarActivity.this.thisActivity(), model.valueArrayList);
                        }
                    });
                    break;
                default:
                    filterItemViewHolder.itemView.setOnClickListener(null);
            }
        } else if (holder instanceof CommonBtnViewHolder) {
            ((CommonBtnViewHolder) holder).setOnBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The submit button's click is routed to the same validation and post path in
                    // okClicked.
                    okClicked(v);
                }
            });
        } else if(holder instanceof CommonSelectActivity.ItemInfoViewHolder){
            ((CommonSelectActivity.ItemInfoViewHolder) holder).setItemCheckedChangeListener(
                    new CommonSelectActivity.OnItemCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Object data, boolean isChecked) {
                            // Toggle changes go to certCarOnCheckedChange, which switches the form
                            // layout.
                            certCarOnCheckedChange(data, isChecked);
                        }
                    });
        } else {
            // Holders not handled above, such as cut lines, use the base binding.
            super.onBindViewHolder(holder, position, itemModel);
        }
    }

    /**
     * Validation runs only while isMustItem is true. With the toggle checked, submission proceeds
     * even if brand and location are empty. Brand is checked first, so with both missing only the
     * car-model prompt is shown.
     */
    public void okClicked(View v){
        if (isMustItem){
            if (mBrandModel.data == null || !(mBrandModel.data instanceof HashMap)) {
                Toast.s("请选择车型信息");
                return;
            }
            if (mLocationModel.data == null || !(mLocationModel.data instanceof HashMap)) {
                Toast.s("请选择所在地信息");
                return;
            }
        }
        // Every model is set on the manager, including rows hidden while the certified toggle is
        // checked.
        FilterManager filterManager = FilterManager.newInstance("add_custom_car");
        filterManager.setCustomCarType(TYPE_NORMAL);
        filterManager.setCarModel(mBrandModel);
        filterManager.setLocations(mLocationModel);
        filterManager.setColors(mColorModel);
        filterManager.setEmissions(mEmissionModel);
        filterManager.setCarLevel(mLevelModel);
        filterManager.setMileage(mMileageModel);
        filterManager.setCarAge(mAgeModel);

        filterManager.setIsAuthenticationCar(mCertCarModel);
        // The loading dialog is shown before the post and closed in onSuccess.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.addCustomCar(filterManager), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("定制添加成功");
                // The page closes only after the server reports success.
                AddCustomCarActivity.this.finish();
            }
        });
    }

    @Override
    protected boolean onBackButtonClicked(View v) {
        // The page is not closed directly here. finish is called only from the confirm dialog's
        // positive button, and returning true reports the back click as handled.
        MyAlertDialog.Builder myAlertDialogBuilder = new MyAlertDialog.Builder(thisActivity());
        myAlertDialogBuilder.setTitle("温馨提示");
        myAlertDialogBuilder.setMessage("返回上一页将无法保存当前填写信息，确定返回上一页？");
        myAlertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddCustomCarActivity.this.finish();
            }
        });
        myAlertDialogBuilder.setNegativeButton("取消", null);
        myAlertDialogBuilder.show();
        return true;
    }

    /**
     * Either branch flips isMustItem, updates the toggle's shown value and calls startRefresh so
     * the list is rebuilt for the new mode.
     */
    public void certCarOnCheckedChange(Object o, boolean isChecked){
        Log.e("isChecked= ", ""+isChecked);
        if(isChecked){
            isMustItem = false;
            mCertCarModel.setValue("是");
            startRefresh();
        }else{
            isMustItem = true;
            mCertCarModel.setValue("否");
            startRefresh();
        }
    }

    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_add_custom_car;
    }
}
