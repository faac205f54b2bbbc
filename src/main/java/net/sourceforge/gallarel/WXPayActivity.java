/*
 * Takes an order passed in through the launch intent's easy-open parameters, fetches its payment
 * details from the server, and lets the user start a WeChat payment with them. onCreate checks the
 * installed WeChat version, validates the order map and its id, then starts loadPayOrderData and
 * wires the pay button. The network callback fills mWXPayOrderModel, which the click handler
 * reads. callPayRequest copies those fetched fields into a PayReq and hands it to the SDK.
 */
package net.sourceforge.gallarel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import net.sourceforge.gallarel.model.WXPayOrderModel;

import org.json.JSONObject;

/**
 * paramsKey reuses EXTRA_TRANSFER_CERT_INFO, the same key onCreate reads back from mEasyParams.
 */
@EasyOpenAnn(activityTitle = "微信支付", needLogin = true, paramsKey = WXPayActivity.EXTRA_TRANSFER_CERT_INFO)
public class WXPayActivity extends BaseActivity {

    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";

    private EasyParams mEasyParams;// 通用参数Model  easy_open_util(基于注解通用跳转)使用

    private OrderPayModel mModel = null;         // 订单支付信息
    private String mItemId;              // 订单编号
    /**
     * Stays null until a successful fetch parses; the click handler treats null as not yet loaded.
     */
    private WXPayOrderModel mWXPayOrderModel = null;//微信支付实体

    private Button appayBtn;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate and used right after it for the title; the later parameter
        // reads also come from this object.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        initView();//初始化页面数据
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        // 微信支付所需的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        // On an older WeChat the activity closes before any order is read or fetched.
        if (!isPaySupported) {
            Toast.s("当前微信版本不支持支付功能");
            finish();
            return;
        }

        // 获取订单信息,进行支付
        Object transferCertInfo = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        // If the parameter is absent or not a HashMap, no fetch starts and no click listener is
        // attached.
        if (transferCertInfo instanceof HashMap) {
            mModel = JsonUtil.hashMap2Model((HashMap) transferCertInfo, OrderPayModel.class);
            if (mModel == null) {
                Toast.s("违约数据为空");
                finish();
                return;
            }
            mItemId = mModel.getId();
            // A null or empty id ends the page here, so the request below always has a non-empty
            // id.
            if (mItemId == null || mItemId.equals("")) {
                Toast.s("违约ID为空");
                finish();
                return;
            }
            // 请求订单支付详情信息
            loadPayOrderData();

            // The listener is attached while the fetch is still running, which is why onClick
            // checks for null data.
            WXPayClick();// 微信点击支付事件监听 ／／ 微信支付
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.wx_pay;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        appayBtn = (Button) findViewById(R.id.appay_btn);
    }

    /**
     * 微信点击支付事件监听 ／／ 微信支付
     */
    public void WXPayClick() {
        appayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                //调起微信App进行支付
                if (mWXPayOrderModel == null) {
                    Toast.s("获取订单支付信息失败！");
                    return;
                }

                callPayRequest(mWXPayOrderModel);//调起微信支付 App 模块（获取支付所需的订单信息）

            }
        });
    }

    /**
     * 调起微信支付 App 模块（获取支付所需的订单信息）
     */
    public void callPayRequest(WXPayOrderModel wxPayOrderModel) {
        PayReq req = new PayReq();
        req.appId = wxPayOrderModel.getAppid();
        req.partnerId = wxPayOrderModel.getPartnerid();
        req.prepayId = wxPayOrderModel.getPrepayid();
        req.nonceStr = wxPayOrderModel.getNoncestr();
        req.timeStamp = wxPayOrderModel.getTimestamp();
        // Fixed literal; unlike the other fields it does not come from the server response.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPayOrderModel.getSign();


        boolean sent = api.sendReq(req);// 调用微信支付API，去唤起微信App进行支付

        // Diagnostic output only; registerApp is called again here with the same id.
        Log.v("http111111= ", api.isWXAppInstalled() + "");
        Log.v("http111111= ", api.registerApp("YOUR_WX_APP_ID") + "");
        Log.v("http111111= ", sent + "");
        Log.v("http111111= ", req.checkArgs() + "");

    }

    /**
     * 请求订单支付详情信息
     */
    public void loadPayOrderData() {
        // Kept disabled until onSuccess turns it back on, so clicks are blocked during loading.
        appayBtn.setEnabled(false);
        getLoadingDialogManager()
                .showLoadingDialog("亲,稍等片刻", "获取订单中...");             // 开启对话框
        HttpClient.post(
                HttpParamsUtil.defaultProcessingOrderDetail(mItemId, "wxpay"),
                new HttpCommonCallbackListener(thisActivity()) {// 订单详情接口
                    @Override
                    public void onSuccess(HttpResult result) {
                        getLoadingDialogManager().closeLoadingDialog();
                        // Re-enabled on any success, even if no usable data follows; a click then
                        // reaches the null check and shows its message.
                        appayBtn.setEnabled(true);
                        JSONObject json = result.getDataAsJSONObject();
                        if (json != null) {
                            WXPayOrderModel wxPayOrderModel = WXPayOrderModel.parse(json.toString());
                            if (wxPayOrderModel != null) {
                                // A failed parse keeps the previous value rather than clearing it.
                                mWXPayOrderModel = wxPayOrderModel;
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        // Only the dialog is closed; the button stays disabled and the page
                        // remains open.
                        super.onFailure(errorType, result);
                        getLoadingDialogManager().closeLoadingDialog();
                        //在这里不关闭页面
                    }
                }
        );
    }
}
