/*
 * Shows the intent a user recorded for one certificate application: a choice label and free-text
 * comments. onCreate reads the id and title from the launch intent and calls loadData at once.
 * loadData posts one request and writes the result into two text views. reloadData runs loadData
 * again, so a retry repeats the same request.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

@EasyOpenAnn(
        activityTitle = "申请成功",
        needLogin = true,
        paramsKey = "extra_id"
)
public class CertIntentDetailActivity extends BaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private String mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyParams easyParams = EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(easyParams.getActivityTitle());
        mId = easyParams.getString(EXTRA_ID);
        // The id must be set before this call, because loadData sends mId.
        loadData();
    }

    private void loadData(){
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.certIntentDetail(mId), new HttpCommonCallbackListener(thisActivity()){
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject jsonObject = result.getDataAsJSONObject();
                int type = jsonObject.optInt("type");
                String comments = jsonObject.optString("comments");
                // A missing value or the literal text "null" is shown as an empty comment instead
                // of the word null.
                if (TextUtils.isEmpty(comments) || comments.equalsIgnoreCase("null")) {
                    comments = "";
                }

                TextView textValue = (TextView) findViewById(R.id.text_value);
                TextView textValue2 = (TextView) findViewById(R.id.text_value2);

                String value = "";
                // Type 10 shows the immediate-processing label and 20 shows the undecided label.
                // Any other value leaves the field blank.
                if (type == 10) {
                    value = "立即办证";
                } else if (type == 20) {
                    value = "不确定";
                }
                textValue.setText(value);
                textValue2.setText(comments);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                // Only SYSTEM errors switch to the network error view, whose retry reaches
                // reloadData. Other errors get only the default handling from super.onFailure.
                if (errorType == ErrorType.SYSTEM) {
                    showNetError();
                }
            }
        });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadData();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_cert_intent_detail;
    }
}
