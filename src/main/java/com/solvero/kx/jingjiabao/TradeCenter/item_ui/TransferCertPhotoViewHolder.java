/*
 * Shows one transfer-certificate photo in a list row, sized from the screen width so its
 * proportions stay the same on every device.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.ImageView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.system.SystemUtil;
import com.solvero.kx.jingjiabao.R;

public class TransferCertPhotoViewHolder extends ViewHolder {

    private final ImageView mImageView;

    public TransferCertPhotoViewHolder(View itemView) {
        super(itemView);

        this.mImageView = (ImageView) findViewById(R.id.iv_show);
    }

    @Override
    protected void bindModel(int position, Object object) {
        // Anything other than a TransferCertPhotoInfo is ignored and leaves the previous image in
        // place.
        if (object instanceof TransferCertPhotoInfo) {
            // Width is screenWidth*260/375, and height is that width *158/263, in left-to-right
            // integer arithmetic. A 375px screen gives 260x156, and a 1080px screen gives 748x449.
            LoadImageAgent
                    .xUtils()
                    .load(((TransferCertPhotoInfo) object).getPhoto())
                    .resize(SystemUtil.getScreenWidth() * 260 / 375, SystemUtil.getScreenWidth() * 260 / 375 * 158 / 263)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mImageView);
        }
    }

    /**
     * A plain holder for the photo address passed to the image loader. It is set through the
     * constructor or setPhoto.
     */
    public static class TransferCertPhotoInfo {

        public TransferCertPhotoInfo(String photo) {
            this.photo = photo;
        }

        public String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
