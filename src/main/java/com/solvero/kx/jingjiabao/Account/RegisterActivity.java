/*
 * Registers a new account from a mobile number, SMS code, password, business city and manager.
 * onCreate reads the launch params first, then wires the views and listeners. The city picker is
 * opened with EasyOpenUtil, and its result is read back in onResume, which fills registerCityCode
 * and BMID. register() will not submit while either of those is empty. ValidateCodeViewManager
 * drives the SMS button through the Interface callbacks at the end of the class, and a successful
 * request opens the params' target or the home screen, then closes this screen.
 */
package com.solvero.kx.jingjiabao.Account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.model.common.ValidateCodeType;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.common.ValidateCodeViewManager;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.Account.model.AreaUserModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.appbase.util.common.CheckUtil;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.FilterItemViewHolder;
import com.solvero.kx.jingjiabao.Certification.CertApplyActivity;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;

/**
 * 注册页面
 */
@EasyOpenAnn(activityTitle = "注册", paramsKey = RegisterActivity.EXTRA_MOBILE)
public class RegisterActivity extends BaseActivity implements ValidateCodeViewManager.Interface {
    /**
     * Built from the launching Intent in onCreate. It supplies the title, the prefilled mobile,
     * the target opened after success and the channel for returning a result.
     */
    private EasyParams mEasyParams;

    /**
     * Key the launcher uses to pass the mobile number, also declared as paramsKey in the
     * annotation above.
     */
    public static final String EXTRA_MOBILE = "extra_mobile";

    private EditText mMobileEditView, mSmsEditView, mPwdEditView, mManagerPhoneEditView;
    private TextView mGainSmsView;
    private CheckBox mIsAgreeCheckBox;
    /**
     * Mirrors the checked state of mIsAgreeCheckBox and is kept in sync by the listener from
     * setIsAgreeCheckBox.
     */
    private boolean mIsAgree = false;
    private TextView mCityText;
    private CheckBox mCheckBox;
    private ImageView mShowHidePwd;

    /**
     * Stays empty until updateReturnData receives a picker result, and register() refuses to
     * submit while it is empty.
     */
    private String registerCityCode = "";
    /**
     * User id of the first manager in the picker result; it is empty until then and required by
     * register().
     */
    private String BMID = "";

    public final static String NAME_ADDRESS = "注册城市";

    /**
     * Its data is the parameter handed to UserAreaSingleActivity when the city text is tapped.
     */
    private final FilterItemViewHolder.FilterItemModel mLocationModel =
            new FilterItemViewHolder.FilterItemModel(NAME_ADDRESS,
                    "", "请选择经营城市", true);


    /**
     * 注册成功标志
     */
    public static boolean registerSuccessFlag = false;

	@Override
	protected int getContentLayoutIdUseCommonTitle() {

		return R.layout.activity_content_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Parsed first so that every later step in onCreate, including the title and the prefilled
        // mobile, can read it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

		super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());

        mCheckBox = findViewById(R.id.cb_showHidePassword);

        mIsAgreeCheckBox= findViewById(R.id.cb_agreement);

		mMobileEditView = (EditText)findViewById(R.id.et_mobile);
		mSmsEditView = (EditText)findViewById(R.id.et_sms);
		mMobileEditView.setText(mEasyParams.getString(EXTRA_MOBILE));


        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               register();
            }
        });
		mGainSmsView = (TextView)findViewById(R.id.tv_gain_sms);
		// This activity is both the context and the Interface the manager calls back for the
		// number, the SMS request and the received code.
		ValidateCodeViewManager validateCodeViewManager = new ValidateCodeViewManager(RegisterActivity.this,
                RegisterActivity.this);
		validateCodeViewManager.setTvGetValidateCode(mGainSmsView);
		validateCodeViewManager.setCheckPhoneNumber(false);

        mPwdEditView=(EditText)findViewById(R.id.et_password);
        mManagerPhoneEditView=findViewById(R.id.et_manager_phone);
        // The manager field is not editable and is filled only from the picker result in
        // updateReturnData.
        mManagerPhoneEditView.setEnabled(false);

        mCityText=findViewById(R.id.tv_city);

        displayHidePwd();
        citySelect();
        setIsAgreeCheckBox();
        seeAgreement();

	}

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from UserAreaSingleActivity resumes this screen, so the picker result is
        // checked on every resume.
        updateReturnData();
    }

    /**
     * 更新返回数据
     */
    private void updateReturnData() {
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(UserAreaSingleActivity.class);
        // A null or not-ok result leaves the city, the code and the manager unchanged.
        if (easyResult != null && easyResult.isOk()) {

            // The result data is cast to a HashMap and mapped onto AreaUserModel; a null model is
            // ignored.
            AreaUserModel areaUserModel = (AreaUserModel) JsonUtil.hashMap2Model((HashMap<String, Object>) easyResult.getResultData(),
                    AreaUserModel.class);

            if (areaUserModel != null) {

                Log.e("11111111111111所在地名称=",areaUserModel.getAreaName());

                Log.e("11111111111111所在地省编码=",areaUserModel.getAreaCode());

                mCityText.setText(areaUserModel.getAreaName());

                registerCityCode=areaUserModel.getAreaCode();

                // Only the first manager in the list is used: its name is shown and its user id
                // becomes BMID. A null or empty list leaves the previous manager text and BMID as
                // they were.
                if (areaUserModel.getList()!=null && areaUserModel.getList().size()>0){

                    mManagerPhoneEditView.setText(areaUserModel.getList().get(0).getUserName());
                    BMID=areaUserModel.getList().get(0).getUserId();
                }
            }

        }
    }

    /**
     * 跳转到地区选择And商户经理选择
     */
    private void citySelect() {

        mCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection comes back asynchronously, through updateReturnData on the next
                // onResume.
                EasyOpenUtil.open(thisActivity(), UserAreaSingleActivity.class, mLocationModel.data);

            }
        });
    }

    /**
     * 跳转到获得协议页面
     */
    private void seeAgreement() {


        findViewById(R.id.tv_see_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EasyOpenUtil.open(thisActivity(),AgreeWebActivity.class,"");
            }
        });
    }

    /**
     * 显示或隐藏密码
     */
    private void displayHidePwd() {

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked){

                    //选择状态 显示
                    mPwdEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //反选 隐藏
                    mPwdEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void setIsAgreeCheckBox() {

        mIsAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    mIsAgree=true;
                }else {

                    mIsAgree=false;
                }
            }
        });

    }

    /**
     * 注册成功弹窗
     */

    private void registerSuccessDialog() {
        // The positive button opens CertApplyActivity; the negative one reports RESULT_OK through
        // mEasyParams. Both then finish this screen.
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(thisActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("恭喜，您已成功注册为体验商户！\n\n体验商户能够进行7天的参拍体验拍卖价格无效，只有签约商户可以进行有效参拍！");
        dialog.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EasyOpenUtil.open(thisActivity(), CertApplyActivity.class, "");
                finish();
            }
        });


        dialog.setNegativeButton("去参拍大厅", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, null);
                finish();
            }
        });
        // Because touches outside do not dismiss the dialog, one of the two buttons has to be
        // chosen.
        dialog.show().setCanceledOnTouchOutside(false);

    }

    /**
     * 注册
     */
	private void register() {
        // Checks run in a fixed order: phone, password, SMS code, city, manager, agreement. The first failure
        // shows its message and stops, so only one error appears at a time.
        final String mobile = getPhoneNumber();

        CheckUtil.PhoneNumberStatus phoneNumberStatus = CheckUtil.checkPhoneNumber(mobile);

        if (phoneNumberStatus != CheckUtil.PhoneNumberStatus.SUCCESS) {
            Toast.s(phoneNumberStatus.msg);
            return;
        }


        final String pwd = mPwdEditView.getText().toString();

        CheckUtil.PasswordStatue passwordStatue = CheckUtil.checkPasswordStatus(pwd);

        if (passwordStatue != CheckUtil.PasswordStatue.SUCCESS) {
            Toast.s(passwordStatue.msg);
            return;
        }

        final String smsCode = mSmsEditView.getText().toString();

        CheckUtil.ValidateCodeStatus validateCodeStatus = CheckUtil.checkValidateCode(smsCode);

        if (validateCodeStatus != CheckUtil.ValidateCodeStatus.SUCCESS) {
            Toast.s(validateCodeStatus.msg);
            return;
        }
        // Only updateReturnData fills registerCityCode and BMID, so submitting requires a
        // completed pick in UserAreaSingleActivity.
        if (registerCityCode.equals("")){

            Toast.s("请选择经营地址");
            return;
        }

        if (BMID.equals("")){

            Toast.s("商户经理不能为空");
            return;
        }

        if (!mIsAgree){

            Toast.s("请阅读并同意注册协议");
            return;
        }

        // The loading dialog is closed in both callbacks below.
        getLoadingDialogManager().showLoadingDialog();

        AccountAction.doRegister(mobile, pwd, smsCode, registerCityCode,BMID, new HttpCommonCallbackListener(this) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Log.e("11111111111111111= ",result.toString());
                Toast.s("注册成功");

                // When the params carry no target to open, the home screen is opened instead;
                // either way the flag is set and this screen closes.
                if (!EasyOpenUtil.openTarget(thisActivity(), mEasyParams)) {
                    EasyOpenUtil.open(thisActivity(), HomeActivity.class);
                }

                registerSuccessFlag=true;
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // After the base failure handling only the loading dialog is closed, so the form
                // stays filled for a retry.
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });

    }

	@Override
	public String getPhoneNumber() {
		// Read both by register() and by ValidateCodeViewManager.
		return mMobileEditView.getText().toString();
	}	
	
	@Override
	public void loadValidateCode(String mobile, final ValidateCodeViewManager.HttpRequestListener callbackListener) {
		// The request uses the current text of the mobile field rather than the mobile argument.
		// It reports the outcome to the manager through loadResult(true or false).
		getLoadingDialogManager().showLoadingDialog();
		HttpClient.post(HttpParamsUtil.requestSmsCode(getPhoneNumber(), ValidateCodeType.REGISTER),
				new HttpCommonCallbackListener(thisActivity()){
			
			@Override
			public void onSuccess(HttpResult result) {
				callbackListener.loadResult(true);
				getLoadingDialogManager().closeLoadingDialog();
			}
			
			@Override
			public void onFailure(ErrorType errorType, HttpResult result) {
				super.onFailure(errorType, result);
				callbackListener.loadResult(false);
				getLoadingDialogManager().closeLoadingDialog();
			}
		});
	}

	@Override
	public void setValidateCode(String validateCode) {
		mSmsEditView.setText(validateCode);
		// Moves the cursor to the end of the code that was filled in.
		mSmsEditView.setSelection(validateCode.length());
	}

	@Override
	public boolean checkMobile(String mobile) {
		// Only emptiness is checked here; the format check happens in register() through
		// CheckUtil.
		if (TextUtils.isEmpty(mobile)) {
			Toast.s("请填写手机号");
			return false;
		}
		return true;
	}

}
