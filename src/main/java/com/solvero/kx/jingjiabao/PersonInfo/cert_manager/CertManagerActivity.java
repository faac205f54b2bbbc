/*
 * Shows two vehicle counts that are fetched from the server each time the screen resumes, and
 * offers two handlers that open the intent and apply list screens. loadData shows a loading dialog
 * and posts the request. On success it closes the dialog and writes the "nointention" and
 * "unapplied" fields into tv_value1 and tv_value2 with a "辆" suffix.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 办证管理页
 */

@EasyOpenAnn(activityTitle = "办证管理", needLogin = true)
public class CertManagerActivity extends BaseActivity {

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_certificate_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("办证管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the counts whenever the user comes
        // back from one of the list screens.
        loadData();
    }

    private void loadData() {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.certificateManager(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                // optInt gives 0 for a missing or non-numeric field, so such a count is shown as
                // "0辆".
                JSONObject data = result.getDataAsJSONObject();
                ((TextView) findViewById(R.id.tv_value1)).setText(String.format(Locale.CHINA, "%d辆", data.optInt("nointention")));
                ((TextView) findViewById(R.id.tv_value2)).setText(String.format(Locale.CHINA, "%d辆", data.optInt("unapplied")));
            }
        });

    }


    /**
     * 意向
     */
    public void intentList(View view) {
        // Opens the tabbed intent list by its class; the View argument is not used.
        EasyOpenUtil.open(thisActivity(), CertIntentListActivity.class);
    }

    /**
     * 申报
     */
    public void applyList(View view) {
        // Opens the apply list by its class; the View argument is not used.
        EasyOpenUtil.open(thisActivity(), CertApplyListActivity.class);
    }

}
