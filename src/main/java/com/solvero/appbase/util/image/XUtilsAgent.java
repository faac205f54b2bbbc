/*
 * Collects settings into an xUtils ImageOptions.Builder and a single source path, then binds them
 * to the view in into. Memory caching and auto-rotation are on, and placeholders use FIT_CENTER.
 * Only String URLs and Files are accepted; resource IDs and Uris throw.
 */
package com.solvero.appbase.util.image;

import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * xUtils3加载图片
 */
class XUtilsAgent extends LoadImageAgent {

    private ImageOptions.Builder mBuilder;
    private String mUrl;

    public XUtilsAgent() {
        mBuilder = new ImageOptions.Builder();
        mBuilder.setUseMemCache(true);
        mBuilder.setAutoRotate(true);
        mBuilder.setPlaceholderScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public LoadImageAgent load(String url) {
        mUrl = correctUrl(url);
        return this;
    }

    /**
     * file must be non-null; its absolute path is handed to xUtils as the URL string.
     */
    @Override
    public LoadImageAgent load(File file) {
        // 本地图片
        mUrl = file.getAbsolutePath();
        return this;
    }

    @Override
    public LoadImageAgent load(int id) {
        // 本地资源图片
        throw new RuntimeException("无此方法");
    }

    @Override
    public LoadImageAgent load(Uri uri) {
        throw new RuntimeException("无此方法");
    }

    @Override
    public LoadImageAgent resize(int width, int height) {
        mBuilder.setSize(width, height);

        return this;
    }

    /**
     * The radius is used as the diameter: both sides are set to it before the circular flag.
     */
    @Override
    public LoadImageAgent circular(int radius) {
        resize(radius, radius);
        mBuilder.setCircular(true);
        return this;
    }

    @Override
    public LoadImageAgent circular(boolean circular) {
        mBuilder.setCircular(circular);
        return this;
    }

    @Override
    public LoadImageAgent placeholder(int id) {
        mBuilder.setLoadingDrawableId(id);
        return this;
    }

    @Override
    public LoadImageAgent error(int id) {
        mBuilder.setFailureDrawableId(id);
        return this;
    }

    @Override
    public LoadImageAgent centerCrop() {
        mBuilder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        return this;
    }

    @Override
    public LoadImageAgent fitCenter() {
        mBuilder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        return this;
    }

    @Override
    public LoadImageAgent centerInside() {
        mBuilder.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return this;
    }

    @Override
    public void into(ImageView target) {
        // Options are built at call time, so setters called after into have no effect on this
        // load; mUrl stays null if no load was called.
        x.image().bind(target, mUrl, mBuilder.build());
    }
}
