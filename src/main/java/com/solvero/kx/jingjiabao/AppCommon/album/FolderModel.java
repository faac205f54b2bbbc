/*
 * Holds one folder's dir key, display name, cover path and image paths, with count kept equal to
 * the size of the path list.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import java.util.ArrayList;

/**
 * 这个类, 封装 每个相册中的{图片数量,相册路径,相册标题,相册中图片路径集合}
 */
class FolderModel {
    private int count;

    private String dir;
    private String firstImgPath;
    private String name;

    private ArrayList<String> imageList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    String getFirstImgPath() {
        return firstImgPath;
    }

    void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    String getDir() {
        return dir;
    }

    void setDir(String dir) {
        this.dir = dir;

        // The name is derived from the dir: "/" is the all-photos folder, and any other dir takes
        // the text after its last slash, e.g. /sdcard/DCIM gives DCIM.
        if ("/".equals(dir))
            this.name = "全部";
        else {
            int lastIdx 	= this.dir.lastIndexOf("/");
            this.name 		= this.dir.substring(lastIdx + 1);
        }
    }

    public void addImagePath(String imgPath) {
        imageList.add(imgPath);
        // count is only updated here, so adding through the list from getImageList would leave it
        // stale; duplicate paths are kept.
        count = imageList.size();
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
