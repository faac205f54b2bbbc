/*
 * Loads a pending order by the order id passed in through EasyParams, shows its number, creation
 * time and total, and lets the user pay it from the wallet. onCreate reads the id, wires the
 * wallet row and the pay button, then calls loadOrderInfo. The OrderModel stored by that request
 * is what payButtonClicked and walletPay later read, so paying does nothing until the request has
 * succeeded. A successful wallet payment reports RESULT_OK back through EasyOpenUtil and closes
 * the screen, while a failed order load closes it at once.
 */
package com.solvero.kx.jingjiabao.Pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.Pay.model.OrderModel;
import com.solvero.kx.jingjiabao.R;

import java.util.Locale;

/**
 * 订单支付
 */
@EasyOpenAnn(activityTitle = "订单支付", needLogin = true, paramsKey = {PayMethodActivity.EXTRA_ORDER_ID})
public class PayMethodActivity extends BaseActivity {

    // Key under which the order id arrives in the EasyParams; the class annotation also lists it
    // in paramsKey.
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    private String mOrderId;

    private RadioButton mWalletRadioButton;
    private RadioButton mHuifuRadioButton;

    private View mWalletContainer;
    private View mWalletNoMoneyView;
    private View mHuifuContainer;

    private View mPayButton;

    // Set only by loadOrderInfo's success callback and null before then, which payButtonClicked
    // uses to ignore early taps.
    private OrderModel mOrderModel;
    private String mPayNo;

    private EasyParams mEasyParams;

    // When some other compound button becomes checked, the wallet radio button is cleared so the
    // two choices are not both selected; unchecking is ignored.
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                if (mWalletRadioButton != compoundButton) {
                    mWalletRadioButton.setChecked(false);
                }
            }
        }
    };

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_pay_method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        setActivityTitle(mEasyParams.getActivityTitle());

        mOrderId = mEasyParams.getString(EXTRA_ORDER_ID, "");

        mWalletRadioButton = (RadioButton) findViewById(R.id.cb_wallet);
        mWalletContainer = findViewById(R.id.ll_wallet_container);
        // Tapping anywhere in the wallet row checks the radio button, so the whole row acts as the
        // selector.
        mWalletContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWalletRadioButton.setChecked(true);
            }
        });
        mWalletRadioButton.setOnCheckedChangeListener(mCheckedChangeListener);

        mWalletNoMoneyView = findViewById(R.id.tv_wallet_no_money);

        mPayButton = findViewById(R.id.tv_ok);
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 确定支付
                payButtonClicked(view);
            }
        });

        loadOrderInfo();
    }

    private void loadOrderInfo() {

        // Without an order id there is nothing to fetch, so the screen tells the user and closes
        // instead of posting a request.
        if (TextUtils.isEmpty(mOrderId)) {
            Toast.l("出错啦！一定是你打开支付方式页面的姿势不对...");
            finish();
            return;
        }

        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.payOrderInfo(mOrderId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();

                // Parses the data object into the model kept for the pay step. The order number,
                // creation time and total shown next come from it, and the total gets a yuan
                // suffix, e.g. "12.50" becomes "12.50元".
                mOrderModel = OrderModel.parserModel(result.getDataAsJSONObject());
                mPayNo = mOrderModel.ordercode;

                ((TextView) findViewById(R.id.tv_order_no)).setText(mOrderModel.ordercode);
                ((TextView) findViewById(R.id.tv_order_time)).setText(mOrderModel.createdtime);
                ((TextView) findViewById(R.id.tv_order_count)).setText(String.format(Locale.CHINA, "%s元", mOrderModel.total));

                if (mOrderModel.wallet.enable) {

                    mWalletContainer.setVisibility(View.VISIBLE);

                    // Both wallet sub-views are hidden first and then exactly one is shown. With
                    // enough balance the radio button appears and the pay button is enabled.
                    // Otherwise the not-enough notice appears and the pay button is disabled, so
                    // no payment can start.
                    mWalletRadioButton.setVisibility(View.GONE);
                    mWalletNoMoneyView.setVisibility(View.GONE);

                    if (mOrderModel.wallet.enough) {
                        mWalletRadioButton.setVisibility(View.VISIBLE);
                        mPayButton.setEnabled(true);
                    } else {
                        mWalletNoMoneyView.setVisibility(View.VISIBLE);
                        mPayButton.setEnabled(false);
                    }

                } else {
                    // With the wallet disabled the whole row is hidden, and a tap on pay then only
                    // shows the choose-a-method prompt.
                    mWalletContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
                // A failed load leaves nothing payable on screen, so the page is closed after the
                // shared failure handling has run.
                finish();
            }
        });
    }

    private void payButtonClicked(View v) {
        if (mOrderModel == null) return;

        // Wallet payment runs only when the wallet is enabled and its radio button is checked; any
        // other state, including nothing selected, just prompts the user.
        if (mOrderModel.wallet.enable && mWalletRadioButton.isChecked()) {
            walletPay(v);
        }
        else {
            Toast.l("请选择支付方式");
        }
    }

    // Posts the wallet payment for the loaded order code, with the loading dialog shown until
    // either callback runs.
    private void walletPay(View view) {
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.kxPay(mOrderModel.ordercode), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();

                // RESULT_OK goes back to the opener through EasyOpenUtil before the page finishes,
                // so the caller learns the order was paid.
                EasyOpenUtil.setResult(mEasyParams, RESULT_OK,null);
                Toast.s("付款成功");
                finish();
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                // On failure the dialog is closed but the page stays open, so the user can press
                // pay again.
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

    private void huifuPosPay(View view) {

    }
}
