/*
 * Runs the personal face-verification certification screen. The user fills in name, ID number and
 * office address and picks three ID photos; the front and back photos go through OCR, and each
 * photo is then uploaded on its own. Submitting the application chains into a licence fetch, a
 * face-session fetch and the face SDK, after which the server status is fetched again and
 * re-rendered by setShowCertApplyStateImg. mPosition carries the chosen photo slot (0, 1 or 2)
 * across the picker dialog, activity results and upload listeners, and mFinallySubmitPhotoPathList
 * collects the uploaded path for each slot. onCreate must read the arguments before onViewCreated
 * binds views, wires listeners and renders the status; onResume applies picker results.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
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
import com.solvero.kx.jingjiabao.Certification.model.FaceVerifyOcrModel;
import com.solvero.kx.jingjiabao.Certification.model.OcrIdCardInfoModel;
import com.solvero.kx.jingjiabao.Certification.model.StaticDataModel;
import com.solvero.kx.jingjiabao.Certification.util.FaceVerifyDialogUtil;
import com.solvero.kx.jingjiabao.Certification.util.UploadImageFileOcrTask;
import com.solvero.kx.jingjiabao.Certification.util.ValidateCodeViewSsqManager;
import com.solvero.kx.jingjiabao.Certification.util.ViewParamsSetUtil;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertIntentViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.CertItemModel;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.UploadFileTask;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 类描述：个人刷脸认证
 */

public class FacePersonalCertFragment extends CertApplyFragment implements ValidateCodeViewSsqManager.Interface {

    /**
     * Argument keys written by getInstance and read back in onCreate; both ends must use the same
     * constants.
     */
    public final static String EXTRA_STATUS = "extra_status";
    public final static String EXTRA_TYPE = "extra_type";
    /**
     * Registers CertIntentViewHolder with the page_detail_item_cert layout for CertItemModel
     * items, then returns the same set it was given.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mapItems) {
        mapItems.add(new ViewHolderMapItem(
                CertItemModel.class
                , CertIntentViewHolder.class
                , R.layout.page_detail_item_cert));
        return mapItems;
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;  //返回此fragment返回到前台执行操作
    }

    /**
     * Left empty, so the paged-list callback is never invoked here; this screen's content arrives
     * through getDetailData and the status requests instead.
     */
    @Override
    public void onLoadData(int page, OnLoadListDataCallback listener) {

    }

    /**
     * Reads the form live, trimmed, so loadValidateCode sends whatever is typed at call time; it
     * needs et_name, which is bound only after initWidget has run.
     */
    @Override
    public String getName() {
        return et_name.getText().toString().trim();
    }

    /**
     * Same as getName but for the ID-number field; also needs initWidget to have run first.
     */
    @Override
    public String getIdCard() {
        return et_sfzh.getText().toString().trim();
    }

    /**
     * Empty body: the phone handed over by ValidateCodeViewSsqManager is ignored.
     */
    @Override
    public void setValidateCode(String phone) {

    }

    /**
     * The name and phone parameters are not used; the request is built from getIdCard() and
     * getName(), so the form fields decide what is sent. Both outcomes report to callbackListener
     * and then close the loading dialog opened here.
     */
    @Override
    public void loadValidateCode(String name, String phone, final ValidateCodeViewSsqManager.HttpRequestListener callbackListener) {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(
                HttpParamsUtil.identity3VcodeSender(getIdCard(), getName()),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        callbackListener.loadResult(true);
                        getLoadingDialogManager().closeLoadingDialog();
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        // Runs the base listener's own failure handling before reporting false to
                        // the caller.
                        super.onFailure(type, result);
                        callbackListener.loadResult(false);
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                }
        );
    }

    //控件
    private ImageView iv_cert_state;
    /**
     * Shows the reject text set by setShowData or getCertStatus; it becomes visible only through
     * showBohuiUI(true), which is reached for status 30 with type 0.
     */
    private TextView bohui_reason;
    /**
     * Made visible only by the status 20 branch, through showRengongShenheUI(true); every other
     * path hides it.
     */
    private TextView face_Verfity_fail_msg;
    /**
     * Staff contact panel filled by showMy_bussiness_RL; tapping the phone text opens the call
     * dialog.
     */
    private RelativeLayout my_bussiness_RL;
    private TextView my_bussiness_name;
    private TextView my_bussiness_tel;
    private TextView cert_info_tv;
    /**
     * The three caption rows under the photo slots; setSFZImgBottomTitle always toggles all three
     * together.
     */
    private LinearLayout sfz_zm_bottom_ll;
    private LinearLayout sfz_bm_bottom_ll;
    private LinearLayout sfz_sc_bottom_ll;
    private LinearLayout bank_name_LL;
    /**
     * Three mutually exclusive containers (editable form, pending review, signed); each status
     * branch in setShowCertApplyStateImg makes one of them visible and hides the other two.
     */
    private LinearLayout cert_info_edit_ll;
    private LinearLayout cert_info_shenhezhong_ll;
    private LinearLayout cert_info_signSuccess_ll;


    private TextView tv_area;
    private EditText et_name;
    private EditText et_sfzh;
    private EditText et_detail_address;
    private TextView tv_bank_add;
    private EditText et_yh_number;
    private EditText et_yh_name;
    private TextView tv_yhjc;
    /**
     * The three photo slots; their click listeners set mPosition to 0, 1 and 2 in that order, and
     * the slot number is reused as the key in mFinallySubmitPhotoPathList.
     */
    private ImageView sfz_zm;
    private ImageView sfz_bm;
    private ImageView sfz_sc;

    /**
     * One button serves two actions: certApplySubmit dispatches on its current text, so the text
     * set by each status branch decides what a click does.
     */
    private TextView tv_apply_cert;
    private ScrollView sv_content;

    /**
     * Matches the literal 10 that setShowCertApplyStateImg, getDetailData and the SDK failure path
     * compare status against.
     */
    public final static int TYPE_UNSUBMIT = 10;   //未提交
    public final static int TYPE_SUBMIT = 20;

    /**
     * Start from the fragment arguments and are overwritten by getCertStatusUpdateUIShow; later
     * requests read status, for example the 30 threshold in the face-session failure handler.
     */
    private int status;
    private int type;

//相册相关参数
    protected ArrayList<String> mPhotoPathList = new ArrayList<>();

    /**
     * -1 means no slot has been chosen yet; initShowPhoto's switch has no case for it, and every
     * listener acts only for 0, 1 or 2.
     */
    private int mPosition = -1;


//上传图片到ocr识别，显示数据到EditText
    private TaskPipe.SimpleProgressListener mImageFileOcrListener
            = new TaskPipe.SimpleProgressListener() {
        // Handles the single OCR task started by IdCardInfo, so only results[0] exists. If the
        // JSON or the parsed model is null, nothing is shown or uploaded; otherwise the picked
        // photo is shown and uploaded, and for slot 0 the recognised name and ID fill the form.
        @Override
        public void onSuccess(HttpResult... results) {
            getLoadingDialogManager().closeLoadingDialog();

            JSONObject jsonObject = results[0].getDataAsJSONObject();
            Log.v("1111111111111111=", String.valueOf(jsonObject));
            if(jsonObject != null) {

                OcrIdCardInfoModel model = OcrIdCardInfoModel.parse(
                        jsonObject.toString());
                if(model != null) {
                    //ocr识别后刷新界面
                    if(mPosition == 0) {
                        //显示正面图
                        displayPicToImageView(sfz_zm, R.mipmap.sfz_zm, mPhotoPathList.get(0));
                        // Resetting the pending list to this one path makes
                        // uploadSinglePicToServer compress and upload just this photo; its
                        // listener then files the result under mPosition.
                        mSubmitPhotoPathList.clear();
                        mSubmitPhotoPathList.add(mPhotoPathList.get(0));
                        uploadSinglePicToServer();
                        // Only the front side carries name and ID; initViewOcrData ignores any
                        // other slot number.
                        initViewOcrData(model, mPosition);
                    }
                    if(mPosition == 1) {
                        //显示背面图
                        displayPicToImageView(sfz_bm, R.mipmap.sfz_bm, mPhotoPathList.get(0));
                        mSubmitPhotoPathList.clear();
                        mSubmitPhotoPathList.add(mPhotoPathList.get(0));
                        uploadSinglePicToServer();
                    }
                }
            }
        }

        // An OCR failure still shows and uploads the photo, so the slot still counts toward the
        // three photos and the user can type the fields by hand; only the autofill is skipped.
        @Override
        public void onFailure(ErrorType type, HttpResult... results) {
            getLoadingDialogManager().closeLoadingDialog();

            Log.v("1111111111111111=",results[0].getMsg()+"");
            // Appending an empty string turns a null message into the text "null" rather than a
            // null argument.
            Toast.s(results[0].getMsg()+"");
            if(mPosition == 0) {
                //显示正面图
                displayPicToImageView(sfz_zm, R.mipmap.sfz_zm, mPhotoPathList.get(0));
                mSubmitPhotoPathList.clear();
                mSubmitPhotoPathList.add(mPhotoPathList.get(0));
                uploadSinglePicToServer();
            }
            if(mPosition == 1) {
                //显示背面图
                displayPicToImageView(sfz_bm, R.mipmap.sfz_bm, mPhotoPathList.get(0));
                mSubmitPhotoPathList.clear();
                mSubmitPhotoPathList.add(mPhotoPathList.get(0));
                uploadSinglePicToServer();
            }
        }
    };

    private TaskPipe.SimpleProgressListener mListener
            = new TaskPipe.SimpleProgressListener() {
        // Expects three upload results, read in order as front, back and the third photo, and
        // passes them as the three image arguments. On success the button is re-enabled and the
        // face-verification chain starts.
        @Override
        public void onSuccess(HttpResult... results) {
            //上传认证信息到服务器端
            HttpClient.post(
                    HttpParamsUtil.AuthenticationSubmit(0, et_name.getText().toString(), et_sfzh.getText().toString()
                            , officeAddress, null,
                            results[0].getDataAsString(), results[1].getDataAsString(), results[2].getDataAsString()
                            , "", "", "",-1,"",""
                    ),
                    new HttpCommonCallbackListener(getActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            if (tv_apply_cert != null)
                                tv_apply_cert.setEnabled(true);
                            getLoadingDialogManager().closeLoadingDialog();

                            // Face verification starts only after the server has accepted the
                            // submission.
                            getFaceVerifyOcrDatas();


                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            super.onFailure(type, result);
                            if (tv_apply_cert != null)
                                tv_apply_cert.setEnabled(true);
                            getLoadingDialogManager().closeLoadingDialog();
                        }
                    }
            );
        }

        // Upload failure re-enables the button and closes the dialog, so the user can try again.
        @Override
        public void onFailure(ErrorType type, HttpResult... results) {
            Toast.s("图片上传失败");
            if (tv_apply_cert != null)
                tv_apply_cert.setEnabled(true);
            getLoadingDialogManager().closeLoadingDialog();
        }
    };


    //上传单张图（为了方便重新上传）
    private TaskPipe.SimpleProgressListener mSingleUploadPicListener
        = new TaskPipe.SimpleProgressListener() {
        // Stores the server path from the single upload under the slot in mPosition. The map's
        // size is what getPhotoCount reports; for example, uploading slots 0 and 2 gives size 2,
        // and applyCert refuses to submit.
        @Override
        public void onSuccess(HttpResult... results) {
            getLoadingDialogManager().closeLoadingDialog();
            if(mPosition == 0) {
                mFinallySubmitPhotoPathList.put(0, results[0].getDataAsString());
            }
            if(mPosition == 1) {
                mFinallySubmitPhotoPathList.put(1, results[0].getDataAsString());
            }
            if(mPosition == 2) {
                mFinallySubmitPhotoPathList.put(2, results[0].getDataAsString());
            }
        }

        // The map is left untouched, so a path for this slot that was loaded earlier by
        // setShowData stays in place.
        @Override
        public void onFailure(ErrorType type, HttpResult... results) {
            Toast.s("图片上传失败");
            getLoadingDialogManager().closeLoadingDialog();
        }
    };


    //人脸识别
    private  String MyName="";//姓名
    private  String MyIdCard="";//身份证号

    /**
     * Face-session values: faceKeyLicence comes from the static-data call, and the others are set
     * in checkFaceVerifyOnIdCard. openCloudFaceService reads faceNonce, faceUserId and
     * faceKeyLicence from these fields rather than from its parameters.
     */
    private String faceUserId="",faceNonce="",faceKeyLicence="",faceOrderNo="",faceAppId="";
    /**
     * Display and recording flags for the SDK bundle; checkFaceVerifyOnIdCard assigns all five
     * before every launch.
     */
    private boolean face_isShowSuccess,face_isShowFail,face_isRecordVideo,face_isPlayVoice,face_isEnableCloseEyes;
    private String face_color ;

    /**
     * Sent as the SDK's compareType entry; set to "idCard" before each launch.
     */
    private String faceCompareType;//权威比对，身份证比对

    private static final String TAG = "CaceVerifyLog";
    /**
     * Last detail record parsed by getDetailData, stored before the status-10 early return; it
     * stays null until that request succeeds, and in that case showFaceFail_dialog shows nothing.
     */
    private AuthenticationDetailModel adModel;




    /**
     * Factory that packs status and type into the arguments onCreate reads; for example,
     * getInstance(30, 0) opens an editable form showing the reject reason.
     */
    public static FacePersonalCertFragment getInstance(int status, int type) {
        FacePersonalCertFragment certApplyFragment = new FacePersonalCertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, status);
        bundle.putInt(EXTRA_TYPE,type);
        certApplyFragment.setArguments(bundle);
        return certApplyFragment;
    }

    /**
     * Order matters: initWidget must bind the views before the listener setup and doShowByStatus
     * dereference them, and rendering comes last so it uses the status read in onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
        busAddressSelect();
        addPicToImageView();
        addBank();
        certApplySubmit();
        Log.v("1111111111111111111=",status+"");
        doShowByStatus(status,type);
    }

    /**
     * Binds every view field by id; a missing id in the layout leaves a null field that the later
     * setup calls would fail on.
     */
    public  void initWidget(View view){
        tv_area = (TextView)view.findViewById(R.id.tv_area);
        iv_cert_state = (ImageView)view.findViewById(R.id.iv_cert_state);
        bohui_reason = (TextView)view.findViewById(R.id.bohui_reason);
        face_Verfity_fail_msg = (TextView)view.findViewById(R.id.face_Verfity_fail_msg);
        cert_info_tv = (TextView)view.findViewById(R.id.cert_info_tv);
        my_bussiness_RL = (RelativeLayout)view.findViewById(R.id.my_bussiness_RL);
        my_bussiness_name = (TextView) view.findViewById(R.id.my_bussiness_name);
        my_bussiness_tel = (TextView)view.findViewById(R.id.my_bussiness_tel);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_sfzh = (EditText) view.findViewById(R.id.et_sfzh);
        et_detail_address = (EditText) view.findViewById(R.id.et_detail_address);
        tv_bank_add = (TextView) view.findViewById(R.id.tv_bank_add);
        et_yh_number = (EditText) view.findViewById(R.id.et_yh_number);
        et_yh_name = (EditText) view.findViewById(R.id.et_yh_name);
        tv_yhjc = (TextView) view.findViewById(R.id.tv_yhjc);
        sfz_zm = (ImageView) view.findViewById(R.id.sfz_zm);
        sfz_bm = (ImageView) view.findViewById(R.id.sfz_bm);
        sfz_sc = (ImageView) view.findViewById(R.id.sfz_sc);
        sfz_zm_bottom_ll = (LinearLayout)view.findViewById(R.id.sfz_zm_bottom_ll);
        sfz_bm_bottom_ll = (LinearLayout)view.findViewById(R.id.sfz_bm_bottom_ll);
        sfz_sc_bottom_ll = (LinearLayout)view.findViewById(R.id.sfz_sc_bottom_ll);
        bank_name_LL = (LinearLayout)view.findViewById(R.id.bank_name_LL);
        cert_info_edit_ll = (LinearLayout)view.findViewById(R.id.cert_info_edit_ll);
        cert_info_shenhezhong_ll = (LinearLayout)view.findViewById(R.id.cert_info_shenhezhong_ll);
        cert_info_signSuccess_ll = (LinearLayout)view.findViewById(R.id.cert_info_signSuccess_ll);

        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
        tv_apply_cert = (TextView) view.findViewById(R.id.tv_apply_cert);
    }

    //添加银行卡按钮
    public void addBank(){
        // Blocks only an exactly empty name, so a name of spaces passes; the untrimmed name is
        // passed to BankAddActivity.
        tv_bank_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_name.getText().toString().equals("")){
                    Toast.s("先填写姓名");
                }else {
                    EasyOpenUtil.open(
                            getActivity(),
                            BankAddActivity.class,
                            et_name.getText().toString()
                    );
                }
            }
        });

    }


    /**
     * Only logs; picker results are applied in onResume, guarded by mIsVisibleToUser.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("执行isVisibleToUser= ","8888888888(1)"+isVisibleToUser);
        if(isVisibleToUser){
            Log.d("执行isVisibleToUser= ","8888888888(1)更新数据");
        }
    }
    /**
     * getAndClearResult consumes each result, so a later resume does not apply it twice. The
     * address result rebuilds officeAddress as three entries (province code, city code, display
     * text), and applyCert later adds the detail as index 3.
     */
    private void updateReturnData() {
        //获取返回数据
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(BusinessAddressSingleSelectActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            CheckedCarAbbrInfo carAbbrInfo = JsonUtil.hashMap2Model(
                    (HashMap<String, Object>) easyResult.getResultData(),
                    CheckedCarAbbrInfo.class
            );

            if (carAbbrInfo != null) {
                //省市区三级记录
                areaStr = carAbbrInfo.getShow_text();
                Log.e("111111111111111111省名称=", carAbbrInfo.getPro_name());
                Log.e("111111111111111111省编码=", carAbbrInfo.getPro_code());
                Log.e("111111111111111111市名称=", CarAbbrDataAction.getCityName(carAbbrInfo.getParamValue()));
                Log.e("111111111111111111市编码=", CarAbbrDataAction.getCityCode(carAbbrInfo.getParamCode()));
                // Clearing first keeps the indexed adds at positions 0 to 2 valid and drops any
                // detail entry loaded by setShowData.
                officeAddress.clear();
                officeAddress.add(0,carAbbrInfo.getPro_code());
                officeAddress.add(1,CarAbbrDataAction.getCityCode(carAbbrInfo.getParamCode()));
                officeAddress.add(2,areaStr);
                tv_area.setText(areaStr);

            }
        }
        //获取返回的图片
        EasyResult easyResult1 = EasyOpenUtil.getAndClearResult(AlbumActivity.class);
        // The album result replaces mPhotoPathList and goes to initShowPhoto for the slot chosen
        // before the picker opened.
        if (easyResult1 != null && easyResult1.isOk()) {
            mPhotoPathList = (ArrayList) easyResult1.getResultData();
            type = 0;

            if (type == 0) {
                //自动压缩
                initShowPhoto(mPosition);
            }
        }
    }

    /**
     * Picker results are applied only while the page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisibleToUser) {
            updateReturnData();
        }
        //签约返回刷新数据
        if (SigningWebActivity._isSuccess) {
            // The static flag is reset before refreshing, so later resumes do not trigger the
            // refresh again.
            SigningWebActivity._isSuccess = false;
            getCertStatusUpdateUIShow();
        }
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created through
     * getInstance; a missing bundle would throw here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getInt(EXTRA_STATUS);
        type = getArguments().getInt(EXTRA_TYPE);
        setCertApplyType(1);   //设置此页面认证类型
    }


    //营业地址(所在办公地址)
    private List<String> officeAddress = new ArrayList<>();

    /**
     * areaStr is the last picked area text; it is passed back to the picker as its starting value.
     * officeAddress holds province id, city id, display text and then the detail address, at
     * indexes 0 to 3.
     */
    private String areaStr = "";
    public void busAddressSelect(){

        // Opens the single-select address picker; its result is read in updateReturnData when the
        // page resumes.
        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyOpenUtil.open(
                        getActivity(),
                        BusinessAddressSingleSelectActivity.class,
                        areaStr);
            }
        });
    }

    //根据已上传返回状态码与类型显示相对应的界面
    public void doShowByStatus(int st,int type){
        // Thin delegate so callers only pass the two server values.
        setShowCertApplyStateImg(st,type);
    }

    //公用界面设置
    public void publicUIShow(){
        // Editable base state shared by status 10 and status 30: inputs are unlocked, the edit
        // container is shown and the button text selects applyCert.
        startApplyOrFailedShowUI();//界面字段可以编辑显示
        cert_info_edit_ll.setVisibility(View.VISIBLE);
        cert_info_shenhezhong_ll.setVisibility(View.GONE);
        cert_info_signSuccess_ll.setVisibility(View.GONE);
        iv_cert_state.setImageResource(R.mipmap.face_auth_state_1);
        showRengongShenheUI(false);
        tv_apply_cert.setEnabled(true);
        // This exact text is compared in certApplySubmit; changing it here without changing it
        // there leaves the button doing nothing.
        tv_apply_cert.setText("下一步");
    }

    public void showBohuiUI(boolean isShow){
        if(isShow){
            bohui_reason.setVisibility(View.VISIBLE);
        }else{
            bohui_reason.setVisibility(View.GONE);
        }
    }

    public void showRengongShenheUI(boolean isShow){
        if(isShow){
            face_Verfity_fail_msg.setVisibility(View.VISIBLE);
        }else{
            face_Verfity_fail_msg.setVisibility(View.GONE);
        }
    }

    public void showCert_info_tv(boolean isShow){
        if(isShow){
            cert_info_tv.setVisibility(View.VISIBLE);
        }else{
            cert_info_tv.setVisibility(View.GONE);
        }
    }

    //显示身份证图片下方标题
    public void setSFZImgBottomTitle(boolean isShow){
        if(isShow){
            sfz_zm_bottom_ll.setVisibility(View.VISIBLE);
            sfz_bm_bottom_ll.setVisibility(View.VISIBLE);
            sfz_sc_bottom_ll.setVisibility(View.VISIBLE);
        }else {
            sfz_zm_bottom_ll.setVisibility(View.GONE);
            sfz_bm_bottom_ll.setVisibility(View.GONE);
            sfz_sc_bottom_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the panel only if it is GONE, so an INVISIBLE panel stays hidden. It then refreshes
     * the texts and re-installs the click listener.
     */
    public void showMy_bussiness_RL(AuthenticationStatusModel statusModel){
        if (my_bussiness_RL.getVisibility()==View.GONE) {
            my_bussiness_RL.setVisibility(View.VISIBLE);
        }
        setMy_bussinessNameTel(statusModel);
        doCallPhone();
    }

    public void setMy_bussinessNameTel(AuthenticationStatusModel statusModel){
        // Null staff fields become empty text so setText never receives null.
        my_bussiness_name.setText(statusModel.getMaintainStaffName() == null ? "" : statusModel.getMaintainStaffName());
        my_bussiness_tel.setText(statusModel.getMaintainStaffMobile() == null ? "" : statusModel.getMaintainStaffMobile());
    }

    /**
     * The number is read from the TextView at click time, so the latest text set by
     * setMy_bussinessNameTel is dialled.
     */
    public void doCallPhone(){
        my_bussiness_tel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                doCallPhoneDialog(my_bussiness_tel.getText().toString());
            }
        });
    }

    /**
     * Uses ACTION_CALL, which dials at once instead of opening the dialer; on Android this needs
     * the CALL_PHONE permission, or startActivity throws a SecurityException.
     */
    private void doCallPhoneDialog(final String phoneStr) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您确定拨打号码？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneStr));
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // Touching outside does not dismiss the dialog, so the user must pick one of the two
        // buttons.
        builder.show().setCanceledOnTouchOutside(false);

    }


    //刷脸认证各状态的界面显示
    public void setShowCertApplyStateImg(int st,int type){

        // The scroll view is constrained above the bottom button first; only the status 20 branch
        // undoes this. Statuses outside the listed values change nothing else. Status 30 with a
        // type other than 0 gets only the editable base state, with no detail fetch.
        ViewParamsSetUtil.showScrollViewToUpOfBottomButton(sv_content,true);
        // Not yet submitted: editable form with captions; getDetailData refills it only when the
        // server already has an ID number.
        if (st==10){  //未提交
            publicUIShow(); //界面可编辑状态
            showCert_info_tv(true);
            setSFZImgBottomTitle(true);
            showBohuiUI(false);
            showRengongShenheUI(false);
            getDetailData();
        }else if(st==50){
            ApplySuccessShowUI();
            showBohuiUI(false);
            showRengongShenheUI(false);
            showCert_info_tv(true);
            cert_info_edit_ll.setVisibility(View.VISIBLE);
            cert_info_shenhezhong_ll.setVisibility(View.GONE);
            cert_info_signSuccess_ll.setVisibility(View.GONE);
            setSFZImgBottomTitle(false);
            iv_cert_state.setImageResource(R.mipmap.face_auth_state_4);
            tv_apply_cert.setEnabled(true);
            tv_apply_cert.setText("申请签约");
            tv_apply_cert.setVisibility(View.VISIBLE);
            getDetailData();
        }else if(st ==21 || st == 40 || st ==5 || st ==6){  //待审核
            iv_cert_state.setImageResource(R.mipmap.face_auth_state_3);
            cert_info_edit_ll.setVisibility(View.GONE);
            cert_info_signSuccess_ll.setVisibility(View.GONE);
            cert_info_shenhezhong_ll.setVisibility(View.VISIBLE);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setText("待审核");
            tv_apply_cert.setVisibility(View.GONE);
        }else if(st ==60){ //已签约
            iv_cert_state.setImageResource(R.mipmap.face_auth_state_4);
            cert_info_edit_ll.setVisibility(View.GONE);
            cert_info_shenhezhong_ll.setVisibility(View.GONE);
            cert_info_signSuccess_ll.setVisibility(View.VISIBLE);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setVisibility(View.GONE);
        }else if(st ==30) { //未通过
            publicUIShow(); //界面可编辑状态
            // Only type 0 adds the reject reason, captions and a detail fetch on top of the
            // editable base state.
            if (type==0){//驳回，显示驳回原因
                showBohuiUI(true);
                showRengongShenheUI(false);
                showCert_info_tv(true);
                setSFZImgBottomTitle(true);
                getDetailData();
            }
        }else if (st==20){  //审核中
            ApplySuccessShowUI();
            cert_info_edit_ll.setVisibility(View.VISIBLE);
            cert_info_shenhezhong_ll.setVisibility(View.GONE);
            cert_info_signSuccess_ll.setVisibility(View.GONE);
            showRengongShenheUI(true);
            showBohuiUI(false);
            showCert_info_tv(true);
            setSFZImgBottomTitle(false);
            ViewParamsSetUtil.showScrollViewToUpOfBottomButton(sv_content,false);
            iv_cert_state.setImageResource(R.mipmap.face_auth_state_1);
            tv_apply_cert.setEnabled(false);
            tv_apply_cert.setVisibility(View.GONE);
            getDetailData();
        }
    }



    /**
     * Must stay in step with ApplySuccessShowUI: a new input view added to one list has to be
     * added to the other, or it keeps a stale enabled state between statuses.
     */
    public void startApplyOrFailedShowUI(){ //界面字段可以编辑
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

    /**
     * Locks the same views that startApplyOrFailedShowUI unlocks.
     */
    public void ApplySuccessShowUI(){ //界面字段不可编辑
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


//显示从认证详情接口返回的所有数据
    public void setShowData(AuthenticationDetailModel model){
        // Builds four address entries; here index 2 also includes the detail. Java string
        // concatenation turns a null part into "null", so a missing city shows as "Province,null".
        tv_area.setText(model.getOfficeAddress().getProvince() + ","
             + model.getOfficeAddress().getCity());
        officeAddress.clear();
        officeAddress.add(0,model.getOfficeAddress().getProvinceId());
        officeAddress.add(1,model.getOfficeAddress().getCityId());
        officeAddress.add(2,model.getOfficeAddress().getProvince() + ","
                + model.getOfficeAddress().getCity() + ","
                + model.getOfficeAddress().getDetail());
        officeAddress.add(3,model.getOfficeAddress().getDetail());
        // The reject reason gets the same treatment, so a null reason shows the label followed by
        // "null".
        bohui_reason.setText("驳回原因："+model.getRejectReason());
        et_name.setText(model.getName());
        et_sfzh.setText(model.getIDNumber());
        Log.v("111111111detailadr= ", model.getOfficeAddress().getDetail()==null?"is null":"not is null");
        et_detail_address.setText(model.getOfficeAddress().getDetail());
        if (model.getBankAccount()!=null && !model.getBankAccount().equals("")) {
            tv_bank_add.setText("添加银行卡（选填）");
        }else {
            tv_bank_add.setText("添加银行卡（选填）");
        }
        // The bank fields are always cleared here, whatever the server returned.
        et_yh_number.setText("");
        et_yh_name.setText("");
        tv_yhjc.setText("");

        //显示照片
        displayNetPicToImageView(sfz_zm, R.mipmap.sfz_zm, model.getPicsHost() + model.getIDCardFrontPicUrl());
        // Each image URL is the host plus the relative path, while the map below keeps only the
        // relative path for resubmission.
        displayNetPicToImageView(sfz_bm, R.mipmap.sfz_bm, model.getPicsHost() + model.getIDCardBackPicUrl());
        displayNetPicToImageView(sfz_sc, R.mipmap.sfz_sc, model.getPicsHost() + model.getIDCardOwnerPicUrl());

        //初始化待提交图片地址
        if (mFinallySubmitPhotoPathList.size()>0) {
            // The map is rebuilt from the server record, and only non-empty paths are stored, so a
            // missing photo keeps getPhotoCount below 3 until the user uploads it.
            mFinallySubmitPhotoPathList.clear();
        }
        if (!TextUtils.isEmpty(model.getIDCardFrontPicUrl())) {
            mFinallySubmitPhotoPathList.put(0,model.getIDCardFrontPicUrl());

        }
        if (!TextUtils.isEmpty(model.getIDCardBackPicUrl())) {
            mFinallySubmitPhotoPathList.put(1,model.getIDCardBackPicUrl());

        }
        if (!TextUtils.isEmpty(model.getIDCardOwnerPicUrl())) {
            mFinallySubmitPhotoPathList.put(2,model.getIDCardOwnerPicUrl());

        }
    }



    /**
     * Each slot records its index in mPosition before opening the dialog; every later step reads
     * that field to know which slot the photo belongs to.
     */
    public void addPicToImageView(){
        sfz_zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPosition = 0;
                addPicDialog();
            }
        });
        sfz_bm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPosition = 1;
                addPicDialog();
            }
        });
        sfz_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPosition = 2;
                addPicDialog();
            }
        });
    }

    /**
     * Option 0 opens the camera and option 1 the album. The list is cleared first so an older
     * selection cannot be reused. The album gets mPhotoPathList and its result returns through
     * EasyOpenUtil in onResume.
     */
    public void addPicDialog() {
        //dialog参数设置
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setItems(
                new String[]{"拍照", "从相册选择"}, //设置列表项
                new DialogInterface.OnClickListener() { //设置列表选择点击监听事件
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //拍照
                        if(which == 0) {
                            mPhotoPathList.clear();
                            startBorderCamera();
                        }
                        //相册
                        else if(which == 1) {
                            mPhotoPathList.clear();
                            EasyOpenUtil.open(
                                    getActivity(),
                                    AlbumActivity.class,
                                    getMaxSelectImageCount(),
                                    mPhotoPathList
                            );
                        }
                    }
                }
        );
        builder.show();
    }


    //ocr识别身份证信息
    public void IdCardInfo(String path, String cardNum){
        // Runs exactly one OCR task; 101 marks an ID card per the existing note, and the side is
        // "front" or "back". The result goes to mImageFileOcrListener, which closes the dialog
        // opened here.
        getLoadingDialogManager().showLoadingDialog();
        TaskPipe taskPipe = TaskPipe.newPipe();
        taskPipe.addTask(new UploadImageFileOcrTask(path, 101, cardNum));//101身份证
        Log.v("11111111111imagePath=", path);
        taskPipe.setProgressListener(mImageFileOcrListener);
        taskPipe.execute();
    }

    //将ocr识别返回值赋给相应EditText
    public void initViewOcrData(OcrIdCardInfoModel ocrIdCardInfoModel, int photoNumber) {
        // Only the front side (0) fills fields; a back-side result is ignored.
        if(photoNumber == 0) {
            et_name.setText(ocrIdCardInfoModel.getName());
            et_sfzh.setText(ocrIdCardInfoModel.getIdCard());
        }
    }

    //将相册选择后的图片赋给不同显示控件
    public void initShowPhoto(int photoNumber){
        // An empty selection, such as a cancelled pick, stops here with nothing shown or uploaded.
        if(mPhotoPathList.size() <= 0) {
            return;
        }

        // Slots 0 and 1 go through OCR first; slot 2 is shown and uploaded directly. Any other
        // value, including -1, falls through and does nothing.
        switch (photoNumber){
            case 0:
                try {
                    IdCardInfo( mPhotoPathList.get(0), "front");
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    IdCardInfo( mPhotoPathList.get(0), "back");
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    displayPicToImageView(sfz_sc, R.mipmap.sfz_sc, mPhotoPathList.get(0));
                    mSubmitPhotoPathList.clear();
                    mSubmitPhotoPathList.add(mPhotoPathList.get(0));
                    uploadSinglePicToServer();

                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 carries a selected-file list, and request 3 carries a camera path that is sent
        // to the preview screen. Any other request code goes to the parent class.
        switch (requestCode) {
            case 1:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> resultList = data.getStringArrayListExtra("result_data_selected_file_path");
                    // A missing list becomes empty, and initShowPhoto then returns without doing
                    // anything.
                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }
                    mPhotoPathList.clear();
                    mPhotoPathList.addAll(resultList);
                    type = 0;

                    if (type == 0) {
                        //自动压缩
                        initShowPhoto(mPosition);
                    }
                }
                break;
            case 3:
                Log.e("mCameraImagePath1= ", mCameraImagePath+"");
                // Only result code 3 with a non-empty path to an existing file opens the preview;
                // otherwise the capture is dropped.
                if (resultCode == 3) {
                    Log.e("mCameraImagePath2= ", mCameraImagePath+"");
                    //显示预览
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result) && new File(result).exists()) {
                        ArrayList<String> resultList = new ArrayList<>();
                        resultList.add(result);
                        PreviewActivity.openActivityForResult(
                                getActivity(),
                                this,
                                1,
                                resultList
                                , 1
                                , resultList
                                , 0
                        );
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * mSubmitPhotoPathList holds the local paths waiting to upload; every caller here clears it
     * and adds one path. mFinallySubmitPhotoPathList maps slot 0, 1 or 2 to that photo's uploaded
     * server path.
     */
    private ArrayList<String> mSubmitPhotoPathList = new ArrayList<>();
    private HashMap<Integer, String> mFinallySubmitPhotoPathList = new HashMap<>();
    //压缩处理
    protected ArrayList<String> compressImages()throws IOException {
        // Compresses each pending path in order through the inherited compressImage; an
        // IOException reaches uploadSinglePicToServer, which closes its dialog.
        ArrayList<String> photoPathList
                = new ArrayList<>();

        int size = mSubmitPhotoPathList == null
                ? 0
                : mSubmitPhotoPathList.size();
        for (int i = 0; i < size; i++) {
            String photoPath = compressImage(mSubmitPhotoPathList.get(i));
            photoPathList.add(photoPath);
        }
        return photoPathList;
    }


    /**
     * Counts filled slots. Keys are only ever 0, 1 or 2, so a count of 3 means every slot has a
     * path.
     */
    protected int getPhotoCount() {
        return mFinallySubmitPhotoPathList == null
                ? 0
                : mFinallySubmitPhotoPathList.size();
    }

    //提交认证信息
    public void submitCertInfo(){
        // The button stays disabled for the whole request and is re-enabled in both outcomes.
        // applyCert calls this only after confirming all three slots, so none of the three get()
        // calls returns null.
        if (tv_apply_cert != null)
            tv_apply_cert.setEnabled(false);
        getLoadingDialogManager().showLoadingDialog("提示", "正在提交认证信息...");
        HttpClient.post(HttpParamsUtil.AuthenticationSubmit(0, et_name.getText().toString(), et_sfzh.getText().toString()
                , officeAddress, null,
                mFinallySubmitPhotoPathList.get(0), mFinallySubmitPhotoPathList.get(1), mFinallySubmitPhotoPathList.get(2),
                "", "", "",-1,
                "","" ),
            new HttpCommonCallbackListener(getActivity()) {
                @Override
                public void onSuccess(HttpResult result) {
                    if (tv_apply_cert != null)
                        tv_apply_cert.setEnabled(true);
                    getLoadingDialogManager().closeLoadingDialog();
                    // Success continues straight into the licence fetch and face launch; failure
                    // stops here.
                    getFaceVerifyOcrDatas();  //请求后台静态数据接口
                }

                @Override
                public void onFailure(ErrorType type, HttpResult result) {
                    super.onFailure(type, result);
                    if (tv_apply_cert != null)
                        tv_apply_cert.setEnabled(true);
                    getLoadingDialogManager().closeLoadingDialog();
                }
            }
        );
    }

    //上传图片接口方法
    public void uploadSinglePicToServer(){

        // Shows the dialog, compresses and queues one UploadFileTask per pending path;
        // mSingleUploadPicListener closes the dialog when the pipeline reports back.
        try {
            getLoadingDialogManager().showLoadingDialog("提示", "正在上传图片...");
            ArrayList<String> photoPathList  = compressImages();

            TaskPipe taskPipe = TaskPipe.newPipe();
            int size = photoPathList == null
                    ? 0
                    : photoPathList.size();
                for (int i = 0; i < size; i++) {
                    taskPipe.addTask(new UploadFileTask(photoPathList.get(i)));
                    Log.v("11111111111imagePath=",photoPathList.get(i));
                }
                taskPipe.setProgressListener(mSingleUploadPicListener);
                taskPipe.execute();
            }catch (IOException e) {
            e.printStackTrace();
            getLoadingDialogManager().closeLoadingDialog();
        }

    }

    //申请认证
    public void applyCert(){
        //判断各个属性是否合理合法
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            // Each empty field shows its own hint as the message, so the message always matches
            // the field that blocked the submit.
            Toast.s(et_name.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_sfzh.getText().toString())) {
            Toast.s(et_sfzh.getHint().toString());
            return;
        }else if (!CheckUtil.checkIdcard(et_sfzh.getText().toString())) {
            Toast.s("身份证号码不合法");
            return;
        }
        if (TextUtils.isEmpty(tv_area.getText().toString())) {
            Toast.s(tv_area.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_detail_address.getText().toString())) {
            Toast.s(et_detail_address.getHint().toString());
            // Index 3 takes the detail address. After setShowData the list has four entries and
            // set replaces the detail; after the picker it has three and add appends it. add(3,
            // ...) on a shorter list would throw IndexOutOfBoundsException.
            return;
        }else if (officeAddress.size() > 3) {officeAddress.set(3,et_detail_address.getText().toString());
        }else {officeAddress.add(3,et_detail_address.getText().toString());}
        // All three photo slots must be filled before submitting.
        if (getPhotoCount() < 3) {
            Toast.s("请将三张照片全部拍好才能申请认证");
            return;
        }
        submitCertInfo();

    }

    //申请签约
    public void applySigning(){
        // Opens the signing page; a successful signing is picked up in onResume through
        // SigningWebActivity._isSuccess.
        EasyOpenUtil.open(
                getActivity(),
                SigningWebActivity.class, "","GE_REN");
    }

    //申请认证按钮监听事件
    public void certApplySubmit(){
        // Dispatch depends on the button text: "下一步" submits and "申请签约" opens signing. Any other
        // text, such as "待审核", does nothing.
        tv_apply_cert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tv_apply_cert.getText().toString().equals("下一步")){
                    applyCert();
                }else if(tv_apply_cert.getText().toString().equals("申请签约")){
                    applySigning();
                }

            }
        });
    }

    //获取认证信息详情
    public void getDetailData(){
        // Stores adModel on every parsed response. With status 10 and no ID number on the server,
        // the form keeps what the user typed instead of being filled from an empty record.
        HttpClient.post(
                HttpParamsUtil.AuthenticationDetail(),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        JSONObject jsonObject = result.getDataAsJSONObject();
                        Log.v("1111111111111111=", String.valueOf(jsonObject));
                        if(jsonObject != null) {
                            Log.v("1111111111111111=", "jsonObject不为空");
                            AuthenticationDetailModel model =
                                    AuthenticationDetailModel.parse(jsonObject.toString());

                            if(model != null) {
                                Log.v("1111111111111111=", "model不为空");
                                adModel = model;
                                if (status==10){
                                    if (TextUtils.isEmpty(model.getIDNumber())){
                                        return;
                                    }
                                }

                                setShowData(model);

                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                    }
                }
        );
    }


    /**
     * Puts the server message into the reject text and reveals the staff contact panel; it does
     * not change status or re-render the screen.
     */
    public void getCertStatus(){
        HttpClient.post(
                HttpParamsUtil.AuthenticationStatus(),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        JSONObject jsonObject = result.getDataAsJSONObject();
                        if(jsonObject != null) {
                            final AuthenticationStatusModel statusModel =
                                    AuthenticationStatusModel.parse(jsonObject.toString());
                            if (statusModel != null) {  //认证状态信息数据model
                                // A null message becomes empty text.
                                bohui_reason.setText(statusModel.getMessage()==null ? "" : statusModel.getMessage());
                                showMy_bussiness_RL(statusModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                    }
                }
        );
    }


    //获取人脸认证密钥，成功后获取刷脸参数并启动刷脸
    public void getFaceVerifyOcrDatas(){
        // Two chained requests. The "face_auth_license" static value becomes faceKeyLicence, then
        // idcardFaceVerify returns the session. The SDK starts only if appId, orderNo, user id,
        // random string and faceId are all non-empty; the sign is not checked. If any of those is
        // missing, the chain stops without a message.
        getLoadingDialogManager().showLoadingDialog("提示","正在获取数据...");
        HttpClient.post(
                HttpParamsUtil.getBsStaticDatas("face_auth_license"),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        JSONObject jsonObject = result.getDataAsJSONObject();
                        if (jsonObject != null) {
                            StaticDataModel staticDataModel = StaticDataModel.parse(jsonObject.toString());
                            if (staticDataModel != null && !TextUtils.isEmpty(staticDataModel.getCode_value())) {
                                faceKeyLicence = staticDataModel.getCode_value();
                                if (!TextUtils.isEmpty(faceKeyLicence)) {
                                    getLoadingDialogManager().showLoadingDialog("提示","正在获取数据...");
                                    HttpClient.post(
                                            HttpParamsUtil.idcardFaceVerify(),
                                            new HttpCommonCallbackListener(getActivity()) {
                                                @Override
                                                public void onSuccess(HttpResult result) {
                                                    getLoadingDialogManager().closeLoadingDialog();
                                                    JSONObject jsonObject = result.getDataAsJSONObject();
                                                    if (jsonObject != null) {
                                                        FaceVerifyOcrModel ocrModel = FaceVerifyOcrModel.parse(jsonObject.toString());
                                                        if (ocrModel != null && !TextUtils.isEmpty(ocrModel.getAppId())
                                                                && !TextUtils.isEmpty(ocrModel.getOrderNo()) && !TextUtils.isEmpty(ocrModel.getWebankUserid())
                                                                && !TextUtils.isEmpty(ocrModel.getRandomStr()) && !TextUtils.isEmpty(ocrModel.getFaceId())) {
                                                            checkFaceVerifyOnIdCard("data_mode_act_desense", ocrModel.getAppId(), ocrModel.getOrderNo(),
                                                                    ocrModel.getWebankUserid(), ocrModel.getFaceAuthSign(), ocrModel.getRandomStr(), ocrModel.getFaceId());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(ErrorType type, HttpResult result) {
                                                    super.onFailure(type, result);
                                                    getLoadingDialogManager().closeLoadingDialog();
                                                    // For code 100048, a status below 30 shows the
                                                    // result dialog, while 30 or above only toasts; for
                                                    // example, status 10 gets the dialog and status 30
                                                    // gets the toast. Every failure then re-reads the
                                                    // status.
                                                    if(result != null && result.getCode() == 100048 && status < 30) {
                                                        showStatus20_dialog();
                                                    }
                                                    else if(result != null && result.getCode() == 100048 && status >= 30) {
                                                        Toast.s("提交成功");
                                                    }
                                                    getCertStatusUpdateUIShow();
                                                }
                                            }
                                    );
                                }
                            }

                        }else {
                            // Reached only when the static-data response has no data object; an
                            // empty licence value stops without a toast.
                            Toast.s("getBsStaticDatas接口返回data为空");
                        }
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                        // A failed licence fetch only closes the dialog; the face flow does not
                        // start.
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                }
        );
    }


    /**
     * 获取刷脸认证结果
     */
    public void getFaceAuthResult(String faceOrderNum){
        // The response body is not read: both outcomes refetch the status and let
        // setShowCertApplyStateImg show whatever the server now reports.
        getLoadingDialogManager().showLoadingDialog("提示","获取刷脸认证结果...");
        HttpClient.post(
                HttpParamsUtil.getFaceAuthResult(faceOrderNum),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        getCertStatusUpdateUIShow();  //更新界面UI显示
                    }

                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                        getLoadingDialogManager().closeLoadingDialog();
                        getCertStatusUpdateUIShow();//更新界面UI显示
                    }
                }
        );
    }



    //sdk调用
    public void checkFaceVerifyOnIdCard(String faceLicenceVersion, String appId, String orderNo,
                                        String uuid, String faceAuthSign, String randomStr, String faceId){
        // Saves the session values into fields first, because openCloudFaceService takes faceNonce
        // and faceUserId from fields rather than from its parameters; the five flags and
        // compareType are reset before every launch.
        faceAppId = appId;
        faceOrderNo = orderNo;
        faceUserId = uuid;
        faceNonce = randomStr;

        //验证动画效果参数
        face_color = "black";
        face_isShowSuccess = true;
        face_isShowFail = true;
        face_isRecordVideo = false;
        face_isPlayVoice = false;
        face_isEnableCloseEyes = false;

        //权威比对，身份证
        faceCompareType = "idCard";
        //执行整个流程
        openCloudFaceService(FaceVerifyStatus.Mode.REFLECTION, faceAppId, faceOrderNo, faceAuthSign, faceId);
    }

    /**
     *   //执行整个流程
     * @param mode        活体检测比对方式
     * @param appId       appId
     * @param orderNo     订单号
     * @param sign        签名
     * @param faceId      从后台获取的faceId
     */
    public void openCloudFaceService(FaceVerifyStatus.Mode mode, String appId, String orderNo, String sign, String faceId) {
        // Packs InputData and the option flags under the SDK's bundle keys, then logs in. On login
        // success the face flow starts. A successful face check asks the server for the result of
        // faceOrderNo; a failure toasts and, for status 10, offers a retry.
        Log.d(TAG, "openCloudFaceService");

        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                orderNo,
                appId,
                "1.0.0",
                faceNonce,
                faceUserId,
                sign,
                mode,
                faceKeyLicence);
        // The InputData order (faceId, orderNo, appId, version, nonce, userId, sign, mode,
        // licence) must match the SDK constructor's parameter order.
        data.putSerializable("inputData", inputData); //传入参数
        //业务流程
        data.putBoolean("showSuccessPage", face_isShowSuccess);
        data.putBoolean("showFailPage", face_isShowFail);

        //用户界面
        data.putString("colorMode", face_color);
        data.putBoolean("videoUpload", face_isRecordVideo);
        data.putBoolean("enableCloseEyes", face_isEnableCloseEyes);
        data.putBoolean("playVoice", face_isPlayVoice);


        //idCard权威比对，身份证
        data.putString("compareType", faceCompareType);
        // SDK logging is switched on for every session.
        data.putBoolean("isEnableLog", true);//开启日志

        Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
        //初始化刷脸核身sdk，启动刷脸服务前调用
        getLoadingDialogManager().showLoadingDialog("提示", "正在登录刷脸识别服务...");
        // The loading dialog opened just above is closed in both login callbacks.
        WbCloudFaceVerifySdk.getInstance().initSdk(getActivity(), data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() { //初始化成功
                Log.i(TAG, "onLoginSuccess");
                getLoadingDialogManager().closeLoadingDialog();
                // 开始刷脸流程
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(getActivity(),
                        new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult result) {
                                if (result != null) {
                                    if(result.isSuccess()){//刷脸成功
                                        Log.d(TAG, "刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                        getFaceAuthResult(faceOrderNo);
                                    } else {//刷脸失败
                                        WbFaceError error = result.getError();
                                        if (error != null) {
                                            //获取到失败错误码信息
                                            Log.d(TAG, "刷脸失败！domain=" + error.getDomain()
                                                    + " ;code= " + error.getCode()
                                                    + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                            // The domain is dereferenced directly; for the
                                            // compare-server domain, the live rate and similarity
                                            // are logged as well.
                                            if (error.getDomain().equals("WBFaceErrorDomainCompareServer")){
                                                Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate()
                                                        + "; similarity=" + result.getSimilarity());
                                            }
                                            Toast.s("刷脸失败!" + error.getDesc());

                                            // Only status 10 offers the retry or edit dialog;
                                            // other statuses just show the toast.
                                            if(status ==10) {  //未提交状态
                                                showFaceFail_dialog(adModel);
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
                //登录失败
                Log.i(TAG, "onLoginFailed!");
                getLoadingDialogManager().closeLoadingDialog();
                if (error != null) {
                    //获取到失败错误码信息
                    Log.d(TAG, "登录失败！domain=" + error.getDomain()
                            + " ;code= " + error.getCode()
                            + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                    // The parameters domain and all other domains get different toast prefixes.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        //传入参数有误
                        Toast.s("传入参数有误！" + error.getDesc());

                    } else {
                        //其他错误
                        Toast.s("登录刷脸sdk失败！" + error.getDesc());
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }


    //获取最新认证状态并刷新界面
    public void getCertStatusUpdateUIShow(){
        // This is where status and type change after submitting, face verification or signing:
        // both fields are overwritten and the whole screen is re-rendered from them.
        HttpClient.post(
                HttpParamsUtil.AuthenticationStatus(),
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        JSONObject jsonObject = result.getDataAsJSONObject();
                        if(jsonObject != null) {
                            final AuthenticationStatusModel statusModel =
                                    AuthenticationStatusModel.parse(jsonObject.toString());
                            if (statusModel != null) {  //认证状态信息数据model
                                status = statusModel.getStatus();
                                type = statusModel.getType();

                                doShowByStatus(status, type);
                            }
                        }
                    }
                    @Override
                    public void onFailure(ErrorType type, HttpResult result) {
                        super.onFailure(type, result);
                    }
                }
        );
    }

    /**
     * Result dialog shown for code 100048 while status is below 30; the arguments pass the flag
     * true, the top icon, red and 0.
     */
    public  void showStatus20_dialog(){
        FaceVerifyDialogUtil.showFaceVerifyResultDialog(
                getActivity(),
                true,
                R.mipmap.face_dialog_top_icon,
                ResourceUtils.getColor(R.color.red),
                0);
    }
    /**
     * 刷脸失败时显示结果对话框
     */
    public void showFaceFail_dialog(final AuthenticationDetailModel models){
        // Shows nothing unless the detail model has both a name and an ID number. Retrying
        // restarts the chain from the licence fetch without resubmitting; going back only shows a
        // toast.
        if(models == null)
            return;
        if(TextUtils.isEmpty(models.getName())
                || TextUtils.isEmpty(models.getIDNumber())){
            return;
        }

        FaceVerifyDialogUtil.showFaceVerifyResultDialog(
                getActivity(),
                R.mipmap.face_dialog_top_icon,
                models.getName(),
                models.getIDNumber(),
                new FaceVerifyDialogUtil.FaceVerifyResultDialogButtonClickCallback(){
                    @Override
                    public void reCamera() {//重新拍摄
                        getFaceVerifyOcrDatas();
                    }
                    @Override
                    public void backEditInfo() {//返回修改个人信息
                        Toast.s("返回修改个人认证信息");
                    }
                }
        );
    }
}
