/*
 * Holds the fixed Chinese texts for the face-verification failure prompt: a title, two numbered
 * hints, a notice for when the failure limit is exceeded, labels for the name and ID card rows,
 * and the left and right button captions.
 */
package com.solvero.kx.jingjiabao.Certification.constant;

public class FaceVerifyConstants {
    //认证失败提示样式
    //标题
    public static final String FACE_VERIFY_FAIL_TITLE = "刷脸认证失败~";
    //提示1
    public static final String FACE_VERIFY_FAIL_MESSAGE1 = "1、请检查身份证、姓名是否有误，如果有误请返回修改";
    //提示2
    public static final String FACE_VERIFY_FAIL_MESSAGE2 = "2、如果姓名和身份证没有问题，请试试重新拍照";
    //提示3
    public static final String FACE_VERIFY_FAIL_MESSAGE3 = "刷脸认证失败次数超过上限，请等待人工认证";
    //认证信息姓名
    public static final String FACE_VERIFY_FAIL_NAME = "姓名";
    //认证信息身份证号
    public static final String FACE_VERIFY_FAIL_IDCARD = "身份证";
    //认证失败按钮左边文本框内容
    public static final String FACE_VERIFY_FAIL_LEFT_BUTTON = "重新拍照";
    //认证失败按钮右边文本框内容
    public static final String FACE_VERIFY_FAIL_RIGHT_BUTTON = "返回修改";
}
