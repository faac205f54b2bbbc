/*
 * Displays one selectable row of the default-processing list and turns checkbox toggles into
 * selection-count and fee callbacks. bindModel copies a DefaultProcessingItemModel into the row's
 * text views, payment-type icon and checkbox, and stores that model as the checkbox tag under
 * R.id.tag. The single static checkedListener reads the tag back on each toggle, writes the
 * checked flag into the model, then calls the static PayNumListener, so every row reports to one
 * receiver. DefaultProcessingItemModel is the Gson-annotated row data, and PayNumListener is the
 * callback contract those toggles drive.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.item_ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultProcessingItemViewHolder extends ViewHolder {


    private TextView tv_info,tv_time,tv_fee,tv_status;
    private CheckBox checkbox;
    private ImageView iv_payType;

    public DefaultProcessingItemViewHolder(View itemView) {
        super(itemView);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_status = (TextView) findViewById(R.id.tv_status);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        iv_payType = (ImageView) findViewById(R.id.iv_payType);
    }

    /**
     * Shared by every row, so it holds no per-row state and finds its model only through the
     * R.id.tag tag; a toggle on a checkbox with no tag, or a tag of another type, changes nothing.
     */
    public static final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Object o = buttonView.getTag(R.id.tag);
            if(o!=null && o instanceof DefaultProcessingItemModel){
                DefaultProcessingItemModel m = (DefaultProcessingItemModel)o;
                // Checking calls addPayNum then addFee, and unchecking calls removePayNum then
                // removeFee; with no listener registered, only the model's flag changes.
                if(isChecked){
                    m.setChecked(true);
                    if(mPayNumListener!=null) {
                        mPayNumListener.addPayNum();
                        mPayNumListener.addFee();
                    }
                }else{
                    m.setChecked(false);
                    if(mPayNumListener!=null){
                        mPayNumListener.removePayNum();
                        mPayNumListener.removeFee();
                    }
                }
            }
        }
    };
    /**
     * Static, so one receiver serves all rows at once; setting a new one replaces the old for
     * every row, and it stays referenced until replaced or set to null.
     */
    private static PayNumListener mPayNumListener;
    public static PayNumListener getmPayNumListener() {
        return mPayNumListener;
    }
    public static void setmPayNumListener(PayNumListener mPayNumListener) {
        DefaultProcessingItemViewHolder.mPayNumListener = mPayNumListener;
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Models of any other type leave the row's views as they were.
        if (model instanceof DefaultProcessingItemModel){
            DefaultProcessingItemModel m = (DefaultProcessingItemModel)model;
            // Car number and car family are joined with no separator, so carNo "A123" and
            // carFamily "X5" show as "A123X5", and a null field prints as "null".
            tv_info.setText(m.getCarNo()+m.getCarFamily());
            // The fee string is shown exactly as received, between a label prefix and a currency
            // suffix, with no number formatting.
            tv_fee.setText("金额："+m.getFee()+"元");
            tv_time.setText(m.getTime());
            tv_status.setText(m.getStateName());
            // visible goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
            // GONE; the int default 0 equals View.VISIBLE, so a model whose setVisible was never
            // called shows its checkbox.
            checkbox.setVisibility(m.getVisible());
            // The tag is set before setChecked because on a reused row the shared listener is
            // already attached, so setChecked may fire it; it then updates this row's model and
            // notifies the PayNumListener.
            checkbox.setTag(R.id.tag,m);
            checkbox.setChecked(m.isChecked());
            checkbox.setOnCheckedChangeListener(checkedListener);
            setPayTypeImg(iv_payType,m.getPayTypeCode());

        }
    }

    /**
     * Five codes map to three icons: "wxpay" and "wxsmpay" both show the weixin image, "alipay"
     * and "alismpay" both show zhifubao, and "kxmoney" shows wallet_pay; null, empty or any other
     * code hides the view.
     */
    public void setPayTypeImg(ImageView iv_payType,String payType){
        if(payType!=null && !payType.equals("")) {
            // Visibility is set here and reset to GONE in the other branches because a reused row
            // may still carry the icon state of its previous payment type.
            iv_payType.setVisibility(View.VISIBLE);
            if (payType.equals("wxpay")) {
                iv_payType.setImageResource(R.mipmap.weixin);
            } else if (payType.equals("alipay")) {
                iv_payType.setImageResource(R.mipmap.zhifubao);
            } else if (payType.equals("kxmoney")) {
                iv_payType.setImageResource(R.mipmap.wallet_pay);
            } else if (payType.equals("wxsmpay")) {
                iv_payType.setImageResource(R.mipmap.weixin);
            } else if (payType.equals("alismpay")) {
                iv_payType.setImageResource(R.mipmap.zhifubao);
            }else{
                iv_payType.setVisibility(View.GONE);
            }
        } else{
            iv_payType.setVisibility(View.GONE);
        }
    }

    /**
     * Row data; Gson fills the annotated fields, and the detail model reuses all of them by
     * subclassing.
     */
    public static class DefaultProcessingItemModel{
        // 唯一标识
        @SerializedName("id")
        @Expose
        private String id;
        // 时间
        @SerializedName("time")
        @Expose
        private String time;
        // 车牌号
        @SerializedName("carNo")
        @Expose
        private String carNo;

        // 车系
        @SerializedName("carFamily")
        @Expose
        private String carFamily;
        //金额
        @SerializedName("fee")
        @Expose
        private String fee;
        @SerializedName("type")
        @Expose
        private int type;

        /**
         * bindModel shows stateName, not this numeric state.
         */
        @SerializedName("state")
        @Expose
        private int state;
        @SerializedName("stateName")
        @Expose
        private String stateName;
        @SerializedName("payType")
        @Expose
        private String payType;
        /**
         * payTypeCode, not payType, drives the icon choice in setPayTypeImg.
         */
        @SerializedName("payTypeCode")
        @Expose
        private String payTypeCode;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayTypeCode() {
            return payTypeCode;
        }

        public void setPayTypeCode(String payTypeCode) {
            this.payTypeCode = payTypeCode;
        }

        //是否被选中
        private boolean isChecked;
        //checkbox是否显示
        private int visible;

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getCarFamily() {
            return carFamily;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public void setCarFamily(String carFamily) {
            this.carFamily = carFamily;
        }
        public String getFee() {
            return fee;
        }
        public void setFee(String fee) {
            this.fee = fee;
        }
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }

        public int getState(){
            return state;
        }
        public void setState(int state){
            this.state = state;
        }

        public String getStateName() {
            return stateName;
        }
        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Called by the checkbox listener, so the selection survives rebinding, since bindModel
         * restores the checkbox from isChecked.
         */
        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }

    /**
     * Callbacks take no arguments, so the receiver learns neither the row nor its fee; calls
     * arrive in pairs, count first, then fee.
     */
    public interface PayNumListener{
        void addPayNum();
        void removePayNum();
        void addFee();
        void removeFee();
    }

}
