/*
 * Shows a merchant's certification and signing details after login. onCreate binds the views,
 * fills the account number from the saved login, wires the call button, then posts a detail
 * request. On success the response is parsed and setShowData lays out either the individual (type
 * 0) or the company (type 1) fields, sets the state image and wires the agreement link with the
 * contract PDF URL. The call button reads the manager phone label at click time, so it dials
 * whatever setShowData last wrote there.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationDetailModel;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

/**
 * 认证签约
 */
@EasyOpenAnn(activityTitle = "认证签约")
public class CertSigningActivity extends BaseActivity {


    /**
     * Labels filled by setShowData, each prefixed with its Chinese caption; the individual fields
     * are name, zj_code and jy_address, the company fields are com_name, com_Id, com_jy_address
     * and register_address.
     */
    private TextView
            user_no, //商户账号
            name,//姓名
            zj_code,//身份证号
            jy_address,//经营地址
            manager_name,//商户经理姓名
            manager_phone,//商户经理手机号
            call_phone,//拨打
            com_name,//公司名称
            com_Id,//公司营业执照号
            com_jy_address,//公司经营地址
            register_address,//注册地址
            tv_look_signing;//查看签约信息


    /**
     * line_00 to line_02 are hidden for a company (type 1) and line_10 to line_15 are hidden for
     * an individual (type 0).
     */
    private View
            line_00,//分割线
            line_01,//分割线
            line_02,//分割线
            line_10,
            line_11,
            line_12,
            line_13,
            line_14,
            line_15;
    /**
     * Image picked by setShowCertApplyStateImg from a state code.
     */
    private ImageView iv_cert_state;
    /**
     * tv_title_02 is hidden for type 0 and tv_title_01 for type 1, so only the matching section
     * heading shows.
     */
    private TextView tv_title_01,tv_title_02,tv_tishi;

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_cert_signing;
    }

    /**
     * initView must run first because every later call dereferences the bound fields;
     * getZhaiyaoData runs last since it starts an asynchronous request whose callback fills the
     * remaining labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("认证签约");
        initView();
        getUserNo();
        doCallPhone();
        getZhaiyaoData();
    }

    /**
     * A view id missing from the layout leaves its field null, and the first later call on it
     * would throw.
     */
    public void initView() {
        iv_cert_state=(ImageView) findViewById(R.id.iv_cert_state);
        user_no = (TextView) findViewById(R.id.user_no);
        name = (TextView) findViewById(R.id.name);
        zj_code = (TextView) findViewById(R.id.zj_code);
        jy_address = (TextView) findViewById(R.id.jy_address);
        manager_name = (TextView) findViewById(R.id.manager_name);
        manager_phone = (TextView) findViewById(R.id.manager_phone);
        call_phone = (TextView) findViewById(R.id.call_phone);
        com_name = (TextView) findViewById(R.id.com_name);
        com_Id = (TextView) findViewById(R.id.com_Id);
        com_jy_address = (TextView) findViewById(R.id.com_jy_address);
        register_address = (TextView) findViewById(R.id.register_address);
        tv_title_01=(TextView) findViewById(R.id.tv_title_01);
        tv_title_02=(TextView) findViewById(R.id.tv_title_02);
        tv_tishi=(TextView) findViewById(R.id.tv_tishi);
        line_10=(View) findViewById(R.id.line_10);
        line_11=(View) findViewById(R.id.line_11);
        line_12=(View) findViewById(R.id.line_12);
        line_13=(View) findViewById(R.id.line_13);
        line_14=(View) findViewById(R.id.line_14);
        line_15=(View) findViewById(R.id.line_15);
        line_00=(View)findViewById(R.id.line_00);
        line_01=(View) findViewById(R.id.line_01);
        line_02=(View) findViewById(R.id.line_02);
        tv_look_signing = (TextView) findViewById(R.id.tv_look_signing);
    }
    /**
     * Without a saved login the account label keeps its layout text.
     */
    public void getUserNo() {
        //获取登录信息
        LoginModel model = LoginModel.load();
        if (model != null) {
            user_no.setText("商户账号：" + model.getUserNo());
        }
    }
    public void doCallPhone() {
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialed number is the label text with the "商户经理手机号：" prefix set
                // in setShowData removed, so only the number remains.
                doCallPhoneDialog(manager_phone.getText().toString().replace("商户经理手机号：", ""));
            }
        });
    }

    /**
     * Only the confirm button places the call, using an ACTION_CALL intent with a tel: URI, which
     * Android runs only with the CALL_PHONE permission; cancel does nothing, and
     * setCanceledOnTouchOutside(false) stops a tap outside from closing the dialog.
     */
    private void doCallPhoneDialog(final String number) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您确定拨打号码？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Each call replaces the click listener, so the last URL passed wins; a null or empty URL
     * shows a toast instead of opening the viewer.
     */
    public void lookatSigning(final String pdfUrl) {
        tv_look_signing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdfUrl==null || pdfUrl.equals("")){
                    Toast.s("未发现商户协议合同");
                }else {
                    EasyOpenUtil.open(thisActivity(), SigningLookAtWebActivity.class, pdfUrl);
                }
            }
        });
    }

    /**
     * Expects a non-null model (checked by the caller) with a non-null office address, and for
     * type 1 also a non-null register address. The branches are independent ifs, so a type other
     * than 0 or 1 only sets the state image and the agreement link. Example: type 0 with BMPhone
     * "" hides the call button, the company fields and line_10 to line_15.
     */
    public void setShowData(AuthenticationDetailModel model) {
        // 60 is the PASS code, so the image becomes qiye_auth_state_4 whatever the model holds.
        setShowCertApplyStateImg(60);
        lookatSigning(model.getPdfUrl());
        if (model.getType() == 0) {
            tv_title_02.setVisibility(View.GONE);
            manager_name.setVisibility(View.VISIBLE);
            manager_phone.setVisibility(View.VISIBLE);
            call_phone.setVisibility(View.GONE);
            com_name.setVisibility(View.GONE);
            com_Id.setVisibility(View.GONE);
            com_jy_address.setVisibility(View.GONE);
            register_address.setVisibility(View.GONE);
            // A null phone would print as "null" in the label; hiding the call button in that case
            // keeps that text from being dialed.
            if (model.getBMPhone()!= null && !model.getBMPhone().equals("")){
                call_phone.setVisibility(View.VISIBLE);
            }else {
                call_phone.setVisibility(View.GONE);
            }
            name.setText("姓名：" + model.getName());
            zj_code.setText("身份证号：" + model.getIDNumber());
            jy_address.setText("经营地址：" + model.getOfficeAddress().getProvince() + "," + model.getOfficeAddress().getCity() + "," + model.getOfficeAddress().getDetail());
            manager_name.setText("商户经理姓名：" + model.getBMName());
            manager_phone.setText("商户经理手机号：" + model.getBMPhone());
            line_10.setVisibility(View.GONE);
            line_11.setVisibility(View.GONE);
            line_12.setVisibility(View.GONE);
            line_13.setVisibility(View.GONE);
            line_14.setVisibility(View.GONE);
            line_15.setVisibility(View.GONE);
        }
        if (model.getType() == 1){
            tv_title_01.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            zj_code.setVisibility(View.GONE);
            jy_address.setVisibility(View.GONE);
            manager_name.setText("商户经理姓名：" + model.getBMName());
            manager_phone.setText("商户经理手机号：" + model.getBMPhone());
            if (model.getBMPhone()!= null && !model.getBMPhone().equals("")){
                call_phone.setVisibility(View.VISIBLE);
            }else {
                call_phone.setVisibility(View.GONE);
            }
            com_name.setText("公司名称：" + model.getCompanyName());
            com_Id.setText("公司营业执照：" + model.getCompanyIDNumber());
            com_jy_address.setText("经营地址：" + model.getOfficeAddress().getProvince() + "," + model.getOfficeAddress().getCity() + "," + model.getOfficeAddress().getDetail());
            register_address.setText("注册地址：" + model.getRegisterAddress().getProvince() + "," + model.getRegisterAddress().getCity() + "," + model.getRegisterAddress().getDetail());
            line_00.setVisibility(View.GONE);
            line_01.setVisibility(View.GONE);
            line_02.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 10, 20 and 30 show auth_state_1; 40, 5 and 6 show auth_state_2; 50 shows auth_state_3;
     * 60 shows qiye_auth_state_4. Any other code leaves the current image unchanged.
     */
    public void setShowCertApplyStateImg(int stateCode){
        final  int
                NULL=10,
                SELECT_STATE=40,//是否填写资料
                TO_CHECK=20,//待审核
                NO_PASS=50,//未通过
                PASS=60,//通过
                HAS_SIGNING=30,//已经签约过
                NO_SIGNING=5,
                NOTWANTSIGN=6;

        if (stateCode==NULL){
            iv_cert_state.setImageResource(R.mipmap.auth_state_1);
        }else if (stateCode==SELECT_STATE||stateCode==NO_SIGNING||stateCode==NOTWANTSIGN){
            iv_cert_state.setImageResource(R.mipmap.auth_state_2);
        }else if (stateCode==TO_CHECK){
            iv_cert_state.setImageResource(R.mipmap.auth_state_1);
        }else if (stateCode==PASS){
            iv_cert_state.setImageResource(R.mipmap.qiye_auth_state_4);
        }else if (stateCode==HAS_SIGNING){
            iv_cert_state.setImageResource(R.mipmap.auth_state_1);
        }else if (stateCode==NO_PASS){
            iv_cert_state.setImageResource(R.mipmap.auth_state_3);
        }
    }

    /**
     * The loading dialog is closed on both success and failure; null data or a failed parse leaves
     * the labels unfilled without any message.
     */
    public void getZhaiyaoData(){
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.AuthenticationDetail(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    AuthenticationDetailModel model = AuthenticationDetailModel.parse(object.toString());
                    if(model != null){
                        setShowData(model);
                    }
                }
            }
            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // The base listener handles the failure first, then the dialog shown by
                // getZhaiyaoData is closed.
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }
}
