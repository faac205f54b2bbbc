/*
 * Binds one transfer-certificate row: a thumbnail, bank account, receipt number, creation time and
 * a status label whose background is tinted by the status text. TransferCertItemModel is filled by
 * Gson through the @Expose/@SerializedName annotations, which map server keys onto its private
 * fields. Its getPic getter hands out the thumbnail form of the stored picture URL.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferCertItemViewHolder extends ViewHolder {
    private ImageView mImgView;
    private TextView mBankInfo;
    private TextView mSheetInfo;
    private TextView mTimeInfo;
    private TextView mStatus;

    public TransferCertItemViewHolder(View itemView) {
        super(itemView);
        mImgView = (ImageView) findViewById(R.id.iv_cert);
        mBankInfo = (TextView) findViewById(R.id.tv_bank_account);
        mSheetInfo = (TextView) findViewById(R.id.tv_sheet_code);
        mTimeInfo = (TextView) findViewById(R.id.tv_time);
        mStatus = (TextView) findViewById(R.id.tv_status);
    }

    @Override
    protected void bindModel(int position, Object object) {
        // Other object types are ignored, so the views keep whatever a previous bind left in them.
        if (object instanceof TransferCertItemModel) {

            TransferCertItemModel model = (TransferCertItemModel) object;

            // Loads the thumbnail at the shared car-thumbnail size, center-cropped. The same
            // default drawable is shown while loading and when loading fails.
            LoadImageAgent
                    .xUtils()
                    .load(model.getPic())
                    .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mImgView);

            mBankInfo.setText(model.getBankAccount());
            // Prefixes the receipt label. For example, sheetCode "A12" is shown as "回单编号：A12".
            mSheetInfo.setText(String.format("回单编号：%s", model.getSheetCode()));
            mTimeInfo.setText(model.getCreate_time());
            mStatus.setText(model.getStatus());
            // The status is matched as exact text against the three constants. TextUtils.equals
            // tolerates null, so an unknown or missing status falls through to the white tint. SRC
            // mode replaces the background's own color with the chosen one.
            if (TextUtils.equals(TransferCertItemModel.STATUS_DOING, model.getStatus())) {
                mStatus.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
            } else if (TextUtils.equals(TransferCertItemModel.STATUS_SUCCESS, model.getStatus())) {
                mStatus.getBackground().setColorFilter(ResourceUtils.getColor(R.color.green), PorterDuff.Mode.SRC);
            } else if (TextUtils.equals(TransferCertItemModel.STATUS_FAIL, model.getStatus())) {
                mStatus.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
            } else {
                mStatus.getBackground().setColorFilter(ResourceUtils.getColor(R.color.white), PorterDuff.Mode.SRC);
            }
        }
    }

    public static class TransferCertItemModel {

        /**
         * Must match the server's status text exactly, because bindModel compares strings rather
         * than codes.
         */
        public static final String STATUS_DOING = "待充值";
        public static final String STATUS_SUCCESS = "充值成功";
        public static final String STATUS_FAIL = "充值失败";

        @Expose
        @SerializedName("bankaccount")
        private String bankAccount;
        @Expose
        @SerializedName("sheetcode")
        private String sheetCode;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("createdate")
        private String create_time;
        @Expose
        @SerializedName("picur")
        private String pic;

        @Expose
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getSheetCode() {
            return sheetCode;
        }

        public void setSheetCode(String sheetCode) {
            this.sheetCode = sheetCode;
        }

        /**
         * The thumbnail conversion runs on every call. The field keeps the raw URL, and setPic
         * stores its input as given.
         */
        public String getPic() {
            return ImageOperateUtil.thumbCarCommonImg(pic);
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
