/*
 * Runs an Alipay payment for one order. onCreate reads the order from the launch params,
 * loadPayOrderData fetches the server-signed order string for that id into mALIPayOrderModel, and
 * the pay button passes that string to PayTask. The button stays disabled while the request runs,
 * and a click made before a usable string exists only shows a toast. Payment runs on a worker
 * thread, and its outcome is posted through mHandler back to the main thread, where success closes
 * the activity.
 */
package com.alipay.sdk.pay.demo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.model.ALIPayOrderModel;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.OrderPayModel;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付: 按订单取服务端签好的订单串, 点击支付后交给 PayTask
 */
@EasyOpenAnn(activityTitle = "支付宝支付", needLogin = true, paramsKey = ALIPayActivity.EXTRA_TRANSFER_CERT_INFO)
public class ALIPayActivity extends BaseActivity {

    /**
     * Key for the order data in the launch params; the class annotation's paramsKey names the same
     * key.
     */
    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";

    private EasyParams mEasyParams;
    private String mItemId;              // 订单编号
    /**
     * Stays null until a successful response parses into a model; only the pay button's click
     * listener reads it.
     */
    private ALIPayOrderModel mALIPayOrderModel = null;

    private Button appayBtn;

    /**
     * Bound to the main looper so that pay can post its result back from the worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate runs, because setActivityTitle right after it reads the
        // title from these params.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        appayBtn = (Button) findViewById(R.id.appay_btn);

        // Only a HashMap value starts the flow; with any other type or no value, the page stays
        // open with no request sent and no click listener on the button.
        Object transferCertInfo = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        if (transferCertInfo instanceof HashMap) {
            OrderPayModel model = JsonUtil.hashMap2Model((HashMap) transferCertInfo, OrderPayModel.class);
            // A null model or an empty id closes the activity at once with a toast, so
            // loadPayOrderData never runs without an id.
            if (model == null) {
                Toast.s("违约数据为空");
                finish();
                return;
            }
            mItemId = model.getId();
            if (TextUtils.isEmpty(mItemId)) {
                Toast.s("违约ID为空");
                finish();
                return;
            }
            loadPayOrderData();
            appayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is re-enabled on any successful response, even one with no data,
                    // so the model or its result string can still be missing here.
                    if (mALIPayOrderModel == null || TextUtils.isEmpty(mALIPayOrderModel.getResult())) {
                        Toast.s("获取订单支付信息失败！");
                        return;
                    }
                    pay(mALIPayOrderModel.getResult());
                }
            });
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.wx_pay;
    }

    /**
     * 请求订单支付详情信息
     */
    public void loadPayOrderData() {
        // Kept disabled until onSuccess enables it again; onFailure does not enable it.
        appayBtn.setEnabled(false);
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "获取订单中...");
        // Asks for the order detail of mItemId with the channel string "alipay".
        HttpClient.post(HttpParamsUtil.defaultProcessingOrderDetail(mItemId, "alipay"),
                new HttpCommonCallbackListener(thisActivity()) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        appayBtn.setEnabled(true);
                        // A null data object or one that fails to parse keeps any earlier model,
                        // since parse returns null for empty input or a Gson error.
                        JSONObject json = result.getDataAsJSONObject();
                        if (json != null) {
                            ALIPayOrderModel model = ALIPayOrderModel.parse(json.toString());
                            if (model != null) {
                                mALIPayOrderModel = model;
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        // The base listener handles the error first, and only then is the loading
                        // dialog closed.
                        super.onFailure(errorType, result);
                        getLoadingDialogManager().closeLoadingDialog();
                    }
                });
    }

    /**
     * PayTask.payV2 会阻塞, 必须在子线程调用; 结果回到主线程处理
     */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the payment finishes; the returned map carries
                // resultStatus, result and memo for PayResult.
                final Map<String, String> result = new PayTask(ALIPayActivity.this).payV2(orderInfo, true);
                // Toasts and finish must run on the UI thread, so the result is handed to the
                // main-looper handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        // resultStatus 为 9000 代表支付成功
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            Toast.s("支付成功");
                            finish();
                        } else {
                            // Any other status counts as failure, including null when the map had
                            // no resultStatus, since TextUtils.equals(null, "9000") is false.
                            Toast.s("支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
