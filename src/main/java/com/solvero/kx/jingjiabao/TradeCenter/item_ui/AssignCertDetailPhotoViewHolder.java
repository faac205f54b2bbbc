/*
 * Shows up to two photos side by side, sizing both image views in the constructor so that two fit
 * across the screen at a 4:3 ratio. bindModel always loads pic1 and loads pic2 only when it is
 * non-empty, using the fixed decode size held in the static fields. PhotoModel carries the two
 * image addresses.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.R;

public class AssignCertDetailPhotoViewHolder extends ViewHolder {

    /**
     * Decode size for the image loader, set once when the class loads; it is separate from the
     * on-screen size computed in the constructor.
     */
    private static int width = DimenUtils.dp2px(240);
    private static int height = DimenUtils.dp2px(180);

    private ImageView mPic1View;
    private ImageView mPic2View;


    public AssignCertDetailPhotoViewHolder(View itemView) {
        super(itemView);

        // Half of the width left after horizontal_margin and two 12dp gaps. For example, with a
        // 1080px screen, a 30px margin and 12dp = 36px: (1080 - 30 - 72) / 2 = 489px.
        int itemWidth = (DimenUtils.getScreenWidth() -
                DimenUtils.getDimension(R.dimen.horizontal_margin) -
                DimenUtils.dp2px(12) * 2) / 2;
        // Integer math gives a 4:3 box, for example 489 * 3 / 4 = 366px.
        int itemHeight = itemWidth * 3 / 4;

        mPic1View = findViewById(R.id.iv_pic1);
        mPic1View.getLayoutParams().width = itemWidth;
        mPic1View.getLayoutParams().height = itemHeight;

        mPic2View = findViewById(R.id.iv_pic2);
        mPic2View.getLayoutParams().width = itemWidth;
        mPic2View.getLayoutParams().height = itemHeight;


    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        // pic1 is loaded even when it is empty, in which case the loader falls back to the
        // placeholder and error drawables.
        PhotoModel model = (PhotoModel) modelObj;
        LoadImageAgent.xUtils()
                .load(model.pic1)
                .resize(width, height)
                .centerCrop()
                .placeholder(R.drawable.default_thumbnail)
                .error(R.drawable.default_thumbnail)
                .into(mPic1View);
        // INVISIBLE keeps the slot's space, so pic1 stays where it is. The else branch has to set
        // VISIBLE again because a holder can be rebound to a row that does have a second photo.
        if(TextUtils.isEmpty(model.pic2)){
            mPic2View.setVisibility(View.INVISIBLE);
        }else{
            mPic2View.setVisibility(View.VISIBLE);
            LoadImageAgent.xUtils()
                    .load(model.pic2)
                    .resize(width, height)
                    .centerCrop()
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(mPic2View);
        }
    }

    public static class PhotoModel{
        public String pic1;
        public String pic2;

        public static PhotoModel createModel(String pic1, String pic2){
            PhotoModel model = new PhotoModel();
            model.pic1 = pic1;
            model.pic2 = pic2;
            return model;
        }
    }
}
