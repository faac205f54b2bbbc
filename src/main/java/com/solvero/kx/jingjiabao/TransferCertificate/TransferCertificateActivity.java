/*
 * Lets the user upload or review the five transfer certificate pictures for one transfer record
 * and shows the audit result. onCreate reads the record id and status code from the intent and
 * wires the views. For statuses 2 to 4 it then fetches the record's details, and the parsed model
 * is kept in detailModel. Each picture tile's click depends on that model: with no model, or an
 * audit state other than "2"/"3", it asks for a new picture for slot 0 to 4; otherwise it opens
 * the stored picture read-only. submitCert checks that the required slots in the inherited
 * photoMap are filled.
 */
package com.solvero.kx.jingjiabao.TransferCertificate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.task.TaskPipe;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TransferCertificate.model.TransferCertificateDetailModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The two paramsKey entries name the intent values onCreate reads back through EasyParams.
 */
@EasyOpenAnn(activityTitle = "过户凭证", needLogin = true, paramsKey = {TransferCertificateActivity.TRANSFER_ID, TransferCertificateActivity.TRANSFER_STATUS_CODE})
public class TransferCertificateActivity extends BaseTransferCertificateActivity implements View.OnClickListener {
    public static final String TRANSFER_ID = "id";
    public static final String TRANSFER_STATUS_CODE = "pzStatusCode";

    private ImageView chanzheng12, chanzheng34, fapiao, xingshizheng, linpai;
    private EditText et_instructions;
    private TextView tv_submit;
    private TextView cert_info_tv, bohui_reason;
    private TextView mCountView;


    // mId and mPZStatusCode are set once in onCreate and are not changed afterwards; every detail
    // request and the submit request use mId.
    private EasyParams mEasyParams;
    private String mId;
    private String mPZStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent params are read before super.onCreate, so they are in place before any other
        // step of this method runs.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(TRANSFER_ID);
        mPZStatusCode = mEasyParams.getString(TRANSFER_STATUS_CODE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // initWidget must come before setWidgetListener and setShowViewByData, because both use
        // the view fields it assigns and would throw NullPointerException on null fields.
        initWidget();
        setWidgetListener();
        setShowViewByData(mPZStatusCode, mId);

    }

    // Sets the title and edit mode from the status code passed in the intent. Going by the titles,
    // "1" means upload, "2" approved, "3" under review and "4" rejected. Only statuses 2 to 4
    // fetch details from the server. A null or unknown code keeps the title from the annotation
    // and fetches nothing, so detailModel stays null and every tile opens the picture picker.
    public void setShowViewByData(String showStatue, String id) {
        if (showStatue != null) {
            if (showStatue.equals("1")) {
                setActivityTitle("凭证上传");
            } else if (showStatue.equals("2")) {
                setActivityTitle("凭证审核通过");
                setSuccessView();
                // Approved and under-review records are read-only, since setSuccessView disables
                // the instructions field and hides the submit button.
                TransferCarTicketDetail();
            } else if (showStatue.equals("3")) {
                setActivityTitle("凭证正在审核");
                setSuccessView();
                TransferCarTicketDetail();
            } else if (showStatue.equals("4")) {
                setActivityTitle("凭证审核被驳回");
                // A rejected record keeps the form editable and the submit button visible, so the
                // pictures can be replaced and sent again.
                setfailedView();
                TransferCarTicketDetail();
            }
        }
    }


    // Styles the tip banner by the audit state the server returns, which may differ from the
    // intent's status code. States "2", "3" and "4" each use their own background and text color
    // pair. The tip text is put after six leading spaces. For "1" the banner is hidden, and for
    // any other value the banner is left as it was.
    public void setShowTishiViewData(String showStatue, String id, String tip) {
        if (showStatue != null) {
            if (showStatue.equals("1")) {
                cert_info_tv.setVisibility(View.GONE);
            } else if (showStatue.equals("2")) {
                cert_info_tv.setVisibility(View.VISIBLE);
                cert_info_tv.setBackgroundColor(ResourceUtils.getColor(R.color.pz_shtg_bg));
                cert_info_tv.setTextColor(ResourceUtils.getColor(R.color.pz_shtg));
                cert_info_tv.setText("      " + tip);
            } else if (showStatue.equals("3")) {
                cert_info_tv.setVisibility(View.VISIBLE);
                cert_info_tv.setBackgroundColor(ResourceUtils.getColor(R.color.pz_zzsh_bg));
                cert_info_tv.setTextColor(ResourceUtils.getColor(R.color.pz_zzsh));
                cert_info_tv.setText("      " + tip);
            } else if (showStatue.equals("4")) {
                cert_info_tv.setVisibility(View.VISIBLE);
                cert_info_tv.setBackgroundColor(ResourceUtils.getColor(R.color.pz_shbbh_bg));
                cert_info_tv.setTextColor(ResourceUtils.getColor(R.color.pz_shbbh));
                cert_info_tv.setText("      " + tip);
            }
        }
    }

    public void setSuccessView() {
        et_instructions.setEnabled(false);
        tv_submit.setVisibility(View.GONE);
    }


    public void setfailedView() {
        et_instructions.setEnabled(true);
        tv_submit.setVisibility(View.VISIBLE);
        cert_info_tv.setVisibility(View.VISIBLE);
    }


    public void initWidget() {
        cert_info_tv = (TextView) findViewById(R.id.cert_info_tv);
        bohui_reason = (TextView) findViewById(R.id.bohui_reason);
        chanzheng12 = (ImageView) findViewById(R.id.chanzheng12);
        chanzheng34 = (ImageView) findViewById(R.id.chanzheng34);
        fapiao = (ImageView) findViewById(R.id.fapiao);
        xingshizheng = (ImageView) findViewById(R.id.xingshizheng);
        linpai = (ImageView) findViewById(R.id.linpai);
        et_instructions = (EditText) findViewById(R.id.et_instructions);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        mCountView = (TextView) findViewById(R.id.tv_count);
        // DST_OVER draws white behind the field's existing background drawable.
        et_instructions.getBackground().setColorFilter(ResourceUtils.getColor(R.color.white), PorterDuff.Mode.DST_OVER);
        et_instructions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against a limit of 100, for example 12 characters gives
                // "12/100". The limit shown here is only a display value.
                mCountView.setText(String.format(Locale.CHINA, "%d/%d",
                        s.length(), 100));
            }
        });
    }

    public void setWidgetListener() {
        chanzheng12.setOnClickListener(this);
        chanzheng34.setOnClickListener(this);
        fapiao.setOnClickListener(this);
        xingshizheng.setOnClickListener(this);
        linpai.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each tile's slot index, 0 to 4, is the photoMap key that submitCert checks for it: 0 is
        // certificate 1-2, 1 is certificate 3-4, 2 the invoice, 3 the driving license and 4 the
        // temporary plate.
        switch (v.getId()) {
            case R.id.tv_submit://提交
                submitCert();

                break;

            case R.id.chanzheng12: //产证1-2
                // With no details loaded, as for status 1 or while the detail request is still
                // running, the tile always opens the picture picker.
                if (detailModel == null) {
                    mPosition = 0;
                    addPicDialog();
                } else if ("2".equals(detailModel.getAuditState()) || "3".equals(detailModel.getAuditState())) {
                    startPicShowActivity(detailModel.getProductionCertificateOneTwo(), "产证1-2");
                } else {
                    mPosition = 0;
                    addPicDialog();
                }
                break;
            case R.id.chanzheng34: //产证3-4
                if (detailModel == null) {
                    mPosition = 1;
                    addPicDialog();
                } else if ("2".equals(detailModel.getAuditState()) || "3".equals(detailModel.getAuditState())) {
                    startPicShowActivity(detailModel.getProductionCertificateThreeFour(), "产证3-4");
                } else {
                    mPosition = 1;
                    addPicDialog();
                }
                break;
            case R.id.fapiao://发票

                if (detailModel == null) {
                    mPosition = 2;
                    addPicDialog();
                } else if ("2".equals(detailModel.getAuditState()) || "3".equals(detailModel.getAuditState())) {
                    startPicShowActivity(detailModel.getInvoiceAddress(), "发票");
                } else {
                    mPosition = 2;
                    addPicDialog();
                }
                break;
            case R.id.xingshizheng://行驶证
                if (detailModel == null) {
                    mPosition = 3;
                    addPicDialog();
                } else if ("2".equals(detailModel.getAuditState()) || "3".equals(detailModel.getAuditState())) {
                    startPicShowActivity(detailModel.getDrivingLicense(), "行驶证");
                } else {
                    mPosition = 3;
                    addPicDialog();
                }

                break;
            case R.id.linpai://临牌
                if (detailModel == null) {
                    mPosition = 4;
                    addPicDialog();
                } else if ("2".equals(detailModel.getAuditState()) || "3".equals(detailModel.getAuditState())) {
                    startPicShowActivity(detailModel.getTemporaryLicensePlate(), "临牌");
                } else {
                    mPosition = 4;
                    addPicDialog();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // An empty or null path does nothing, so a tile whose record has no stored picture opens no
    // viewer. Title and path are passed in the same order as the viewer's paramsKey, title first
    // and then image path.
    public void startPicShowActivity(String image_path, String Title) {
        if (image_path == null || image_path.equals("")) {
            return;
        }
        EasyOpenUtil.open(thisActivity(), TransferCertificatePicShowActivity.class, Title, image_path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns the picked or previewed file paths, and request code 3 returns a
        // camera shot.
        switch (requestCode) {
            case 1:
                thisActivity();
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> pathtList = data.getStringArrayListExtra("result_data_selected_file_path");
                    // A missing extra counts as an empty selection, so the clear below still
                    // empties mPhotoPathList and does not add null.
                    pathtList = (pathtList == null ? new ArrayList<String>() : pathtList);
                    // The list is replaced rather than appended to, so only the latest selection
                    // is kept.
                    mPhotoPathList.clear();
                    mPhotoPathList.addAll(pathtList);
                    Log.e("picNum= ", "" + mPhotoPathList.size());
                }
                break;
            //调相机拍照返回
            case 3: {
                Log.e("mCameraImagePath1= ", "" + mCameraImagePath);
                // Result code 3 here is compared against the camera page's own result code, not
                // RESULT_OK.
                if (resultCode == 3) {
                    Log.e("mCameraImagePath2= ", "" + mCameraImagePath);
                    String path = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(path)) {
                        // A path is passed on only when the file exists, so a cancelled or failed
                        // shot leaves the current selection unchanged.
                        File file = new File(path);
                        if (file.exists()) {
                            ArrayList<String> selectedList = new ArrayList<String>();
                            selectedList.add(path);
                            // The shot goes through the preview page with request code 1, so a
                            // confirmed preview comes back through case 1 above as a one-item
                            // list.
                            PreviewActivity.openActivityForResult(thisActivity(), 1,
                                    selectedList, 1, selectedList, 0);
                        }
                    }
                }
                break;
            }
            default:
                // Any other request code is passed to the base class, which may handle codes of
                // its own.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Checks the picture slots before anything is sent: at least one photo in total, then slots 0,
    // 1 and 2 each filled, and at least one of slots 3 and 4. For example, with slots 0 to 3
    // filled and slot 4 empty, all checks pass; with only slots 0, 1 and 2 filled, it stops at the
    // license and temporary plate message. A null or empty string counts as an empty slot.
    public void submitCert() {
        int picCount = getPhotoCount();
        Log.e("picCount= ", "" + picCount);
        if (picCount <= 0) {
            Toast.s("请添加凭证照片");
            return;
        }

        if (picCount > 0) {

            if (photoMap.get(0) == null || photoMap.get(0).equals("")) {
                Toast.s("请添加(产证1-2)照片");
                return;
            }
            if (photoMap.get(1) == null || photoMap.get(1).equals("")) {
                Toast.s("请添加(产证3-4)照片");
                return;
            }
            if (photoMap.get(2) == null || photoMap.get(2).equals("")) {
                Toast.s("请添加(发票)照片");
                return;
            }

            if (((photoMap.get(3) == null || photoMap.get(3).equals("")) && (photoMap.get(4) == null || photoMap.get(4).equals("")))) {
                Toast.s("请添加(行驶证/临牌)照片");
                return;
            }
        }
    }

    // Holds the last parsed detail response; it stays null until a detail request succeeds with a
    // parsable body.
    private TransferCertificateDetailModel detailModel;
    // Handles the results of the five picture uploads.
    private TaskPipe.SimpleProgressListener mListener = new TaskPipe.SimpleProgressListener() {
        @Override
        public void onSuccess(final HttpResult... httpResults) {
            if (photoMap.get(3) != null) {
                if (photoMap.get(3).equals("")) {
                    ;
                }
            }
            // httpResults are read by index 0 to 4, so the upload results must arrive in slot
            // order: certificate 1-2, certificate 3-4, invoice, driving license, temporary plate.
            // Fewer than five results would throw ArrayIndexOutOfBoundsException here.
            HttpClient.post(HttpParamsUtil.TransferCarTicketAdd(mId,
                    httpResults[0].getDataAsString(),
                    httpResults[1].getDataAsString(),
                    httpResults[2].getDataAsString(),
                    httpResults[3].getDataAsString(),
                    httpResults[4].getDataAsString(), et_instructions.getText().toString()),
                    new HttpCommonCallbackListener(thisActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            // Each outcome re-enables submit and closes the loading dialog, so the
                            // form is usable again after any failure.
                            if (tv_submit != null) {
                                tv_submit.setEnabled(true);
                            }
                            Toast.s("提交成功");
                            getLoadingDialogManager().closeLoadingDialog();
                            // On success the page closes, so the user goes back to the previous
                            // screen.
                            thisActivity().finish();

                        }

                        @Override
                        public void onFailure(ErrorType errorType, HttpResult result) {
                            super.onFailure(errorType, result);
                            if (tv_submit != null) {
                                tv_submit.setEnabled(true);
                            }
                            getLoadingDialogManager().closeLoadingDialog();
                        }
                    });
        }

        @Override
        public void onFailure(ErrorType errorType, HttpResult... httpResults) {
            // A failed upload skips the add request entirely.
            Toast.s("图片上传失败");
            if (tv_submit != null) {
                tv_submit.setEnabled(true);
            }
            getLoadingDialogManager().closeLoadingDialog();
        }
    };

    // Fetches the record's details by mId and fills the form: tip banner, instructions and the
    // five pictures.
    public void TransferCarTicketDetail() {
        // The loading dialog is closed on both success and failure, so it does not stay open after
        // the request.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.TransferCarTicketDetail(mId),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        JSONObject json = result.getDataAsJSONObject();
                        // A response with no JSON data leaves the form and detailModel unchanged.
                        if (json != null) {

                            TransferCertificateDetailModel model = TransferCertificateDetailModel.parse(json.toString());
                            Log.v("model=", model == null ? "is null" : "not is null");
                            // A failed parse keeps any earlier detailModel. A parsed one is shown:
                            // its tip (the rejection reason when rejected), remarks and pictures.
                            if (model != null) {
                                detailModel = model;
                                setShowTishiViewData(model.getAuditState(), mId, model.getAuditExplain());
                                et_instructions.setText(model.getSupplementaryInstruction());
                                // R.mipmap.icon_plus is given with each picture; a slot with no
                                // stored picture may show it.
                                displayNetPicToImageView(chanzheng12, R.mipmap.icon_plus, model.getProductionCertificateOneTwo());
                                displayNetPicToImageView(chanzheng34, R.mipmap.icon_plus, model.getProductionCertificateThreeFour());
                                displayNetPicToImageView(fapiao, R.mipmap.icon_plus, model.getInvoiceAddress());
                                displayNetPicToImageView(xingshizheng, R.mipmap.icon_plus, model.getDrivingLicense());
                                displayNetPicToImageView(linpai, R.mipmap.icon_plus, model.getTemporaryLicensePlate());
                            }

                        }

                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        super.onFailure(errorType, result);
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                });
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Supplies the layout that holds the tiles, instructions field, counter and submit button
        // that initWidget looks up.
        return R.layout.activity_transfer_certificate_add;
    }
}
