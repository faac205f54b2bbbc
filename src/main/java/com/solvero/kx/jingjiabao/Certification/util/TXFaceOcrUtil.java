/*
 * Runs a face-liveness check with WbCloudFaceVerifySdk in two stages. initSdk logs in with a
 * Bundle of inputs, and only its success callback starts startWbFaceVeirifySdk, whose onFinish
 * receives the result. A loading dialog on the BaseActivity is shown before each stage and closed
 * in the callback that ends it. The option flags are static and shared by every instance, while
 * userId, nonce and keyLicence belong to each instance. Results are only logged or toasted;
 * nothing is handed back to the caller.
 */
package com.solvero.kx.jingjiabao.Certification.util;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvero.appbase.ui.base.BaseActivity;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public class TXFaceOcrUtil {
    private static final String TAG = "TXFaceOcrUtil";
    /**
     * Set once at construction from the current time, e.g. "WbFaceVerifyAll" followed by the
     * millisecond count, and replaced in onFinish when the comparison type is not "idCard".
     */
    private String userId = "WbFaceVerifyAll" + System.currentTimeMillis();
    /**
     * Static, so a change here applies to every instance; onFinish also reads it to decide whether
     * to show a toast.
     */
    private static boolean isShowSuccess = true;    // 刷脸成功后是否显示结果页由该变量控制，默认为true（显示）
    private static boolean isShowFail = true;       // 刷脸失败后是否显示结果页由该变量控制，默认为true（显示）
    private static String color = "black"; // 页面的主题色
    private static boolean isRecordVideo = true; // 刷脸过程中是否录制视频
    private static boolean isEnableCloseEyes = false; // 是否开启闭眼、张嘴和摇头功能
    private static boolean isPlayVoice = true; // 是否开启语音播报功能
    /**
     * Sent to the SDK and also checked in onFinish to decide whether userId must be renewed.
     */
    private static String compareType = "idCard"; // 对比类型， "idCard"：和身份证比对， "ref": 注册比对
    /**
     * Passed unchanged into every InputData this instance builds.
     */
    private String nonce = "52014832029547845621032584562012"; // 唯一随机字符串

    private String keyLicence = "YOUR_KEY_LICENCE"; // 授权有效的licence

    /**
     * 开启刷脸
     *
     * @param mode  刷脸模式
     * @param idNo   身份证号
     * @param name   姓名
     * @param sign   签名
     * @param orderNo  签约订单号
     */
    public void openCloudFaceService(final BaseActivity context, FaceVerifyStatus.Mode mode
            ,String idNo
            ,String name
            ,String sign
            ,String orderNo) {
        Log.e(TAG, "openCloudFaceService");

        Bundle inputData = new Bundle();

        // Order of the InputData arguments: order number, name, ID number, the literal "1.0.0",
        // nonce, userId, sign, mode, licence.
        inputData.putSerializable("inputData",
                new WbCloudFaceVerifySdk.InputData(orderNo, name, idNo, "1.0.0", nonce, userId, sign, mode, keyLicence));
        inputData.putBoolean("showSuccessPage", isShowSuccess); // 设置刷脸成功后是否显示结果页面
        inputData.putBoolean("showFailPage", isShowFail); // 设置刷脸失败后是否显示结果页面
        inputData.putString("colorMode", color); // 设置页面的主题色，"white"（白色） 或者 "black"（黑色）
        inputData.putBoolean("videoUpload", isRecordVideo); // 设置刷脸过程中是否录制视频
        inputData.putBoolean("enableCloseEyes", isEnableCloseEyes); // 设置是否开启闭眼、张嘴和摇头功能，true（开启）或者 false（关闭）
        inputData.putBoolean("playVoice", isPlayVoice); // 设置是否开启语音播报功能，true（开启）或者 false（关闭）
        // Log reflow is always switched on here and is not tied to any field.
        inputData.putBoolean("isEnableLog", true); // 是否开启日志回流的开关

        inputData.putString("compareType", compareType); // 设置对比类型，"idCard"（和身份证比对） 或者 "ref"（注册比对）
        Log.e(TAG, "WbCloudFaceVerifySdk initSdk");
        // The first loading dialog covers the login stage and is closed in onLoginSuccess or
        // onLoginFailed.
        context.getLoadingDialogManager().showLoadingDialog();
        WbCloudFaceVerifySdk.getInstance().initSdk(context, inputData,
                new WbCloudFaceVeirfyLoginListner() {
                    @Override
                    public void onLoginSuccess() {
                        Log.i(TAG, "onLoginSuccess");
                        // Closed and at once reopened so that a loading dialog stays up for the
                        // whole verification stage until onFinish closes it.
                        context.getLoadingDialogManager().closeLoadingDialog();
                        context.getLoadingDialogManager().showLoadingDialog();
                        // Verification is started only from the login success callback, so it
                        // never runs after a failed login.
                        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,
                                new WbCloudFaceVeirfyResultListener() {
                                    @Override
                                    public void onFinish(WbFaceVerifyResult result) {
                                        // Closed first so the dialog goes away whatever the
                                        // outcome, including a null result.
                                        context.getLoadingDialogManager().closeLoadingDialog();
                                        if (result != null) {
                                            if (result.isSuccess()) {
                                                Log.d(TAG, "刷脸成功!"
                                                        + " liveRate=" + result.getLiveRate()
                                                        + "; similarity=" + result.getSimilarity());
                                                // The toast appears only when the SDK's own success
                                                // page is turned off, so the user still gets some
                                                // feedback.
                                                if (!isShowSuccess) {
                                                    Toast.makeText(context,"刷脸成功",Toast.LENGTH_SHORT).show();
                                                }
                                            } else { //刷脸不成功
                                                WbFaceError error = result.getError();
                                                if (error != null) {
                                                    Log.d(TAG, "刷脸失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                                    // For comparison-server errors the live rate and
                                                    // similarity are logged as well.
                                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                                    }
                                                    if (!isShowSuccess) {
                                                        Toast.makeText(context,"刷脸失败!" + error.getDesc(),Toast.LENGTH_LONG).show();
                                                    }
                                                }else{
                                                    Log.e(TAG, "sdk返回error为空！");
                                                }
                                            }
                                        } else {
                                            Log.e(TAG, "sdk返回结果为空！");
                                        }

                                        // 非身份证比对时，下一次刷脸需要更新userId
                                        if (!compareType.equals("idCard")) {
                                            Log.d(TAG, "更新userId");
                                            userId = "WbFaceVerifyREF" + System.currentTimeMillis();
                                        }

                                    }
                                });

                    }

                    /**
                     * 授权过程中发生错误，用以判断错误原因
                     */
                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        Log.i(TAG, "onLoginFailed!");
                        // Closes the login-stage dialog; no verification stage follows a failed
                        // login.
                        context.getLoadingDialogManager().closeLoadingDialog();
                        if (error != null) {
                            Log.d(TAG, "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                            // Parameter errors get their own toast text so they can be told apart
                            // from other login failures.
                            if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                                Toast.makeText(context,"传入参数有误！" + error.getDesc(),Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,"登录刷脸sdk失败！" + error.getDesc(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e(TAG, "sdk返回error为空！");
                        }

                    }
                });
    }




}
