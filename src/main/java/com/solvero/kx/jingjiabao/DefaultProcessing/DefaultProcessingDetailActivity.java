/*
 * Shows one default record loaded from the server and lets the user confirm it, appeal it, or open
 * the payment screen for it. onCreate reads the launch parameters, and loadData posts the record
 * id. The response feeds enterViewShow, which sets which controls are visible from the record
 * state, and setViewData, which fills the labels. The confirm button changes role by its label:
 * after a successful confirmation it becomes a pay button backed by mConfirmModel. The payment
 * screen reports success through static flags that onResume checks to reload the record.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.solvero.kx.jingjiabao.DefaultProcessing.item_ui.DefaultProcessingItemViewHolder;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.DefaultProcessingConfirmModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.DefaultProcessingDetailModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.DefaultProcessingNoConfirmModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.OrderPayModel;
import com.solvero.kx.jingjiabao.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The launch parameters are read under EXTRA_TRANSFER_CERT_INFO, and the activity title comes from
 * this annotation through EasyParams.getActivityTitle().
 */
@EasyOpenAnn(activityTitle = "违约详情", paramsKey = DefaultProcessingDetailActivity.EXTRA_TRANSFER_CERT_INFO)
public class DefaultProcessingDetailActivity extends BaseActivity {

    public final static String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";
    private TextView hnName;
    private TextView ViolateType;
    private TextView car;
    private TextView fee;
    private TextView time;
    private TextView other;
    private TextView tv_reason, tv_pay, notice_tv;
    private TextView ViolateConfirm;//确认
    private EditText et_reason;
    private TextView ViolateNoConfirm;//申诉
    private EasyParams mEasyParams;
    private RelativeLayout caozuo_RL_Content;
    private TextView tv_title;
    /**
     * Item type copied from the launch map; it is passed to enterViewShow along with the state
     * from the server.
     */
    private int type;
    /**
     * Empty or null blocks loading and every server action; each click handler checks it first and
     * shows a toast instead.
     */
    private String mItemId;//违约Id
    /**
     * Keeps the last non-empty rejection reason from loadData; state 21 in enterViewShow appends
     * it to the "appeal failed" text, so it must be set before that call.
     */
    private String reasonStr = "";
    /**
     * Both labels are matched against the confirm button's current text to choose what a tap does,
     * so they must match the text exactly.
     */
    private final String ORDER_PAY = "订单支付";
    private final String CONFIRM_DEFAULT = "确认该笔违约";
    /**
     * Set from the launch map and forced to 1 just before the confirm request, which sends it to
     * the server.
     */
    private int mState;
    /**
     * Filled only by a successful confirm response; orderPay does nothing while it is null.
     */
    private DefaultProcessingConfirmModel mConfirmModel = null;//数据传过去
    /**
     * Single instance reused for every launch of the payment screen; initOrderPayModel overwrites
     * its id, time and fee.
     */
    private OrderPayModel mModel = null;//数据传过去

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parameters are read before super.onCreate, so mItemId, type and mState are already
        // set when the base class builds the screen.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object obj = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        // The parameter is either a full list-item map or just the record id string; only the map
        // form prepares mModel, so with a bare id the separate pay button does nothing until a
        // confirmation succeeds.
        if (obj instanceof HashMap) {
            DefaultProcessingItemViewHolder.DefaultProcessingItemModel itemModel =
                    JsonUtil.hashMap2Model((HashMap) obj, DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class);
            if (itemModel != null) {
                //支付
                initOrderPayModel(itemModel.getId(), itemModel.getTime(), itemModel.getFee());
                type = itemModel.getType();
                mItemId = itemModel.getId();
                mState = itemModel.getState();
            }
        } else if (obj instanceof String) {
            mItemId = (String) obj;
        }
        // Views exist only after super.onCreate, so initView and the listener setup must come
        // after it.
        super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());
        initView();
        if (mItemId != null && !mItemId.equals("")) {
            loadData();
        }
        setOnViolateConfirmClick();
        //申诉
        violateNoConfirm();
        //支付
        pay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are static on the payment activity, so they outlive it; each flag is cleared
        // only after a reload, and stays set when the id is empty.
        if (OrderPayDetailActivity.codePaySuccess) {
            if (mItemId != null && !mItemId.equals("")) {
                loadData();
                OrderPayDetailActivity.codePaySuccess = false;
            }
        }
        if (OrderPayDetailActivity.walletPaySuccess) {
            if (mItemId != null && !mItemId.equals("")) {
                loadData();
                OrderPayDetailActivity.walletPaySuccess = false;
            }
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_default_processing_detail;
    }

    public void initView() {
        notice_tv = (TextView) findViewById(R.id.notice_tv);
        hnName = (TextView) findViewById(R.id.hnName);
        ViolateType = (TextView) findViewById(R.id.ViolateType);
        car = (TextView) findViewById(R.id.car);
        fee = (TextView) findViewById(R.id.fee);
        time = (TextView) findViewById(R.id.time);
        other = (TextView) findViewById(R.id.other);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        et_reason = (EditText) findViewById(R.id.et_reason);
        tv_reason.setVisibility(View.GONE);
        et_reason.setVisibility(View.GONE);
        ViolateConfirm = (TextView) findViewById(R.id.ViolateConfirm);
        ViolateNoConfirm = (TextView) findViewById(R.id.ViolateNoConfirm);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        caozuo_RL_Content = (RelativeLayout) findViewById(R.id.caozuo_RL_Content);
        tv_title = (TextView) findViewById(R.id.tv_caozuo);
    }

    /*
	-1 申诉正在审核中
	21  申诉不通过，用户需要支付
	31  申诉审核已通过
	2  用户已支付完成
    */
    public void enterViewShow(int type, int state) {
        // The notice is hidden first so that only states -1, 31 and 2 show it; any other state
        // value leaves the remaining views as they were.
        notice_tv.setVisibility(View.GONE);
        if (state == -1) {
            notice_tv.setVisibility(View.VISIBLE);
            notice_tv.setText("您的申诉正在审核中，请耐心等待");
            caozuo_RL_Content.setVisibility(View.GONE);
            ViolateNoConfirm.setVisibility(View.GONE);
            ViolateConfirm.setVisibility(View.GONE);
        } else if (state == 0) {
            tv_pay.setVisibility(View.GONE);
            caozuo_RL_Content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            tv_pay.setVisibility(View.VISIBLE);
            caozuo_RL_Content.setVisibility(View.GONE);
            ViolateNoConfirm.setVisibility(View.GONE);
            ViolateConfirm.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        } else if (state == 21) {
            tv_pay.setVisibility(View.VISIBLE);
            caozuo_RL_Content.setVisibility(View.VISIBLE);
            ViolateNoConfirm.setVisibility(View.GONE);
            ViolateConfirm.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setTextColor(getResources().getColor(R.color.red));
            tv_reason.setText("申诉失败：" + reasonStr);
        } else if (state == 31 || state == 2) {
            notice_tv.setVisibility(View.VISIBLE);
            if (state == 2) {
                notice_tv.setText("您的违约订单已付款成功");
            }
            if (state == 31) {
                notice_tv.setText("您的申诉审核已通过");
            }
            tv_pay.setVisibility(View.GONE);
            caozuo_RL_Content.setVisibility(View.GONE);
            ViolateNoConfirm.setVisibility(View.GONE);
            ViolateConfirm.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the model on first use only, then overwrites all three fields, so the last caller
     * decides what the payment screen receives.
     */
    public void initOrderPayModel(String id, String time, String fee) {
        if (mModel == null) {
            mModel = new OrderPayModel();
        }
        mModel.setId(id);
        mModel.setTime(time);
        mModel.setFee(fee);
    }

    public void setViewData(DefaultProcessingDetailModel data) {
        hnName.setText("商户：" + data.getHnName());
        ViolateType.setText("类型：" + data.getViolateType());
        car.setText("车辆：" + data.getCarNo() + " " + data.getCarFamily());

        fee.setText("金额：" + data.getFee() + "元");
        time.setText("时间：" + data.getTime());
        // A literal "null" string is treated like a missing reason, so the remark shows as none
        // instead of the word null.
        if (data.getReason() != null && !data.getReason().equals("")
                && !data.getReason().equals("null")) {
            other.setText("备注：" + data.getReason());
        } else {
            other.setText("备注：无");
        }
    }

    /*
    * 加载数据
    * */
    public void loadData() {
        // The request is rebuilt from mItemId on each call, so onResume reloads reuse the same id.
        HttpClient.post(HttpParamsUtil.defaultProcessingDetail(mItemId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    DefaultProcessingDetailModel model = DefaultProcessingDetailModel.parse(object.toString());
                    if (model != null) {
                        // An empty rejection reason does not clear reasonStr, so an earlier reason
                        // stays in place.
                        if (model.getRejectReason() != null && !model.getRejectReason().equals("")) {
                            reasonStr = model.getRejectReason();
                        }
                        // Visibility is set before the labels are filled; a null body or a failed
                        // parse changes neither.
                        enterViewShow(type, model.getState());
                        setViewData(model);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
            }
        });
    }


    public void setOnViolateConfirmClick() {
        ViolateConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on the button's label: it reads CONFIRM_DEFAULT until violateConfirm
                // succeeds and then ORDER_PAY; any other label makes the tap do nothing.
                if (mItemId != null && !mItemId.equals("")) {
                    if (ViolateConfirm.getText().toString().equals(CONFIRM_DEFAULT)) {
                        violateConfirm();
                    } else if (ViolateConfirm.getText().toString().equals(ORDER_PAY)) {
                        orderPay();
                    }

                } else {
                    Toast.s("违约Id参数为空");
                }
            }
        });
    }

    /*
   * 支付
   * */
    public void pay() {
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mModel is set either from the launch map or by orderPay; the payment screen
                // receives it converted to a map.
                if (mModel != null && mModel instanceof OrderPayModel) {
                    EasyOpenUtil.open(thisActivity(), OrderPayDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(mModel));
                }
            }
        });
    }

    /*
    * 订单支付
    * */
    public void orderPay() {
        // Needs a prior successful confirmation; the confirm response's id, time and fee replace
        // whatever mModel held from the launch map.
        if (mConfirmModel != null && mConfirmModel instanceof DefaultProcessingConfirmModel) {
            initOrderPayModel(mConfirmModel.getId(), mConfirmModel.getTime(), mConfirmModel.getFee());
            EasyOpenUtil.open(thisActivity(),
                    OrderPayDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(mModel));
        }
    }


    /*
    * 确认该笔违约
    * */
    public void violateConfirm() {
        // The loading dialog is closed in both onSuccess and onFailure, so every response path
        // dismisses it.
        getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "正在提交...");
        // The state is set before the request is built because defaultProcessingConfirm sends it;
        // it stays 1 even if the request fails.
        mState = 1;
        HttpClient.post(HttpParamsUtil.defaultProcessingConfirm(mItemId, mState), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject object = result.getDataAsJSONObject();
                if (object != null) {
                    DefaultProcessingConfirmModel model = DefaultProcessingConfirmModel.parse(object.toString());
                    if (model != null) {
                        // Relabelling turns the same button into the pay action on its next tap,
                        // and hiding the appeal button stops an appeal after confirmation.
                        ViolateConfirm.setText(ORDER_PAY);
                        ViolateNoConfirm.setVisibility(View.GONE);
                        mConfirmModel = model;
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                super.onFailure(type, result);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }

     /*
     * 违约申诉,输入框隐藏时先显示输入框
     * */

    public void violateNoConfirm() {
        ViolateNoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemId != null && !mItemId.equals("")) {
                    // The first tap only reveals the input; since the field is still empty, it
                    // then stops at the empty-reason toast, so submitting takes a second tap.
                    if (et_reason.getVisibility() == View.GONE) {
                        tv_reason.setVisibility(View.VISIBLE);
                        et_reason.setVisibility(View.VISIBLE);
                    }
                    final String reason = et_reason.getText().toString();
                    if (reason == null || reason.equals("")) {
                        Toast.s("请填写申诉理由");
                        return;
                    }
                    // Length is counted in Java chars, for example a 201-char reason is rejected
                    // here while exactly 200 passes.
                    if (reason.length() > 200) {
                        Toast.s("申诉理由不能超过200个字符");
                        return;
                    }
                    // Together with the empty check, this keeps the accepted length between 5 and
                    // 200, for example "abcd" with length 4 is rejected.
                    if (reason.length() < 5 && reason.length() > 0) {
                        Toast.s("申诉理由至少要5个字符");
                        return;
                    }
                    getLoadingDialogManager().showLoadingDialog("亲,稍等片刻", "正在提交申诉请求...");
                    HttpClient.post(HttpParamsUtil.defaultProcessingNoConfirm(mItemId, reason), new HttpCommonCallbackListener(thisActivity()) {
                        @Override
                        public void onSuccess(HttpResult result) {
                            getLoadingDialogManager().closeLoadingDialog();
                            JSONObject object = result.getDataAsJSONObject();
                            if (object != null) {
                                DefaultProcessingNoConfirmModel model = DefaultProcessingNoConfirmModel.parse(object.toString());
                                if (model != null) {
                                    if (et_reason.getVisibility() == View.VISIBLE) {
                                        tv_reason.setVisibility(View.GONE);
                                        et_reason.setVisibility(View.GONE);
                                    }
                                    // The appeal button is disabled after any parsed response, so
                                    // a second appeal cannot be sent from this screen.
                                    ViolateNoConfirm.setEnabled(false);
                                    // An empty result is taken to mean an appeal already exists,
                                    // and a non-empty result to mean a new appeal was recorded.
                                    if (model.getResult() == null || model.getResult().equals("")) {
                                        Toast.s("您已提交过申诉请求，请等待申诉处理");
                                    } else {
                                        Toast.s("申诉请求已提交。请等待申诉处理");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorType type, HttpResult result) {
                            super.onFailure(type, result);
                            // The dialog is closed after the base failure handling has run.
                            getLoadingDialogManager().closeLoadingDialog();
                        }
                    });
                } else {
                    Toast.s("违约Id参数为空");
                }
            }
        });
    }
}
