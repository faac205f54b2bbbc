/*
 * Defines a fluent builder that loads an image into an ImageView. Callers pick a source with load,
 * chain size, shape, placeholder and scale settings, and finish with into, each setter returning
 * the agent. Subclasses implement the abstract steps. The base class adds type dispatch,
 * density-based size conversion, ScaleType mapping and URL correction. The density helpers read
 * x.app(), so xUtils must be initialized before they are used.
 */
package com.solvero.appbase.util.image;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import org.xutils.x;

/**
 * 图片加载代理
 */
public abstract class LoadImageAgent {

    /**
     * 创建图片加载器（当前由xUtils实现）
     */
    public static LoadImageAgent picasso() {
        return new XUtilsAgent();
    }

    /**
     * 创建xUtils加载器
     */
    public static LoadImageAgent xUtils() {
        return new XUtilsAgent();
    }

    /**
     * 设置图片全路径，本地或网络
     *
     * @param obj 图片全路径，支持String、Integer（drawable资源ID）、File、Uri类型
     */
    public LoadImageAgent load(Object obj) {
        // Dispatches on runtime type to the typed overloads, and null goes to load(String). Other
        // types throw RuntimeException, as can subclass overloads they do not support. Returns
        // this rather than the overload's result.
        if (obj == null || obj instanceof String) {
            load((String)obj);
        } else if (obj instanceof File) {
            load((File)obj);
        } else if (obj instanceof Integer || obj.getClass() == int.class) {
            load((int)obj);
        } else if (obj instanceof Uri) {
            load((Uri)obj);
        } else {
            throw new RuntimeException("不支持的类型");
        }
        return this;
    }

    /**
     * 设置图片加载路径，仅适用于网络
     *
     * @param url 图片全路径
     */
    public abstract LoadImageAgent load(String url);

    /**
     * 设置图片加载路径，仅适用于本地
     *
     * @param file 图片本地文件
     */
    public abstract LoadImageAgent load(File file);

    /**
     * 设置图片加载路径，仅适用于drawable资源文件
     *
     * @param id drawable资源ID
     */
    public abstract LoadImageAgent load(int id);

    /**
     * 设置图片加载路径，仅适用于本地
     *
     * @param uri 图片本地文件
     */
    public abstract LoadImageAgent load(Uri uri);

    /**
     * 重置导出图片尺寸
     * @param width 导出后图片宽度
     * @param height 导出后图片高度
     */
    public abstract LoadImageAgent resize(int width, int height);

    /**
     * 重置导出图片尺寸
     * @param width 导出后图片宽度
     * @param height 导出后图片高度
     */
    public LoadImageAgent resizeFitPX(int width, int height) {
        // Converts pixels to dp first, so 300 px at density 3.0 becomes 100 dp, before resizeFitDP
        // applies its own factor.
        float density = x.app().getResources().getDisplayMetrics().density;
        return resizeFitDP(width / density, height / density);
    }

    /**
     * 重置导出图片尺寸
     * @param width 导出后图片宽度
     * @param height 导出后图片高度
     */
    public LoadImageAgent resizeFitDP(float width, float height) {
        // 缩放系数取屏幕密度的一半，最小为1
        float densityBorder = Math.max(1, x.app().getResources().getDisplayMetrics().density / 2f);
        // At density 3.0 the factor is 1.5, so 100 dp becomes 150; at density 1.5 the factor is
        // clamped to 1, so 100 stays 100. Math.round keeps the sizes integral.
        resize(Math.round(width * densityBorder), Math.round(height * densityBorder));
        return this;
    }

    /**
     * 设置成圆形图片
     * @param radius 图片边长（圆直径）
     */
    public abstract LoadImageAgent circular(int radius);

    /**
     * 设置是否为圆形图片
     * @param circular true/false
     */
    public abstract LoadImageAgent circular(boolean circular);

    /**
     * 设置成圆形图片
     * @param radius 图片边长（圆直径）
     */
    public LoadImageAgent circularFitDP(float radius) {
        // 缩放系数取屏幕密度除以1.5，最小为1
        float densityBorder = Math.max(1, x.app().getResources().getDisplayMetrics().density / 1.5f);
        // At density 3.0 the factor is 2, so a radius of 40 becomes 80.
        circular(Math.round(radius * densityBorder));
        return this;
    }

    /**
     * 设置加载占位图片
     * @param id drawable资源文件ID
     */
    public abstract LoadImageAgent placeholder(int id);

    /**
     * 设置加载失败占位图片
     * @param id drawable资源文件ID
     */
    public abstract LoadImageAgent error(int id);

    /**
     * center crop
     */
    public abstract LoadImageAgent centerCrop();

    /**
     * fit center
     */
    public abstract LoadImageAgent fitCenter();

    /**
     * center inside
     */
    public abstract LoadImageAgent centerInside();

    /**
     * 设置scaleType属性
     * @param type 支持CENTER_CROP, CENTER_INSIDE, FIT_CENTER
     */
    public LoadImageAgent scaleType(ImageView.ScaleType type) {
        // A null type leaves the scale setting unchanged; any other type, such as FIT_XY, throws.
        if (type != null) {
            switch (type) {
                case CENTER_CROP:
                    centerCrop();
                    break;

                case FIT_CENTER:
                    fitCenter();
                    break;

                case CENTER_INSIDE:
                    centerInside();
                    break;

                default:
                    throw new RuntimeException("不支持的类型");
            }
        }
        return this;
    }

    /**
     * 给控件绑定图片
     * @param target 目标控件
     */
    public abstract void into(ImageView target);

    /**
     * 清空当前加载的图片缓存，目前仅支持xUtil清除内存缓存和硬盘缓存
     */
    public static void clear() {
        // 1.清除内存缓存
        x.image().clearMemCache();
        // 2.清除硬盘缓存
        x.image().clearCacheFiles();
    }

    String correctUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("//")) {
                // 缺少协议时补全为https
                url = url.replaceFirst("//", "https://");
            } else if (url.startsWith("https://https://")) {
                url = url.replaceFirst("https://https://", "https://");
            }
        }

        return url;
    }
}
