/*
 * Holds the color and size of a blank strip. EmptyViewHolder reads these values in bindModel to
 * paint and size its view.
 */
package com.solvero.appbase.ui.detail_page.model;

/**
 * 代表一个空的空间（含颜色，可以代表分割线）
 */
public class EmptyModel extends Model {
    /**
     * Defaults to 0, which as an Android color int is fully transparent.
     */
    private int mColor;
    private int mHeight = -1; // -1 高度为0
    private int mWidth = -1; // -1 屏幕宽度

    public EmptyModel() {

    }

    public EmptyModel(int color, int height, int width) {

        mColor = color;
        mHeight = height;
        mWidth = width;
    }

    public int getColor() {
        return mColor;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Setters return this so calls chain, as in new EmptyModel().setColor(c).setHeight(h).
     */
    public EmptyModel setColor(int color) {
        mColor = color;
        return this;
    }

    public EmptyModel setHeight(int height) {
        mHeight = height;
        return this;
    }

    public EmptyModel setWidth(int width) {
        mWidth = width;
        return this;
    }

}
