/*
 * Binds an intent list row from a CertItemModel into a thumbnail, texts and one action button.
 * Status 10 turns the button into an orange "submit intent" action, and status 20 turns it into a
 * blue "view details" link. The button carries the current model under R.id.tag, and both
 * listeners read it back to open their screen with the item's id.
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
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddIntentActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertIntentDetailActivity;
import com.solvero.kx.jingjiabao.R;

public class CertIntentViewHolder extends ViewHolder {

    public CertIntentViewHolder(View view) {
        super(view);
        // Field initializers have already run once super(view) returns, so mDownView is set here.
        // Statuses other than 10 and 20 still show the button, with whatever text it last had.
        mDownView.setVisibility(View.VISIBLE);
    }

    private ImageView mImageView = (ImageView) findViewById(R.id.iv_img);
    private TextView mCarRank = (TextView) findViewById(R.id.tv_rank);
    private TextView mTitle = (TextView) findViewById(R.id.tv_title);
    private TextView mTime = (TextView) findViewById(R.id.tv_time);
    private TextView mMoney = (TextView) findViewById(R.id.tv_money);
    private TextView mUserRank = (TextView) findViewById(R.id.tv_user_rank);
    private TextView mDownView = (TextView) findViewById(R.id.tv_down);
    /**
     * The original background is captured once so status 10 can restore it after a status 20 bind
     * cleared it.
     */
    private Drawable mDownBackground = mDownView.getBackground();

    /**
     * Opens the add-intent screen for the tagged item; tags that are not a CertItemModel are
     * ignored.
     */
    private View.OnClickListener mAddIntentClickListener = new View.OnClickListener()
            {
                @Override
                public  void onClick(View v)
                {
                    Object tag = v.getTag(R.id.tag);
                    if(tag instanceof CertItemModel) {
                        CertItemModel itemModel = (CertItemModel) tag;
                        EasyOpenUtil.open(
                                getContext(),
                                AddIntentActivity.class,
                                itemModel.getId()
                        );
                }
            }
    };

    /**
     * Opens the intent detail screen for the tagged item.
     */
    private View.OnClickListener mSeeIntentClickListener = new View.OnClickListener()
    {
        @Override
        public  void onClick(View v)
        {
            Object tag = v.getTag(R.id.tag);
            if(tag instanceof CertItemModel) {
                CertItemModel itemModel = (CertItemModel) tag;
                EasyOpenUtil.open(
                        getContext(),
                        CertIntentDetailActivity.class,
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
                    .resize(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mImageView);
            //车评级
            mCarRank.setText(certItemModel.getCarrank());
            //标题
            mTitle.setText(certItemModel.getTitle());
            //时间
            mTime.setText(certItemModel.getTime());
            //价钱
            mMoney.setText(certItemModel.getTenderPrice());
            //信誉等级
            mUserRank.setText(certItemModel.getRank());
            //提交意向
            mDownView.setTag(R.id.tag, certItemModel);
            // Only statuses 10 and 20 restyle the button. Any other value keeps the previous
            // bind's text, color and listener, though the tag is already updated.
            if (certItemModel.getStatus() == 10) {
                mDownView.setText("提交意向");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.white));
                mDownView.setBackgroundDrawable(mDownBackground);
                // The SRC_OVER filter paints the restored drawable solid orange.
                mDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC_OVER);
                mDownView.setOnClickListener(mAddIntentClickListener);
            } else if (certItemModel.getStatus() == 20) {
                mDownView.setText("查看详情 >");
                mDownView.setTextColor(ResourceUtils.getColor(R.color.blue));
                // The background is cleared here; a row rebound to status 10 later restores the
                // original background before tinting it.
                mDownView.setBackgroundResource(0);
                mDownView.setOnClickListener(mSeeIntentClickListener);
            }
        }
    }
}
