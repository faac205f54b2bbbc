package com.solvero.kx.jingjiabao.MainMenu.utils;

import android.Manifest;

/**
 * 各功能需要申请的运行时权限
 */
public class PermisionUtils {

    /** 存储卡读写 (查看pdf, 配置数据库) */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** 拍照上传 (相机, 相册) */
    public static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** 认证签约 (证件拍照, 人脸识别, 配置数据库) */
    public static final String[] PERMISSIONS_CERT_SIGN = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** 首页初始化 (配置数据库, weex页面, 推送) */
    public static final String[] PERMISSIONS_WEEX = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
}
