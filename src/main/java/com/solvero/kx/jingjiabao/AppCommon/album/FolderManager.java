/*
 * Groups image paths into folders keyed by the absolute path of their parent directory, next to
 * one all-photos folder with dir "/" that receives every accepted image. AlbumActivity feeds it
 * paths through addImagePath. It then reads the folder list for the popup and, by dir key, each
 * folder's path list and name for the grid and the label.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装 所有相册集合的. 和 每个相册内照片集合的
 */
public class FolderManager {
    /**
     * 所有相册照片信息; there from the start, with no cover, so a storage with no image still has it
     */
    private FolderModel mAllPhoto = new FolderModel();
    /**
     * key:路径名称,   value: 对应的相册和照片
     */
    private Map<String, FolderModel> mImagePathMap = new HashMap<>();

    public FolderManager() {
        mAllPhoto.setDir("/");
        mAllPhoto.setFirstImgPath("");
    }

    /**
     * 0 if no image was accepted.
     */
    public int getAllCount() {
        return mAllPhoto.getCount();
    }

    /**
     * Builds a fresh list on each call: all-photos first, then the other folders in HashMap order,
     * which is unspecified. The models inside are the live ones.
     */
    public List<FolderModel> getFolderModelList() {
        List<FolderModel> folderModels = new ArrayList<>();

        folderModels.add(mAllPhoto);
        folderModels.addAll(mImagePathMap.values());

        return folderModels;
    }

    public boolean addImagePath(String imgPath) {
        File imgFile = new File(imgPath);
        File parentFile = imgFile.getParentFile();
        if (parentFile == null)    // 没有父级, 那么就不算图片
            return false;

        // The file name is the part after the last separator, e.g. /sdcard/DCIM/a.jpg gives a.jpg,
        // and is checked by ImageFilenameFilter together with the parent folder.
        int index = imgPath.lastIndexOf(File.separator);
        String imgName = index < 0 ? imgPath : imgPath.substring(index + 1, imgPath.length());
        if (ImageFilenameFilter.instance.accept(parentFile, imgName)) {
            String dirPath = parentFile.getAbsolutePath();
            FolderModel folderModel = mImagePathMap.get(dirPath);
            if (folderModel == null) {//如果此相册还没加进来
                folderModel = new FolderModel();

                folderModel.setDir(dirPath);
                // The first accepted image of a folder becomes its cover.
                folderModel.setFirstImgPath(imgPath);
                mImagePathMap.put(dirPath, folderModel);
            }

            folderModel.addImagePath(imgPath);

            /**
             * 添加到   全部照片 中
             */
            if (mAllPhoto.getCount() == 0) {
                // The first accepted image overall replaces the all-photos cover.
                mAllPhoto.setFirstImgPath(imgPath);
            }
            mAllPhoto.addImagePath(imgPath);

            return true;
        }

        return false;
    }

    /**
     * 根据相册路径获取所有照片路径
     *
     * @param dirPath 相册路径
     */
    public ArrayList<String> getFilePathList(String dirPath) {
        // Both lookups return null for an empty or unknown key, and "/" maps to the all-photos
        // folder. The list returned is the folder's own list, not a copy.
        if (TextUtils.isEmpty(dirPath))
            return null;

        if ("/".equals(dirPath))
            return mAllPhoto.getImageList();

        FolderModel folderModel = mImagePathMap.get(dirPath);
        if (folderModel != null) {
            return folderModel.getImageList();
        }

        return null;
    }

    /**
     * Uses the same key rules as getFilePathList and returns the name FolderModel derived from the
     * dir.
     */
    public String getDirName(String dirPath) {
        if (TextUtils.isEmpty(dirPath))
            return null;

        if ("/".equals(dirPath))
            return mAllPhoto.getName();

        FolderModel folderModel = mImagePathMap.get(dirPath);
        if (folderModel != null) {
            return folderModel.getName();
        }

        return null;
    }
}
