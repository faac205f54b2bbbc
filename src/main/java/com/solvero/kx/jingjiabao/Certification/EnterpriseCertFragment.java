/*
 * Drives an enterprise certification form. The fragment reads a status code and a type flag from
 * its arguments, then makes the form editable or read-only and may load the saved application from
 * the server. The office and register address pickers and five document photo slots report back
 * through EasyOpenUtil results, read in onResume, or through onActivityResult. These results fill
 * the address lists and a submit photo list indexed by slot. On submit, applyCert validates the
 * fields, compresses the photos and uploads them through a TaskPipe, whose listener then posts the
 * application with the upload results in slot order.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.task.TaskPipe;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.action.CarAbbrDataAction;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.appbase.util.common.CheckUtil;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationDetailModel;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationStatusModel;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertIntentViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertItemModel;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.UploadFileTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Uses helpers not declared in this class, such as mIsVisibleToUser, compressImage,
 * displayPicToImageView, displayNetPicToImageView, startBorderCamera, savePicToNative and
 * getPicArrayByString, which it inherits from CertApplyFragment.
 */
public class EnterpriseCertFragment extends CertApplyFragment {

    /**
     * Bundle key for the type flag, written by getInstance and read back in onCreate.
     */
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Bundle key for the status code, written by getInstance and read back in onCreate.
     */
    public static final String EXTRA_STATUS = "extra_status";
    public static final int TYPE_UNSUBMIT = 10;
    public static final int TYPE_SUBMIT = 20;

    /**
     * Certification status from the arguments. Per the branch comments in
     * setShowCertApplyStateImg, 10 is not applied, 20 is awaiting review, 30 is rejected, 40 is
     * awaiting deposit, 50/5/6 is awaiting signing and 60 is certified. setShowData also reads it
     * to keep the ID number row visible for status 30.
     */
    private int status;
    /**
     * Type flag from the arguments. For status 30 and 40, the value 1 means load and show the
     * saved details. The photo result handlers also overwrite it with 1.
     */
    private int type;
    //获取选择公司地址的code
    private int AddressCode = 0;


    private TextView tv_area;//选择地区
    private TextView tv_register_address;//注册地址
    private ImageView iv_cert_state;//认证状态
    private TextView bohui_reason;//驳回原因
    private TextView cert_info_tv;//说明
    private RelativeLayout my_bussiness_RL;
    private TextView my_bussiness_name;
    private TextView my_bussiness_tel;
    private EditText et_name;//公司名称
    private EditText et_yyzz;
    private EditText et_detail_address;
    private EditText et_register_detail_address;
    private TextView tv_name;
    private EditText et_grand_name;
    private TextView tv_sfz;
    private EditText et_grand_sfz;
    private TextView tv_bank_add;
    private EditText et_yh_number;
    private EditText et_yh_name;
    private TextView tv_yhjc;
    private TextView tv_apply_cert;
    private ImageView yyzz;
    private ImageView sfz_zm;
    private ImageView sfz_bm;
    private ImageView sfz_sc;
    private ImageView sqwts;
    private TextView sqwts_tv;
    private TextView sfz_zm_tv;
    private TextView sfz_bm_tv;
    private TextView sfz_sc_tv;
    private RadioGroup group;
    private RadioButton yes;
    private RadioButton no;
    private TextView tv_lookat_sqwts;

    /**
     * Selects the person mode for labels, the required photo count (4 for 0, 5 for 1) and the
     * submit branch in mListener. It changes through the radio listener and setShowData.
     */
    private int isLegalPerson = 0;//0表示法人，1表示代理人

    /**
     * Office address payload: index 0 is the province code, 1 the city code, 2 the display text,
     * and 3 the detail text, which applyCert writes at submit. For example, a pick yields
     * [provCode, cityCode, showText], and submit makes it [provCode, cityCode, showText, detail].
     */
    private List<String> officeAddress = new ArrayList<>();
    private String areaStr = "";
    /**
     * Register address payload, with the same four-index layout as officeAddress, filled by the
     * register picker or by setShowData.
     */
    private List<String> registerAddress = new ArrayList<>();
    private String registerAddressStr = "";
    /**
     * Last detail model parsed by getDetailData. getCertStatus declares a local variable of the
     * same name that shadows it.
     */
    private AuthenticationDetailModel adModel;

    /**
     * Must run before every other setup step, because they all dereference these view fields.
     * onViewCreated calls it first. The listener passed at the end is already set, since field
     * initializers run at construction.
     */
    public void initWidget(View view) {
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        tv_register_address = (TextView) view.findViewById(R.id.tv_register_address);
        iv_cert_state = (ImageView) view.findViewById(R.id.iv_cert_state);
        bohui_reason = (TextView) view.findViewById(R.id.bohui_reason);
        cert_info_tv = (TextView) view.findViewById(R.id.cert_info_tv);
        my_bussiness_RL = (RelativeLayout) view.findViewById(R.id.my_bussiness_RL);
        my_bussiness_name = (TextView) view.findViewById(R.id.my_bussiness_name);
        my_bussiness_tel = (TextView) view.findViewById(R.id.my_bussiness_tel);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_yyzz = (EditText) view.findViewById(R.id.et_yyzz);
        et_detail_address = (EditText) view.findViewById(R.id.et_detail_address);
        et_register_detail_address = (EditText) view.findViewById(R.id.et_register_detail_address);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_grand_name = (EditText) view.findViewById(R.id.et_grand_name);
        tv_sfz = (TextView) view.findViewById(R.id.tv_sfz);
        et_grand_sfz = (EditText) view.findViewById(R.id.et_grand_sfz);
        tv_bank_add = (TextView) view.findViewById(R.id.tv_bank_add);
        et_yh_number = (EditText) view.findViewById(R.id.et_yh_number);
        et_yh_name = (EditText) view.findViewById(R.id.et_yh_name);
        tv_yhjc = (TextView) view.findViewById(R.id.tv_yhjc);
        yyzz = (ImageView) view.findViewById(R.id.yyzz);
        sfz_zm = (ImageView) view.findViewById(R.id.sfz_zm);
        sfz_bm = (ImageView) view.findViewById(R.id.sfz_bm);
        sfz_sc = (ImageView) view.findViewById(R.id.sfz_sc);
        sqwts = (ImageView) view.findViewById(R.id.sqwts);
        sfz_zm_tv = (TextView) view.findViewById(R.id.sfz_zm_tv);
        sfz_bm_tv = (TextView) view.findViewById(R.id.sfz_bm_tv);
        sfz_sc_tv = (TextView) view.findViewById(R.id.sfz_sc_tv);
        sqwts_tv = (TextView) view.findViewById(R.id.sqwts_tv);
        tv_apply_cert = (TextView) view.findViewById(R.id.tv_apply_cert);
        group = (RadioGroup) view.findViewById(R.id.group);
        yes = (RadioButton) view.findViewById(R.id.yes);
        no = (RadioButton) view.findViewById(R.id.no);
        group.setOnCheckedChangeListener(listen);//动态设置法人或者代理人
        tv_lookat_sqwts = (TextView) view.findViewById(R.id.tv_lookat_sqwts);//查看授权委托
    }

    /**
     * 选择法人或者代理人的监听方法
     */
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked id instead of the checkedId argument. Any id other
            // than yes or no leaves isLegalPerson unchanged. Programmatic setChecked calls in
            // setCheckGroup also fire this listener.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.yes:
                    isLegalPerson = 0;
                    setShowFROrDLRView(isLegalPerson);
                    break;
                case R.id.no:
                    isLegalPerson = 1;
                    setShowFROrDLRView(isLegalPerson);
                    break;
            }
        }
    };

    /**
     * Packs status and type into the arguments so they survive fragment recreation. onCreate reads
     * them back before any view exists.
     */
    public static EnterpriseCertFragment getInstance(int status, int type) {
        EnterpriseCertFragment fragment = new EnterpriseCertFragment();
        Bundle b = new Bundle();
        b.putInt(EXTRA_STATUS, status);
        b.putInt(EXTRA_TYPE, type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Setup order matters. The widgets are bound first. Labels are set for the default
        // legal-person mode (0). The click listeners are attached. Only then does doShowByStatus
        // run, which may start a detail load that overwrites the fields and the person mode.
        super.onViewCreated(rootView, savedInstanceState);
        initWidget(rootView);
        setShowFROrDLRView(isLegalPerson);
        busAddressSelect();
        addPicToImageView();//给image绑定点击事件
        addBank();
        lookatSqwts();
        certApplySubmit();
        Log.v("1111111111111111111=", "" + status);
        doShowByStatus(status, type);
    }


    /**
     * 添加银行卡
     */
    public void addBank() {
        // Bank entry needs the company name first. The name is passed on to BankAddActivity, and
        // an empty name only shows a toast.
        tv_bank_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_name.getText().toString().equals("")) {
                    EasyOpenUtil.open(getActivity(), BankAddActivity.class, et_name.getText().toString());
                } else {
                    Toast.s("先填写公司名称");
                }
            }
        });
    }

    /**
     * 查看授权委托
     */
    public void lookatSqwts() {
        // Opens a fixed document address in SqwtsLookAtWebActivity. The link is visible only in
        // agent mode; see setShowFROrDLRView.
        tv_lookat_sqwts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://docs.example/documents/%E4%BC%81%E4%B8%9A%E5%BC%80%E6%88%B7%E9%9D%9E%E6%B3%95%E4%BA%BA%E5%A7%94%E6%89%98%E5%BC%80%E6%88%B7%E6%89%BF%E8%AF%BA%E4%B9%A6.pdf";
                EasyOpenUtil.open(getActivity(), SqwtsLookAtWebActivity.class, url);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards the flag to the parent and logs it. No data is reloaded here; onResume
        // does the result handling.
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("执行isVisibleToUser= ", "8888888888(2)" + isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("执行isVisibleToUser= ", "8888888888(2)" + "更新数据");
        }
    }


    /**
     * 选取地址返回 数据更新 后的界面展示
     */
    private void updateReturnData() {
        //选择营业地址之后刷新
        if (AddressCode == 101) {
            // Collects the office area pick only if the last picker opened was the office one
            // (101). getAndClearResult is keyed by the picker class, which the register branch
            // below also uses.
            EasyResult contentResult = EasyOpenUtil.getAndClearResult(BusinessAddressSingleSelectActivity.class);
            //返回选中的数据
            if (contentResult != null && contentResult.isOk()) {
                // The picker returns a HashMap, which is converted to CheckedCarAbbrInfo. A failed
                // conversion returns null and leaves the current address untouched.
                CheckedCarAbbrInfo mNewCheckedCarAbbrInfo = JsonUtil.hashMap2Model(
                        (HashMap) contentResult.getResultData(), CheckedCarAbbrInfo.class);
                if (mNewCheckedCarAbbrInfo != null) {
                    areaStr = mNewCheckedCarAbbrInfo.getShow_text();
                    Log.e("111111111111111111省名称=", mNewCheckedCarAbbrInfo.getPro_name());
                    Log.e("111111111111111111省编码=", mNewCheckedCarAbbrInfo.getPro_code());
                    Log.e("111111111111111111市名称=", CarAbbrDataAction.getCityName(mNewCheckedCarAbbrInfo.getParamValue()));
                    Log.e("111111111111111111市编码=", CarAbbrDataAction.getCityCode(mNewCheckedCarAbbrInfo.getParamCode()));
                    // Clearing and rebuilding indices 0 to 2 drops any old detail at index 3, so
                    // applyCert then appends the current detail text rather than overwriting it.
                    officeAddress.clear();
                    officeAddress.add(0, mNewCheckedCarAbbrInfo.getPro_code());
                    officeAddress.add(1, CarAbbrDataAction.getCityCode(mNewCheckedCarAbbrInfo.getParamCode()));
                    officeAddress.add(2, areaStr);
                    tv_area.setText(areaStr);
                }
            }

        }
        //选择注册地址之后刷新
        if (AddressCode == 102) {
            // Same flow as the office branch, but for the register address (102), filling
            // registerAddress and its text view.
            EasyResult contentResult = EasyOpenUtil.getAndClearResult(BusinessAddressSingleSelectActivity.class);
            //返回选中的数据
            if (contentResult != null && contentResult.isOk()) {
                CheckedCarAbbrInfo mNewCheckedCarAbbrInfo = JsonUtil.hashMap2Model(
                        (HashMap) contentResult.getResultData(), CheckedCarAbbrInfo.class);
                if (mNewCheckedCarAbbrInfo != null) {
                    registerAddressStr = mNewCheckedCarAbbrInfo.getShow_text();
                    Log.e("111111111111111111省名称=", mNewCheckedCarAbbrInfo.getPro_name());
                    Log.e("111111111111111111省编码=", mNewCheckedCarAbbrInfo.getPro_code());
                    Log.e("111111111111111111市名称=", CarAbbrDataAction.getCityName(mNewCheckedCarAbbrInfo.getParamValue()));
                    Log.e("111111111111111111市编码=", mNewCheckedCarAbbrInfo.getParamCode());
                    registerAddress.clear();
                    registerAddress.add(0, mNewCheckedCarAbbrInfo.getPro_code());
                    registerAddress.add(1, CarAbbrDataAction.getCityCode(mNewCheckedCarAbbrInfo.getParamCode()));
                    registerAddress.add(2, registerAddressStr);
                    tv_register_address.setText(registerAddressStr);
                }
            }
        }
        //选择图片之后刷新
        EasyResult contentResult = EasyOpenUtil.getAndClearResult(AlbumActivity.class);
        // Album picks also arrive here. The selected paths replace mPhotoPathList, and
        // initShowPhoto puts the first one into the slot last tapped (mPosition).
        if (contentResult != null && contentResult.isOk()) {
            mPhotoPathList = (ArrayList<String>) contentResult.getResultData();
            type = 1;
            if (type == 1) initShowPhoto(mPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picker results opened through EasyOpenUtil are collected when the page is visible again,
        // so a result waits until this fragment is the one being shown.
        if (mIsVisibleToUser) {
            updateReturnData();//返回选择地址和选择图片的时候更新数据
        }
        // The flag is cleared before finishing, so the next time this screen opens it does not
        // close at once because of an earlier signing.
        if (SigningWebActivity._isSuccess) {
            SigningWebActivity._isSuccess = false;
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which getInstance guarantees. A fragment built any
        // other way would throw.
        status = getArguments().getInt(EXTRA_STATUS);
        type = getArguments().getInt(EXTRA_TYPE);
        setCertApplyType(2);
    }

    /**
     * Left empty: the form loads its data through getDetailData, not through paged list loading.
     */
    @Override
    public void onLoadData(int pager, OnLoadListDataCallback callback) {
    }

    /* *
     * 选取地址
     */
    public void busAddressSelect() {
        // Both address views open the same picker, with request values 101 and 102. AddressCode
        // stores which one was opened, so updateReturnData can route the shared result.
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressCode = 101;
                EasyOpenUtil.open(getActivity(), BusinessAddressSingleSelectActivity.class,
                        101);
            }
        });
        tv_register_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressCode = 102;
                EasyOpenUtil.open(getActivity(), BusinessAddressSingleSelectActivity.class,
                        102);
            }
        });
    }

    /**
     * 根据状态码，判断认证状态并界面展示和隐藏相应内容
     *
     * @param status 认证状态码
     */
    public void doShowByStatus(int status, int type) {
        // Delegates to setShowCertApplyStateImg, passing type so that rejected and deposit states
        // load details only when type is 1.
        setShowCertApplyStateImg(status, type);//第二个type参数是判断如果是驳回状态再获取数据详情
    }

    /**
     * 设置展示的认证状态
     *
     * @param status 认证状态码
     */
    public void setShowCertApplyStateImg(int status, int type) {
        // Maps each status to a UI state. 10 makes the form editable with an empty apply button.
        // 50/5/6 locks the form, enables the button as the signing action and loads details. 20
        // locks it with a disabled button and loads details. 40 locks it and loads details only
        // when type is 1. 30 makes it editable again and, when type is 1, shows the reason and
        // loads details. 60 only changes the image, and unknown codes change nothing. Example:
        // status 30 with type 0 gives an editable blank form with no network call.
        if (status == 10) {//未申请
            publicUIShow();
        } else if (status == 50 || status == 5 || status == 6) {//待签约
            ApplySuccessShowUI();
            iv_cert_state.setImageResource(R.mipmap.qiye_auth_state_3);
            tv_apply_cert.setEnabled(true);
            tv_apply_cert.setText("申请签约");
            getDetailData();//获取数据详情
        } else if (status == 20) {//待审核
            ApplySuccessShowUI();
            iv_cert_state.setImageResource(R.mipmap.qiye_auth_state_1);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setText("待审核");
            getDetailData();//获取数据详情
        } else if (status == 40) {//待缴纳保证金
            ApplySuccessShowUI();
            iv_cert_state.setImageResource(R.mipmap.qiye_auth_state_2);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setText("待缴纳保证金");
            if (type == 1) {
                showBohuiUI();
                showCert_info_tv();
                getDetailData();//获取数据详情
            }
        } else if (status == 30) {//驳回
            publicUIShow();
            if (type == 1) {
                showBohuiUI();
                showCert_info_tv();
                getDetailData();//获取数据详情
            }
        } else if (status == 60) {//认证成功
            iv_cert_state.setImageResource(R.mipmap.qiye_auth_state_4);
        }
    }


    /**
     * 申请认证或者认证驳回（界面的属性）
     */
    public void publicUIShow() {
        // The button text set here must match the literal that certApplySubmit compares against,
        // or a tap will not start applyCert.
        startApplyOrFailedShowUI();
        iv_cert_state.setImageResource(R.mipmap.qiye_auth_state_1);
        tv_apply_cert.setEnabled(true);
        tv_apply_cert.setText("申请认证");
    }


    /**
     * 显示拒绝认证的原因
     */
    public void showBohuiUI() {
        // Only switches the view from GONE to VISIBLE. The reason text itself is set by
        // setShowData or getCertStatus.
        if (bohui_reason.getVisibility() == View.GONE) {
            bohui_reason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示说明
     */
    public void showCert_info_tv() {
        if (cert_info_tv.getVisibility() == View.GONE) {
            cert_info_tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 我的专属服务经理RL
     *
     * @param authenticationStatusModel
     */
    public void showMy_bussiness_RL(AuthenticationStatusModel authenticationStatusModel) {
        // Shows the manager row, fills in the name and phone, then attaches the call handler. Only
        // getCertStatus calls it.
        if (my_bussiness_RL.getVisibility() == View.GONE) {
            my_bussiness_RL.setVisibility(View.VISIBLE);
        }
        setMy_bussinessNameTel(authenticationStatusModel);
        doCallPhone();
    }

    /**
     * 我的专属服务经理姓名和电话
     *
     * @param authenticationStatusModel
     */
    public void setMy_bussinessNameTel(AuthenticationStatusModel authenticationStatusModel) {
        // A null name or phone is shown as an empty string rather than the text null.
        my_bussiness_name.setText(authenticationStatusModel.getMaintainStaffName() == null ? "" : authenticationStatusModel.getMaintainStaffName());
        my_bussiness_tel.setText(authenticationStatusModel.getMaintainStaffMobile() == null ? "" : authenticationStatusModel.getMaintainStaffMobile());
    }

    /**
     * 实现拨打电话功能
     */
    public void doCallPhone() {
        // Reads the phone text when tapped, so the number dialed is whatever the view shows at
        // that moment.
        my_bussiness_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCallPhoneDialog(my_bussiness_tel.getText().toString());
            }
        });
    }

    /**
     * 拨打电话弹出框
     *
     * @param number 电话号码
     */
    private void doCallPhoneDialog(final String number) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您确定拨打号码？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials straight away and needs the CALL_PHONE permission on Android.
                // An empty number still yields a bare tel: URI.
                Intent intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // show() returns the dialog. Outside touches do not dismiss it, so the user must choose a
        // button.
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * 根据isLegalPerson设置法人或者代理人
     *
     * @param isLegalPerson isLegalPerson为0表示法人，isLegalPerson为1表示代理人
     */
    public void setShowFROrDLRView(int isLegalPerson) {
        // Mode 0 hides the authorization photo slot (index 4) and its link. Mode 1 shows them and
        // relabels the name, ID and ID photo fields for an agent. Any other value changes nothing.
        if (isLegalPerson == 0) {
            tv_name.setText("法人" + "姓名");
            tv_sfz.setText("法人" + "身份证");
            et_grand_name.setHint("请填写" + "法人" + "姓名");
            et_grand_sfz.setHint("请填写" + "法人" + "身份证号");
            sfz_zm_tv.setText("法人" + "身份证正面");
            sfz_bm_tv.setText("法人" + "身份证背面");
            sfz_sc_tv.setText("法人" + "手持身份证");
            sqwts.setVisibility(View.GONE);
            sqwts_tv.setVisibility(View.GONE);
            tv_lookat_sqwts.setVisibility(View.GONE);
        } else
         if (isLegalPerson == 1) {
            tv_name.setText("代理人" + "姓名");
            tv_sfz.setText("代理人" + "身份证");
            et_grand_name.setHint("请填写" + "代理人" + "姓名");
            et_grand_sfz.setHint("请填写" + "代理人" + "身份证号");
            sfz_zm_tv.setText("代理人" + "身份证正面");
            sfz_bm_tv.setText("代理人" + "身份证背面");
            sfz_sc_tv.setText("代理人" + "手持身份证");
            sqwts.setVisibility(View.VISIBLE);
            sqwts_tv.setVisibility(View.VISIBLE);
            tv_lookat_sqwts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启所有认证申请资料可编辑
     */
    public void startApplyOrFailedShowUI() {
        // Enables every input, including the yes and no buttons one by one, because enabling a
        // RadioGroup does not enable its child buttons.
        tv_area.setEnabled(true);
        iv_cert_state.setEnabled(true);
        bohui_reason.setEnabled(true);
        et_name.setEnabled(true);
        et_yyzz.setEnabled(true);
        et_detail_address.setEnabled(true);
        sfz_zm.setEnabled(true);
        sfz_bm.setEnabled(true);
        sfz_sc.setEnabled(true);
        tv_apply_cert.setEnabled(true);
        tv_register_address.setEnabled(true);
        et_register_detail_address.setEnabled(true);
        et_grand_name.setEnabled(true);
        et_grand_sfz.setEnabled(true);
        et_yh_number.setEnabled(true);
        et_yh_name.setEnabled(true);
        tv_yhjc.setEnabled(true);
        yyzz.setEnabled(true);
        sqwts.setEnabled(true);
        group.setEnabled(true);
        yes.setEnabled(true);
        no.setEnabled(true);

    }

    /**
     * 开启所有认证申请资料不可编辑
     */
    public void ApplySuccessShowUI() {
        // Mirror of startApplyOrFailedShowUI that disables the same views, including
        // tv_apply_cert. The caller re-enables the button afterward for the signing state.
        tv_area.setEnabled(false);
        iv_cert_state.setEnabled(false);
        bohui_reason.setEnabled(false);
        et_name.setEnabled(false);
        et_yyzz.setEnabled(false);
        et_detail_address.setEnabled(false);
        sfz_zm.setEnabled(false);
        sfz_bm.setEnabled(false);
        sfz_sc.setEnabled(false);
        tv_apply_cert.setEnabled(false);
        tv_register_address.setEnabled(false);
        et_register_detail_address.setEnabled(false);
        et_grand_name.setEnabled(false);
        et_grand_sfz.setEnabled(false);
        et_yh_number.setEnabled(false);
        et_yh_name.setEnabled(false);
        tv_yhjc.setEnabled(false);
        yyzz.setEnabled(false);
        sqwts.setEnabled(false);
        group.setEnabled(false);
        yes.setEnabled(false);
        no.setEnabled(false);
    }


    /**
     * 设置获取的数据内容
     */
    public void setShowData(AuthenticationDetailModel authenticationDetailModel) {

        // Rebuilds the office list with four entries from the server model. Example: province P,
        // city C, detail D gives text "P,C" and list [provId, cityId, "P,C,D", "D"]. The picker
        // path instead stores the picker's show text at index 2.
        tv_area.setText(authenticationDetailModel.getOfficeAddress().getProvince() + "," + authenticationDetailModel.getOfficeAddress().getCity());
        officeAddress.clear();
        officeAddress.add(0, authenticationDetailModel.getOfficeAddress().getProvinceId());
        officeAddress.add(1, authenticationDetailModel.getOfficeAddress().getCityId());
        officeAddress.add(2, authenticationDetailModel.getOfficeAddress().getProvince() + "," + authenticationDetailModel.getOfficeAddress().getCity() + "," + authenticationDetailModel.getOfficeAddress().getDetail());
        officeAddress.add(3, authenticationDetailModel.getOfficeAddress().getDetail());
        // The reason text is always filled, but it is visible only after showBohuiUI has run.
        bohui_reason.setText("驳回原因：" + authenticationDetailModel.getRejectReason());
        et_name.setText(authenticationDetailModel.getCompanyName());
        et_yyzz.setText(authenticationDetailModel.getCompanyIDNumber());
        et_detail_address.setText(authenticationDetailModel.getOfficeAddress().getDetail());

//        预置默认图表
        displayNetPicToImageView(sfz_zm, R.mipmap.sfz_zm, authenticationDetailModel.getPicsHost() + authenticationDetailModel.getIDCardFrontPicUrl());
        // Each server image URL is picsHost followed by the relative path from the model. The
        // slot's mipmap resource is passed along with it.
        displayNetPicToImageView(sfz_bm, R.mipmap.sfz_bm, authenticationDetailModel.getPicsHost() + authenticationDetailModel.getIDCardBackPicUrl());
        displayNetPicToImageView(sfz_sc, R.mipmap.sfz_sc, authenticationDetailModel.getPicsHost() + authenticationDetailModel.getIDCardOwnerPicUrl());

        tv_register_address.setText(authenticationDetailModel.getRegisterAddress().getProvince() + "," + authenticationDetailModel.getRegisterAddress().getCity());
        registerAddress.clear();
        registerAddress.add(0, authenticationDetailModel.getRegisterAddress().getProvinceId());
        registerAddress.add(1, authenticationDetailModel.getRegisterAddress().getCityId());
        registerAddress.add(2, authenticationDetailModel.getRegisterAddress().getProvince() + "," + authenticationDetailModel.getRegisterAddress().getCity() + "," + authenticationDetailModel.getRegisterAddress().getDetail());
        registerAddress.add(3, authenticationDetailModel.getRegisterAddress().getDetail());
        et_register_detail_address.setText(authenticationDetailModel.getRegisterAddress().getDetail());

        //设置法人或者代理人
        isLegalPerson = authenticationDetailModel.getIsLegalPerson();
        // setCheckGroup checks the matching radio, which also fires the radio listener, and
        // reapplies the labels for the loaded mode.
        setCheckGroup(isLegalPerson);

        et_grand_name.setText(authenticationDetailModel.getName());
        //企业开户时：isLegalPerson为0表示法人，为1表示代理人
        if ((authenticationDetailModel.getIDNumber() == null || authenticationDetailModel.getIDNumber().equals("")) && status != 30) {
            // An empty ID number hides the ID row, except for status 30, where the row stays
            // visible so the value can be entered again.
            et_grand_sfz.setVisibility(View.GONE);
            tv_sfz.setVisibility(View.GONE);
        } else {
            et_grand_sfz.setVisibility(View.VISIBLE);
            tv_sfz.setVisibility(View.VISIBLE);
            et_grand_sfz.setText(authenticationDetailModel.getIDNumber() == null ? "" : authenticationDetailModel.getIDNumber());
        }


        if (authenticationDetailModel.getBankAccount() == null || authenticationDetailModel.getBankAccount().equals("")) {
            tv_bank_add.setText("添加银行卡（选填）");
        } else {
            tv_bank_add.setText("添加银行卡（选填）");
        }

        // The bank fields are cleared regardless of the model, so no bank data from the server is
        // shown in them.
        et_yh_number.setText("");//银行卡
        et_yh_name.setText("");//持卡人
        tv_yhjc.setText("");//户卡支行
        displayNetPicToImageView(yyzz, R.mipmap.yyzz, authenticationDetailModel.getPicsHost() + authenticationDetailModel.getCompanyIDPicUrl());
        displayNetPicToImageView(sqwts, R.mipmap.sqwts, authenticationDetailModel.getPicsHost() + authenticationDetailModel.getAuthorizationPicUrl());
        /**
         * 以下是默认读取图片缓存的数据
         * 获取图片
         */
        //获取图片列表
        List<String> list = getPicArrayByString("save_qy_cert_pic");
        // Restores the locally cached submit paths that applyCert saved under the same key. Only a
        // non-empty cache replaces mSubmitPhotoPathList, and getPhotoCount then counts these
        // cached paths.
        if (list != null && list.size() > 0) {
            mSubmitPhotoPathList.clear();
            mSubmitPhotoPathList.addAll(list);
        }
    }


    /**
     * 给所有的image控件设置点击事件
     */
    public void addPicToImageView() {
        // Slot numbers are shared by the tap handlers, initShowPhoto, setSubmitPhoto and the
        // upload result indices: 0 is the business licence, 1 the ID front, 2 the ID back, 3 the
        // handheld ID, and 4 the authorization letter.
        yyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 0;
                addPicDialog();
            }
        });
        sfz_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 1;
                addPicDialog();
            }
        });
        sfz_bm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 2;
                addPicDialog();
            }
        });

        sfz_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 3;
                addPicDialog();
            }
        });
        sqwts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 4;
                addPicDialog();
            }
        });
    }

    /**
     * 添加图片对话框
     */
    public void addPicDialog() {
        // Item 0 starts the camera and item 1 opens the album. The old pick is cleared first so it
        // cannot be applied to the newly tapped slot. Camera results come back through
        // onActivityResult, and album results through updateReturnData.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] vehicleLicenseItems = {"拍照", "从相册选择"};
        builder.setItems(vehicleLicenseItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mPhotoPathList.clear();
                    startBorderCamera();
                } else if (which == 1) {
                    mPhotoPathList.clear();
                    EasyOpenUtil.open(getActivity(), AlbumActivity.class, getMaxSelectImageCount(), mPhotoPathList);
                }
            }
        });
        builder.show();
    }


    /**
     * 给指定的image控件展示返回的图片
     *
     * @param position image的id
     */
    public void initShowPhoto(int position) {
        // Only the first returned path is used. An empty result returns early, and an unknown
        // position such as -1 matches no case. An exception in a case is logged, leaving that
        // slot's submit entry unchanged if it happens before setSubmitPhoto.
        int size = mPhotoPathList.size();
        if (size <= 0) return;
        switch (position) {
            case 0:
//                公司营业执照
                try {
                    displayPicToImageView(yyzz, R.mipmap.yyzz, mPhotoPathList.get(0));
                    // The slot index is the position in the submit list. A new pick replaces the
                    // slot's entry, and unfilled earlier slots are held as empty strings.
                    setSubmitPhoto(0, mPhotoPathList.get(0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
//                身份证正面
                try {
                    displayPicToImageView(sfz_zm, R.mipmap.sfz_zm, mPhotoPathList.get(0));
                    setSubmitPhoto(1, mPhotoPathList.get(0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
//                身份证背面
                try {
                    displayPicToImageView(sfz_bm, R.mipmap.sfz_bm, mPhotoPathList.get(0));
                    setSubmitPhoto(2, mPhotoPathList.get(0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
//                手持身份证
                try {
                    displayPicToImageView(sfz_sc, R.mipmap.sfz_sc, mPhotoPathList.get(0));
                    setSubmitPhoto(3, mPhotoPathList.get(0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case 4:
//                授权委托
                try {
                    displayPicToImageView(sqwts, R.mipmap.sqwts, mPhotoPathList.get(0));
                    setSubmitPhoto(4, mPhotoPathList.get(0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is the camera with custom result code 3. The image path comes in the "result"
        // extra and, if the file exists, is sent to PreviewActivity with request 1. Request 1 with
        // RESULT_OK carries the confirmed paths, which go into the current slot.
        switch (requestCode) {
            case 3://如果拍照点完成之后返回的code是3


                Log.e("mCameraImagePath1= ", "" + mCameraImagePath);
                if (resultCode == 3) {
                    Log.e("mCameraImagePath2= ", "" + mCameraImagePath);
                    String imagePath = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(imagePath)) {
                        File imageFile = new File(imagePath);
                        if (imageFile.exists()) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(imagePath);
                            PreviewActivity.openActivityForResult(getActivity(), this, 1, list, 1, list, 0);

                        }
                    }
                }
                break;
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    ArrayList<String> resultList = data.getStringArrayListExtra("result_data_selected_file_path");
                    // A missing extra becomes an empty list, so initShowPhoto returns without
                    // touching the slot.
                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }
                    mPhotoPathList.clear();
                    mPhotoPathList.addAll(resultList);
                    type = 1;
                    if (type == 1) initShowPhoto(mPosition);
                }
                break;
            default:
                // Any other request code is left to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    //存放提交图片的集合
    private ArrayList<String> mSubmitPhotoPathList = new ArrayList<>();
    //选择返回的图片集合
    protected ArrayList<String> mPhotoPathList = new ArrayList<>();

    /**
     * Produces one compressed path per submit entry, in the same order, so the upload results line
     * up with the slots. An IOException from any entry aborts the whole list.
     */
    protected ArrayList<String> compressImages() throws IOException {
        ArrayList<String> newPicPathList = new ArrayList<>();
        int count = (mSubmitPhotoPathList == null ? 0 : mSubmitPhotoPathList.size());
        for (int i = 0; i < count; i++) {
            newPicPathList.add(compressImage(mSubmitPhotoPathList.get(i)));
        }
        return newPicPathList;
    }

    /**
     * Counts only the leading non-empty entries and stops at the first gap. Example: ["a", "",
     * "c", "d"] gives 1, so a missing ID front fails the four-photo check even if later slots are
     * filled.
     */
    protected int getPhotoCount() {
        int count = 0;
        while (mSubmitPhotoPathList != null && count < mSubmitPhotoPathList.size()
                && !TextUtils.isEmpty(mSubmitPhotoPathList.get(count))) {
            count++;
        }
        return count;
    }

    /**
     * Pads the list with empty strings up to the slot index. Example: an empty list with position
     * 3 becomes ["", "", "", path].
     */
    private void setSubmitPhoto(int position, String path) {
        while (mSubmitPhotoPathList.size() <= position) {
            mSubmitPhotoPathList.add("");
        }
        mSubmitPhotoPathList.set(position, path);
    }

    /**
     * Set by each image tap before the picker opens. It stays -1 until the first tap.
     */
    private int mPosition = -1;//默认选择图片的位置，-1表示默认

    /**
     * 设置法人和代理人的选中状态
     *
     * @param isLegalPerson=0为法人
     */
    public void setCheckGroup(int isLegalPerson) {
        // Values other than 0 and 1 leave both radios as they are, but setShowFROrDLRView is still
        // called, where it does nothing for such values.
        if (isLegalPerson == 0) {
            yes.setChecked(true);
            no.setChecked(false);

        } else {
            if (isLegalPerson == 1) {
                yes.setChecked(false);
                no.setChecked(true);

            }
        }

        setShowFROrDLRView(isLegalPerson);
    }

    /**
     * 申请认证方法
     */
    public void applyCert() {
        // Fields are checked in screen order. The first empty one shows its own hint as the toast
        // and stops the submit.
        if (TextUtils.isEmpty(tv_area.getText().toString())) {
            Toast.s(tv_area.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(tv_register_address.getText().toString())) {
            Toast.s(tv_register_address.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Toast.s(et_name.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_yyzz.getText().toString())) {
            Toast.s(et_yyzz.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_detail_address.getText().toString())) {
            Toast.s(et_detail_address.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_register_detail_address.getText().toString())) {
            Toast.s(et_register_detail_address.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_grand_name.getText().toString())) {
            Toast.s(et_grand_name.getHint().toString());
            return;
        }
        // The emptiness check trims the text, but the format check from CheckUtil.checkIdcard runs
        // on the untrimmed text.
        if (TextUtils.isEmpty(et_grand_sfz.getText().toString().trim())) {
            Toast.s(et_grand_sfz.getHint().toString());
            return;
        } else {
            String sfzNumber = et_grand_sfz.getText().toString();
            if (!TextUtils.isEmpty(et_grand_sfz.getText().toString()) && !CheckUtil.checkIdcard(sfzNumber)) {
                Toast.s("身份证号码不合法");
                return;
            }
        }
        // The address lists already hold province code, city code and display text at indices 0 to
        // 2. Index 3 receives the detail text, so the list must hold at least three entries here
        // or add throws. A later press replaces index 3 rather than inserting another entry.
        if (officeAddress.size() > 3) officeAddress.set(3, et_detail_address.getText().toString());
        else officeAddress.add(3, et_detail_address.getText().toString());
        if (registerAddress.size() > 3) registerAddress.set(3, et_register_detail_address.getText().toString());
        else registerAddress.add(3, et_register_detail_address.getText().toString());

        // Legal-person mode needs slots 0 to 3 filled without gaps, and agent mode also needs slot
        // 4. Example: an agent with slots 0 to 3 filled counts 4, which is below 5, so a toast is
        // shown.
        int size = getPhotoCount();
        if (isLegalPerson == 0) {
            if (size < 4) {
                Toast.s("请将四张照片全部拍好才能申请认证");
                return;
            }
        } else
        if (isLegalPerson == 1) {
            if (size < 5) {
                Toast.s("请将五张照片全部拍好才能申请认证");
                return;
            }
        }

        /**
         * 存储图片
         */
        savePicToNative(mSubmitPhotoPathList, "save_qy_cert_pic");

        // The paths are cached before upload so that setShowData can restore them later. The
        // button is then disabled and the loading dialog opened until mListener or this catch
        // block restores them, which blocks double submission. Each compressed file becomes one
        // upload task, in slot order.
        try {
            if (tv_apply_cert != null) tv_apply_cert.setEnabled(false);
            //打开等待弹出框
            getLoadingDialogManager().showLoadingDialog();
            //压缩图片
            ArrayList<String> newFileList = compressImages();
            //开启任务
            TaskPipe pipe = TaskPipe.newPipe();
            int count = (newFileList == null ? 0 : newFileList.size());
            for (int i = 0; i < count; i++) {
                pipe.addTask(new UploadFileTask(newFileList.get(i)));
            }
            pipe.setProgressListener(mListener);
            pipe.execute();
        } catch (IOException e) {
            e.printStackTrace();
            //关闭等待框
            getLoadingDialogManager().closeLoadingDialog();
            if (tv_apply_cert != null) tv_apply_cert.setEnabled(true);
        }
    }


    /**
     * 申请签约
     */
    public void applySigning() {
        // Opens the signing web page and finishes this activity at once. onResume checks
        // SigningWebActivity._isSuccess for the same flow.
        EasyOpenUtil.open(getActivity(), SigningWebActivity.class, "");
        getActivity().finish();

    }

    /**
     * 图片上传完成后提交认证申请
     */
    private TaskPipe.SimpleProgressListener mListener = new TaskPipe.SimpleProgressListener() {

        // result[i] is the upload of submit slot i: 0 the licence, 1 to 3 the ID photos, 4 the
        // authorization letter. The first integer argument is always 1. A successful post reopens
        // CertApplyActivity and finishes this one.
        @Override
        public void onSuccess(HttpResult... result) {

            if (isLegalPerson == 0) {

                // Legal-person branch: four uploads are used, and an empty string goes in place of
                // the authorization letter.
                HttpClient.post(HttpParamsUtil.AuthenticationSubmit(1, et_grand_name.getText().toString(),
                        et_grand_sfz.getText().toString(),
                        officeAddress,
                        registerAddress,
                        result[1].getDataAsString(),
                        result[2].getDataAsString(),
                        result[3].getDataAsString(),
                        "",
                        et_name.getText().toString(),
                        et_yyzz.getText().toString(),
                        isLegalPerson,
                        result[0].getDataAsString(),
                        ""),
                        new HttpCommonCallbackListener(getActivity()) {
                            @Override
                            public void onSuccess(HttpResult httpResult) {
                                if (tv_apply_cert != null) tv_apply_cert.setEnabled(true);
                                Toast.s("申请成功"); //关闭等待框
                                getLoadingDialogManager().closeLoadingDialog();
                                EasyOpenUtil.open(getActivity(), CertApplyActivity.class, "");
                                getActivity().finish();
                            }

                            // A failed post re-enables the button and closes the dialog so the
                            // user can submit again.
                            @Override
                            public void onFailure(ErrorType type, HttpResult httpResult) {
                                super.onFailure(type, httpResult);
                                if (tv_apply_cert != null) tv_apply_cert.setEnabled(true);
                                getLoadingDialogManager().closeLoadingDialog();
                            }
                        });

            } else if (isLegalPerson == 1) {

                // Agent branch: identical to the legal-person post, except the last argument is
                // the fifth upload, result[4], for the authorization letter.
                HttpClient.post(HttpParamsUtil.AuthenticationSubmit(1, et_grand_name.getText().toString(),
                        et_grand_sfz.getText().toString(),
                        officeAddress,
                        registerAddress,
                        result[1].getDataAsString(),
                        result[2].getDataAsString(),
                        result[3].getDataAsString(),
                        "",
                        et_name.getText().toString(),
                        et_yyzz.getText().toString(),
                        isLegalPerson,
                        result[0].getDataAsString(),
                        result[4].getDataAsString()),
                        new HttpCommonCallbackListener(getActivity()) {
                            @Override
                            public void onSuccess(HttpResult httpResult) {
                                if (tv_apply_cert != null) tv_apply_cert.setEnabled(true);
                                Toast.s("申请成功"); //关闭等待框
                                getLoadingDialogManager().closeLoadingDialog();
                                EasyOpenUtil.open(getActivity(), CertApplyActivity.class, "");
                                getActivity().finish();
                            }

                            @Override
                            public void onFailure(ErrorType type, HttpResult httpResult) {
                                super.onFailure(type, httpResult);
                                if (tv_apply_cert != null) tv_apply_cert.setEnabled(true);
                                getLoadingDialogManager().closeLoadingDialog();
                            }
                        });
            }
        }

        @Override
        public void onFailure(ErrorType type, HttpResult... result) {
            // Any failed upload aborts the submit without posting. The button and the dialog are
            // restored.
            Toast.s("图片上传失败");//关闭等待框
            if (tv_apply_cert != null) tv_apply_cert.setEnabled(true);
            getLoadingDialogManager().closeLoadingDialog();
        }
    };

    /**
     * 提交认证申请
     */
    public void certApplySubmit() {
        // The action follows the button label set by setShowCertApplyStateImg or publicUIShow. Any
        // other label, such as the review or deposit text, does nothing on tap.
        tv_apply_cert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_apply_cert.getText().toString().equals("申请认证")) {
                    applyCert();
                } else
                if (tv_apply_cert.getText().toString().equals("申请签约")) {
                    applySigning();
                }
            }
        });
    }

    /**
     * 获取认证详细信息
     */
    public void getDetailData() {
        // The dialog is closed on both paths. A missing data object or a failed parse leaves the
        // form as it was. On success the model is stored in adModel and the fields are filled
        // through setShowData.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.AuthenticationDetail(), new HttpCommonCallbackListener(getActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject jsonObject = httpResult.getDataAsJSONObject();
                Log.v("111111111jsonObject=", jsonObject == null ? "is null" : "not is null");
                if (jsonObject != null) {
                    AuthenticationDetailModel authenticationDetailModel = AuthenticationDetailModel.parse(jsonObject.toString());
                    Log.v("111111111111111model=", authenticationDetailModel == null ? "is null" : "not is null");
                    if (authenticationDetailModel != null) {
                        adModel = authenticationDetailModel;
                        setShowData(authenticationDetailModel);
                    }
                }

            }

            @Override
            public void onFailure(ErrorType type, HttpResult httpResult) {
                super.onFailure(type, httpResult);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    /**
     * 获取认证状态信息
     */
    public void getCertStatus() {

        // Fetches the status summary. Its message goes into the reject reason text, and its
        // manager name and phone fill the service manager row. No loading dialog is used here.
        HttpClient.post(HttpParamsUtil.AuthenticationStatus(), new HttpCommonCallbackListener(getActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                JSONObject jsonObject = httpResult.getDataAsJSONObject();
                if (jsonObject != null) {
                    AuthenticationStatusModel adModel = AuthenticationStatusModel.parse(jsonObject.toString());
                    if (adModel != null) {
                        bohui_reason.setText(adModel.getMessage() == null ? "" : adModel.getMessage());
                        showMy_bussiness_RL(adModel);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult httpResult) {
                super.onFailure(type, httpResult);
            }


        });


    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItems) {
        // Registers the CertItemModel-to-CertIntentViewHolder pairing with its item layout in the
        // set passed in, and returns that same set.
        viewHolderMapItems.add(new ViewHolderMapItem(CertItemModel.class, CertIntentViewHolder.class,
                R.layout.page_detail_item_cert));
        return viewHolderMapItems;
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returns true to the parent's resume-refresh check.
        return true;
    }


}
