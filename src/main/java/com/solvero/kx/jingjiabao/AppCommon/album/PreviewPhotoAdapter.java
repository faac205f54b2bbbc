/*
 * Supplies ViewPager pages for PreviewActivity, one zoomable PhotoView per file path. Each page is
 * created fresh in instantiateItem and removed in destroyItem. Every page shares one tap listener
 * that forwards to the optional OnPreviewPhotoClickListener.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.R;
import com.solvero.photoview.PhotoView;
import com.solvero.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

class PreviewPhotoAdapter extends PagerAdapter {

  private List<String> mFilePathList;

  private OnPreviewPhotoClickListener mPhotoClickListener;

  PreviewPhotoAdapter(List<String> filePathList) {
    mFilePathList = filePathList;
  }

  void setPhotoClickListener(OnPreviewPhotoClickListener photoClickListener) {
    mPhotoClickListener = photoClickListener;
  }

  /**
   * The forwarder reads mPhotoClickListener at tap time, so a listener set after pages exist still
   * works, and while it is null taps are ignored.
   */
  private PhotoViewAttacher.OnViewTapListener mViewTapListener = new PhotoViewAttacher
      .OnViewTapListener() {
    @Override
    public void onViewTap(View view, float x, float y) {
      // 点击图片的相应处理
      if (mPhotoClickListener != null) {
        mPhotoClickListener.onViewTap(view, x, y);
      }
    }
  };

  @Override
  public int getCount() {
    return mFilePathList.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    PhotoView photoView = new PhotoView(container.getContext());
    container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The image is decoded no larger than the screen in pixels and fit-centered, unlike the small
    // cropped grid thumbnails.
    LoadImageAgent.xUtils()
        .load(new File(mFilePathList.get(position)))
        .resizeFitPX(DimenUtils.getScreenWidth(), DimenUtils.getScreenHeight())
        .fitCenter()
        .placeholder(R.mipmap.pictures_no)
        .error(R.mipmap.pictures_no)
        .into(photoView);
    photoView.setOnViewTapListener(mViewTapListener);
    // The view itself is the page key, which is why isViewFromObject compares by identity.
    return photoView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is called.
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
