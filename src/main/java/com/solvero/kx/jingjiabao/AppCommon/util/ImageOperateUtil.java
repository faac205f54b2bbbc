/*
 * Builds resized image URLs for car pictures on the image host by appending an OSS resize query
 * with a target width. Any other URL, or one that already has the query, is returned unchanged.
 */
package com.solvero.kx.jingjiabao.AppCommon.util;

import android.text.TextUtils;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

import java.util.Locale;

public class ImageOperateUtil {

    /**
     * All four sizes come from the same two dimension resources and are computed once, when the
     * class loads; the compatible pair is what thumbCarCommonImg uses.
     */
    public static final int THUMB_CAR_COMPATIBLE_WIDTH = DimenUtils.getCompatibleDimen(R.dimen.thumb_img_width);
    public static final int THUMB_CAR_COMPATIBLE_HEIGHT = DimenUtils.getCompatibleDimen(R.dimen.thumb_img_height);
    public static final int THUMB_CAR_WIDTH = DimenUtils.getDimension(R.dimen.thumb_img_width);
    public static final int THUMB_CAR_HEIGHT = DimenUtils.getDimension(R.dimen.thumb_img_height);

    /**
     * 车辆图片缩略图
     */
    public static String thumbCarCommonImg(String originUrl) {
        if (!TextUtils.isEmpty(originUrl)
                && originUrl.startsWith("http://image.photo-host.example")
                && !originUrl.contains("?x-oss-process")) {
            // A fixed locale keeps the width written with plain ASCII digits.
            return String.format(Locale.CHINA, "%s?x-oss-process="
                    + "image/resize,w_%d", originUrl, THUMB_CAR_COMPATIBLE_WIDTH);
        }
        return originUrl;
    }

    /**
     * 车辆图片尺寸
     */
    public static String carImg(String originUrl, int compatibleWidth) {
        // Same rules as thumbCarCommonImg, but with the width supplied by the caller.
        if (!TextUtils.isEmpty(originUrl)
                && originUrl.startsWith("http://image.photo-host.example")
                && !originUrl.contains("?x-oss-process")) {
            return String.format(Locale.CHINA, "%s?x-oss-process="
                    + "image/resize,w_%d", originUrl, compatibleWidth);
        }
        return originUrl;
    }

}
