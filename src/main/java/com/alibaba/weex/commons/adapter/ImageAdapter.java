/*
 * Hands each image URL to Picasso, which loads it into the given ImageView; a null view or an
 * empty URL is ignored without error.
 */
package com.alibaba.weex.commons.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Weex 图片加载: 用 Picasso 把 url 加载到 ImageView
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
