/*
 * Binds one trade-list row to a TradeItemModel and decides which badges, prices and action buttons
 * the row shows. Field initializers look up every child view once. bindModel then tags each
 * clickable view with the model, resets the optional views to hidden, and switches on the model's
 * status code to set text, colours, visibility and shared click listeners. Row views are reused
 * for other models, so each branch must set every view whose look differs between states. Any view
 * a branch leaves alone keeps what an earlier bind gave it. The listeners come from CommonListener
 * and are shared by all rows.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;
import com.solvero.kx.jingjiabao.R;

import java.util.Locale;

/**
 * A list row holder that has no state of its own beyond the cached child views; the model arrives
 * only through bindModel.
 */
public class TradeItemViewHolder extends ViewHolder {

    /**
     * Java runs these initializers after super(itemView) returns and before the constructor body,
     * so each lookup happens once per holder, not once per bind.
     */
    private ImageView mCarImageView = (ImageView) findViewById(R.id.iv_img);
    private TextView mLevelView = (TextView) findViewById(R.id.tv_level);
    private TextView mStatusView = (TextView) findViewById(R.id.tv_status);
    private TextView mTitleView = (TextView) findViewById(R.id.tv_title);
    private TextView mTag1View = (TextView) findViewById(R.id.tv_tag1);
    private TextView mTag2View = (TextView) findViewById(R.id.tv_tag2);
    private TextView mTimeView = (TextView) findViewById(R.id.tv_time);
    private TextView mPriceView = (TextView)findViewById(R.id.tv_price);
    private TextView mPrice2View = (TextView)findViewById(R.id.tv_price2);
    private TextView mRankView = (TextView) findViewById(R.id.tv_rank);

    /**
     * mOkView and mCancelView are general action buttons. Their text, background and listener
     * change with the status, for example confirm price, pay, upload voucher or confirm statement.
     */
    private TextView mOkView = (TextView)findViewById(R.id.tv_ok);
    private TextView mCancelView = (TextView)findViewById(R.id.tv_cancel);
    private TextView mTransferShowView = (TextView)findViewById(R.id.tv_transfer_show);

    /**
     * Re-report, signing and contract buttons; the last two share signingClickListener.
     */
    private TextView mHasReReportView = (TextView)findViewById(R.id.tv_haveReRpt);
    private TextView mSigningView = (TextView)findViewById(R.id.tv_signing);
    private TextView mLookatView=(TextView)findViewById(R.id.tv_lookat);

    /**
     * Certificate-application pair; shown only in status "50" and driven by sqStatusCode.
     */
    private TextView mStatusSQView = (TextView)findViewById(R.id.tv_status_sq);
    private TextView mCertSQView = (TextView)findViewById(R.id.tv_cert_sq);

    /**
     * Transfer-voucher pair; shown only in status "50" with transfer type "10", driven by
     * pzStatusCode.
     */
    private TextView mStatusPZView = (TextView)findViewById(R.id.tv_status_pz);
    private TextView mUploadPZView = (TextView)findViewById(R.id.tv_upload_pz);
    /**
     * Container for the two-line quote and deal price block; it is made visible only in status
     * "20".
     */
    private LinearLayout mPrice_LL=(LinearLayout)findViewById(R.id.Price_LL);
    private TextView mBJPriceView = (TextView)findViewById(R.id.tv_BJ_price);
    private TextView mCJJPriceView = (TextView)findViewById(R.id.tv_CJJ_price);
    private TextView mCarNoView = (TextView)findViewById(R.id.tv_carNo);

    /**
     * Sets up the holder for a row view that is reused across binds.
     */
    public TradeItemViewHolder(View itemView) {
        super(itemView);
        // The row listener is set once here, not in bindModel, because it is the same shared
        // listener for every model; the listener finds the row's data through the tag that
        // bindModel sets.
        itemView.setOnClickListener(CommonListener.tradeItemClickListener);
    }


    /**
     * The annotation silences lint for View.setBackground(null), which is used in certificate
     * state "2" and needs API 16 or newer.
     */
    @SuppressLint("NewApi")
    @Override
    protected void bindModel(int pos, final Object model) {
        // Every view that can carry a click listener gets the current model under R.id.tag. The
        // shared listeners can then read which trade was tapped with getTag(R.id.tag). Tags are
        // rewritten on each bind, so a reused view never points at an older model.
        itemView.setTag(R.id.tag, model);
        mOkView.setTag(R.id.tag,model);
        mCancelView.setTag(R.id.tag, model);
        mHasReReportView.setTag(R.id.tag,model);
        mSigningView.setTag(R.id.tag,model);
        mLookatView.setTag(R.id.tag,model);
        mStatusSQView.setTag(R.id.tag, model);
        mCertSQView.setTag(R.id.tag,model);

        mStatusPZView.setTag(R.id.tag, model);
        mUploadPZView.setTag(R.id.tag, model);

        // The cast throws ClassCastException if the adapter passes any other model type; callers
        // must bind only TradeItemModel instances to this holder.
        final TradeItemModel itemModel = (TradeItemModel) model;


        // 加载car_info图片
        LoadImageAgent.xUtils().load(itemModel.iconurl).
                resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT).centerCrop().
                placeholder(R.drawable.default_thumbnail).
                error(R.drawable.default_thumbnail).
                into(mCarImageView);
        // 加载车级别及颜色
        mLevelView.setText(itemModel.carrank);
        // PorterDuff SRC replaces the drawable's pixels with the solid colour. The level badge is
        // therefore filled blue no matter what its background drawable looked like.
        mLevelView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
        // 加载车状态
        mStatusView.setText(itemModel.statusname);
        // 加载车标题
        mTitleView.setText(itemModel.title);

        // Tags get white text on a background filtered with SRC_OUT, which paints the colour only
        // where the drawable is transparent. Both tag views are recoloured on every bind, before
        // their text is decided.
        mTag1View.setTextColor(ResourceUtils.getColor(R.color.white));
        mTag1View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);

        mTag2View.setTextColor(ResourceUtils.getColor(R.color.white));
        mTag2View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);


        // 加载车tags
        if (itemModel.tagList.size() > 0) {
            mTag1View.setText(itemModel.tagList.get(0));
            mTag1View.setVisibility(View.VISIBLE);
        } else {
            mTag1View.setVisibility(View.GONE);
        }
        // At most two tags are shown. Elements from index 2 onward are ignored, and an empty list
        // hides both views. tagList must be non-null because size() is called on it directly.
        if (itemModel.tagList.size() > 1) {
            mTag2View.setText(itemModel.tagList.get(1));
            mTag2View.setVisibility(View.VISIBLE);
        } else {
            mTag2View.setVisibility(View.GONE);
        }

        // 加载是否"有复检报告"
        if(itemModel.haveReRpt == 1) {
            // Only a value of exactly 1 shows the re-report button; 0, 2 or any other value hides
            // it.
            mHasReReportView.setVisibility(View.VISIBLE);
            mHasReReportView.setText("有复检报告");
            mHasReReportView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
            // The listener is attached only when the button is visible. A hidden button keeps
            // whatever listener an earlier bind gave it, but it cannot be tapped while GONE.
            mHasReReportView.setOnClickListener(CommonListener.hasReReportClickListener);
        }
        else {
            mHasReReportView.setVisibility(View.GONE);
        }

        // Reset the views that only some states show to GONE. Each case then turns on just what it
        // needs. Without this, a reused row would still show, for example, the price block from
        // status "20" or the car number from status "50".
        mPrice_LL.setVisibility(View.GONE);
        mSigningView.setVisibility(View.GONE);
        mLookatView.setVisibility(View.GONE);
        mStatusSQView.setVisibility(View.GONE);
        mCertSQView.setVisibility(View.GONE);
        mStatusPZView.setVisibility(View.GONE);
        mUploadPZView.setVisibility(View.GONE);
        mCarNoView.setVisibility(View.GONE);

        // 根据"状态码"加载倒计时、操作按钮、状态颜色及文字
        switch (itemModel.statuscode) {
            // A switch on a String calls hashCode on it, so a null statuscode throws
            // NullPointerException before any case is reached. Codes are compared as exact
            // strings, so " 10" or "010" fall to default.
            case "10":      // 待报价
                mOkView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.GONE);

                // The status badge colour is set in every branch, blue or orange, because the
                // filter stays on the reused background drawable.
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);

                mTransferShowView.setVisibility(View.GONE);

                mRankView.setVisibility(View.GONE);
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(itemModel.endtimes);
               break;

            case "20":      // 报价中
                // During quoting, the confirm and cancel buttons appear together only when the
                // model reports it is waiting for price confirmation; otherwise both stay hidden.
                if(itemModel.waitConfirmPrice()) {
                    mOkView.setVisibility(View.VISIBLE);
                    mOkView.setText("确认价格");
                    mOkView.setBackgroundResource(R.drawable.car_pz_upload_btn_bg);
                    mOkView.setTextColor(ResourceUtils.getColor(R.color.pz_upload));
                    mOkView.setOnClickListener(CommonListener.confirmBidClickListener);

                    mCancelView.setVisibility(View.VISIBLE);
                    mCancelView.setOnClickListener(CommonListener.cancelBidClickListener);
                }
                else {
                    mOkView.setVisibility(View.GONE);
                    mCancelView.setVisibility(View.GONE);
                }
                mRankView.setVisibility(View.GONE);

                mPrice2View.setVisibility(View.GONE);
                mPrice_LL.setVisibility(View.VISIBLE);

                // String concatenation turns a null price into the text "null"; the padding spaces
                // line up the label with the two-character deal-price label below it.
                mBJPriceView.setText("报    价: "+itemModel.tenderprice);
                mCJJPriceView.setText("成交价: "+itemModel.bargainPrice);

                mPriceView.setVisibility(View.GONE);

                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);

                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(itemModel.endtimes);
                break;

            case "30":      // 洽谈中
            // Codes "30" and "31" fall through to the same negotiation layout.
            case "31":
                mOkView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.GONE);

                if(itemModel.tenderpricesequence<=0) {
                    // A rank of zero or below means there is no placing to show, so the badge is
                    // hidden.
                    mRankView.setVisibility(View.GONE);
                }
                else {

                    mRankView.setVisibility(View.VISIBLE);
                    mRankView.setTextSize(12);
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                    // With tenderpricesequence 3 the badge reads 第3名. Locale.CHINA keeps the
                    // number formatting fixed whatever the device locale is.
                    mRankView.setText(String.format(Locale.CHINA, "第%d名", itemModel.tenderpricesequence));
                }

                mPrice2View.setVisibility(View.VISIBLE);
                mPriceView.setVisibility(View.GONE);
                mPrice2View.setText("成交价: "+itemModel.bargainPrice);
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(itemModel.endtimes);

                if (itemModel.statuscode2 == 1) {
                    // Only statuscode2 equal to 1 offers the sign-now button; it uses the same
                    // upload-button style as the price confirmation in status "20".
                    mSigningView.setVisibility(View.VISIBLE);
                    mSigningView.setText("立即签约");
                    mSigningView.setBackgroundResource(R.drawable.car_pz_upload_btn_bg);
                    mSigningView.setTextColor(ResourceUtils.getColor(R.color.pz_upload));
                    mSigningView.setOnClickListener(CommonListener.signingClickListener);
                } else {
                    mSigningView.setVisibility(View.GONE);
                }
                break;

            case "40":    // 待付款

                // Both action buttons end up hidden here. The pay text, style and listener set on
                // mOkView just below have no visible effect until a later bind makes the view
                // visible again.
                mOkView.setVisibility(View.GONE);
                mCancelView.setVisibility(View.GONE);

                mOkView.setText("立即付款");
                mOkView.setBackgroundResource(R.drawable.car_pz_upload_btn_bg);
                mOkView.setTextColor(ResourceUtils.getColor(R.color.pz_upload));
                mOkView.setOnClickListener(CommonListener.payClickListener);

                mPrice2View.setVisibility(View.VISIBLE);
                mPriceView.setVisibility(View.GONE);
                mPrice2View.setText("成交价: "+itemModel.bargainPrice);
                if(itemModel.tenderpricesequence<=0) {
                    mRankView.setVisibility(View.GONE);
                }
                else {

                    mRankView.setVisibility(View.VISIBLE);
                    mRankView.setTextSize(12);
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                    mRankView.setText(String.format(Locale.CHINA, "第%d名", itemModel.tenderpricesequence));
                }
                // Orange marks a state where this side must act, as it does for "70" and "80".
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);

                mTransferShowView.setVisibility(View.GONE);

                if(TextUtils.isEmpty(itemModel.signedtime)){
                    // TextUtils.isEmpty treats both null and "" as empty. INVISIBLE, unlike GONE,
                    // keeps the time view's space so the row layout does not shift.
                    mTimeView.setVisibility(View.INVISIBLE);
                }
                else {
                    mTimeView.setVisibility(View.VISIBLE);
                    // A signed time of "2021-01-01" would be shown as that text followed by 签约;
                    // the value is inserted as-is, without parsing.
                    mTimeView.setText(String.format(Locale.CHINA, "%s签约", itemModel.signedtime));
                }
                if (itemModel.pdfUrl != null &&itemModel.pdfUrl.length()>0) {
                    // A non-empty pdfUrl swaps the sign button for the view-contract button. A
                    // null or empty URL leaves view-contract hidden, and the sign button stays
                    // hidden from the reset above.
                    mSigningView.setVisibility(View.GONE);
                    mLookatView.setVisibility(View.VISIBLE);
                    mLookatView.setText("查看合同");
                    mLookatView.setOnClickListener(CommonListener.signingClickListener);
                }
                else
                {
                    mLookatView.setVisibility(View.GONE);
                }
                break;

            case "50":      // 过户中

                mCancelView.setVisibility(View.GONE);
                if(itemModel.isSelfTransfer() && !itemModel.hasUploadTransfer()) {

                    // The voucher-upload button appears only for a self-handled transfer whose
                    // voucher has not been uploaded yet. Its existing background drawable is
                    // tinted orange instead of being replaced.
                    mOkView.setVisibility(View.VISIBLE);
                    mOkView.setText("上传凭证");
                    mOkView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                    mOkView.setOnClickListener(CommonListener.uploadTransferCerClickListener);
                }
                else {

                    mOkView.setVisibility(View.GONE);
                }

                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.VISIBLE);
                mPrice2View.setText("成交价: "+itemModel.bargainPrice);
                mPriceView.setVisibility(View.GONE);

                // A certificate icon with 3dp padding sits left of the transfer text. Status "70"
                // explicitly clears it, because it reuses this same view for balance text.
                mTransferShowView.setVisibility(View.VISIBLE);
                mTransferShowView.setText(itemModel.transfercarshow);
                mTransferShowView.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtils.getDrawable(R.mipmap.icon_cert), null, null, null);
                mTransferShowView.setCompoundDrawablePadding(DimenUtils.dp2px(3));

                // In this state the rank badge becomes a day countdown at text size 10 instead of
                // a placing.
                mRankView.setVisibility(View.VISIBLE);

                mRankView.setTextSize(10);
                if(itemModel.transfercardelayed) {
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.orange));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
                    // transfercarcountdown is shown without its sign. A value of -5 with
                    // transfercardelayed true reads 超期5天, and 5 with it false reads 剩余5天. The sign
                    // itself never picks the wording; only the delayed flag does. If the field is
                    // an int or long, its minimum value stays negative under Math.abs.
                    mRankView.setText(String.format(Locale.CHINA, "超期%d天",Math.abs(itemModel.transfercarcountdown)));
                }
                else {
                    mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                    mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                    mRankView.setText(String.format(Locale.CHINA, "剩余%d天",Math.abs(itemModel.transfercarcountdown)));
                }

                if(TextUtils.isEmpty(itemModel.signedtime)){
                    mTimeView.setVisibility(View.INVISIBLE);
                }
                else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(String.format(Locale.CHINA, "%s签约", itemModel.signedtime));
                }
                if (itemModel.pdfUrl != null &&itemModel.pdfUrl.length()>0) {
                    mSigningView.setVisibility(View.GONE);
                    mLookatView.setVisibility(View.VISIBLE);
                    mLookatView.setText("查看合同");
                    mLookatView.setOnClickListener(CommonListener.signingClickListener);
                }
                else
                {
                    mLookatView.setVisibility(View.GONE);
                }

                // Certificate-application codes other than "1", "2" and "3", including null, leave
                // both views hidden.
                if(itemModel.sqStatusCode!=null)
                {
                    if(itemModel.sqStatusCode.equals("1"))
                    {
                        // State "1" shows both views as buttons, one to apply for the certificate
                        // and one for the reserved procedure materials.
                        mStatusSQView.setVisibility(View.VISIBLE);
                        mStatusSQView.setBackgroundResource(R.drawable.car_pzshtg_btn_bg);
                        mStatusSQView.setTextColor(ResourceUtils.getColor(R.color.black));
                        mStatusSQView.setText( "办证申请");
                        // setOnClickListener also makes the view clickable again. That undoes the
                        // setClickable(false) from state "2" when this view is reused.
                        mStatusSQView.setOnClickListener(CommonListener.addCertApplyClickListener);

                        mCertSQView.setVisibility(View.VISIBLE);
                        mCertSQView.setBackgroundResource(R.drawable.car_pzshtg_btn_bg);
                        mCertSQView.setTextColor(ResourceUtils.getColor(R.color.black));
                        mCertSQView.setText( "预留手续材料");
                        mCertSQView .setOnClickListener(CommonListener.certProcedureClickListener);
                    }
                    else if(itemModel.sqStatusCode.equals("2"))
                    {
                        // In states "2" and "3" the materials button is configured the same way as
                        // in state "1"; only the status view differs.
                        mCertSQView.setVisibility(View.VISIBLE);
                        mCertSQView.setBackgroundResource(R.drawable.car_pzshtg_btn_bg);
                        mCertSQView.setTextColor(ResourceUtils.getColor(R.color.black));
                        mCertSQView.setText( "预留手续材料");
                        mCertSQView.setOnClickListener(CommonListener.certProcedureClickListener);

                        mStatusSQView.setVisibility(View.VISIBLE);
                        // Clearing the background makes this read as plain status text instead of
                        // a button. The click listener is cleared, so a tap goes to the row.
                        mStatusSQView.setOnClickListener(null);
                        mStatusSQView.setClickable(false);
                        mStatusSQView.setBackground(null);
                        // Colour and text must be reapplied here because the previous bind may
                        // have left the black button styling from state "1".
                        mStatusSQView.setTextColor(ResourceUtils.getColor(R.color.sq_shz));
                        mStatusSQView.setText( "办证申请正在审核");
                    }
                    else if(itemModel.sqStatusCode.equals("3"))
                    {
                        mCertSQView.setVisibility(View.VISIBLE);
                        mCertSQView.setBackgroundResource(R.drawable.car_pzshtg_btn_bg);
                        mCertSQView.setTextColor(ResourceUtils.getColor(R.color.black));
                        mCertSQView.setText( "预留手续材料");
                        mCertSQView.setOnClickListener(CommonListener.certProcedureClickListener);

                        mStatusSQView.setVisibility(View.VISIBLE);
                        // A reused view may have lost its background in state "2", so the resource
                        // is set again before the view is shown as a tappable approved state.
                        mStatusSQView.setBackgroundResource(R.drawable.car_bzsqcg_btn_bg);
                        mStatusSQView.setTextColor(ResourceUtils.getColor(R.color.sq_ytg));
                        mStatusSQView.setText( "办证申请审核通过");
                        mStatusSQView.setOnClickListener(CommonListener.seeApplyClickListener);
                    }
                }

                // Voucher views are driven only for transfer type "10". Any other or null type
                // hides both. A null or unlisted pzStatusCode under type "10" leaves them
                // hidden.
                if((itemModel.transfercartype!= null) && itemModel.transfercartype.equals("10"))
                {
                    // Voucher states "1" to "4" each show exactly one status view with its own
                    // background and colour, and all of them use startTransferCerClickListener.
                    // mUploadPZView is hidden in every listed state.
                    if(itemModel.pzStatusCode !=null)
                    {
                        if(itemModel.pzStatusCode.equals("1"))
                        {

                            // State "1" is the only one styled as an upload button; states "2",
                            // "3" and "4" show review outcomes that can still be tapped.
                            mStatusPZView.setVisibility(View.VISIBLE);
                            mStatusPZView.setBackgroundResource(R.drawable.car_pz_upload_btn_bg);
                            mStatusPZView.setTextColor(ResourceUtils.getColor(R.color.pz_upload));
                            mStatusPZView.setText( "上传过户凭证");
                            mStatusPZView.setOnClickListener(CommonListener.startTransferCerClickListener);

                            mUploadPZView.setVisibility(View.GONE);
                        }
                        else if(itemModel.pzStatusCode.equals("2"))
                        {
                            mUploadPZView.setVisibility(View.GONE);

                            mStatusPZView.setVisibility(View.VISIBLE);
                            mStatusPZView.setBackgroundResource(R.drawable.car_pzshtg_btn_bg);
                            mStatusPZView.setTextColor(ResourceUtils.getColor(R.color.pz_sh_tg));
                            mStatusPZView.setText( "凭证审核通过");
                            mStatusPZView.setOnClickListener(CommonListener.startTransferCerClickListener);
                        }
                        else if(itemModel.pzStatusCode.equals("3"))
                        {
                            mUploadPZView.setVisibility(View.GONE);

                            mStatusPZView.setVisibility(View.VISIBLE);
                            mStatusPZView.setBackgroundResource(R.drawable.car_pzzzsh_btn_bg);
                            mStatusPZView.setTextColor(ResourceUtils.getColor(R.color.pz_shz));
                            mStatusPZView.setText( "凭证正在审核");
                            mStatusPZView.setOnClickListener(CommonListener.startTransferCerClickListener);
                        }
                        else if(itemModel.pzStatusCode.equals("4"))
                        {
                            mUploadPZView.setVisibility(View.GONE);

                            mStatusPZView.setVisibility(View.VISIBLE);
                            mStatusPZView.setBackgroundResource(R.drawable.car_pzshwtg_btn_bg);
                            mStatusPZView.setTextColor(ResourceUtils.getColor(R.color.pz_sh_wtg));
                            mStatusPZView.setText( "凭证审核未通过");
                            mStatusPZView.setOnClickListener(CommonListener.startTransferCerClickListener);
                        }
                    }

                }
                else
                {
                    mUploadPZView.setVisibility(View.GONE);
                    mStatusPZView.setVisibility(View.GONE);
                }
                // The car number badge is shown in status "50", "70" and "80", with a dark grey
                // fill.
                mCarNoView.setVisibility(View.VISIBLE);

                mCarNoView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.gray_dark), PorterDuff.Mode.SRC);
                mCarNoView.setText(itemModel.carNo);
                break;
            // Statement stage: the confirm-statement button shows only while hadBalance() is
            // false, and cancel is always hidden.
            case "70":

                mCancelView.setVisibility(View.GONE);
                if(!itemModel.hadBalance()) {

                    mOkView.setVisibility(View.VISIBLE);
                    mOkView.setText("确认对账");
                    mOkView.setBackgroundResource(R.drawable.car_pz_upload_btn_bg);
                    mOkView.setTextColor(ResourceUtils.getColor(R.color.pz_upload));
                    mOkView.setOnClickListener(CommonListener.confirmPriceClickListener);
                }
                else {
                    mOkView.setVisibility(View.GONE);
                }
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.VISIBLE);
                mPrice2View.setText("成交价: "+itemModel.bargainPrice);
                mPriceView.setVisibility(View.GONE);

                mTransferShowView.setVisibility(View.VISIBLE);

                SpannableStringBuilder builder;
                // A positive balance is labelled as a refund and a negative one as money owed.
                // balanceStr is inserted as given, so the text does not re-derive the sign from
                // balance.
                if(itemModel.balance > 0) {
                    builder = new SpannableStringBuilder(String.format(Locale.CHINA, "退费%s",itemModel.balanceStr));
                    // The span starts at index 2 to skip the two-character prefix. With balanceStr
                    // "100" the text is 退费100, length 5, and only "100" (indexes 2 to 5) is
                    // orange. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take the
                    // colour too.
                    builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),2,
                            builder.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                else if(itemModel.balance < 0){

                    builder = new SpannableStringBuilder(String.format(Locale.CHINA, "欠款%s",itemModel.balanceStr));
                    builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),2,
                            builder.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                else {

                    // A zero balance leaves the transfer view visible but empty, so it still keeps
                    // its place in the layout.
                    builder = new SpannableStringBuilder("");
                }
                mTransferShowView.setText(builder);
                // Remove the certificate icon and padding that status "50" may have left on this
                // reused view.
                mTransferShowView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTransferShowView.setCompoundDrawablePadding(0);

                // The rank badge has no meaning once the statement stage is reached.
                mRankView.setVisibility(View.GONE);

                if(TextUtils.isEmpty(itemModel.signedtime)){
                    mTimeView.setVisibility(View.INVISIBLE);
                }
                else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(String.format(Locale.CHINA, "%s签约", itemModel.signedtime));
                }
                if (itemModel.pdfUrl != null &&itemModel.pdfUrl.length()>0) {
                    mSigningView.setVisibility(View.GONE);
                    mLookatView.setVisibility(View.VISIBLE);
                    mLookatView.setText("查看合同");
                    mLookatView.setOnClickListener(CommonListener.signingClickListener);
                }
                else
                {
                    mLookatView.setVisibility(View.GONE);
                }

                // "交易已完成"
                mCarNoView.setVisibility(View.VISIBLE);
                // Same dark grey car-number badge as in status "50"; the filter is reapplied
                // because the background drawable persists across binds.
                mCarNoView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.gray_dark), PorterDuff.Mode.SRC);
                mCarNoView.setText(itemModel.carNo);
                break;

            // This state has no action buttons; it shows the deal price, the end time and, if
            // present, the contract link.
            case "80"://钱款已退回
                mCancelView.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);

                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.VISIBLE);
                mPriceView.setVisibility(View.GONE);
                mPrice2View.setText("成交价: "+itemModel.bargainPrice);
                mTransferShowView.setVisibility(View.GONE);
                mRankView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(itemModel.endtimes);
                if (itemModel.pdfUrl != null &&itemModel.pdfUrl.length()>0) {
                    mSigningView.setVisibility(View.GONE);
                    mLookatView.setVisibility(View.VISIBLE);
                    mLookatView.setText("查看合同");
                    mLookatView.setOnClickListener(CommonListener.signingClickListener);
                }
                else
                {
                    mLookatView.setVisibility(View.GONE);
                }

                // "交易已完成"
                mCarNoView.setVisibility(View.VISIBLE);
                mCarNoView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.gray_dark), PorterDuff.Mode.SRC);
                mCarNoView.setText(itemModel.carNo);
                break;

            // The final paid state shows only the status and the end time. The contract and car
            // number stay hidden from the reset above.
            case "90"://钱款已支付
                mCancelView.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);

                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);
                mTransferShowView.setVisibility(View.GONE);

                mRankView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(itemModel.endtimes);
                break;

            // In unknown states, the rank badge shows the car level text at size 12 and blue. The
            // OK view is not touched here; signing and contract stay hidden.
            default:
                // Cancel and both price views are hidden, but mOkView keeps whatever visibility it
                // had from the previous bind.
                mCancelView.setVisibility(View.GONE);
                mPrice2View.setVisibility(View.GONE);
                mPriceView.setVisibility(View.GONE);

                // For an unknown code the rank badge shows the car level text, the same text as
                // mLevelView above.
                mRankView.setVisibility(View.VISIBLE);
                mRankView.setText(itemModel.carrank);
                mRankView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                mRankView.setTextSize(12);
                mRankView.setTextColor(ResourceUtils.getColor(R.color.blue));
                mStatusView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mTransferShowView.setVisibility(View.GONE);

                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(itemModel.endtimes);
                break;
        }
    }
}
