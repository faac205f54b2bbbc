/*
 * Loads images through Picasso by holding a RequestCreator that each setter replaces with its
 * chained result. Every setting is also copied into fields, so a failed load can be replayed
 * through the xUtils agent. A load call must come first, because every other setter dereferences
 * mRequestCreator. circular(boolean) and fitCenter throw instead of configuring anything.
 */
package com.solvero.appbase.util.image;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.system.Log;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Picasso加载图片
 */
class PicassoAgent extends LoadImageAgent {

    private Picasso mPicasso;
    private RequestCreator mRequestCreator;

    /**
     * These fields mirror the request settings only for the fallback in into; mLoadObj holds the
     * corrected URL or the raw File, resource ID or Uri.
     */
    private Object mLoadObj;
    private int mPlaceholderResId;
    private int mErrorResId;
    private int mTargetWidth;
    private int mTargetHeight;
    private boolean mCircular;
    private ImageView.ScaleType mScaleType;

    private ImageView mTarget;

    public PicassoAgent() {
        mPicasso = Picasso.with(AppBase.app());
    }

    @Override
    public PicassoAgent load(String url) {
        mLoadObj = correctUrl(url);
        mRequestCreator = mPicasso.load((String)mLoadObj);
        return this;
    }

    @Override
    public PicassoAgent load(File file) {
        mLoadObj = file;
        mRequestCreator = mPicasso.load(file);
        return this;
    }

    @Override
    public PicassoAgent load(int id) {
        mLoadObj = id;
        mRequestCreator = mPicasso.load(id);
        return this;
    }

    @Override
    public PicassoAgent load(Uri uri) {
        mLoadObj =uri;
        mRequestCreator = mPicasso.load(uri);
        return this;
    }

    @Override
    public PicassoAgent resize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
        mRequestCreator = mRequestCreator.resize(width, height);
        return this;
    }

    /**
     * resize also stores the diameter in mTargetWidth and mTargetHeight, so the fallback gets both
     * the size and the circular flag.
     */
    @Override
    public LoadImageAgent circular(int radius) {
        // 设置圆形
        mCircular = true;
        // 重设尺寸为圆直径
        resize(radius, radius);
        // 转换成圆形
        mRequestCreator = mRequestCreator.transform(new CircleTransform());
        return this;
    }

    @Override
    public LoadImageAgent circular(boolean circular) {
        // 此种写法不支持，因为转圆时已经重设了图片尺寸，所以需要调用circular(int radius)方法
        throw new RuntimeException("不支持此方法");
    }

    @Override
    public PicassoAgent placeholder(int id) {
        mPlaceholderResId = id;
        mRequestCreator = mRequestCreator.placeholder(id);
        return this;
    }

    @Override
    public PicassoAgent error(int id) {
        mErrorResId = id;
        mRequestCreator = mRequestCreator.error(id);
        return this;
    }

    @Override
    public PicassoAgent centerCrop() {
        mScaleType = ImageView.ScaleType.CENTER_CROP;
        mRequestCreator = mRequestCreator.centerCrop();
        return this;
    }

    @Override
    public LoadImageAgent fitCenter() {
        // 不支持fitCenter
        throw new RuntimeException("不支持此方法");
    }

    @Override
    public PicassoAgent centerInside() {
        mScaleType = ImageView.ScaleType.CENTER_INSIDE;
        mRequestCreator = mRequestCreator.centerInside();
        return this;
    }

    @Override
    public void into(ImageView target) {
        mTarget = target;
        // Only onError is overridden, so success needs no handling; the fallback requires a
        // non-null source and, for a String source, one that passes isValidUrl.
        mRequestCreator.into(target, new Callback.EmptyCallback() {
            @Override
            public void onError() {
                // 图片加载失败
                if (mLoadObj != null && (!(mLoadObj instanceof String) || isValidUrl((String)mLoadObj))) {
                    // 若加载失败，尝试使用xUtils加载
                    try {
                        Log.n.i("picasso加载图片失败，使用xUtil");
                        // Replays the recorded settings on a fresh xUtils agent. Resource IDs and
                        // Uris reach XUtilsAgent overloads that throw, so the catch ends those
                        // fallbacks. A null mScaleType leaves its scale setting alone.
                        xUtils()
                                .load(mLoadObj)
                                .error(mErrorResId)
                                .placeholder(mPlaceholderResId)
                                .resize(mTargetWidth, mTargetHeight)
                                .circular(mCircular)
                                .scaleType(mScaleType)
                                .into(mTarget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.n.i("图片链接无效");
                }
            }
        });
    }

    private boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && url.length() > 10;
    }
}
