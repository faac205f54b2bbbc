/*
 * Collects a bank account number, account holder name, bank name and account type, and posts them
 * to the server, optionally with a photo of an authorization letter. On creation it loads the bank
 * list for the picker and the user's saved bank summary to prefill the form. Pictures come from a
 * bordered camera screen followed by a preview screen, or from the album, and mPosition records
 * what the picture is for: 0 means the letter, which is kept for upload, and 1 means a card photo,
 * which is sent to OCR to fill the account number. Submitting validates the fields, compresses and
 * uploads any new letter photo through a TaskPipe, and then posts the form with the returned path.
 * A separate request chain fetches a licence and order data and drives the face-verification SDK.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.ChangeAvatarManager;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.task.TaskPipe;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.appbase.util.common.CheckUtil;
import com.solvero.kx.jingjiabao.Certification.model.AuthenticationSummaryModel;
import com.solvero.kx.jingjiabao.Certification.model.BankCardListModel;
import com.solvero.kx.jingjiabao.Certification.model.BankInfoModel;
import com.solvero.kx.jingjiabao.Certification.model.FaceVerifyOcrModel;
import com.solvero.kx.jingjiabao.Certification.model.OcrBankCardInfoModel;
import com.solvero.kx.jingjiabao.Certification.model.StaticDataModel;
import com.solvero.kx.jingjiabao.Certification.util.UploadImageFileOcrTask;
import com.solvero.kx.jingjiabao.Certification.view.BankRadioListPopupWindow;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.UploadFileTask;
import com.solvero.kx.jingjiabao.camera.ui.CameraStickerActivity;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.util.IOUtil;
import org.xutils.image.ImageDecoder;

/**
 * Description: 认证 - 添加银行卡
 */
@EasyOpenAnn(activityTitle = "添加银行卡", needLogin = true, paramsKey = BankAddActivity.EXTRA_TRANSFER_CERT_INFO)
public class BankAddActivity extends BaseActivity {

    public static boolean IS_SUBMIT;
    /**
     * SharedPreferences key under which saveBankInfoDataToNative stores the current form as a
     * BankInfoModel.
     */
    public static final String SAVE_BANK_INFO_DATA_KEY = "bankInfoData";
    /**
     * Launch-parameter key that carries the registered holder name into name; the class annotation
     * also uses it as its paramsKey.
     */
    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";
    /**
     * Absolute path for the next camera shot, set by createImagePath and handed to the camera
     * screen.
     */
    public String mCameraImagePath;
    /**
     * Request code for both camera screens; onActivityResult also requires the result code to
     * equal this value before it reads the picture.
     */
    public static final int REQUEST_CODE_CAMERA = 3;
    public static final int REQUEST_CODE_PREVIEW_ADD = 1;
    private EasyParams mEasyParams;
    private ImageView iv_bankCardOcr;
    private EditText et_bank_account;//银行账号
    private EditText et_bank_account_name;//银行户主
    private TextView tv_bank_name;//银行名字
    private LinearLayout ll_sqwts;
    private ImageView sqwts;
    private TextView tv_submit;
    private RadioGroup group;
    private RadioButton yes,no;
    /**
     * Letter photo waiting to be uploaded. It holds at most one path, because initShowPhoto clears
     * it before adding, and getPhotoCount reads its size.
     */
    private ArrayList<String> mSubmitPhotoPathList = new ArrayList<>();
    /**
     * Paths just returned by the preview screen or the album. initShowPhoto or the OCR listener
     * consumes them, and addPicDialog clears them before each new pick.
     */
    protected ArrayList<String> mPhotoPathList = new ArrayList<>();
    /**
     * Which picker is active: 0 for the letter, 1 for card OCR. The initial -1 makes initShowPhoto
     * do nothing until a picker is opened.
     */
    private int mPosition = -1;
    /**
     * Account type sent on submit: 0 when the yes button is checked, 1 when the no button is
     * checked. It is kept in step by the group listener.
     */
    private int bank_type = 0;//类型
    /**
     * Registered holder name from the launch parameters, or "" if absent. submit and
     * lookatSaveToNativeBankInfo compare the typed holder name with it.
     */
    private String name = "";
    /**
     * Set only when the server summary already has an authorization picture URL, so that submit
     * can reuse that picture instead of asking for a new one.
     */
    private BankInfoModel adModel = null;
    /**
     * Bank list filled by selectShbankInfoList; the picker popup reads it each time it opens.
     */
    public List<BankCardListModel> mBankCardList = new ArrayList<>();//银行卡列表集合
    private TextView tv_lookat_bank_sqwts;
    private String MyName = "";
    private String MyIdCard = "";

    /**
     * The bank code passed to the listener is ignored; only the title is shown, and that text is
     * what submitBankInfoData sends as the bank name.
     */
    private BankRadioListPopupWindow.OnItemClickedListener mFilterItemClickListener = new BankRadioListPopupWindow.OnItemClickedListener() {

        @Override
        public void onClick(String title, String bankCode) {
            tv_bank_name.setText(title);
        }
    };

    public void selectBankName() {
        tv_bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 展示出筛选框
                BankRadioListPopupWindow window = BankRadioListPopupWindow.createBankPopupWindow(thisActivity(),mBankCardList,tv_bank_name.getText().toString());
                window.showAsDropDown(tv_bank_name, 0, 0);
                window.setItemClickListener(mFilterItemClickListener);
            }
        });

    }

    public void selectShbankInfoList() {
        HttpClient.post(HttpParamsUtil.selectShbankInfoList(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<BankCardListModel> models = result.getDataAsList(BankCardListModel.class);
                // A null or empty response keeps the previous list; a non-empty one replaces it
                // entirely.
                if (models != null && models.size() > 0) {
                    if (mBankCardList.size() > 0) {
                        mBankCardList.clear();
                    }
                    mBankCardList.addAll(models);
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);

            }
        });
    }

    /**
     * Face-verification inputs. checkFaceVerifyOnIdCard sets the ids, the first request sets the
     * licence, and openCloudFaceService reads them all when it builds the SDK input.
     */
    private String faceUserId="";
    private String faceNonce="";
    private String faceKeyLicence="";
    private String faceOrderNo="";
    private String faceAppId = "";
    /**
     * Runs two requests in sequence. The first reads the static entry "face_auth_license" and
     * keeps its code value as the licence, or keeps the previous licence if the value is empty.
     * The second is issued only when the first returns a JSON object, and verification starts only
     * if appId, orderNo, user id and random string are all non-empty; the sign may be empty.
     */
    public void getFaceVerifyOcrDatas() {
        HttpClient.post(HttpParamsUtil.getBsStaticDatas("face_auth_license"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject jsonObject = result.getDataAsJSONObject();
                StaticDataModel model;
                if (jsonObject != null) {
                    model = StaticDataModel.parse(jsonObject.toString());
                    if(model != null){
                        if (!TextUtils.isEmpty(model.getCode_value())){
                            faceKeyLicence = model.getCode_value();
                        }
                    }
                    // 请求参数
                    HttpClient.post(HttpParamsUtil.idcardFaceVerify(), new HttpCommonCallbackListener(thisActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            JSONObject jsonObject = result.getDataAsJSONObject();
                            FaceVerifyOcrModel model;
                            if (jsonObject != null) {
                                model = FaceVerifyOcrModel.parse(jsonObject.toString());
                                if(model != null){
                                    if (!TextUtils.isEmpty(model.getAppId()) && !TextUtils.isEmpty(model.getOrderNo()) &&
                                            !TextUtils.isEmpty(model.getWebankUserid()) && !TextUtils.isEmpty(model.getRandomStr())){
                                        checkFaceVerifyOnIdCard("data_mode_act_desense",model.getAppId(), model.getOrderNo(), model.getWebankUserid(), model.getFaceAuthSign(), model.getRandomStr());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            super.onFailure(type, result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
            }
        });

    }

    // 获取刷脸结果
    public void getFaceAuthResult(String faceOrderNo) {
        // Called from the SDK finish callback with the order number stored by
        // checkFaceVerifyOnIdCard; a failed response goes to the shared callback handling.
        HttpClient.post(HttpParamsUtil.getFaceAuthResult(faceOrderNo), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject jsonObject = result.getDataAsJSONObject();

            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);

            }
        });
    }


    /**
     * SDK options bundled by openCloudFaceService; checkFaceVerifyOnIdCard sets each of them to a
     * fixed value before every launch.
     */
    private boolean face_isShowSuccess;
    private boolean face_isShowFail;
    private String faceCompareType;
    private boolean face_isRecordVideo;
    private boolean face_isPlayVoice;
    private boolean face_isEnableCloseEyes;
    private String face_color;


    private static final String TAG = "CaceVerifyLog";

    /**
     * Stores the order ids in fields, then fixes the options: colour mode "black", success and
     * failure pages shown, no video, voice or eye-closing check, and compare type "none". It then
     * opens the SDK in REFLECTION mode with an empty live rate, so it must run before
     * openCloudFaceService reads faceNonce and faceUserId.
     */
    public void checkFaceVerifyOnIdCard(String color_mode, String appId, String orderNo, String userId, String sign, String nonce ) {
        this.faceAppId = appId;
        this.faceOrderNo = orderNo;
        this.faceUserId = userId;
        this.faceNonce = nonce;
        this.face_color = "black";
        this.face_isShowSuccess = true;
        this.face_isShowFail = true;
        this.face_isRecordVideo = false;
        this.face_isPlayVoice = false;
        this.face_isEnableCloseEyes = false;
        this.faceCompareType = "none";
        openCloudFaceService(FaceVerifyStatus.Mode.REFLECTION, faceAppId, faceOrderNo, sign, "");

    }


    public void openCloudFaceService(FaceVerifyStatus.Mode mode, String appId, String orderNo, String sign, String liveRate) {
        Log.d(TAG, "openCloudFaceService");
        final Bundle bundle = new Bundle();
        // InputData takes its arguments in this order: live rate, order number, appId, the version
        // "1.0.0", nonce, user id, sign, mode and licence. The nonce and user id come from fields
        // rather than parameters.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(
                liveRate,
                orderNo,
                appId,
                "1.0.0",
                faceNonce,
                faceUserId,
                sign,
                mode,
                faceKeyLicence));

        //显示刷脸成功结果页
        bundle.putBoolean("showSuccessPage", face_isShowSuccess);
        //显示刷脸失败结果页
        bundle.putBoolean("showFailPage", face_isShowFail);
        //刷脸界面的颜色模式
        bundle.putString("colorMode", face_color);
        //是否录制视频上传
        bundle.putBoolean("videoUpload", face_isRecordVideo);
        //是否开启了睁闭眼
        bundle.putBoolean("enableCloseEyes", face_isEnableCloseEyes);
        //是否开启了语音播放
        bundle.putBoolean("playVoice", face_isPlayVoice);
        //验证方式
        bundle.putString("compareType", faceCompareType);
        //设置日志开关
        bundle.putBoolean("isEnableLog", true);

        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        //登录刷脸sdk，登录成功之后再拉起刷脸页面
        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle, new WbCloudFaceVeirfyLoginListner() {
            /**
             * 登录刷脸sdk成功后，即可拉起刷脸页面
             */
            @Override
            public void onLoginSuccess() {
                //登录成功后拉起刷脸页面
                Log.i(TAG, "onLoginSuccess");
                getLoadingDialogManager().closeLoadingDialog();
                // The verification screen is launched only after the SDK login succeeds; otherwise
                // onLoginFailed reports the error.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(BankAddActivity.this, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            // On success the order number is sent to getFaceAuthResult. On failure
                            // the error is logged, and a toast appears only when the success page
                            // is off, so with checkFaceVerifyOnIdCard's value true, no toast is
                            // shown.
                            if (result.isSuccess()) {
                                Log.d(TAG, "刷脸成功! " + "liveRate=" + result.getLiveRate()
                                        + "; similarity=" + result.getSimilarity());
                                //获取刷脸结果
                                getFaceAuthResult(faceOrderNo);
                            } else {
                                //刷脸失败
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Log.d(TAG, "刷脸失败！" + "domain=" + error.getDomain()
                                            + " ;code= " + error.getCode()
                                            + " ;desc=" + error.getDesc()
                                            + ";reason="+error.getReason());
                                    //对比失败
                                    if(error.getDomain().equals("WBFaceErrorDomainCompareServer")){
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                    }
                                    if(!face_isShowSuccess){
                                        Toast.s("刷脸失败!" + error.getDesc());
                                    }
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                            }
                        } else {
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i(TAG, "onLoginFailed!");
                getLoadingDialogManager().closeLoadingDialog();
                if (error != null) {
                    Log.d(TAG, "登录失败！" + "domain=" + error.getDomain()
                            + " ;code= " + error.getCode()
                            + " ;desc=" + error.getDesc()
                            + ";reason="+error.getReason());
                    //传入参数有误
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.s("传入参数有误！" + error.getDesc());
                    } else {
                        Toast.s("登录刷脸sdk失败！" + error.getDesc());
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }

    /************************   刷脸 end ********************/


    /**
     *  银行卡识别
     */
    public void setBankCardOcrImgBtn(boolean isChecked) {
        // initView always passes true. Tapping the button sets mPosition to 1, so whatever picture
        // is chosen next goes to bank-card OCR rather than to the letter slot.
        if (isChecked) {
            iv_bankCardOcr.setVisibility(View.VISIBLE);
            iv_bankCardOcr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPosition = 1;
                    addPicDialog();
                }
            });
        } else {
            iv_bankCardOcr.setVisibility(View.GONE);
        }
    }

    /**
     * Prefills the form from the saved summary. adModel is kept only when a picture URL exists. A
     * non-empty saved holder name fills the whole form through lookatSaveToNativeBankInfo; an
     * empty name, an unparsable model or a failed request puts the registered name in the holder
     * field, and a null data object leaves the form untouched.
     */
    public void getBankInfoData() {
        HttpClient.post(HttpParamsUtil.AuthenticationSummary(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject jsonObject = result.getDataAsJSONObject();
                AuthenticationSummaryModel model;
                if (jsonObject != null) {
                    model = AuthenticationSummaryModel.parse(jsonObject.toString());
                    if (model != null) {
                        BankInfoModel bankModel = new BankInfoModel();
                        bankModel.setBankAccount(model.getBankAccount());
                        bankModel.setBankAccountName(model.getBankAccountName());
                        bankModel.setBoshBankName(model.getBoshBankName());
                        bankModel.setBankType(model.getBankType());
                        bankModel.setBankAuthPicUrl(model.getBankAuthPicUrl());
                        bankModel.setBankName(model.getBankName());
                        if (!TextUtils.isEmpty(model.getBankAuthPicUrl())) {
                            adModel = bankModel;
                        }
                        if (!TextUtils.isEmpty(model.getBankAccountName())) {
                            lookatSaveToNativeBankInfo(bankModel);
                        } else {
                            et_bank_account_name.setText(name);
                        }
                    } else {
                        et_bank_account_name.setText(name);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                et_bank_account_name.setText(name);
            }
        });
    }

    public void submit() {
        // Empty fields are checked in form order and each one shows its own hint as the toast, so
        // only the first missing field is reported.
        if (TextUtils.isEmpty(et_bank_account.getText().toString())) {
            Toast.s(et_bank_account.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_bank_account_name.getText().toString())) {
            Toast.s(et_bank_account_name.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(tv_bank_name.getText().toString())) {
            Toast.s(tv_bank_name.getHint().toString());
            return;
        }
        // The holder check runs unless a stored server picture exists and no new photo was picked.
        // For example, with registered name "A", typed name "B", no stored picture and no photo,
        // it shows the toast, reveals the letter panel and stops; with one photo picked it hides
        // the panel and continues.
        if (adModel == null || TextUtils.isEmpty(adModel.getBankAuthPicUrl()) || getPhotoCount() >= 1) {
            if (!et_bank_account_name.getText().toString().equals(name) && getPhotoCount() < 1) {
                Toast.s("所填银行账号与注册人姓名不一致，需要委托书拍照上传。");
                ll_sqwts.setVisibility(View.VISIBLE);
                sqwts.setVisibility(View.VISIBLE);
                tv_lookat_bank_sqwts.setVisibility(View.VISIBLE);
                return;
            }
            ll_sqwts.setVisibility(View.GONE);
        }
        String bankNumber = et_bank_account.getText().toString();
        /******************** 如果是银行卡号，判断是否正确 ****************/
        if ((bankNumber.length() <= 19) && (bankNumber.length() >= 16) ) {
            if (!CheckUtil.isInteger(bankNumber)) {
                Toast.s("银行卡号必须全是数字");
                return;
            }
        } else {
            Toast.s("银行卡号位数不正确");
            return;
        }

        // Reusing the stored server picture skips compression and upload and posts straight away
        // with that URL.
        if (adModel != null && !TextUtils.isEmpty(adModel.getBankAuthPicUrl()) && getPhotoCount() < 1) {
            submitBankInfoData(adModel.getBankAuthPicUrl());
        } else {
            try {
                if (tv_submit != null) {
                    // The button stays disabled until the upload listener or submitBankInfoData
                    // re-enables it, which blocks repeated taps while a request is in flight.
                    tv_submit.setEnabled(false);
                }
                getLoadingDialogManager().showLoadingDialog();
                ArrayList<String> aList = compressImages();
                TaskPipe pipe = TaskPipe.newPipe();
                // One UploadFileTask is queued per compressed file, and mListener receives the
                // results when the pipe finishes.
                int count = aList == null ? 0 : aList.size();
                for (int i = 0; i < count; i++) {
                    pipe.addTask(new UploadFileTask(aList.get(i)));
                }
                pipe.setProgressListener(mListener);
                pipe.execute();
            } catch (IOException e) {
                e.printStackTrace();
                getLoadingDialogManager().closeLoadingDialog();
                if (tv_submit != null) {
                    tv_submit.setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The registered name is taken from the launch parameters and stays "" when the value is
        // missing or is not a String.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object obj = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        if (obj != null && obj instanceof String) {
            name = (String) obj;
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // Views must be found before the following calls attach listeners, and before
        // getBankInfoData's callback writes into the fields.
        initView();
        selectShbankInfoList();
        addPicToImageView();
        selectBankName();
        setOnClickSubmit();
        lookatBankSqwts();
        getBankInfoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album is opened through EasyOpenUtil rather than startActivityForResult, so its
        // result is collected here. getAndClearResult means each result is handled once.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(AlbumActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            mPhotoPathList = (ArrayList<String>) easyResult.getResultData();
            initShowPhoto(mPosition);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Snapshots the current form into SharedPreferences. The picture stored is the first freshly
     * picked local path, if any, and any exception is only printed.
     */
    public void saveBankInfoDataToNative() {
        try {
            BankInfoModel infoModel = new BankInfoModel();
            infoModel.setBankAccount(et_bank_account.getText().toString());
            infoModel.setBankAccountName(et_bank_account_name.getText().toString());
            infoModel.setBankType(bank_type + "");
            infoModel.setBoshBankName(tv_bank_name.getText().toString());
            if (mPhotoPathList.size() > 0) {
                infoModel.setBankAuthPicUrl(mPhotoPathList.get(0));
            }
            SharedPreferences.putObject(SAVE_BANK_INFO_DATA_KEY, infoModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills and enables the form with saved server data. The letter panel is shown only when the
     * saved holder differs from the registered name and a picture URL exists, in which case that
     * URL is loaded as given, without a host prefix.
     */
    public void lookatSaveToNativeBankInfo(BankInfoModel model) {

        //账号
        et_bank_account.setEnabled(true);
        et_bank_account.setText(model.getBankAccount());
        //户主
        et_bank_account_name.setEnabled(true);
        et_bank_account_name.setText(model.getBankAccountName());
        //银行名字
        tv_bank_name.setEnabled(true);
        tv_bank_name.setText(model.getBoshBankName());

        ll_sqwts.setEnabled(true);
        sqwts.setEnabled(true);
        if (!et_bank_account_name.getText().toString().equals(name)) {
            if (model.getBankAuthPicUrl() == null || model.getBankAuthPicUrl().equals("")) {
                ll_sqwts.setVisibility(View.GONE);
                sqwts.setVisibility(View.GONE);
            } else {
                ll_sqwts.setVisibility(View.VISIBLE);
                sqwts.setVisibility(View.VISIBLE);
                tv_lookat_bank_sqwts.setVisibility(View.VISIBLE);
                displayNetPicToImageView(sqwts, R.mipmap.sqwts, model.getBankAuthPicUrl());
            }
        } else {
            ll_sqwts.setVisibility(View.GONE);
            sqwts.setVisibility(View.GONE);
        }
        //提交按钮
        tv_submit.setVisibility(View.VISIBLE);
        //个人对公（RadioGroup）
        group.setEnabled(true);
        yes.setEnabled(true);
        no.setEnabled(true);
        // The saved type must not be null; values other than "0" and "1" leave the radio buttons
        // as they are.
        setCheckGroup(model.getBankType());


    }

    public void setOnClickSubmit(){
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void lookatBankSqwts(){
        tv_lookat_bank_sqwts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the letter template document in SqwtsLookAtWebActivity so the user can
                // read it before photographing a signed copy.
                EasyOpenUtil.open(thisActivity(), SqwtsLookAtWebActivity.class,"https://files.example/documents/%E9%9D%9E%E5%BC%80%E6%88%B7%E4%BA%BA%E6%94%B6%E4%BB%98%E6%AC%BE%E5%A7%94%E6%89%98%E6%89%BF%E8%AF%BA%E4%B9%A6.pdf");
            }
        });

    }

    public void addPicToImageView(){
        sqwts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 routes the next picked picture to the letter slot through
                // initShowPhoto.
                mPosition = 0;
                addPicDialog();
            }
        });
    }

    /**
     * Offers two choices: camera or album. Both clear mPhotoPathList first so an earlier pick is
     * not reused, and the album is limited to getMaxSelectImageCount pictures.
     */
    public void addPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity());
        String[] items = {"拍照", "从相册选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mPhotoPathList.clear();
                    startBorderCamera();
                } else if (which == 1) {
                    mPhotoPathList.clear();
                    EasyOpenUtil.open(thisActivity(), AlbumActivity.class, getMaxSelectImageCount(), mPhotoPathList);
                }
            }
        });
        builder.show();
    }


    // 识别银行卡
    private TaskPipe.SimpleProgressListener mImageFileOcrListener = new TaskPipe.SimpleProgressListener() {
        // Handles the OCR upload started by BankCardInfo. It closes the dialog, clears the picked
        // paths in every case, and only fills the account field when mPosition is still 1. When
        // both the card number and the bank name are empty, it reports the picture as unreadable.
        @Override
        public void onSuccess(HttpResult... results) {
            getLoadingDialogManager().closeLoadingDialog();
            // BankCardInfo queues a single task, so the first result is the only one.
            JSONObject jsonObject = results[0].getDataAsJSONObject();
            Log.v("1111111111111111=", String.valueOf(jsonObject));
            if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
                mPhotoPathList.clear();
            }
            if (jsonObject != null) {
                //银行卡
                OcrBankCardInfoModel bankCardInfoModel = OcrBankCardInfoModel.parse(jsonObject.toString());
                if (bankCardInfoModel != null) {
                    if ((TextUtils.isEmpty(bankCardInfoModel.getBankCardNumber())) && (TextUtils.isEmpty(bankCardInfoModel.getBankName()))) {
                        Toast.s("识别失败！\n 原因: 1.此照片不是银行卡照片；" + "\n   2.拍摄的照片太模糊。");
                    } else {
                        if (mPosition == 1) {
                            initViewOcrData(bankCardInfoModel, mPosition);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(ErrorType type, HttpResult... results) {
            // On failure the picked paths are dropped and the server message, or "null", is shown
            // as the toast.
            getLoadingDialogManager().closeLoadingDialog();
            Log.v("1111111111111111=", results[0].getMsg() + "");
            if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
                mPhotoPathList.clear();
            }
            Toast.s(results[0].getMsg() + "");
        }
    };


    /**
     * Shows the loading dialog and uploads one picture for recognition; mImageFileOcrListener
     * closes the dialog when the pipe finishes.
     */
    public void BankCardInfo(String imagePath) {
        getLoadingDialogManager().showLoadingDialog();
        TaskPipe pipe = TaskPipe.newPipe();
        //银行卡识别
        pipe.addTask(new UploadImageFileOcrTask(imagePath, 102,null));
        Log.v("11111111111imagePath=", imagePath);
        pipe.setProgressListener(mImageFileOcrListener);
        pipe.execute();
    }

    /**
     * Only position 1 is handled, and only the card number is copied; the recognised bank name is
     * not applied to the form.
     */
    public void initViewOcrData(OcrBankCardInfoModel infoModel, int position) {
        switch (position) {
            case 1:
                et_bank_account.setText(infoModel.getBankCardNumber());
                break;
        }
    }

    public void initShowPhoto(int position) {
        // Nothing happens for an empty list or for a position other than 0 or 1, such as the
        // initial -1.
        if (mPhotoPathList.size() <= 0) {
            return;
        }
        switch (position) {
            case 0:
                try {
                    // The letter slot keeps only the newest picture: the list is cleared and the
                    // new path is put at index 0, and the image view shows the local file.
                    mSubmitPhotoPathList.clear();
                    displayPicToImageView(sqwts, R.mipmap.sqwts, mPhotoPathList.get(0));
                    mSubmitPhotoPathList.add(0,mPhotoPathList.get(0));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    BankCardInfo(mPhotoPathList.get(0));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result leads to the preview screen, whose result returns here with
        // REQUEST_CODE_PREVIEW_ADD. A null selected list becomes empty, and initShowPhoto then
        // ignores it.
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW_ADD:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> aList = data.getStringArrayListExtra("result_data_selected_file_path");
                    if (aList == null) {
                        aList = new ArrayList<>();
                    }
                    mPhotoPathList.clear();
                    mPhotoPathList.addAll(aList);
                    initShowPhoto(mPosition);
                }
                break;
            case REQUEST_CODE_CAMERA: {
                Log.e("mCameraImagePath1= ",mCameraImagePath+"");
                // The camera screen is expected to return the value 3 as its result code and the
                // saved file path in "result". The path must exist on disk before it is offered in
                // the preview screen.
                if (resultCode == REQUEST_CODE_CAMERA) {
                    Log.e("mCameraImagePath2= ",mCameraImagePath+"");
                    String temp = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(temp) && new File(temp).exists()) {
                        ArrayList<String> items = new ArrayList<>();
                        items.add(temp);
                        PreviewActivity.openActivityForResult(thisActivity(), REQUEST_CODE_PREVIEW_ADD,
                                items,1,items,0);
                    }
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void setCheckGroup(String type) {
        // "0" checks yes and "1" checks no. Checking a button also fires the group listener, which
        // keeps bank_type in step.
        if (type.equals("0")) {
            yes.setChecked(true);
            no.setChecked(false);

        } else if (type.equals("1")) {
            yes.setChecked(false);
            no.setChecked(true);
        }
    }

    public void initView() {
        //银行卡识别按钮
        iv_bankCardOcr = (ImageView) findViewById(R.id.iv_bankCardOcr);
        // This only needs iv_bankCardOcr, which was found on the line above, so it can run before
        // the other views are looked up.
        setBankCardOcrImgBtn(true);
        //银行账号
        et_bank_account = (EditText) findViewById(R.id.et_bank_account);
        et_bank_account_name = (EditText) findViewById(R.id.et_bank_account_name);
        //银行卡名称
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        //授权委托承诺书以及下面内容栏
        ll_sqwts = (LinearLayout) findViewById(R.id.ll_sqwts);
        //授权委托承诺书
        sqwts = (ImageView) findViewById(R.id.sqwts);
        //提交
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        //个人银行卡 和 对公银行卡
        group = (RadioGroup) findViewById(R.id.group);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);
        // The listener is attached before any prefill, so later setCheckGroup calls also update
        // bank_type.
        group.setOnCheckedChangeListener(listen);
        //查看授权委托承诺书
        tv_lookat_bank_sqwts = (TextView) findViewById(R.id.tv_lookat_bank_sqwts);

    }



    /**
     * Unlike lookatSaveToNativeBankInfo, this replaces name with the saved holder name, so a later
     * submit sees the names as equal. It prefixes the picture URL with getPicsHost and hides the
     * link to the letter template.
     */
    public void lookatBankInfo(BankInfoModel infoModel) {
        //账号
        et_bank_account.setText(infoModel.getBankAccount());
        //户主账号
        et_bank_account_name.setText(infoModel.getBankAccountName());
        name = infoModel.getBankAccountName();
        //银行名字
        tv_bank_name.setText(infoModel.getBoshBankName());

        if (infoModel.getBankAuthPicUrl() == null || infoModel.getBankAuthPicUrl().equals("")) {
            ll_sqwts.setVisibility(View.GONE);
            sqwts.setVisibility(View.GONE);
        } else {
            ll_sqwts.setVisibility(View.VISIBLE);
            sqwts.setVisibility(View.VISIBLE);
            tv_lookat_bank_sqwts.setVisibility(View.GONE);
            displayNetPicToImageView(sqwts, R.mipmap.sqwts, infoModel.getPicsHost()+infoModel.getBankAuthPicUrl());
        }
        setCheckGroup(infoModel.getBankType());
    }

    public void displayPicToImageView(ImageView imageView, int iconId, String path) {
        // An empty path shows the given placeholder icon. Otherwise the local file is loaded
        // centre-cropped at the configured thumbnail size, with a default image while loading or
        // on error.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(iconId);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageAgent.xUtils().load(new File(path))
                    .centerCrop()
                    .resizeFitDP(thisActivity().getResources().getDimension(R.dimen.imageWidth),
                            thisActivity().getResources().getDimension(R.dimen.imageHeight))
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(imageView);
        }
    }

    public void displayNetPicToImageView(ImageView imageView, int iconId, String path) {
        // Same as displayPicToImageView, except that the path is passed as a URL string rather
        // than wrapped in a File.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(iconId);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageAgent.xUtils().load(path)
                    .centerCrop()
                    .resizeFitDP(thisActivity().getResources().getDimension(R.dimen.imageWidth),
                            thisActivity().getResources().getDimension(R.dimen.imageHeight))
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(imageView);
        }
    }

    private TaskPipe.SimpleProgressListener mListener = new TaskPipe.SimpleProgressListener() {
        @Override
        public void onSuccess(HttpResult... results) {
            getLoadingDialogManager().closeLoadingDialog();
            // mSubmitPhotoPathList holds at most one photo, so the first result carries the
            // uploaded path that is then posted with the form.
            String imagePath = results[0].getDataAsString();
            submitBankInfoData(imagePath);
        }

        @Override
        public void onFailure(ErrorType type, HttpResult... results) {
            // A failed upload re-enables the submit button so the user can retry.
            Toast.s("图片上传失败");
            if (tv_submit != null) {
                tv_submit.setEnabled(true);
            }
            getLoadingDialogManager().closeLoadingDialog();
        }
    };


    protected ArrayList<String> compressImages() throws IOException {
        // Compresses each queued photo in order. The first failure throws IOException, so no
        // partial list is returned and submit's catch restores the button.
        ArrayList<String> aList = new ArrayList<>();
        int count = mSubmitPhotoPathList == null ? 0 : mSubmitPhotoPathList.size();
        for (int i = 0; i < count; i++) {
            String newImagePath = compressImage(mSubmitPhotoPathList.get(i));
            aList.add(newImagePath);
        }
        return aList;
    }

    protected int getPhotoCount() {
        // Number of letter photos queued for upload, either 0 or 1 with the shown code.
        return mSubmitPhotoPathList == null ? 0 : mSubmitPhotoPathList.size();
    }

    public void submitBankInfoData(String imagePath) {
        // Posts the holder name, the trimmed account number, the bank name text, the account type
        // as a string and the picture path. On success it re-enables the button and finishes the
        // activity; on failure it only re-enables the button and closes the dialog.
        getLoadingDialogManager().showLoadingDialog("提示", "正在提交银行卡信息...");
        HttpClient.post(HttpParamsUtil.submitBankInfo(et_bank_account_name.getText().toString(),
                et_bank_account.getText().toString().trim(), tv_bank_name.getText().toString(),
                String.valueOf(bank_type), imagePath), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                if (tv_submit != null) {
                    tv_submit.setEnabled(true);
                }
                Toast.s("提交成功");
                getLoadingDialogManager().closeLoadingDialog();
                finish();
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                if (tv_submit != null) {
                    tv_submit.setEnabled(true);
                }
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id: yes gives 0 and no gives 1, the same mapping
            // setCheckGroup applies when prefilling.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.yes:
                    bank_type = 0;
                    break;
                case R.id.no:
                    bank_type = 1;
                    break;
            }
        }
    };


    //压缩
    protected String compressImage(String imagePath) throws IOException {
        File originFile = new File(imagePath);
        // A missing path, or one that names a directory, is rejected with FileNotFoundException
        // before any decoding.
        if (!originFile.exists() || !originFile.isFile()) {
            throw new FileNotFoundException(String.format(Locale.CHINA, "图片%s不存在", imagePath));
        }

        // 1. 获取图片的宽度和高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds into outWidth and outHeight without allocating
        // pixels; inJustDecodeBounds is reset so the second decode returns a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inJustDecodeBounds = false;
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        // 2. 获取图片的旋转角度
        int angle = ImageDecoder.getRotateAngle(originFile.getAbsolutePath());

        // 如果旋转角度为90或270度，则需要调转宽和高，因为之后获取的缩略图会旋转，所以这里要反着来
        if ((angle / 90) % 2 == 1) {
            imgWidth = options.outHeight;
            imgHeight = options.outWidth;
        }

        // 3. 计算采样率并获取缩略图
        options.inSampleSize = calculateSampleSize(
                imgWidth, imgHeight, 1024, 1024);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        // 4. 如果有旋转角度，则对缩略图进行旋转
        if (angle != 0) {
            // The rotation is applied after sampling, so the smaller bitmap is the one that gets
            // turned.
            bitmap = ImageDecoder.rotate(bitmap, angle, true);
        }

        // 5. 输出文件
        File picDir = FileUtil.getPhotoDir();
        // Names are unique per millisecond, so a leftover file with the same name is deleted
        // first, and a failed delete aborts with IOException.
        String dateStr = "question_thumb_" + System.currentTimeMillis() + ".jpg";
        File destFile = new File(picDir, dateStr);
        if (destFile.exists() && !destFile.delete()) {
            throw new IOException(String.format(Locale.CHINA, "图片%s异常", imagePath));
        }

        String savePath = null;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            // Written as JPEG at quality 96. A false return or any exception deletes the partial
            // file and throws IOException, and the stream is closed in every case.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 96, bos)) {
                savePath = destFile.getAbsolutePath();
            } else {
                throw new IOException(String.format(Locale.CHINA, "图片%s异常", imagePath));
            }
        } catch (Exception e) {
            IOUtil.deleteFileOrDir(destFile);
            throw new IOException(String.format(Locale.CHINA, "图片%s异常", imagePath));
        } finally {
            IOUtil.closeQuietly(bos);
        }

        return savePath;
    }

    /**
     * 根据源图的宽高和期望的图的宽高计算采样率
     *
     * @param sourceWidth  源图的宽
     * @param sourceHeight 源图的高
     * @param expectWidth  期望的图的宽
     * @param expectHeight 期望的图的高
     * @return 采样率
     */
    private int calculateSampleSize(int sourceWidth, int sourceHeight, int expectWidth, int expectHeight) {
        // Returns 1 when the image already fits. Otherwise the larger ceiling ratio is rounded up
        // to a power of two: for 1500 by 800 against 1024, the ratios are 2 and 1, so the result
        // is 2; for 3000 by 2000 the ratios are 3 and 2, highestOneBit(2) is 2, and shifting gives
        // 4.
        if (sourceWidth <= expectWidth && sourceHeight <= expectHeight) {
            return 1;
        }
        int widthScale = (int) Math.ceil((1.0f * sourceWidth) / expectWidth);
        int heightScale = (int) Math.ceil((1.0f * sourceHeight) / expectHeight);
        // The decoder only honours powers of two, so round the ratio up to the next one.
        return Integer.highestOneBit(Math.max(widthScale, heightScale) - 1) << 1;
    }

    /**
     * Launches the system camera and asks it to write to mCameraImagePath through the content Uri
     * from ChangeAvatarManager. If no path could be created, it returns without opening anything.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        createImagePath();
        if (TextUtils.isEmpty(mCameraImagePath)) {
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, ChangeAvatarManager.getUri(mCameraImagePath));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Opens the bordered camera screen, passing the target path as "image_path". onActivityResult
     * reads the saved path from the "result" extra under REQUEST_CODE_CAMERA.
     */
    public void startBorderCamera() {
        createImagePath();
        if (TextUtils.isEmpty(mCameraImagePath)) {
            return;
        }
        Intent intent = new Intent(thisActivity(), CameraStickerActivity.class);
        intent.putExtra("image_path", mCameraImagePath);
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }

    public void createImagePath() {
        // A path is stored only when the photo directory exists or can be created, and no file
        // with that name remains. Otherwise mCameraImagePath keeps its previous value, which may
        // still be null.
        File captureFile = FileUtil.getPhotoDir();
        String imagePath = "cert_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(captureFile, imagePath);
        if (imageFile.getParentFile().exists() || imageFile.getParentFile().mkdirs()) {
            if (!imageFile.exists() || imageFile.delete()) {
                mCameraImagePath = imageFile.getAbsolutePath();
            }
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_bank_add;
    }

    /**
     * The album allows one picture, which matches the single letter slot and the single OCR
     * upload.
     */
    public int getMaxSelectImageCount() {
        return 1;
    }
}
