/*
 * Renders one cell of a three-column photo grid. The constructor makes the image and mask a square
 * about a third of the screen wide and wires the select button and the whole cell to listeners.
 * bindModel then pads the cell by its column, stores the path and position as view tags and loads
 * the thumbnail. Both listeners read those tags, so bindModel must run before a click is handled.
 * Selection lives in the shared PhotoSelectedManager; the holder only mirrors it and reports
 * changes to AlbumItemClickListener.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.R;

import java.io.File;

/**
 * 相册照片列表中每张照片的 holder
 */
class PhotoViewHolder extends RecyclerView.ViewHolder {

  // 每个 item 都是由三张图片占满一行，这里是每张图片的左右 margin 值
  private static final int DECORATION_SIZE = 9;

  private ImageView imageView;
  private ImageButton selectView;
  private View maskView;

  private int paddingBottom;
  private int paddingSide;    // 每行三个 item 最左和最右的 item 值
  private int paddingCenter;

  private PhotoSelectedManager mPhotoSelectedManager;
  private AlbumItemClickListener mAlbumItemClickListener;

  PhotoViewHolder(View itemView, PhotoSelectedManager photoSelectedManager,
                  AlbumItemClickListener albumItemClickListener) {
    super(itemView);
    mAlbumItemClickListener = albumItemClickListener;
    mPhotoSelectedManager = photoSelectedManager;

    imageView = (ImageView) itemView.findViewById(R.id.item_image);
    selectView = (ImageButton) itemView.findViewById(R.id.item_select);
    maskView = itemView.findViewById(R.id.view_mask);

    // 每个 item 的宽度
    int itemWidth = (DimenUtils.getScreenWidth() - DECORATION_SIZE * 2) / 3;

    // Each cell is a third of the screen and every gap is 9 px: with a 1080 px screen, itemWidth =
    // (1080 - 18) / 3 = 354, paddingSide = 360 - 354 = 6 and paddingCenter = 9 - 6 = 3. Both gaps
    // beside the middle column are then 6 + 3 = 9, and each cell totals 360.
    this.paddingBottom = DECORATION_SIZE;
    this.paddingSide = DimenUtils.getScreenWidth() / 3 - itemWidth;
    this.paddingCenter = DECORATION_SIZE - this.paddingSide;

    // Image and mask get the same square size so the mask covers the image exactly.
    imageView.getLayoutParams().width = itemWidth;
    imageView.getLayoutParams().height = itemWidth;
    maskView.getLayoutParams().width = itemWidth;
    maskView.getLayoutParams().height = itemWidth;

    // 设置选中监听器
    selectView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The path and position come from tags written by bindModel, so one listener serves
        // whichever item the holder currently shows.
        String filePath = (String) v.getTag(R.id.file_path);
        int position = (Integer) v.getTag(R.id.position);
        if (mPhotoSelectedManager.contains(filePath)) {
          mPhotoSelectedManager.remove(filePath);

          maskView.setVisibility(View.GONE);
          selectView.setImageResource(R.mipmap.picture_unselected);
          if (mAlbumItemClickListener != null) {
            mAlbumItemClickListener.selectClicked(false, v, position, filePath);
          }
        } else {
          // A false return from add is treated as the selection limit being reached, and the mask
          // and button stay unselected.
          if (mPhotoSelectedManager.add(filePath)) {
            maskView.setVisibility(View.VISIBLE);
            selectView.setImageResource(R.mipmap.pictures_selected);
            if (mAlbumItemClickListener != null) {
              mAlbumItemClickListener.selectClicked(true, v, position, filePath);
            }
          } else {
            // 选择出现越界，表示选择已达到允许的最大值
            if (mAlbumItemClickListener != null) {
              mAlbumItemClickListener.outOfSelected(v, position, filePath);
            }
          }
        }
      }
    });

    // 设置 item 点击监听器
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mAlbumItemClickListener != null) {
          int position = (Integer) v.getTag(R.id.position);
          String filePath = (String) v.getTag(R.id.file_path);
          mAlbumItemClickListener.itemClicked(v, position, filePath);
        }
      }
    });
  }

  void bindModel(final int position, final String filePath) {
    // The column is position % 3. The default case is reached only by a negative position, whose
    // remainder is negative, and it clears all padding.
    switch (position % 3) {
      case 0:
        // 最左侧的 item
        itemView.setPadding(0, 0, paddingSide, paddingBottom);
        break;
      case 1:
        // 中间 item
        itemView.setPadding(paddingCenter, 0, paddingCenter, paddingBottom);
        break;
      case 2:
        // 最右测 item
        itemView.setPadding(paddingSide, 0, 0, paddingBottom);
        break;
      default:
        itemView.setPadding(0, 0, 0, 0);
        break;
    }

    selectView.setTag(R.id.file_path, filePath);
    selectView.setTag(R.id.position, position);
    itemView.setTag(R.id.file_path, filePath);
    itemView.setTag(R.id.position, position);

    // Mask and button are set on every bind because a recycled holder may still show the previous
    // item's state.
    if (mPhotoSelectedManager.contains(filePath)) {
      selectView.setImageResource(R.mipmap.pictures_selected);
      maskView.setVisibility(View.VISIBLE);
    } else {
      selectView.setImageResource(R.mipmap.picture_unselected);
      maskView.setVisibility(View.GONE);
    }

    // The thumbnail is decoded at 80 dp square and center-cropped, and the same placeholder shows
    // while loading and on failure.
    LoadImageAgent.xUtils()
        .load(new File(filePath))
        .resizeFitDP(80f, 80f)
        .centerCrop()
        .placeholder(R.mipmap.pictures_no)
        .error(R.mipmap.pictures_no)
        .into(imageView);
  }

}
