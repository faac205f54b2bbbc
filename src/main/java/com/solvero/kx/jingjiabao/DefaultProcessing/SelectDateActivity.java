/*
 * Lets the user pick a start and end date and, when opened with the string FROM_CJLS, a single
 * brand and series too, then hands the choices back to the caller as a SelectDateModel map through
 * EasyOpenUtil. onCreate reads the launch parameter into mFrom before anything else, because mFrom
 * decides whether a FilterManager is bound and whether the brand row is shown. Each date picker
 * writes its text view and the shared scratch field formatDate through setTextViewShow, and the
 * listener then copies formatDate into formatStartDate or formatEndDate. Brand choices come back
 * from FilterCommonRadioCarBrandModelListActivity and are collected in onResume.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.car_brand_model.FilterCommonRadioCarBrandModelListActivity;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CheckedCarInfo;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.FilterItemViewHolder;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.SelectDateModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * paramsKey names the same key that onCreate reads from the EasyParams, so a caller's value lands
 * in mFrom only when it is passed under EXTRA_TRANSFER_CERT_INFO.
 */
@EasyOpenAnn(needLogin = true, paramsKey = SelectDateActivity.EXTRA_TRANSFER_CERT_INFO, activityTitle = "筛选")
public class SelectDateActivity extends BaseActivity {
    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";
    /**
     * Marker value compared with mFrom; only when they match does the screen bind a FilterManager
     * and show the brand row.
     */
    public static final String FROM_CJLS="CJLS";
    private LinearLayout startDate_LL;
    private LinearLayout endDate_LL;

    private TextView tv_startDate;
    private TextView tv_endDate;
    private Button btn_ok;
    private int mYear_Start;
    private int mMonth_Start;
    private int mDay_Start;
    private int mYear_End;
    private int mMonth_End;
    private int mDay_End;
    private LinearLayout band_LL;
    /**
     * Starts as an empty string rather than null so the mFrom.equals(...) checks in this class
     * cannot throw when no string parameter was passed.
     */
    private String mFrom="";
    /**
     * Assigned only on the FROM_CJLS path, in onCreate or after a reset, so every use sits behind
     * the same mFrom check.
     */
    private FilterManager mFilterManager;



    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public  static final String NAME_BRAND = "品牌";
    public static final String NAME_REGISTER_ADDRESS = "注册地";
    public static final String NAME_ADDRESS = "所在地";
    public static final String NAME_COLOR = "颜色";
    public static final String NAME_STATUS = "状况";
    public static final String NAME_LEVEL = "综合评级";
    public static final String NAME_MILEAGE = "表显里程";
    public static final String NAME_AGE = "车龄";
    /**
     * The eight filter models are final and live as long as the activity; FilterManager.init and
     * the init* methods receive these same objects, and only mBrandModel is shown or edited on
     * this screen.
     */
    private final FilterItemViewHolder.FilterItemModel mBrandModel = new FilterItemViewHolder.FilterItemModel(NAME_BRAND, "", "请选择品牌和车系", false);
    private final FilterItemViewHolder.FilterItemModel mRegisterAddressModel = new FilterItemViewHolder.FilterItemModel(NAME_REGISTER_ADDRESS, "", "请选择车辆注册地", false);
    private final FilterItemViewHolder.FilterItemModel mLocationModel = new FilterItemViewHolder.FilterItemModel(NAME_ADDRESS, "", "请选择车辆所在地", false);
    private final FilterItemViewHolder.FilterItemModel mColorModel = new FilterItemViewHolder.FilterItemModel(NAME_COLOR, "", "请选择车辆颜色", false);
    private final FilterItemViewHolder.FilterItemModel mStatusModel = new FilterItemViewHolder.FilterItemModel(NAME_STATUS, "", "请选择车辆状况", false);
    private final FilterItemViewHolder.FilterItemModel mLevelModel = new FilterItemViewHolder.FilterItemModel(NAME_LEVEL, "", "请选择综合评级", false);
    private final FilterItemViewHolder.FilterItemModel mMileageModel = new FilterItemViewHolder.FilterItemModel(NAME_MILEAGE, "", "请选择表显里程", false);
    private final FilterItemViewHolder.FilterItemModel mAgeModel = new FilterItemViewHolder.FilterItemModel(NAME_AGE, "", "请选择车龄", false);
    /**
     * Scratch output of setTextViewShow, read right after each call by the date listeners; it
     * holds whichever date was formatted last.
     */
    private String formatDate="";


    private EasyParams mEasyParams;
    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_select_date;
    }

    /**
     * Stays empty until a start date is picked, and reset sets it back to empty, so the result map
     * can carry an empty start date.
     */
    private String formatStartDate="";

    public String getFormatStartDate() {
        return formatStartDate;
    }

    public void setFormatStartDate(String formatStartDate) {
        this.formatStartDate = formatStartDate;
    }

    public String getFormatEndDate() {
        return formatEndDate;
    }

    public void setFormatEndDate(String formatEndDate) {
        this.formatEndDate = formatEndDate;
    }

    private String formatEndDate="";
    private TextView tv_name;
    private TextView tv_value;
    /**
     * Builds the result from the formatted fields rather than the visible text, so the caller gets
     * yyyy-MM-dd strings and not the 年月日 display form.
     */
    private View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mFrom.equals(FROM_CJLS))
            {
                // Passes the current models, including any brand picked in onResume, to the shared
                // FilterManager before the result is sent.
                initFilterManager(mFilterManager);
            }
            String startDate=tv_startDate.getText().toString();
            String endDate=tv_endDate.getText().toString();
            SelectDateModel selectDateModel=new SelectDateModel();
            selectDateModel.setStartDate(getFormatStartDate());
            selectDateModel.setEndDate(getFormatEndDate());

            // The model is turned into a HashMap/ArrayList structure before being stored as the
            // RESULT_OK payload for mEasyParams.
            EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, JsonUtil.parse2HashMapOrArrayList(selectDateModel));
            SelectDateActivity.this.finish();
        }
    };
    private DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            setTextViewShow(mYear_Start,mMonth_Start,mDay_Start,i, i1, i2,tv_startDate);
            // Must run after setTextViewShow, since getFormatDate returns the value that call just
            // stored.
            setFormatStartDate(getFormatDate());

        }
    };
    private DatePickerDialog.OnDateSetListener onEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            setTextViewShow(mYear_End,mMonth_End,mDay_End,i, i1, i2,tv_endDate);
            // Same order as the start listener: format first, then copy the scratch value into the
            // end date field.
            setFormatEndDate(getFormatDate());
        }
    };

    /**
     * Only the confirm button clears anything; cancel passes a null listener and just closes the
     * dialog.
     */
    private void resetClicked(View view) {
        new MyAlertDialog.Builder(this)
                .setTitle("重置确认")
                .setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton(
                        "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(mFrom.equals(FROM_CJLS)) {
                                    // The shared FilterManager for FROM_CJLS is dropped and a
                                    // fresh one fetched, so mFilterManager no longer refers to the
                                    // cleared instance; the brand model and its label are emptied
                                    // to match.
                                    FilterManager.clearInstance(FROM_CJLS);
                                    mFilterManager = FilterManager.getInstance(FROM_CJLS);
                                    mBrandModel.value = "";
                                    mBrandModel.data = null;
                                    tv_value.setText("");
                                }

                                setFormatStartDate("");
                                setFormatEndDate("");
                                SelectDateModel selectDateModel=new SelectDateModel();
                                selectDateModel.setStartDate(getFormatStartDate());
                                selectDateModel.setEndDate(getFormatEndDate());

                                // An OK result with empty dates is posted here but the activity is
                                // not finished, so the user stays on the screen and can pick again
                                // or press OK.
                                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, JsonUtil.parse2HashMapOrArrayList(selectDateModel));
                                tv_startDate.setText("");
                                tv_endDate.setText("");

                            }
                        }
                )
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parameters are parsed before super.onCreate so that mFrom and the filter models are
        // ready when the layout is inflated and initView runs.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object transferCertInfo = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        boolean isHashMap=transferCertInfo instanceof HashMap;

        // Only a String parameter sets mFrom; any other type, such as a HashMap, leaves it empty
        // and the screen shows dates only.
        if(transferCertInfo  instanceof String ) {
            mFrom = (String)transferCertInfo;
        }
        if(mFrom.equals(FROM_CJLS))
        {
            mFilterManager = FilterManager.getInstance(mFrom);

            // A FilterManager that has not yet been initialised is set up from the eight models;
            // one that already has is handed each model through its per-field init methods
            // instead. Either way this runs before initBandData reads mBrandModel.
            if (!mFilterManager.hasInit()) {

                initFilterManager(mFilterManager);
            } else {
                initFilterModel();
            }
        }
        super.onCreate(savedInstanceState);


        setActivityTitle(mEasyParams.getActivityTitle());

        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("重置");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.red));
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetClicked(view);
            }
        });
        // initView must run before the click setup calls, because they attach listeners to
        // tv_startDate, tv_endDate and band_LL, which stay null until it runs.
        initView();
        initDate();
        startDate_LLClick();
        endDate_LLClick();
        bandLLClick();
    }

    public void initView(){
        tv_startDate=(TextView)findViewById(R.id.tv_startDate);
        tv_endDate=(TextView)findViewById(R.id.tv_endDate);
        startDate_LL=(LinearLayout)findViewById(R.id.startDate_LL);
        endDate_LL=(LinearLayout)findViewById(R.id.endDate_LL);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(mOkClickListener);
        band_LL=(LinearLayout)findViewById(R.id.band_LL);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_value = (TextView)findViewById(R.id.tv_value);
        if(mFrom.equals(FROM_CJLS)) {
            band_LL.setVisibility(View.VISIBLE);
            initBandData();
        }else
        {

            band_LL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAndClearResult removes the stored result, so a brand choice is taken only once even
        // though onResume runs on every return to this screen.
        EasyResult result = EasyOpenUtil.getAndClearResult(FilterCommonRadioCarBrandModelListActivity.class);
        if (result != null && result.isOk()) {
            mBrandModel.data = result.getResultData();
            // The raw map is kept in mBrandModel.data so openForBrandFilter can rebuild the
            // preselection later, while the CheckedCarInfo copy supplies the label text.
            CheckedCarInfo info = JsonUtil.hashMap2Model((HashMap<String, Object>) mBrandModel.data, CheckedCarInfo.class);
            if (info != null) {
                mBrandModel.value = info.getShow_text();
                tv_value.setText(mBrandModel.value);
            }
        }
    }

    public void initFilterModel() {
        mFilterManager.initCarModel(mBrandModel);
        mFilterManager.initCarAbbrs(mRegisterAddressModel);
        mFilterManager.initLocations(mLocationModel);
        mFilterManager.initColors(mColorModel);
        mFilterManager.initCarStatus(mStatusModel);
        mFilterManager.initCarLevel(mLevelModel);
        mFilterManager.initMileage(mMileageModel);
        mFilterManager.initCarAge(mAgeModel);
    }
    /**
     * Passes all eight models to FilterManager.init in a fixed order and returns whatever init
     * returns; both callers ignore that value.
     */
    private FilterManager initFilterManager(FilterManager filterManager) {
        return filterManager.init(mBrandModel, mRegisterAddressModel, mLocationModel
                , mColorModel, mStatusModel, mLevelModel, mMileageModel, mAgeModel);
    }
    public  void initBandData(){

        tv_name.setText(mBrandModel.name);
        tv_value.setHint(mBrandModel.hint);
        // The hint stays visible while the brand value is null or empty; otherwise the stored
        // label replaces it.
        if (mBrandModel.value != null && !mBrandModel.value.equals("")) {
            tv_value.setText(mBrandModel.value);
        }

    }
    /**
     * Both pickers start on today's date; setTextViewShow does not write these fields, so a picker
     * always reopens on today rather than on the last picked date.
     */
    public void initDate(){
        Calendar instance = Calendar.getInstance();
        mYear_Start = instance.get(Calendar.YEAR);
        mMonth_Start = instance.get(Calendar.MONTH);
        mDay_Start =instance.get(Calendar.DAY_OF_MONTH);
        mYear_End = instance.get(Calendar.YEAR);
        mMonth_End = instance.get(Calendar.MONTH);
        mDay_End =instance.get(Calendar.DAY_OF_MONTH);


    }
    public void startDate_LLClick(){
        // The listener goes on the text view, so a tap must land on tv_startDate itself to open
        // the picker.
        tv_startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(SelectDateActivity.this,onStartDateSetListener,mYear_Start,mMonth_Start,mDay_Start).show();
            }
        });
    }
    public void endDate_LLClick(){
        tv_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(SelectDateActivity.this,onEndDateSetListener,mYear_End,mMonth_End,mDay_End).show();
            }
        });
    }
    public void bandLLClick(){
        band_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForBrandFilter();

            }
        });

    }
    public  void openForBrandFilter(){
        // With an earlier choice, the preselection map holds one-element lists for each key, and
        // groupIds fills both group keys. With no choice, or data that does not convert, an empty
        // string is passed instead and the picker opens with nothing selected.
        if (mBrandModel != null && mBrandModel.data != null) {
            CheckedCarInfo info = JsonUtil.hashMap2Model((HashMap<String, Object>) mBrandModel.data, CheckedCarInfo.class);
            if (info != null) {
                ArrayList<String> groupIds = new ArrayList<>();
                ArrayList<String> modelIds = new ArrayList<>();
                ArrayList<String> childModelName = new ArrayList<>();
                ArrayList<String> firstNames = new ArrayList<>();
                ArrayList<String> secondNames = new ArrayList<>();
                groupIds.add(info.getFirst_id());
                modelIds.add(info.getThird_id());
                childModelName.add(info.getThird_name());
                firstNames.add(info.getFirst_name());
                secondNames.add(info.getSecond_name());
                HashMap<String, Object> map = new HashMap<>();
                map.put("isCheckedGroupBrandList", groupIds);
                map.put("isCheckedAllGroupIdBrandList", groupIds);
                map.put("isCheckedChildModelIdBrandList", modelIds);
                map.put("isCheckedChildModelNameBrandList", childModelName);
                map.put("isCheckedChildMakeNameBrandList", firstNames);
                map.put("isCheckedChildGroupNameBrandList", secondNames);
                FilterCommonRadioCarBrandModelListActivity.openForFilter(thisActivity(), map);
            } else {
                FilterCommonRadioCarBrandModelListActivity.openForFilter(thisActivity(), "");
            }
        } else {
            FilterCommonRadioCarBrandModelListActivity.openForFilter(thisActivity(), "");
        }
    }

    public void setTextViewShow(int oldYear,int oldMonth,int oldDay,int  newYear,int newMonth,int newDay ,TextView tv){
        // DatePicker months count from zero, so 1 is added: picking December gives newMonth 11,
        // which becomes 12.
        int newMonthInt=newMonth + 1;
        // Display text such as 2020年01月05日; formatted value such as 2020-01-05
        StringBuffer showDate=new StringBuffer("")
                .append(newYear)
                .append("年");
        StringBuffer newDate=new StringBuffer("")
                .append(newYear)
                .append("-");

            // Month and day are each zero-padded below 10, giving four branches. For example 2021,
            // month 11 (December) and day 3 give newMonthInt 12 and newDay 3, which takes the else
            // branch and then its newDay<10 path, producing 2021年12月03日 and 2021-12-03.
            if (newMonthInt < 10) {
                if(newDay<10){
                    showDate.append("0").append(newMonthInt).append("月").append("0").append(newDay).append("日");
                    newDate.append("0").append(newMonthInt).append("-");
                    newDate.append("0").append(newDay);

                }else
                {
                    showDate.append("0").append(newMonthInt).append("月").append(newDay).append("日");
                    newDate.append("0").append(newMonthInt).append("-");
                    newDate.append(newDay);
                }

            } else {

                if(newDay<10){
                    showDate.append(newMonthInt).append("月").append("0").append(newDay).append("日");
                    newDate.append(newMonthInt).append("-");
                    newDate.append("0").append(newDay);

                }else
                {
                    showDate.append(newMonthInt).append("月").append(newDay).append("日");
                    newDate.append(newMonthInt).append("-");
                    newDate.append(newDay);
                }
            }


        // The display text goes to the given view while the dash form goes to the shared
        // formatDate, which the calling listener reads next.
        tv.setText(showDate.toString());
        setFormatDate(newDate.toString());


    }

}
