/*
 * Submitting a complaint or suggestion trims the text, rejects empty input with a toast, and posts
 * it behind a loading dialog. Success shows a toast and closes the screen. Failure closes the
 * dialog and keeps the screen and its text for another try. The annotation marks the screen as
 * needing login when opened through EasyOpen.
 */
package com.solvero.weex.CustomView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

/**
 * 投诉中心: 填写投诉/建议内容并提交
 */
@EasyOpenAnn(activityTitle = "投诉中心", needLogin = true)
public class FeedbackAddActivity extends BaseActivity {

    private EditText mContentEdit;

    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Because the text is trimmed, input made only of spaces counts as empty and is not
            // sent.
            String content = mContentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.s("请输入投诉或建议内容");
                return;
            }

            // Shown before the post; each callback closes it.
            getLoadingDialogManager().showLoadingDialog();
            HttpClient.post(HttpParamsUtil.feedbackAdd(content), new HttpCommonCallbackListener(thisActivity()) {
                @Override
                public void onSuccess(HttpResult result) {
                    getLoadingDialogManager().closeLoadingDialog();
                    Toast.s("提交成功");
                    finish();
                }

                @Override
                public void onFailure(ErrorType errorType, HttpResult result) {
                    // The common listener's own failure handling runs first, and then the dialog
                    // is closed.
                    super.onFailure(errorType, result);
                    getLoadingDialogManager().closeLoadingDialog();
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read from the EasyOpen params of the launching intent.
        setActivityTitle(EasyOpenUtil.createEasyParams(getIntent()).getActivityTitle());
        mContentEdit = (EditText) findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_submit).setOnClickListener(mSubmitClickListener);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // This layout supplies the et_feedback_content and btn_submit views that onCreate looks
        // up.
        return R.layout.activity_content_feedback_add;
    }
}
