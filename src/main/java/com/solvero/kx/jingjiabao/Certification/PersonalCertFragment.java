/*
 * Runs a personal certification form in a fragment. The status and type from the arguments decide
 * which widgets can be edited, which state image and button label are shown, and whether saved
 * details are loaded from the server. Results left by the address picker, album, camera preview
 * and bank screens are read on resume into shared fields: officeAddress, the photo slot list and
 * the bank label. Submitting checks the fields in order, then compresses and uploads the slot
 * photos through a TaskPipe. It then posts the form with the upload results and the SMS code. The
 * button label picks the click action, so the status display must run first.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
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
import com.solvero.kx.jingjiabao.Certification.model.BankInfoModel;
import com.solvero.kx.jingjiabao.Certification.util.ValidateCodeViewSsqManager;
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

/*
* 认证Fragment类
 */
public class PersonalCertFragment extends CertApplyFragment implements ValidateCodeViewSsqManager.Interface{

    private TextView tv_area;
    private ImageView iv_cert_state;
    private TextView bohui_reason;
    private TextView cert_info_tv;
    private RelativeLayout my_bussiness_RL;
    private TextView my_bussiness_name;
    private TextView my_bussiness_tel;
    private EditText et_name;
    private EditText et_sfzh;
    private TextView tv_bank_add;
    private EditText et_yh_number;
    private EditText et_yh_name;
    private TextView tv_yhjc;
    private ImageView sfz_zm;
    private ImageView sfz_bm;
    private ImageView sfz_sc;
    private TextView tv_apply_cert;
    private EditText et_detail_address;
    /**
     * Address parts by position: 0 province code, 1 city code, 2 display text, 3 detail address.
     * updateReturnData fills 0 to 2 and applyCert writes 3. setShowData fills all four, with index
     * 2 as "province,city,detail".
     */
    private List<String> officeAddress = new ArrayList<String>();
    private AuthenticationDetailModel adModel;//认证详情在点击银行的添加时需要用到
    /**
     * Text of the last chosen area. It is shown in tv_area and handed to the address picker each
     * time that picker is opened.
     */
    private String areaStr = "";
    /**
     * status and type are read from the arguments in onCreate. type is set back to 0 whenever a
     * picked photo arrives, so it only matches the argument until the first pick.
     */
    private int status;
    private int type;

    //验证码配置
    private LinearLayout vcode_ll;
    private EditText mSmsEditView;
    private TextView mGainSmsView;

    /**
     * Photo paths by slot: 0 for sfz_zm, 1 for sfz_bm, 2 for sfz_sc. Slots never filled hold null,
     * and getPhotoCount counts only non-empty entries, so the size of the list is not the number
     * of usable photos.
     */
    private ArrayList<String> mSubmitPhotoPathList = new ArrayList<String>();

    // 照相和图片保存路径
    protected ArrayList<String> mPhotoPathList = new ArrayList<String>();

    /**
     * Binds every view used later. It must run before any listener setup or status display,
     * because those read these fields. The three code views are looked up with findViewById
     * instead of convertView. The manager gets mGainSmsView as its trigger, with ID-card checking
     * off, and calls back into this fragment through getName, getIdCard, loadValidateCode and
     * setValidateCode.
     */
    public void initWidget(View convertView) {
        tv_area = (TextView)convertView.findViewById(R.id.tv_area);
        iv_cert_state = (ImageView)convertView.findViewById(R.id.iv_cert_state);
        bohui_reason = (TextView) convertView.findViewById(R.id.bohui_reason);
        cert_info_tv = (TextView) convertView.findViewById(R.id.cert_info_tv);
        my_bussiness_RL = (RelativeLayout)convertView.findViewById(R.id.my_bussiness_RL);
        my_bussiness_name = (TextView)convertView.findViewById(R.id.my_bussiness_name);
        my_bussiness_tel = (TextView)convertView.findViewById(R.id.my_bussiness_tel);
        et_name = (EditText)convertView.findViewById(R.id.et_name);
        et_sfzh = (EditText)convertView.findViewById(R.id.et_sfzh);
        et_detail_address = (EditText)convertView.findViewById(R.id.et_detail_address);
        tv_bank_add = (TextView)convertView.findViewById(R.id.tv_bank_add);
        et_yh_number = (EditText)convertView.findViewById(R.id.et_yh_number);
        et_yh_name = (EditText)convertView.findViewById(R.id.et_yh_name);
        tv_yhjc = (TextView)convertView.findViewById(R.id.tv_yhjc);
        sfz_zm = (ImageView) convertView.findViewById(R.id.sfz_zm);
        sfz_bm = (ImageView)convertView.findViewById(R.id.sfz_bm);
        sfz_sc = (ImageView)convertView.findViewById(R.id.sfz_sc);

        vcode_ll = (LinearLayout) findViewById(R.id.vcode_ll);
        mSmsEditView = (EditText) findViewById(R.id.et_sms);//手机验证码
        mGainSmsView = (TextView) findViewById(R.id.tv_gain_sms);
        ValidateCodeViewSsqManager ssqManager = new ValidateCodeViewSsqManager(getActivity(),this);
        ssqManager.setTvGetValidateCode(mGainSmsView);
        ssqManager.setCheckIdCard(false);
        tv_apply_cert = (TextView)convertView.findViewById(R.id.tv_apply_cert);
    }

    /*
    认证类型
     */
    public static final int TYPE_UNSUBMIT = 10, TYPE_SUBMIT = 20;
    /*
    认证状态
     */
    public static final String EXTRA_STATUS = "extra_status",EXTRA_TYPE = "extra_type";


    /**
     * Stores status and type under EXTRA_STATUS and EXTRA_TYPE, which onCreate reads back. A
     * fragment created without this method has no arguments, and getArguments() then returns null
     * in onCreate.
     */
    public static PersonalCertFragment getInstance(int certstatus,int certtype) {
        PersonalCertFragment certFragment = new PersonalCertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, certstatus);
        bundle.putInt(EXTRA_TYPE, certtype);
        certFragment.setArguments(bundle);
        return certFragment;
    }

    @Override
    public void onViewCreated(View convertView, Bundle savedInstanceState) {//onViewCreated则是在onCreateView结束后执行

        super.onViewCreated(convertView, savedInstanceState);
        initWidget(convertView);


        // Listeners are attached before doShowByStatus. That call can start getDetailData, whose
        // result fills adModel, which the bank click reads.
        busAddressSelect();
        addPicToImageView();
        addBank();
        certApplySubmit();
        Log.v("1111111111111111111=",""+status);
        doShowByStatus(status,type);
    }

    public void addBank(){
        tv_bank_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // If the fetched details hold a bank account, those bank fields are copied into a
                // BankInfoModel and passed as a map so the bank screen gets the existing data.
                // Otherwise a non-empty name is required and only the name is passed.
                if(adModel!= null && adModel.getBankAccount()!= null && !adModel.getBankAccount().equals("")){
                    Log.v("11111111111查看银行信息","进来了");
                    BankInfoModel bankInfoModel = new BankInfoModel();
                    bankInfoModel.setBankAccount(adModel.getBankAccount());
                    bankInfoModel.setBankAccountName(adModel.getBankAccountName());
                    bankInfoModel.setBoshBankName(adModel.getBoshBankName());
                    bankInfoModel.setBankType(adModel.getBankType());
                    bankInfoModel.setBankAuthPicUrl(adModel.getBankAuthPicUrl());
                    bankInfoModel.setBankName(adModel.getBankName());
                    bankInfoModel.setPicsHost(adModel.getPicsHost());

                    //设置银行账号等时,还要传一个博商银行账号，博商银行名称，银行名称
                    EasyOpenUtil.open(getActivity(), BankAddActivity.class, JsonUtil.parse2HashMapOrArrayList(bankInfoModel));//将bankinfo模型传递过去，保存的数据也能看到
                }else{
                    if(et_name.getText().toString().equals("")){
                        Toast.s("先填写姓名");
                    }else{
                        EasyOpenUtil.open(getActivity(), BankAddActivity.class, et_name.getText().toString());
                    }

                }


            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("执行isVisibleToUser= ", "8888888888(1)" + isVisibleToUser);
        if (isVisibleToUser){
            Log.d("执行isVisibleToUser= ", "8888888888(1)" + "更新数据");
        }
    }

    /**
     * Applies results left by other screens. getAndClearResult removes each result it returns, so
     * an address or album pick is applied once. A later resume with no new pick leaves those
     * alone, while the bank label is read again from SharedPreferences every time.
     */
    private void updateReturnData(){
        EasyResult tempRet;

        // get and process easyResult from EasyOpenUtil
        tempRet = EasyOpenUtil.getAndClearResult(BusinessAddressSingleSelectActivity.class);
        if (tempRet != null && tempRet.isOk()){
            HashMap<String, Object> mapData = (HashMap<String, Object>)tempRet.getResultData();
            CheckedCarAbbrInfo info = JsonUtil.hashMap2Model(mapData,CheckedCarAbbrInfo.class);
            if(info !=null){
                areaStr = info.getShow_text();
                Log.e("111111111111111111省名称=",info.getPro_name());
                Log.e("111111111111111111省编码=",info.getPro_code());
                Log.e("111111111111111111市名称=",CarAbbrDataAction.getCityName(info.getParamValue()));
                Log.e("111111111111111111市编码=",CarAbbrDataAction.getCityCode(info.getParamCode()));

                // Rebuilds indices 0 to 2 from scratch. For example, a pick with province code P,
                // city code C and show text "A" gives [P, C, "A"], and applyCert then adds the
                // detail address as index 3.
                officeAddress.clear();
                officeAddress.add(0,info.getPro_code());
                officeAddress.add(1,CarAbbrDataAction.getCityCode(info.getParamCode()));
                officeAddress.add(2,areaStr);
                tv_area.setText(areaStr);
            }

        }

        // An album pick arrives as a list of paths. initShowPhoto uses only its first path and
        // puts it in the slot held by mPosition.
        tempRet = EasyOpenUtil.getAndClearResult(AlbumActivity.class);
        if (tempRet != null && tempRet.isOk()) {
            mPhotoPathList = (ArrayList<String>) tempRet.getResultData();
            // Setting type to 0 makes the check below always pass, so every pick is shown in slot
            // mPosition. From here on, type no longer holds the value from the arguments.
            type =0;
            if(type ==0){
                initShowPhoto(mPosition);
            }
        }

        //检测本地是否有银行信息，如果有就显示，如果没有，就显示默认信息(例如：请添加银行账户)
        BankInfoModel bankInfoModel = SharedPreferences.getObject("bankInfoData",BankInfoModel.class);//获取SharedPreferences中存储的bankInfoData数据
        // Only a stored non-empty account replaces the label. Otherwise the text or hint that
        // setShowData set stays.
        if(bankInfoModel!= null && (bankInfoModel.getBankAccount()!= null && !bankInfoModel.getBankAccount().equals(""))) {
            tv_bank_add.setText(bankInfoModel.getBankAccount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // become visible for user
        if (mIsVisibleToUser) {
            // mIsVisibleToUser is inherited. Results are applied only while this page is the one
            // shown to the user.
            updateReturnData();
        }

        //判断博商签名是暂否成功
        if(SigningWebActivity._isSuccess){
            // The flag is static and is cleared before finishing, so the next resume here does not
            // finish the activity again.
            SigningWebActivity._isSuccess = false;
            getActivity().finish();
        }
    }



    @Override
    public void onLoadData(int page, OnLoadListDataCallback callback) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {//用来预加载界面的数据信息，例如savedInstanceState中的数据

        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so status and type are set by the time
        // doShowByStatus uses them.
        status = getArguments().getInt(EXTRA_STATUS);
        type = getArguments().getInt(EXTRA_TYPE);
        setCertApplyType(1);
    }

    //显示选择的地址列表
    public void busAddressSelect(){
        tv_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EasyOpenUtil.open(getActivity(),BusinessAddressSingleSelectActivity.class, areaStr);
            }
        });
    }

    //根据传进来的状态显示相关
    public void doShowByStatus(int status,int type){
        setShowCertApplyStateImg(status,type);
    }

    public void publicUIShow(){
        // Editable state used for status 10 and 30. It enables the inputs, shows the code row that
        // setShowCertApplyStateImg hid first, and sets the label "申请认证", which certApplySubmit
        // maps to applyCert.
        startApplyOrFailedShowUI();//申请认证或申请失败时展示的UI

        //验证码显示
        vcode_ll.setVisibility(View.VISIBLE);
        iv_cert_state.setImageResource(R.mipmap.auth_state_1);
        tv_apply_cert.setEnabled(true);
        tv_apply_cert.setText("申请认证");
    }
    //显示错误原因
    public void showBohuiUI(){
        // This only makes the view visible. Nothing in this class hides it again, and the same
        // holds for cert_info_tv and my_bussiness_RL.
        if(bohui_reason.getVisibility() == View.GONE){
            bohui_reason.setVisibility(View.VISIBLE);
        }
    }

    //显示小提示文字
    public void showCert_info_tv(){
        if(cert_info_tv.getVisibility() == View.GONE){
            cert_info_tv.setVisibility(View.VISIBLE);
        }
    }

    //显示我的业务
    public void showMy_bussiness_RL(AuthenticationStatusModel asModel){
        // Called from getCertStatus once a status response arrives. It fills the name and phone,
        // then sets the dial listener, so repeated calls replace the same listener.
        if(my_bussiness_RL.getVisibility() == View.GONE){
            my_bussiness_RL.setVisibility(View.VISIBLE);
        }

        setMy_bussinessNameTel(asModel);
        doCallPhone();//拨号
    }

    public void setMy_bussinessNameTel(AuthenticationStatusModel asModel){
        // A null name or phone becomes empty text, so the dial dialog can receive an empty number.
        my_bussiness_name.setText(asModel.getMaintainStaffName() == null ? "" : asModel.getMaintainStaffName());
        my_bussiness_tel.setText(asModel.getMaintainStaffMobile() == null ? "" : asModel.getMaintainStaffMobile());
    }


    public void doCallPhone(){
        my_bussiness_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doCallPhoneDialog(my_bussiness_tel.getText().toString());
            }
        });
    }

    /**
     * After confirmation, dials with ACTION_CALL, which places the call directly. On Android this
     * needs the CALL_PHONE permission, and without it startActivity throws SecurityException.
     */
    private void doCallPhoneDialog(final String number){
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您确定拨打号码？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:"+number));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show().setCanceledOnTouchOutside(false);//点击空白处不会消失
    }

    /*
    根据状态显示认证对应状态的图片
     */
    public void setShowCertApplyStateImg(int status,int type){

        // Each branch sets the image, the lock state and the button label together. The label is
        // what certApplySubmit matches: status 40 gives "申请签约", which leads to applySigning, while
        // 20 and 50 give labels no click branch handles. Any status not listed keeps the code row
        // hidden and changes nothing else.
        vcode_ll.setVisibility(View.GONE);//根据状态在默认的情况下，默认不显示验证码
        if(status ==10){//申请认证
            publicUIShow();
        }else if(status ==40 || status==5 || status == 6){//待签约
            // For 40, 5 and 6 the form is locked, but the button is enabled again, because
            // ApplySuccessShowUI disables it too.
            ApplySuccessShowUI();//申请认证成功后展示的UI
            iv_cert_state.setImageResource(R.mipmap.auth_state_2);
            tv_apply_cert.setEnabled(true);
            tv_apply_cert.setText("申请签约");
            getDetailData();//有个人认证的数据，要获取展示
        }else if(status == 20){//待审核
            ApplySuccessShowUI();//申请认证成功后展示的UI
            iv_cert_state.setImageResource(R.mipmap.auth_state_1);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setText("待审核");
            getDetailData();//有个人认证的数据，要获取展示
        }else if(status == 60){
            // Status 60 only swaps the image. The inputs keep their current enabled state and no
            // details are fetched.
            iv_cert_state.setImageResource(R.mipmap.auth_state_4);
        }else if(status == 30){
            // Status 30 keeps the form editable. With type 0 it also shows the reason and hint
            // views and loads saved details, so the user edits starting from them.
            publicUIShow();
            if(type == 0){
                showBohuiUI();
                showCert_info_tv();
                getDetailData();
            }
        }else if(status ==50){//待缴纳保证金
            // For 50 with type 0, getDetailData calls getCertStatus after loading, and that call
            // fills bohui_reason with the status message.
            ApplySuccessShowUI();//申请认证成功后展示的UI
            iv_cert_state.setImageResource(R.mipmap.auth_state_3);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setText("待缴纳保证金");
            if(type == 0){
                showBohuiUI();
                showCert_info_tv();
                getDetailData();
            }
        }
    }

    /*
        申请认证或者申请失败可以填写显示的界面
    */
    public void startApplyOrFailedShowUI(){
        // Enables the same thirteen views that ApplySuccessShowUI disables. tv_bank_add is in
        // neither list, so the bank screen can still be opened while the form is locked.
        tv_area.setEnabled(true);
        iv_cert_state.setEnabled(true);
        bohui_reason.setEnabled(true);
        et_name.setEnabled(true);
        et_sfzh.setEnabled(true);
        et_detail_address.setEnabled(true);
        et_yh_number.setEnabled(true);
        et_yh_name.setEnabled(true);
        tv_yhjc.setEnabled(true);
        sfz_zm.setEnabled(true);
        sfz_bm.setEnabled(true);
        sfz_sc.setEnabled(true);
        tv_apply_cert.setEnabled(true);
    }

    /*
    申请认证成功后展示的UI
     */
    public void ApplySuccessShowUI(){
        tv_area.setEnabled(false);
        iv_cert_state.setEnabled(false);
        bohui_reason.setEnabled(false);
        et_name.setEnabled(false);
        et_sfzh.setEnabled(false);
        et_detail_address.setEnabled(false);
        et_yh_number.setEnabled(false);
        et_yh_name.setEnabled(false);
        tv_yhjc.setEnabled(false);
        sfz_zm.setEnabled(false);
        sfz_bm.setEnabled(false);
        sfz_sc.setEnabled(false);
        tv_apply_cert.setEnabled(false);
    }

    public void setShowData(AuthenticationDetailModel adModel){
        // The model must carry a non-null office address. With province "P", city "C" and detail
        // "D", tv_area shows "P,C" and officeAddress becomes [provinceId, cityId, "P,C,D", "D"].
        tv_area.setText(adModel.getOfficeAddress().getProvince()+","+adModel.getOfficeAddress().getCity());
        officeAddress.clear();

        officeAddress.add(0,adModel.getOfficeAddress().getProvinceId());//省编码
        officeAddress.add(1,adModel.getOfficeAddress().getCityId());//市编码

        officeAddress.add(2,adModel.getOfficeAddress().getProvince()+","+adModel.getOfficeAddress().getCity()+","+adModel.getOfficeAddress().getDetail());//存储的格式是 省名,市名,详细地址
        officeAddress.add(3,adModel.getOfficeAddress().getDetail());//详细地址

        bohui_reason.setText("驳回原因："+adModel.getRejectReason());
        et_name.setText(adModel.getName());
        et_sfzh.setText(adModel.getIDNumber());
        Log.v("111111111detailadr= ",adModel.getOfficeAddress().getDetail() == null ? "is null" : "not is null" );
        et_detail_address.setText(adModel.getOfficeAddress().getDetail());

        //银行账号为空时显示提示
       if(adModel.getBankAccount()!= null && !adModel.getBankAccount().equals("")){
            tv_bank_add.setText(adModel.getBankAccount());
        }else{
            tv_bank_add.setHint("请添加银行账户");
        }

        // The bank number, name and abbreviation inputs are cleared. The account is shown only
        // through tv_bank_add.
        et_yh_number.setText("");
        et_yh_name.setText("");
        tv_yhjc.setText("");
        // Each image URL is picsHost joined directly to the stored path, with no separator added.
        displayNetPicToImageView(sfz_zm,R.mipmap.sfz_zm,adModel.getPicsHost()+adModel.getIDCardFrontPicUrl());
        displayNetPicToImageView(sfz_bm,R.mipmap.sfz_bm,adModel.getPicsHost()+adModel.getIDCardBackPicUrl());
        displayNetPicToImageView(sfz_sc,R.mipmap.sfz_sc,adModel.getPicsHost()+adModel.getIDCardOwnerPicUrl());

        // Local photo paths saved by a previous applyCert replace the current list, so they count
        // toward the three-photo check.
        List<String> picListData = getPicArrayByString("save_gr_cert_pic");
        if(picListData!= null && picListData.size() > 0){//有本地图片显示本地图片
            mSubmitPhotoPathList.clear();
            mSubmitPhotoPathList.addAll(picListData);
        }

    }

    public void addPicToImageView(){
        // Each slot click stores its index in mPosition before the source dialog opens. The
        // returned photo is placed by that index, so the value must stay unchanged until the
        // result comes back.
        sfz_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 0;
                addPicDialog();
            }
        });

        sfz_bm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 1;
                addPicDialog();
            }
        });

        sfz_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = 2;
                addPicDialog();
            }
        });
    }

    /**
     * Slot chosen by the last click, -1 before any click. initShowPhoto ignores values outside 0
     * to 2.
     */
    private int mPosition = -1;
    public void addPicDialog(){
        // Item 0 starts the inherited startBorderCamera. Item 1 opens AlbumActivity, whose result
        // is read in updateReturnData. Both clear mPhotoPathList first, so only the new pick is
        // left in it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        String[] sdCardPics_wait = {"拍照", "从相册选择"};
        dialog.setItems(sdCardPics_wait,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {//拍照
                            mPhotoPathList.clear();
                            startBorderCamera();
                        } else if (which == 1) {//图片选择器
                            mPhotoPathList.clear();
                            EasyOpenUtil.open(getActivity(), AlbumActivity.class, getMaxSelectImageCount(), mPhotoPathList);
                        }

                    }
                });
        dialog.show();
    }

    public void initShowPhoto(int type){
        // The parameter is a slot index (callers pass mPosition), not the certification type. An
        // empty pick returns with nothing changed. If showing the image throws, the exception is
        // printed and the slot keeps its old path, because setSubmitPhotoPath is not reached.
        if(mPhotoPathList.size() <= 0){
            return;
        }
        switch (type){
            case 0:
                try{
                    displayPicToImageView(sfz_zm,R.mipmap.sfz_zm,mPhotoPathList.get(0));
                    // Each slot index holds the path for that photo; picking a slot again
                    // replaces its path.
                    setSubmitPhotoPath(0,mPhotoPathList.get(0));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                try{
                    displayPicToImageView(sfz_bm,R.mipmap.sfz_bm,mPhotoPathList.get(0));
                    setSubmitPhotoPath(1,mPhotoPathList.get(0));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try{
                    displayPicToImageView(sfz_sc,R.mipmap.sfz_sc,mPhotoPathList.get(0));
                    setSubmitPhotoPath(2,mPhotoPathList.get(0));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setSubmitPhotoPath(int index, String path){
        // Pads with null up to the index. For example, an empty list and index 2 add three nulls,
        // then slot 2 gets the path, giving [null, null, path], which getPhotoCount counts as 1.
        while (mSubmitPhotoPathList.size() <= index) {
            mSubmitPhotoPathList.add(null);
        }
        mSubmitPhotoPathList.set(index, path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {//相册或预览返回
                // Request 1 returns the confirmed selection under result_data_selected_file_path.
                // A missing list is treated as empty, and initShowPhoto then returns without
                // changes.
                if (resultCode == getActivity().RESULT_OK) {
                    ArrayList<String> selectedFilePath = data.getStringArrayListExtra("result_data_selected_file_path");
                    if (selectedFilePath == null) {
                        selectedFilePath = new ArrayList<String>();
                    }
                    mPhotoPathList.clear();
                    mPhotoPathList.addAll(selectedFilePath);
                    type=0;
                    if(type ==0){
                        initShowPhoto(mPosition);
                    }
                }
                break;
            }
            case 3:{//处理相机带切边的
                Log.e("mCameraImagePath1= ",""+mCameraImagePath);
                // Here result code 3 marks a cropped image. The path under "result" must be
                // non-empty and point to an existing file before it is wrapped in a one-item list
                // and sent to PreviewActivity, whose result case 1 handles.
                if(resultCode==3){
                    Log.e("mCameraImagePath2= ",""+mCameraImagePath);
                    String imagePath = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                        ArrayList<String> oldSelectedList = new ArrayList<>();
                        oldSelectedList.add(imagePath);
                        PreviewActivity.openActivityForResult(getActivity(), this, 1, oldSelectedList, 1, oldSelectedList, 0);
                    }
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * 压缩已选中的截图
     */
    protected ArrayList<String> compressImages() throws IOException {
        // Compresses each slot path in order, so returned index i matches slot i. compressImage is
        // inherited, and an IOException from it stops the whole list.
        ArrayList<String> imgs = new ArrayList<String>();

        int imagesSize = mSubmitPhotoPathList == null ? 0 : mSubmitPhotoPathList.size();
        for (int i = 0; i < imagesSize; i++) {
            String srcImagePath = mSubmitPhotoPathList.get(i);
            imgs.add(compressImage(srcImagePath));
        }

        return imgs;
    }

    protected int getPhotoCount() {
        // Only non-empty paths are counted, so the null padding from setSubmitPhotoPath does not
        // count toward the three required photos.
        if (mSubmitPhotoPathList == null) {
            return 0;
        }
        int count = 0;
        for (String path : mSubmitPhotoPathList) {
            if (!TextUtils.isEmpty(path)) {
                count++;
            }
        }
        return count;
    }

    public void applyCert(){
        // Checks run in a fixed order and stop at the first failure, showing that field's hint as
        // the message. Each checked view therefore needs a hint, since getHint() returns null
        // otherwise.
        if(TextUtils.isEmpty(tv_area.getText().toString())){
            Toast.s(tv_area.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(et_name.getText().toString())){
            Toast.s(et_name.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(et_sfzh.getText().toString())){
            Toast.s(et_sfzh.getHint().toString());
            return;
        }
        if(!CheckUtil.checkIdcard(et_sfzh.getText().toString())){
            Toast.s("身份证号码不合法");
            return;
        }
        if(TextUtils.isEmpty(et_detail_address.getText().toString())){
            Toast.s(et_detail_address.getHint().toString());
            return;
        }

        // Puts the detail address at index 3, so officeAddress must already hold three entries
        // (province id, city id, area text) from updateReturnData or setShowData. If it is empty
        // this throws IndexOutOfBoundsException; an index 3 that setShowData or an earlier
        // attempt added is replaced, so the list does not grow.
        if (officeAddress.size() > 3) officeAddress.set(3,et_detail_address.getText().toString());
        else officeAddress.add(3,et_detail_address.getText().toString());

        // Counts filled photo slots, so paths restored from local storage in setShowData can pass
        // this check.
        if (getPhotoCount() < 3) {
            Toast.s("请将三张照片全部拍好才能申请认证");
            return;
        }

        //验证码
        if(TextUtils.isEmpty(mSmsEditView.getText().toString().trim())){
            Toast.s(mSmsEditView.getHint().toString());
            return;
        }


        //保存图片数据
        savePicToNative(mSubmitPhotoPathList, "save_gr_cert_pic");

        try {
            // The button stays disabled and the loading dialog open until the upload listener or
            // the inner post reports back. This catch resets them only when compression throws an
            // IOException.
            if(tv_apply_cert != null){
                //开始压缩图片，视操作情况而定，取消、确定操作要处理
                tv_apply_cert.setEnabled(false);
            }
            getLoadingDialogManager().showLoadingDialog();
            ArrayList<String> tempImgPaths = compressImages();

            TaskPipe pipe = TaskPipe.newPipe();
            int len = tempImgPaths == null ? 0 : tempImgPaths.size();
            for(int i = 0; i < len; i++) {
                pipe.addTask(new UploadFileTask(tempImgPaths.get(i)));
                Log.v("11111111111imagePath=",tempImgPaths.get(i));
            }
            pipe.setProgressListener(mListener);
            pipe.execute();

        } catch (IOException e) {
            e.printStackTrace();//捕获异常处理
            getLoadingDialogManager().closeLoadingDialog();
            if(tv_apply_cert != null){
                tv_apply_cert.setEnabled(true);
            }
        }

    }

    /**
     * On upload success, results 0, 1 and 2 are read as the uploaded values for slots 0, 1 and 2,
     * so the pipe must return them in the order the tasks were added. Name, ID number and code are
     * read from the views again at this point, so edits made during the upload are the ones sent.
     */
    private TaskPipe.SimpleProgressListener mListener = new TaskPipe.SimpleProgressListener() {
        @Override
        public void onSuccess(HttpResult... results) {

            HttpClient.post(HttpParamsUtil.AuthenticationSubmit(0, et_name.getText().toString(), et_sfzh.getText().toString(),officeAddress,null,
                            results[0].getDataAsString(), results[1].getDataAsString(), results[2].getDataAsString(),mSmsEditView.getText().toString().trim()
                            ,"","",-1,"",""),
                    new HttpCommonCallbackListener(getActivity()){
                        @Override
                        public void onSuccess(HttpResult httpResult) {

                            // On success it opens CertApplyActivity and finishes its own activity,
                            // so nothing else on this screen is updated.
                            if(tv_apply_cert!= null){
                                tv_apply_cert.setEnabled(true);
                            }
                            Toast.s("申请成功");
                            getLoadingDialogManager().closeLoadingDialog();//关闭dialog对话框

                            EasyOpenUtil.open(getActivity(), CertApplyActivity.class, "");//转到认证界面
                            getActivity().finish();

                        }

                        @Override
                        public void onFailure(ErrorType errorType, HttpResult errorResult) {
                            super.onFailure(errorType, errorResult);
                            if(tv_apply_cert!= null){
                                tv_apply_cert.setEnabled(true);
                            }
                            getLoadingDialogManager().closeLoadingDialog();
                        }
                    });
        }

        @Override
        public void onFailure(ErrorType errorType, HttpResult... results) {
            // An upload failure only resets the button and the dialog. The saved local paths stay
            // in place for the next attempt.
            Toast.s("图片上传失败");
            if(tv_apply_cert != null){
                tv_apply_cert.setEnabled(true);
            }
            getLoadingDialogManager().closeLoadingDialog();
        }
    };

    public void applySigning(){
        // Reached only when the label reads "申请签约". It opens the signing page and finishes this
        // activity.
        EasyOpenUtil.open(getActivity(), SigningWebActivity.class, "");//转到博商网页
        getActivity().finish();//跳转转完Activity后结束本身这个确定Activity
    }

    public void certApplySubmit(){
        // The click action is chosen by the current label text, not by status. Changing a label
        // string in setShowCertApplyStateImg or publicUIShow without changing it here leaves the
        // button doing nothing.
        tv_apply_cert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(tv_apply_cert.getText().toString().equals("申请认证")){
                    applyCert();
                }else if(tv_apply_cert.getText().toString().equals("申请签约")){
                    applySigning();
                }
            }
        });
    }

    //获取认证详情数据
    public void getDetailData(){
        // The dialog is closed before parsing. An empty or unparsable response leaves adModel and
        // the form unchanged. A parsed model is kept in the field for the bank click and then
        // shown.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.AuthenticationDetail(),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        getLoadingDialogManager().closeLoadingDialog();
                        JSONObject data = httpResult.getDataAsJSONObject();//获取返回的json数据
                        Log.v("1111111111111111=",String.valueOf(data));
                        if(data!= null){
                            Log.v("1111111111111111=","jsonObject不为空");
                            AuthenticationDetailModel adModel = AuthenticationDetailModel.parse(data.toString());//拼接数据
                            if(adModel != null){
                                Log.v("1111111111111111=","model不为空");
                                PersonalCertFragment.this.adModel =adModel;

                                setShowData(adModel);
                                // This uses the status field set in onCreate, so the value from
                                // the arguments decides whether the status call follows.
                                if(status == 50){//待缴纳保证金
                                    getCertStatus();//获取认证状态
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult errorResult) {
                        super.onFailure(errorType, errorResult);
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                });
    }

    public void getCertStatus(){
        // Runs after setShowData has written the rejection reason, and replaces it with the status
        // message, or with empty text when the message is null. No loading dialog is shown for
        // this call.
        HttpClient.post(HttpParamsUtil.AuthenticationStatus(),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {

                        JSONObject data = httpResult.getDataAsJSONObject();//获取返回的json数据
                        if(data!= null) {
                            AuthenticationStatusModel asModel = AuthenticationStatusModel.parse(data.toString());//拼接数据
                            if (asModel != null) {
                                bohui_reason.setText(asModel.getMessage()==null ? "":asModel.getMessage());//认证中心返回的驳回原因
                                showMy_bussiness_RL(asModel);
                            }
                        }
                    }
                    @Override
                    public void onFailure(ErrorType errorType, HttpResult errorResult) {
                        super.onFailure(errorType, errorResult);
                    }
                });
    }


    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItems) {//添加一列视图和数据
        // Registers CertItemModel rows to be drawn by CertIntentViewHolder with
        // page_detail_item_cert, adding to the given set and returning that same set.
        viewHolderMapItems.add(new ViewHolderMapItem(CertItemModel.class, CertIntentViewHolder.class, R.layout.page_detail_item_cert));
        return viewHolderMapItems;
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }

    /*
    以下数据为验证码模块新增数据
     */
    @Override
    public String getName() {
        return et_name.getText().toString().trim();
    }

    @Override
    public String getIdCard() {
        return et_sfzh.getText().toString().trim();
    }

    @Override
    public void loadValidateCode(String bankName, String idCard, final ValidateCodeViewSsqManager.HttpRequestListener callbackListener) {
        // The bankName and idCard parameters are not read. The request takes the ID number and
        // name from the inputs via getIdCard and getName. The callback gets true or false before
        // the dialog closes.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.identity3VcodeSender(getIdCard(), getName()), new HttpCommonCallbackListener(getActivity()) {

            @Override
            public void onSuccess(HttpResult httpResult) {
                callbackListener.loadResult(true);
                getLoadingDialogManager().closeLoadingDialog();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult errorResult) {
                super.onFailure(errorType, errorResult);
                callbackListener.loadResult(false);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    @Override
    public void setValidateCode(String code) {
        mSmsEditView.setText(code);
        // Places the cursor after the last character of the filled code.
        mSmsEditView.setSelection(code.length());
    }
}
