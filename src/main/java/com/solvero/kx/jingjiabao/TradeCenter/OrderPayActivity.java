/*
 * Opens the order-payment screen, and on creation posts an order-info request with an empty
 * argument while a loading dialog is shown. The success callback only closes the dialog and does
 * nothing with the response. On failure, only the handling inherited from
 * HttpCommonCallbackListener runs.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

/**
 * 订单支付
 */
@EasyOpenAnn(activityTitle = "订单支付", needLogin = true)
public class OrderPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.orderInfo(""),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                });
    }


    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_order_pay;
    }
}
