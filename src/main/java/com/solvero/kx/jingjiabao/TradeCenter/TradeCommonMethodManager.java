/*
 * Registers itself as the activity's handler listener and turns three message codes into
 * confirmation dialogs for a TradeItemModel: confirm a bid, give up a bid, or confirm a
 * settlement. Each dialog's confirm button shows a loading dialog and posts the matching request
 * with the model id. On success it toasts the server message, closes the dialog and calls
 * reloadData on the activity. On failure it runs the shared listener's handling and then closes
 * the dialog. Cancel only dismisses the dialog.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.content.DialogInterface;
import android.os.Message;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.HandlerAble;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;

import java.util.Locale;

/**
 * 交易通用操作：确认报价、放弃报价、确认结算
 */
public class TradeCommonMethodManager implements HandlerAble {

    private BaseActivity mActivity;

    /**
     * Registration happens in the constructor, so creating the manager is enough for it to receive
     * the activity's messages.
     */
    public TradeCommonMethodManager(BaseActivity activity) {
        mActivity = activity;
        mActivity.setHandlerListener(this);
    }

    /**
     * The dialog shows the title, the bid price and the deal price. Confirming it sends
     * confirmBidPrice with the model id.
     */
    private void showBidConfirmDialog(final TradeItemModel model) {
        new MyAlertDialog.Builder(mActivity)
                .setTitle("温馨提示")
                .setMessage(String.format(Locale.CHINA,
                        "%s，报价%s，成交价%s。\n" +
                                "确定确认以上价格吗？",
                        model.title, model.tenderprice, model.bargainPrice))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mActivity.getLoadingDialogManager().showLoadingDialog();
                        // The loading dialog opened just above is closed in both callbacks, so it
                        // cannot stay on screen after a reply.
                        HttpClient.post(HttpParamsUtil.confirmBidPrice(model.id),
                                new HttpCommonCallbackListener(mActivity) {
                                    @Override
                                    public void onSuccess(HttpResult result) {
                                        Toast.s(result.getMsg());
                                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                                        // Data is reloaded only after a success, so the screen
                                        // shows the updated trade state.
                                        mActivity.reloadData();
                                    }

                                    @Override
                                    public void onFailure(ErrorType type, HttpResult result) {
                                        super.onFailure(type, result);
                                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * This has the same layout as the bid dialog but with give-up wording, and it sends
     * cancelBidPrice.
     */
    private void showGiveUpPriceDialog(final TradeItemModel model) {
        new MyAlertDialog.Builder(mActivity)
                .setTitle("温馨提示")
                .setMessage(String.format(Locale.CHINA,
                        "%s，报价%s，成交价%s。\n" +
                                "确认放弃以上价格吗？",
                        model.title, model.tenderprice, model.bargainPrice))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mActivity.getLoadingDialogManager().showLoadingDialog();
                        HttpClient.post(HttpParamsUtil.cancelBidPrice(model.id),
                                new HttpCommonCallbackListener(mActivity) {
                                    @Override
                                    public void onSuccess(HttpResult result) {
                                        Toast.s(result.getMsg());
                                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                                        mActivity.reloadData();
                                    }

                                    @Override
                                    public void onFailure(ErrorType type, HttpResult result) {
                                        super.onFailure(type, result);
                                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                                    }
                                });
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * 确认结算
     */
    private void showPayConfirmDialog(final TradeItemModel model) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);

        String message;
        // The sign of balance picks the wording. A positive value is shown as a refund, a negative
        // value is shown as arrears with its sign removed, and zero omits that clause. Example: a
        // balance of -300 prints "欠款金额300元". balance is formatted with %d, while deposit and cost
        // use %s.
        if (model.balance > 0) {
            message = String.format(Locale.CHINA, "%s，押金金额%s，代扣金额%s，退费金额%d元。\n" +
                    "确认以上结算退费吗？", model.title, model.deposit, model.cost, model.balance);
        } else if (model.balance < 0){
            message = String.format(Locale.CHINA, "%s，押金金额%s，代扣金额%s，欠款金额%d元。\n" +
                    "确认以上结算退费吗？", model.title, model.deposit, model.cost, -model.balance);
        } else {
            message = String.format(Locale.CHINA, "%s，押金金额%s，代扣金额%s。\n" +
                    "确认以上结算退费吗？", model.title, model.deposit, model.cost);
        }

        builder
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mActivity.getLoadingDialogManager().showLoadingDialog();
                        // Settlement is confirmed by model id only; the amounts shown in the
                        // dialog are not sent.
                        HttpClient.post(HttpParamsUtil.confirmSettlement(model.id),
                                new HttpCommonCallbackListener(mActivity) {
                                    @Override
                                    public void onSuccess(HttpResult result) {
                                        Toast.s(result.getMsg());
                                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                                        mActivity.reloadData();
                                    }

                                    @Override
                                    public void onFailure(ErrorType type, HttpResult result) {
                                        super.onFailure(type, result);
                                        mActivity.getLoadingDialogManager().closeLoadingDialog();
                                    }
                                });

                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes are matched by raw value: 10000 is settlement, 10001 is bid confirmation and 10005
        // is giving up. For these codes msg.obj must be a TradeItemModel, or the cast throws a
        // ClassCastException.
        switch (msg.what) {
            case 10005:
                // 放弃报价
                TradeItemModel giveUpModel = (TradeItemModel) msg.obj;
                showGiveUpPriceDialog(giveUpModel);
                return true;
            case 10001:
                // 确认报价
                TradeItemModel bidPriceModel = (TradeItemModel) msg.obj;
                showBidConfirmDialog(bidPriceModel);
                return true;
            case 10000:
                // 确认结算
                TradeItemModel payConfirmModel = (TradeItemModel) msg.obj;
                showPayConfirmDialog(payConfirmModel);
                return true;
        }
        // Any other code returns false, which reports the message as not handled here.
        return false;
    }
}
