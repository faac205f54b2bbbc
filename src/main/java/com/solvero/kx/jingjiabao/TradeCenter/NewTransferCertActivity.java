/*
 * Collects a bank account, a receipt number and one photo, and submits them as a money-transfer
 * ticket. Validation checks the account, then the number, then the photo, and stops with a toast
 * at the first one that is missing. The photo is compressed on the calling thread and then
 * uploaded through a TaskPipe. On pipe success, the first upload result is posted with the two
 * text fields. A successful post reports RESULT_OK through EasyOpenUtil and finishes the screen.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.task.TaskPipe;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 新建转账凭证
 */
@EasyOpenAnn(activityTitle = "新建转账凭证", needLogin = true)
public class NewTransferCertActivity extends BaseAddCertActivity {


    private EasyParams mEasyParams;

    private EditText mAccountEditView, mNumberEditView;
    private View mUploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The params are kept in a field because setResult needs them after the ticket is
        // accepted.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_transfer_cert);
        setActivityTitle(mEasyParams.getActivityTitle());

        mAccountEditView = (EditText)findViewById(R.id.et_account);
        mNumberEditView = (EditText)findViewById(R.id.et_number);

        init();
    }

    @Override
    protected void uploadButtonClicked(View view) {
        mUploadButton = view;
        String account = mAccountEditView.getText().toString();
        String number = mNumberEditView.getText().toString();

        // TextUtils.isEmpty rejects only an empty string, so input made only of spaces passes.
        if (TextUtils.isEmpty(account)) {
            Toast.s("请填写转账银行账号");
            return;
        }

        if (TextUtils.isEmpty(number)) {
            Toast.s("请填写转账回单编号");
            return;
        }

        int count = getPhotoCount();
        if (count == 0) {
            Toast.s("请上传凭证照片");
            return;
        }

        // Compression runs right here on the calling thread, before the pipe starts. If it throws
        // an IOException, the dialog closes and the button is re-enabled without any upload.
        try {
            if (mUploadButton != null) {
                mUploadButton.setEnabled(false);
            }

            getLoadingDialogManager().showLoadingDialog();
            ArrayList<String> list_result = compressImages();
            TaskPipe pipe = TaskPipe.newPipe();
            int size = list_result == null ? 0 : list_result.size();
            for (int i = 0; i < size; i++) {
                pipe.addTask(new UploadFileTask(list_result.get(i)));
            }

            pipe.setProgressListener(mListener);
            pipe.execute();

        } catch (IOException e) {
            e.printStackTrace();
            getLoadingDialogManager().closeLoadingDialog();
            if (mUploadButton != null) {
                mUploadButton.setEnabled(true);
            }
        }

    }

    private TaskPipe.SimpleProgressListener mListener = new TaskPipe.SimpleProgressListener() {
        @Override
        public void onSuccess(HttpResult... results) {
            // Only results[0] is read and sent; the one-image limit set below is what keeps this
            // to a single upload. Both text fields are read again at this moment.
            HttpClient.post(HttpParamsUtil.addTransferMoneyTicket(mAccountEditView.getText().toString(),
                    mNumberEditView.getText().toString(), results[0].getDataAsString()),
                    new HttpCommonCallbackListener(thisActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            if (mUploadButton != null) {
                                mUploadButton.setEnabled(true);
                            }
                            Toast.s("上传成功");
                            getLoadingDialogManager().closeLoadingDialog();
                            // RESULT_OK is reported back through the launch params before the
                            // screen finishes.
                            EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, null);
                            finish();
                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            // The shared listener handles the error first, and then the button and
                            // the dialog are reset.
                            super.onFailure(type, result);
                            if (mUploadButton != null) {
                                mUploadButton.setEnabled(true);
                            }
                            getLoadingDialogManager().closeLoadingDialog();
                        }
                    });
        }

        @Override
        public void onFailure(ErrorType errorType, HttpResult... results) {
            // When the file upload fails, no ticket is posted.
            Toast.s("上传失败");
            getLoadingDialogManager().closeLoadingDialog();
            if (mUploadButton != null) {
                mUploadButton.setEnabled(true);
            }
        }
    };

    @Override
    protected int getMaxSelectImageCount() {
        // Selection is limited to one photo, which matches the single result posted above.
        return 1;
    }
}
