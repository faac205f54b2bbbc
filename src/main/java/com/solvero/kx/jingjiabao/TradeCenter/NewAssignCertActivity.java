/*
 * Collects a note and up to ten photos and submits them as a transfer ticket for the id passed at
 * launch. On upload, the photos are compressed on a new thread, and the result comes back to
 * handleMessage as a message. handleMessage fills a TaskPipe with one UploadFileTask per
 * compressed file. When the pipe reports success, the returned strings are posted together with
 * the id and the note text. Every failure path, and the success path, closes the loading dialog
 * and re-enables the upload button.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.ResourceUtils;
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
import java.util.List;
import java.util.Locale;

/**
 * 新建过户凭证
 */
@EasyOpenAnn(activityTitle = "新建过户凭证", needLogin = true, paramsKey = NewAssignCertActivity.ID)
public class NewAssignCertActivity extends BaseAddCertActivity {
    public static final String ID = "id";
    /**
     * These codes travel from the compression thread to handleMessage. Codes not matched there
     * fall through to super.handleMessage, so these values must not clash with codes that the base
     * class handles.
     */
    private static final int WHAT_COMPRESS_FAILURE = 2;
    private static final int WHAT_COMPRESS_SUCCESS = 1;

    private String mId;

    private EasyParams mEasyParams;

    private TextView mCountView;
    private EditText mEditView;

    private View mUploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(ID);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_assign_cert);
        setActivityTitle(mEasyParams.getActivityTitle());

        mCountView = (TextView)findViewById(R.id.tv_count);
        mEditView = (EditText)findViewById(R.id.et_content);
        // DST_OVER draws white beneath the existing background drawable, which fills its
        // transparent areas.
        mEditView.getBackground().setColorFilter(ResourceUtils
                .getColor(R.color.white), PorterDuff.Mode.DST_OVER);
        mEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every edit; for example, 37 characters shows
                // "37/100".
                mCountView.setText(String.format(Locale.CHINA, "%d/%d", s.length(), 100));
            }
        });

        init();
    }

    @Override
    protected void uploadButtonClicked(View view) {
        // The button is kept so that each completion callback can re-enable it.
        mUploadButton = view;
        int count = getPhotoCount();
        // With zero photos the method returns before any dialog or thread is started.
        if (count == 0) {
            Toast.s("至少上传一张图片");
            return;
        }

        getLoadingDialogManager().showLoadingDialog();
        if (mUploadButton != null) {
            // The button stays disabled until a success or failure path re-enables it, which
            // blocks a second upload in the meantime.
            mUploadButton.setEnabled(false);
        }

        // Compression runs off the calling thread. Its outcome is handed back through getHandler()
        // as a message instead of touching views from this thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<String> result = compressImages();
                    Message message = Message.obtain();
                    message.what = WHAT_COMPRESS_SUCCESS;
                    message.obj = result;
                    getHandler().sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException only the failure code is sent. The handler then closes the
                    // dialog and re-enables the button, and nothing is uploaded.
                    getHandler().sendEmptyMessage(WHAT_COMPRESS_FAILURE);
                }
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case WHAT_COMPRESS_SUCCESS:
                TaskPipe pipe = TaskPipe.newPipe();
                ArrayList<String> list_result = (ArrayList<String>) msg.obj;
                // A null list counts as empty, so the pipe then executes with no tasks.
                int size = list_result == null ? 0 : list_result.size();
                for (int i = 0; i < size; i++) {
                    pipe.addTask(new UploadFileTask(list_result.get(i)));
                }

                // The listener is set before execute so that the pipe's outcome reaches mListener.
                pipe.setProgressListener(mListener);
                pipe.execute();

                return true;

            case WHAT_COMPRESS_FAILURE:
                getLoadingDialogManager().closeLoadingDialog();
                if (mUploadButton != null) {
                    mUploadButton.setEnabled(true);
                }
                return true;

            default:
                break;
        }

        return super.handleMessage(msg);

    }

    private TaskPipe.SimpleProgressListener mListener = new TaskPipe.SimpleProgressListener() {
        @Override
        public void onSuccess(HttpResult... results) {
            int size = results == null ? 0 : results.length;
            List<String> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // One string per upload result is added, in result order. For example, three
                // photos give a three-element list for addTransferTicket.
                list.add(results[i].getDataAsString());
            }
            // The note is read from the edit field at this moment, not at the time the button was
            // clicked.
            HttpClient.post(HttpParamsUtil.addTransferTicket(mId, mEditView.getText().toString(), list),
                    new HttpCommonCallbackListener(thisActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            if (mUploadButton != null) {
                                mUploadButton.setEnabled(true);
                            }
                            Toast.s("上传成功");
                            getLoadingDialogManager().closeLoadingDialog();
                            // The screen closes only after the server accepts the ticket. On
                            // failure the form stays open for another try.
                            finish();
                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            // The shared listener's error handling runs first, and then the dialog
                            // and the button are reset.
                            super.onFailure(type, result);
                            getLoadingDialogManager().closeLoadingDialog();
                            if (mUploadButton != null) {
                                mUploadButton.setEnabled(true);
                            }
                        }
                    });
        }

        @Override
        public void onFailure(ErrorType errorType, HttpResult... results) {
            // When the file uploads fail, nothing is posted; the user only sees a toast and the
            // screen is reset.
            Toast.s("上传失败");
            getLoadingDialogManager().closeLoadingDialog();
            if (mUploadButton != null) {
                mUploadButton.setEnabled(true);
            }
        }
    };

    @Override
    protected int getMaxSelectImageCount() {
        return 10;
    }
}
