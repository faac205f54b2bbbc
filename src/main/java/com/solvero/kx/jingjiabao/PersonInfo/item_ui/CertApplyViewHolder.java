/*
 * Binds a certification list row from a CertItemModel into a thumbnail, several text fields and up
 * to two action buttons. The status decides which buttons show, their labels, colors and
 * backgrounds, and which listener each gets. Each bind stores the current model on both buttons
 * under R.id.tag. The three shared listeners read that tag back and open the matching screen with
 * the item's id. Because rows are recycled, every branch sets each property it relies on rather
 * than trusting the previous bind.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddCustomApplyActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddThirdApplyActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyDetailActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyProcedureActivity;
import com.solvero.kx.jingjiabao.R;

public class CertApplyViewHolder extends ViewHolder {

    public CertApplyViewHolder(View view) {
        super(view);
    }

    /**
     * Field initializers run after super(view) returns, so findViewById already has the row view.
     * They run top to bottom, so mDownView is set before its background is read below.
     */
    private ImageView mImageView = (ImageView) findViewById(R.id.iv_img);
    private TextView mCarRank = (TextView) findViewById(R.id.tv_rank);
    private TextView mTitleCarNo = (TextView) findViewById(R.id.tv_titleCarNo);
    private TextView mTitle = (TextView) findViewById(R.id.tv_title);
    private TextView mTime = (TextView) findViewById(R.id.tv_time);
    private TextView mMoney = (TextView) findViewById(R.id.tv_money);
    private TextView mUserRank = (TextView) findViewById(R.id.tv_user_rank);
    private TextView mUpView = (TextView) findViewById(R.id.tv_up);
    private TextView mDownView = (TextView) findViewById(R.id.tv_down);
    /**
     * The down button's original background is captured once. Status 30 clears it, so a recycled
     * row rebound to status 10 needs this copy to restore it.
     */
    private Drawable mDownBackground = mDownView.getBackground();

    /**
     * Opens an add-application screen with the item id and a finish time, or an empty string when
     * the model has none. Transfer type 10 opens the custom form and 20 opens the third-party
     * form; any other type does nothing on click.
     */
    private View.OnClickListener mAddApplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            if(tag instanceof CertItemModel) {
                CertItemModel itemModel = (CertItemModel) tag;
                String foundModel="";
                if(itemModel.hasFinishTime)
                {
                    foundModel=itemModel.finishTime;
                }

                if(itemModel.getTransferType()==10) {
                    EasyOpenUtil.open(
                            getContext(),
                            AddCustomApplyActivity.class,
                            itemModel.getId(),
                            foundModel
                    );
                }
                else if(itemModel.getTransferType()==20)
                {
                    EasyOpenUtil.open(
                            getContext(),
                            AddThirdApplyActivity.class,
                            itemModel.getId(),
                            foundModel
                    );
                }

            }
        }
    };

    /**
     * Opens the procedure screen for the tagged item; tags that are not a CertItemModel are
     * ignored.
     */
    private View.OnClickListener mCertProcedureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            if(tag instanceof CertItemModel) {
                CertItemModel itemModel = (CertItemModel) tag;
                EasyOpenUtil.open(
                        getContext(),
                        CertApplyProcedureActivity.class,
                        itemModel.getId()
                );
            }
        }
    };

    /**
     * Opens the application detail screen for the tagged item.
     */
    private View.OnClickListener mSeeApplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            if(tag instanceof CertItemModel) {
                CertItemModel itemModel = (CertItemModel) tag;
                EasyOpenUtil.open(
                        getContext(),
                        CertApplyDetailActivity.class,
                        itemModel.getId()
                );
            }
        }
    };

    @Override
    protected void bindModel(int position, Object data) {
        super.bindModel(position, data);

        if (data instanceof CertItemModel) {
            CertItemModel certItemModel = (CertItemModel) data;
            //图片
            LoadImageAgent.xUtils()
                    .load(certItemModel.getIconurl())
                    .resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mImageView);
            //车评级
            mCarRank.setText(certItemModel.getCarrank());
            //车源号
            mTitleCarNo.setText(certItemModel.getCarno());
            //标题
            mTitle.setText(certItemModel.getTitle());
            //时间
            mTime.setText(certItemModel.getSignedTime());
            //价格
            mMoney.setText(certItemModel.getBargainPrice());
            //用户评级
            mUserRank.setText(certItemModel.getRank());

            // Both buttons are re-tagged on every bind, so a recycled row's listeners act on the
            // item now shown, not the one bound before.
            mUpView.setTag(R.id.tag, certItemModel);
            mDownView.setTag(R.id.tag, certItemModel);

            // Status 10 shows both buttons, 20 only the upper one, and 30 only the lower one. Any
            // other status changes no button state, so the row keeps whatever the previous bind
            // set.
            if (certItemModel.getStatus() == 10) {
                mUpView.setVisibility(View.VISIBLE);
                mDownView.setVisibility(View.VISIBLE);
                //上按钮 预留手续
                mUpView.setText("预留手续 >");
                mUpView.setTextColor(ResourceUtils.getColor(R.color.blue));
                // The upper button is shown as plain text without a background.
                mUpView.setBackgroundResource(0);
                mUpView.setOnClickListener(mCertProcedureClickListener);
                //下按钮 添加申请
                mDownView.setText("提交申请");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.white));
                // Restores the captured background before tinting, because status 30 may have
                // cleared it on this recycled view.
                mDownView.setBackgroundDrawable(mDownBackground);
                // A SRC_OVER filter draws solid orange over the restored drawable's pixels, giving
                // a filled orange button.
                mDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_OVER);
                mDownView.setOnClickListener(mAddApplyClickListener);

            } else if (certItemModel.getStatus() == 20) {
                mUpView.setVisibility(View.VISIBLE);
                mDownView.setVisibility(View.GONE);
                //上按钮 预留手续
                mUpView.setText("预留手续 >");
                mUpView.setTextColor(ResourceUtils.getColor(R.color.blue));
                mUpView.setBackgroundResource(0);
                mUpView.setOnClickListener(mCertProcedureClickListener);

            } else if (certItemModel.getStatus() == 30) {
                // Only the lower button stays visible here, as a plain blue link with no
                // background.
                mUpView.setVisibility(View.GONE);
                mDownView.setVisibility(View.VISIBLE);
                //下按钮 查看详情
                mDownView.setText("查看详情 >");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.blue));
                mDownView.setBackgroundResource(0);
                mDownView.setOnClickListener(mSeeApplyClickListener);
            }
        }
    }
}
