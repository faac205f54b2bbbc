package com.solvero.kx.jingjiabao.camera.base;

import android.content.DialogInterface;

public interface ActivityResponsable {

    /**
     * 弹出Toast
     *
     * @param msg 内容
     * @param duration 时长 0|1
     */
    void toast(String msg, int duration);

    /**
     * 弹出对话框
     *
     * @param title 标题
     * @param msg 内容
     * @param positiveText 确定名称
     * @param positiveCallback 确定回调
     * @param negativeText 取消名称
     * @param negativeCallback 取消回调
     */
    void alert(String title, String msg, String positiveText, DialogInterface.OnClickListener positiveCallback, String negativeText, DialogInterface.OnClickListener negativeCallback);

    /**
     * 弹出对话框
     *
     * @param title 标题
     * @param msg 内容
     * @param positiveText 确定名称
     * @param positiveCallback 确定回调
     * @param negativeText 取消名称
     * @param negativeCallback 取消回调
     * @param cancelable 可取消
     */
    void alert(String title, String msg, String positiveText, DialogInterface.OnClickListener positiveCallback, String negativeText, DialogInterface.OnClickListener negativeCallback, Boolean cancelable);

    /**
     * 显示进度条
     * @param msg 内容
     */
    void showProgressDialog(String msg);

    /**
     * 显示进度条
     * @param msg 内容
     * @param cancelable 可取消
     * @param cancelCallback 取消回调
     */
    void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelCallback);

    /**
     * 取消进度条
     */
    void dismissProgressDialog();
}
