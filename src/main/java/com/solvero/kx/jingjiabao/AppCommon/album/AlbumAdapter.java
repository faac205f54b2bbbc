/*
 * Binds the current folder's image paths to grid cells, one path per position. Every
 * PhotoViewHolder it creates gets the shared selection manager and the activity's click listener,
 * and the row count is the list's size.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.kx.jingjiabao.R;

import java.util.List;

class AlbumAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    private LayoutInflater mInflater;
    private PhotoSelectedManager mPhotoSelectedManager;
    /**
     * The folder's own path list from FolderManager, kept as given; its size is the item count.
     */
    private List<String> mImageNameList;
    private AlbumItemClickListener mAlbumItemClickListener;

    AlbumAdapter(Context context,
                 PhotoSelectedManager photoSelectedManager,
                 List<String> imageNameList,
                 AlbumItemClickListener listener) {
        mPhotoSelectedManager = photoSelectedManager;

        mImageNameList = imageNameList;
        mInflater = LayoutInflater.from(context);
        mAlbumItemClickListener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.album_photo_item_layout, parent,
                false);
        return new PhotoViewHolder(view, mPhotoSelectedManager, mAlbumItemClickListener);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Each bind hands the holder the position and the path at that position.
        holder.bindModel(position, mImageNameList.get(position));
    }


    @Override
    public int getItemCount() {
        return mImageNameList.size();
    }
}
