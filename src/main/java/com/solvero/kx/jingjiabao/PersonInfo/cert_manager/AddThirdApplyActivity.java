/*
 * Hides the ID card and extra request sections of the inherited application form, so the user
 * submits only a date and comments. It reuses the parent's views, mId and the loading dialog, and
 * it overrides only onCreate and submit. The submission is posted with the fixed type 10. A
 * success closes the screen. Response code 100025 also closes it.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;

@EasyOpenAnn(
        activityTitle = "提交申请（代办）",
        needLogin = true,
        paramsKey = {"extra_id", "extra_finish_time"}
)
public class AddThirdApplyActivity extends AddCustomApplyActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both containers are inherited fields, so they are hidden only after super.onCreate has
        // run the parent's setup.
        mIdCardContainer.setVisibility(View.GONE);
        mOtherRequestContainer.setVisibility(View.GONE);
    }

    @Override
    protected void submit() {
        String finishTime = mDateTxt.getText().toString().trim();
        // The date is checked before the loading dialog opens, so an empty date returns without
        // leaving a dialog on screen.
        if (TextUtils.isEmpty(finishTime)) {
            Toast.s("请选择办证时间");
            return;
        }

        getLoadingDialogManager().showLoadingDialog();
        // The arguments the hidden sections would have filled are sent as null and 0. Only mId,
        // the date and the trimmed comments come from this screen.
        HttpClient.post(HttpParamsUtil.addCertApply(10, mId, finishTime, null, 0, mCommentsEdit.getText().toString().trim()), new HttpCommonCallbackListener(thisActivity()){
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("提交成功");
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
                // Other failure codes keep the screen open, so the user can submit again.
                if (result.getCode() == 100025) {
                    finish();
                }
            }
        });
    }
}
