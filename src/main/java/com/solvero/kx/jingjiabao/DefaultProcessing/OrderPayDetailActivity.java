/*
 * Lets the user pay one order, or one batch of violation charges, by one of four channels, with an
 * overview of the order on screen. The channels are in-app WeChat, in-app Alipay, the account
 * wallet, and a WeChat or Alipay QR code. onCreate reads the order model from the launch
 * parameters, fills the views, requests the wallet balance and wires a click handler to each
 * channel row. Each channel posts the item id and a channel tag to the server, then hands the
 * reply to the matching payment SDK or renders it as a QR code. For WeChat, Alipay and QR
 * payments, a background loop is then started that polls the order status every 1.5 s and closes
 * the screen once the server reports SUCCESS. The shared out_trade_no and the four volatile TASK
 * flags tie these flows together; onDestroy clears the flags to stop the loops.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.ALIPayActivity;
import com.alipay.sdk.pay.demo.AuthResult;
import com.alipay.sdk.pay.demo.H5PayDemoActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.model.ALIPayOrderModel;
import com.alipay.sdk.pay.demo.util.OrderInfoUtil2_0;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.GetOrderPayStateModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.OrderPayModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.WalletBalanceModel;
import com.solvero.kx.jingjiabao.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.gallarel.WXPayActivity;
import net.sourceforge.gallarel.model.WXPayOrderModel;

import org.json.JSONObject;

/**
 * Opened through EasyOpenUtil, with the order passed as a map under EXTRA_TRANSFER_CERT_INFO; the
 * annotation also supplies the title that onCreate sets.
 */
@EasyOpenAnn(needLogin = true, activityTitle = "订单支付", paramsKey = OrderPayDetailActivity.EXTRA_TRANSFER_CERT_INFO)
public class OrderPayDetailActivity extends BaseActivity {
    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";
    /**
     * Static flag read in onResume: when true and an order number is known, WeChat status polling
     * starts and the flag is reset, so each setting triggers one polling run.
     */
    public static boolean WX_PAY_SUCCESS = false;   //微信支付成功
    /**
     * Set and cleared inside the same SDK_PAY_FLAG handling on the main thread, so it is only
     * briefly true.
     */
    public static boolean ALI_PAY_SUCCESS = false;
    /**
     * Set to true when a wallet payment request succeeds; this class never resets it.
     */
    public static boolean walletPaySuccess = false;
    /**
     * Set to true when the polled order status reports SUCCESS; this class never resets it.
     */
    public static boolean codePaySuccess = false;

    /**
     * Trade number of the most recently fetched WeChat, Alipay or QR order, overwritten by each
     * fetch; the polling threads read it to build the status query.
     */
    private String out_trade_no = "";
    /**
     * Order being paid, parsed in onCreate; when null, no channel click handlers are wired.
     */
    private OrderPayModel mModel = null;
    private WXPayOrderModel mWXPayOrderModel = null;
    private ALIPayOrderModel mALIPayOrderModel = null;
    private TextView walletBalanceTv;
    private RelativeLayout wxPay, aliPay, walletPay, codePayRL;
    private LinearLayout codePayMethodLL;
    private RadioGroup group;
    private RadioButton yes, no;
    private ImageView iv;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parameters and the model are read before super.onCreate, so mModel, mItemId and
        // mPayType are already set when the base class creates the screen.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object object = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        // Only a HashMap payload is converted; any other type leaves mModel null.
        if (object instanceof HashMap) {
            mModel = JsonUtil.hashMap2Model((HashMap) object, OrderPayModel.class);
            if (mModel != null) {
                mItemId = mModel.getId();
                mPayType = mModel.getType();
                // A null type becomes empty, so the later mPayType.equals(PAY_TYPE) checks fall to
                // the order-detail endpoint instead of failing.
                mPayType = (mPayType == null) ? "" : mPayType;
            }
        }
        super.onCreate(savedInstanceState);
        //设置标题
        setActivityTitle(mEasyParams.getActivityTitle());
        // The WeChat API must exist before any click can reach checkAndGetWXOrderData, which
        // queries it.
        initWXConfig();
        initView();
        // With no model, the screen shows only the title and empty views, and none of the channel
        // rows responds to clicks.
        if (mModel != null) {
            setViewData(mModel);
            //请求钱包余额
            getKxAccountBalance();
            //微信支付点击事件
            WXPayClick();
            //支付宝支付点击事件
            ALIPayClick();
            //钱包支付点击事件
            walletPayClick();
            //扫码支付事件
            codePayRLClick();
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_order_pay_detail;
    }


    public void initWXConfig() {
        // Creates the WeChat API handle and registers the app id with it; the same id string is
        // used in both calls.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }


    public void checkAndGetWXOrderData() {
        // Payment is offered only when the installed WeChat reports a support level of at least
        // this constant; otherwise a toast is shown and no request is sent.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            Toast.s("当前微信版本不支持支付功能");
        } else {
            if (mModel != null) {
                String itemId = mModel.getId();
                // Both a null id and an empty id are rejected before any network call.
                if (itemId == null || itemId.equals("")) {
                    Toast.s("违约ID为空");
                } else {
                    loadWXPayOrderData(itemId);
                }
            } else {
                Toast.s("违约数据为空");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling needs both the success flag and a non-empty trade number; when the flag is set
        // but no order was fetched, nothing happens and the flag stays set.
        if (WX_PAY_SUCCESS && out_trade_no != null && !out_trade_no.equals("")) {
            // Setting TASK_2 to TASK_4 false ends any other polling loop at its next check, so
            // only the WeChat loop keeps running.
            TASK_1 = true;
            TASK_2 = false;
            TASK_3 = false;
            TASK_4 = false;
            getPushThread1();
            WX_PAY_SUCCESS = false;
        }
    }

    public void loadWXPayOrderData(String itemId) {
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "获取订单中...");
        // Endpoint choice: when mPayType equals "BatchViolatePay", the batch endpoint is used,
        // otherwise the order-detail endpoint; both get the item id and the tag "wxpay".
        HttpClient.post(mPayType.equals(PAY_TYPE) ? HttpParamsUtil.defaultProcessingBatchViolatePay(itemId, "wxpay") : HttpParamsUtil.defaultProcessingOrderDetail(itemId, "wxpay"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    // This local mModel shadows the order field; only mWXPayOrderModel and
                    // out_trade_no are updated from it.
                    WXPayOrderModel mModel = WXPayOrderModel.parse(object.toString());
                    if (mModel != null) {
                        mWXPayOrderModel = mModel;
                        // A reply without a trade number still launches the payment, but
                        // out_trade_no keeps its earlier value, so onResume polling may not start.
                        if (mWXPayOrderModel.getOut_trade_no() != null) {
                            out_trade_no = mWXPayOrderModel.getOut_trade_no();
                        }
                        callPayRequest(mWXPayOrderModel);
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

    /**
     * Copies the server-signed prepay fields into a WeChat PayReq and sends it; the package value
     * is fixed, and the rest come from the server reply unchanged.
     */
    public void callPayRequest(WXPayOrderModel result) {
        PayReq request = new PayReq();
        request.appId = result.getAppid();
        request.partnerId = result.getPartnerid();
        request.prepayId = result.getPrepayid();
        request.nonceStr = result.getNoncestr();
        request.timeStamp = result.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = result.getSign();
        api.sendReq(request);
    }


    public void checkAndGetALIOrderData() {
        if (mModel != null) {
            String itemId = mModel.getId();
            if (itemId == null || itemId.equals("")) {
                Toast.s("违约ID为空");
            } else {
                loadAliPayOrderData(itemId);
            }
        } else {
            Toast.s("违约数据为空");
        }
    }

    /**
     * Alipay variant: runs the blocking PayTask.payV2 on a new thread, then posts the SDK's result
     * map to mHandler as SDK_PAY_FLAG so the UI work runs on the main thread.
     */
    public void callPayRequest(ALIPayOrderModel aResult) {
        // Both a null order string and an empty order string are refused with a toast, and no
        // thread is started.
        if (aResult.getResult() != null && !aResult.getResult().equals("")) {
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderPayDetailActivity.this);
                    Map<String, String> result = alipay.payV2(aResult.getResult(), true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            Toast.s("获取订单支付详情数据失败");
        }
    }

    public void loadAliPayOrderData(String itemId) {
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "获取订单中...");
        // Same endpoint choice as the WeChat fetch, with the tag "alipay"; on success the parsed
        // order string goes straight to callPayRequest.
        HttpClient.post(mPayType.equals(PAY_TYPE) ? HttpParamsUtil.defaultProcessingBatchViolatePay(itemId, "alipay") : HttpParamsUtil.defaultProcessingOrderDetail(itemId, "alipay"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    ALIPayOrderModel mModel = ALIPayOrderModel.parse(object.toString());
                    if (mModel != null) {
                        mALIPayOrderModel = mModel;
                        if (mALIPayOrderModel.getOut_trade_no() != null) {
                            out_trade_no = mALIPayOrderModel.getOut_trade_no();
                        }
                        callPayRequest(mALIPayOrderModel);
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

    /**
     * 支付宝支付业务示例
     */
    public static final String APPID = "";

    /**
     * 支付宝账户登录授权业务示例
     */
    public static final String PID = "";
    /**
     * 商户私钥
     */
    public static final String RSA_PRIVATE = "";
    /**
     * 商户私钥，rsa2
     */
    public static final String RSA2_PRIVATE = "";

    /**
     * Message codes that route SDK results in mHandler: 1 for payment results and 2 for
     * authorization results.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.s("支付成功");
                        ALI_PAY_SUCCESS = true;
                        // Once the status is "9000", the flag part of this test is already true,
                        // so polling depends only on a non-empty trade number.
                        if (OrderPayDetailActivity.ALI_PAY_SUCCESS == true && out_trade_no != null && !out_trade_no.equals("")) {
                            // Keeps only the Alipay polling loop running; TASK_2 is set again
                            // inside getPushThread2.
                            TASK_1 = false;
                            TASK_2 = true;
                            TASK_3 = false;
                            TASK_4 = false;
                            Log.e("9999999999= ", "回调成功");
                            getPushThread2();
                            OrderPayDetailActivity.ALI_PAY_SUCCESS = false;
                        }
                    } else {
                        Toast.s("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.s("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        Toast.s("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付
     */
    public void payV2() {
        // Needs APPID plus at least one of the two private keys; otherwise a dialog warns, and
        // confirming it closes the activity.
        if (TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE))) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                    finish();
                }
            }).show();
            return;
        }

        // 在客户端加签生成订单信息
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, rsa2);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
        // The order info is the encoded parameter string followed by "&" and the signature part
        // that getSign returns.
        final String orderInfo = orderParam + "&" + sign;

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayDetailActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝账户授权业务
     */
    public void authV2() {
        // Requires PID, APPID, TARGET_ID and at least one private key; unlike payV2, confirming
        // the warning leaves the activity open.
        if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE)) || TextUtils.isEmpty(TARGET_ID)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |" + "APP_ID| RSA_PRIVATE| TARGET_ID").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {

                }
            }).show();
            return;
        }

        // 在客户端加签生成授权信息
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID, TARGET_ID, rsa2);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        // Built the same way as the pay order info: the encoded parameters, "&", then the
        // signature.
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(OrderPayDetailActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // The auth result goes to mHandler under SDK_AUTH_FLAG, where success requires
                // status "9000" and result code "200".
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // PayTask needs an Activity, so this is constructed with the current screen.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.s(version);
    }

    public static final String TARGET_ID = "";

    /**
     * Order type value that switches every payment request to the batch violation endpoint.
     */
    public static final String PAY_TYPE = "BatchViolatePay";

    /**
     * h5支付demo
     */
    public void h5Pay(View v) {
        // Starts the H5 pay screen with a URL passed in the "url" extra.
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();

        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }


    private EasyParams mEasyParams;

    private String mItemId;
    private String mPayType;

    private TextView tv_order_no;
    private TextView tv_order_time;
    private TextView tv_order_money;

    public void initView() {
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        codePayMethodLL = (LinearLayout) findViewById(R.id.codePayMethodLL);
        group = (RadioGroup) findViewById(R.id.group);
        yes = (RadioButton) findViewById(R.id.yes);
        no = (RadioButton) findViewById(R.id.no);
        // The radio listener is attached even when mModel is null, unlike the channel row click
        // handlers.
        group.setOnCheckedChangeListener(listen);
        iv = (ImageView) findViewById(R.id.iv);

        wxPay = (RelativeLayout) findViewById(R.id.weixinPayRL);
        aliPay = (RelativeLayout) findViewById(R.id.zhifubaoPayRL);
        walletPay = (RelativeLayout) findViewById(R.id.walletPayRL);
        walletBalanceTv = (TextView) findViewById(R.id.walletBalanceTv);
        codePayRL = (RelativeLayout) findViewById(R.id.codePayRL);
    }

    /**
     * The order number view is hidden; only the time and the amount are shown, each with its
     * Chinese label. For example, a fee of "30" shows "订单金额：30元".
     */
    public void setViewData(OrderPayModel model) {
        tv_order_no.setVisibility(View.GONE);
        tv_order_time.setText("订单时间：" + model.getTime());
        tv_order_money.setText("订单金额：" + model.getFee() + "元");
    }

    public void WXOrderPay() {
        // The instanceof test can only fail when mModel is null, because the field is typed
        // OrderPayModel.
        if (mModel != null && mModel instanceof OrderPayModel) {
            // Opens the WeChat pay screen with the model converted back into a map through
            // JsonUtil.
            EasyOpenUtil.open(thisActivity(), WXPayActivity.class, JsonUtil.parse2HashMapOrArrayList(mModel));
        }
    }

    public void ALIOrderPay() {
        if (mModel != null && mModel instanceof OrderPayModel) {
            // Same as WXOrderPay, but opens the Alipay screen.
            EasyOpenUtil.open(thisActivity(), ALIPayActivity.class, JsonUtil.parse2HashMapOrArrayList(mModel));
        }
    }

    public void WXPayClick() {
        wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndGetWXOrderData();
            }
        });
    }

    public void ALIPayClick() {
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndGetALIOrderData();
            }
        });
    }

    public void walletPayClick() {
        walletPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndGetWalletPayData();
            }
        });
    }

    /**
     * Uses the same null and empty id checks as the other channels, then asks for confirmation
     * showing the model's fee.
     */
    public void checkAndGetWalletPayData() {
        if (mModel != null) {
            String itemId = mModel.getId();
            if (itemId == null || itemId.equals("")) {
                Toast.s("违约ID为空");
            } else {
                doWalletPayDialog(mModel.getFee(), itemId);
            }
        } else {
            Toast.s("违约数据为空");
        }
    }

    /**
     * The request is sent only from the confirm button; cancel just closes the dialog.
     */
    private void doWalletPayDialog(String fee, final String itemId) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("钱包支付");
        builder.setMessage("您确定支付金额" + fee + "元？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadWalletPayOrderData(itemId);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Tapping outside the dialog does not dismiss it, so the user must choose confirm or
        // cancel.
        builder.show().setCanceledOnTouchOutside(false);
    }

    public void getKxAccountBalance() {
        HttpClient.post(HttpParamsUtil.getKxAccountBalance(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // A null balance leaves the text unchanged, and an empty balance shows "0元"; for
                // example, "12.5" becomes "余额: 12.5元".
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    WalletBalanceModel mWalletBalanceModel = WalletBalanceModel.parse(object.toString());
                    if (mWalletBalanceModel != null) {
                        if (mWalletBalanceModel.getAccountBalance() != null) {
                            String walletBalance = "";
                            if (mWalletBalanceModel.getAccountBalance().equals("")) {
                                walletBalance = "0元";
                            } else {
                                walletBalance = mWalletBalanceModel.getAccountBalance() + "元";
                            }
                            walletBalanceTv.setText("余额: " + walletBalance);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);

            }
        });
    }

    /**
     * Wallet payment settles in a single request: with the tag "kxmoney", a success reply means
     * paid, and no status polling follows.
     */
    public void loadWalletPayOrderData(String itemId) {
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "支付中...");
        HttpClient.post(mPayType.equals(PAY_TYPE) ? HttpParamsUtil.defaultProcessingBatchViolatePay(itemId, "kxmoney") : HttpParamsUtil.defaultProcessingOrderDetail(itemId, "kxmoney"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                // The reply body is not inspected; the success callback alone sets
                // walletPaySuccess and closes the screen.
                getLoadingDialogManager().closeLoadingDialog();
                Toast.s("支付成功");
                walletPaySuccess = true;
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    public void codePayRLClick() {
        codePayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodePayOrder();
            }
        });
    }

    /**
     * Only reveals the WeChat/Alipay radio choice; the QR order is requested once a radio button
     * is checked.
     */
    public void showCodePayOrder() {
        codePayMethodLL.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches an Alipay QR order with the tag "alismpay"; the reply is parsed with the WeChat
     * order model, from which only the trade number and code URL are used.
     */
    public void loadAlismpayOrderData() {
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "获取订单二维码中...");
        // Reads mModel.getId() directly, without the null and empty checks that the click paths
        // use.
        HttpClient.post(mPayType.equals(PAY_TYPE) ? HttpParamsUtil.defaultProcessingBatchViolatePay(mModel.getId(), "alismpay") : HttpParamsUtil.defaultProcessingOrderDetail(mModel.getId(), "alismpay"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    WXPayOrderModel mWxsmpayOrderModel = WXPayOrderModel.parse(object.toString());
                    if (mWxsmpayOrderModel != null) {
                        if (mWxsmpayOrderModel.getOut_trade_no() != null) {
                            out_trade_no = mWxsmpayOrderModel.getOut_trade_no();
                            // Polling begins as soon as the trade number is known, before the code
                            // is drawn, and keeps only loop 3 running.
                            if (out_trade_no != null && !out_trade_no.equals("")) {
                                TASK_1 = false;
                                TASK_2 = false;
                                TASK_3 = true;
                                TASK_4 = false;
                                getPushThread3();
                            }
                        }
                        // Runs even without a trade number, so a code can be shown with no polling
                        // behind it.
                        generate(mWxsmpayOrderModel.getCode_url());
                    } else {
                        // A reply that parses to null hides any earlier code; a null data object
                        // leaves the view as it was.
                        iv.setVisibility(View.GONE);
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

    /**
     * WeChat QR variant: tag "wxsmpay" and polling loop 4, otherwise the same steps as
     * loadAlismpayOrderData.
     */
    public void loadWxsmpayOrderData() {
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "获取订单二维码中...");
        HttpClient.post(mPayType.equals(PAY_TYPE) ? HttpParamsUtil.defaultProcessingBatchViolatePay(mModel.getId(), "wxsmpay") : HttpParamsUtil.defaultProcessingOrderDetail(mModel.getId(), "wxsmpay"), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    WXPayOrderModel mWxsmpayOrderModel = WXPayOrderModel.parse(object.toString());
                    if (mWxsmpayOrderModel != null) {
                        if (mWxsmpayOrderModel.getOut_trade_no() != null) {
                            out_trade_no = mWxsmpayOrderModel.getOut_trade_no();
                            if (out_trade_no != null && !out_trade_no.equals("")) {
                                // Clearing TASK_3 stops an Alipay QR loop started by an earlier
                                // radio choice, so switching radios leaves one loop running.
                                TASK_1 = false;
                                TASK_2 = false;
                                TASK_3 = false;
                                TASK_4 = true;
                                getPushThread4();
                            }
                        }
                        generate(mWxsmpayOrderModel.getCode_url());
                    } else {
                        iv.setVisibility(View.GONE);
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

    /**
     * Draws the code URL as a 400×400 QR bitmap; when encoding fails, the bitmap is null and the
     * image is cleared.
     */
    public void generate(String url) {
        iv.setVisibility(View.VISIBLE);
        Bitmap bm = generateBitmap(url, 400, 400);
        iv.setImageBitmap(bm);
    }

    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> hst = new HashMap<>();
        // UTF-8 is set so that non-ASCII characters in the content are encoded as UTF-8 bytes.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // Flat row-major buffer: the pixel at (x, y) sits at y*width+x, so with a width of
            // 400, (3, 2) maps to index 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules are written as black and unset modules as opaque white; RGB_565
                    // has no alpha, so the zero alpha of the black value is dropped.
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0x00000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the QR bitmap into a new ARGB_8888 bitmap and draws the logo at its centre, shrunk so
     * that it fits within a fifth of each side.
     */
    private Bitmap addLogo(Bitmap src, Bitmap logo) {
        int width = src.getWidth();
        int height = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        //创建一个bitmap
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //将创建的bitmap作为画板
        Canvas canvas = new Canvas(newBitmap);
        //将二维码放入画板
        canvas.drawBitmap(src, 0, 0, null);
        // The canvas state is saved so that the scaling below applies only to the logo and is
        // undone by restore.
        canvas.save(Canvas.ALL_SAVE_FLAG);

        // 计算缩放比例
        float scaleSize = 1.0f;
        // Halves the logo until it fits, using integer division on the bound; for example, with
        // width 400 the bound is 80, and a 200 px logo gives 200, then 100, then 50, so the factor
        // becomes 4.
        while ((logoWidth / scaleSize) > (width / 5) || (logoHeight / scaleSize) > (height / 5)) {
            scaleSize *= 2;
        }

        // 开始合成图像
        scaleSize = 1 / scaleSize;
        canvas.scale(scaleSize, scaleSize, width / 2, height / 2);
        // The logo is drawn centred at full size, and the centred scale shrinks it about the same
        // point, so it stays centred.
        canvas.drawBitmap(logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);

        canvas.restore();
        return newBitmap;
    }

    /**
     * 标志位
     */
     private volatile boolean TASK_1 = false;


    /**
     * Loop for in-app WeChat payment: every 1.5 s, while TASK_1 stays true, it sends a status
     * request if a trade number is set.
     */
    public void getPushThread1() {
        TASK_1 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps first, so the first status request goes out 1.5 s after start;
                // a cleared flag ends the loop only after the current sleep.
                while (TASK_1) {
                    try {
                        Thread.sleep(1500);
                        if (out_trade_no != null && !out_trade_no.equals("")) {
                            refreshDataState();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 标志位
     */
    private volatile boolean TASK_2 = false;

    /**
     * Alipay in-app loop, identical to getPushThread1 except that it is controlled by TASK_2.
     */
    public void getPushThread2() {
        TASK_2 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (TASK_2) {
                    try {
                        Thread.sleep(1500);
                        if (out_trade_no != null && !out_trade_no.equals("")) {
                            refreshDataState();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 标志位
     */
    private volatile boolean TASK_3 = false;

    /**
     * Alipay QR loop, controlled by TASK_3, started from loadAlismpayOrderData.
     */
    public void getPushThread3() {
        TASK_3 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (TASK_3) {
                    try {
                        Thread.sleep(1500);
                        if (out_trade_no != null && !out_trade_no.equals("")) {
                            refreshDataState();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 标志位
     */
    private volatile boolean TASK_4 = false;

    /**
     * WeChat QR loop, controlled by TASK_4, started from loadWxsmpayOrderData.
     */
    public void getPushThread4() {
        TASK_4 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (TASK_4) {
                    try {
                        Thread.sleep(1500);
                        if (out_trade_no != null && !out_trade_no.equals("")) {
                            refreshDataState();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends one status query for the current out_trade_no; it is called from the polling threads,
     * so a new request goes out every 1.5 s until a reply reports SUCCESS.
     */
    public void refreshDataState() {
        HttpClient.post(HttpParamsUtil.getViolatPayOrderStatus(out_trade_no), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    GetOrderPayStateModel model = GetOrderPayStateModel.parse(object.toString());
                    if (model != null) {
                        // Any result code other than SUCCESS is ignored, and polling continues.
                        if (model.getResult_code().equals("SUCCESS")) {
                            Toast.s("付款成功");
                            codePaySuccess = true;
                            // Finishing leads to onDestroy, which clears every TASK flag and so
                            // ends the loop that found the success.
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
            }
        });
    }


    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the checked id from the group rather than using checkedId; any id other than
            // yes or no does nothing.
            int selectId = group.getCheckedRadioButtonId();
            switch (selectId) {
                // Each check of "yes" fetches a new WeChat QR order, so toggling between the
                // radios sends a request each time.
                case R.id.yes:
                    loadWxsmpayOrderData();
                    break;
                case R.id.no:
                    loadAlismpayOrderData();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing all four flags stops every polling loop at its next check, up to one 1.5 s
        // sleep later.
        TASK_1 = false;
        TASK_2 = false;
        TASK_3 = false;
        TASK_4 = false;
        super.onDestroy();
    }
}
