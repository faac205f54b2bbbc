/*
 * Runs account flows against the server through HttpClient and reports the outcome to the caller's
 * HttpCallBackListener. The public entry points chain steps. doLogin first stores a server time
 * offset, then loads the RSA public key, then posts the login. doRegister and doResetPassword load
 * the key and then post. A successful login, register, reset or fastLogin parses the response into
 * a LoginModel, saves it and passes it on in a new HttpResult; if parsing returns null, the
 * listener gets a SYSTEM failure with DES_ERROR. Failures from earlier steps are passed to the
 * listener unchanged.
 */
package com.solvero.kx.jingjiabao.Account;

import android.os.SystemClock;
import android.text.TextUtils;

import com.solvero.appbase.util.http.ErrorCode;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.security.EncryptUtil;
import com.solvero.appbase.util.security.RSA;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;

import org.xutils.common.util.MD5;

public class AccountAction {

    /**
     * Only static methods are offered; the private constructor prevents instances.
     */
    private AccountAction() {
    }

    /**
     * The login request goes out only after both the time sync and the key load succeed; if either
     * fails, the flow ends with that failure. callBackListener must not be null, because the
     * failure paths call it without a check.
     */
    public static void doLogin(final String phoneNumber, final String password, final boolean isRememberPwd, final HttpCallBackListener callBackListener) {
        //首先校准下时间
        adjustSystemTime(new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                //登录
                updateLoginRASKey(new HttpCallBackListener() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        login(phoneNumber, password, isRememberPwd, callBackListener);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult result) {
                        callBackListener.onFailure(errorType, result);
                    }
                });
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }
    /**
     * The reset request is posted only after the RSA key has been loaded; if loading fails, the
     * caller gets the failure and nothing is sent.
     */
    public static void doResetPassword(final String mobile, final String password, final String auth_code, final HttpCallBackListener callBackListener) {
        updateLoginRASKey(new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                resetPassword(mobile, password, auth_code, callBackListener);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }

    public static void doRegister(final String mobile, final String password, final String auth_code, final String registerCityCode, final String BMID, final HttpCallBackListener callBackListener) {
        //先更新RSA密钥
        updateLoginRASKey(new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                // BMID is handed to register, where the parameter is named BDID.
                register(mobile, password, auth_code, registerCityCode, BMID, callBackListener);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }

    /**
     * Posts at once, with no time sync or key load. The reply is handled like a login reply, but
     * no username or password is stored.
     */
    public static void fastLogin(final HttpCallBackListener callBackListener) {
        HttpClient.post(HttpParamsUtil.fastLogin(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                LoginModel loginModel = LoginModel.parse(result.getDataAsString());
                if (loginModel != null) {
                    loginModel.save();
                    callBackListener.onSuccess(new HttpResult(result.getCode(), result.getMsg(), loginModel));
                } else {
                    callBackListener.onFailure(ErrorType.SYSTEM, new HttpResult(ErrorCode.DES_ERROR, null));
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }

    private static void login(final String user_no, final String password, final boolean isRememberPwd, final HttpCallBackListener callBackListener) {
        MD5.md5(password);
        HttpClient.post(HttpParamsUtil.login(user_no, password), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                //记住用户名和密码
                SharedPreferences.putString("logined_username", user_no);
                // The flag is written on every successful login. des_pwd is only overwritten when
                // the flag is true, so a password stored earlier stays in place after a login with
                // the flag off.
                SharedPreferences.putBoolean("remember_pwd", isRememberPwd);
                if (isRememberPwd) {
                    try {
                        // The DES key is the first 8 characters of the MD5 of the IMEI, so
                        // decrypting des_pwd needs the same IMEI-derived key. An empty hash skips
                        // the save. Any exception is printed and the login still goes on.
                        String deviceMd5 = EncryptUtil.md5(SystemUtil.getIMEI());
                        if (!TextUtils.isEmpty(deviceMd5)) {
                            SharedPreferences.putString("des_pwd", EncryptUtil.encryptDES(password, deviceMd5.substring(0, 8)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Parsing runs after the preference writes, so a reply that fails to parse still
                // leaves the username and flag stored while the caller gets a failure.
                LoginModel loginModel = LoginModel.parse(result.getDataAsString());
                if (loginModel != null) {
                    loginModel.save();
                    callBackListener.onSuccess(new HttpResult(result.getCode(), result.getMsg(), loginModel));
                } else {
                    callBackListener.onFailure(ErrorType.SYSTEM, new HttpResult(ErrorCode.DES_ERROR, null));
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }

    /**
     * Always turns remember-password on and stores the DES-encrypted password the same way login
     * does. The username saved is the one from the parsed LoginModel, not mobile, and it is saved
     * only when parsing succeeds.
     */
    private static void register(final String mobile, final String password, final String authCode, final String registerCityCode, final String BDID, final HttpCallBackListener callBackListener) {
        MD5.md5(password);
        HttpClient.post(HttpParamsUtil.register(mobile, password, authCode, registerCityCode, BDID), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                //记住密码
                SharedPreferences.putBoolean("remember_pwd", true);
                try {
                    String deviceMd5 = EncryptUtil.md5(SystemUtil.getIMEI());
                    if (!TextUtils.isEmpty(deviceMd5)) {
                        SharedPreferences.putString("des_pwd", EncryptUtil.encryptDES(password, deviceMd5.substring(0, 8)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String dataAsString = result.getDataAsString();
                LoginModel loginModel = LoginModel.parse(dataAsString);
                if (loginModel != null) {
                    loginModel.save();
                    SharedPreferences.putString("logined_username", loginModel.getUserNo());
                    callBackListener.onSuccess(new HttpResult(result.getCode(), result.getMsg(), loginModel));
                } else {
                    callBackListener.onFailure(ErrorType.SYSTEM, new HttpResult(ErrorCode.DES_ERROR, null));
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }

    /**
     * Saves user_no as the last username before parsing. The remember flag and des_pwd are left
     * unchanged.
     */
    private static void resetPassword(final String user_no, final String password, final String authCode, final HttpCallBackListener callBackListener) {
        MD5.md5(password);
        HttpClient.post(HttpParamsUtil.resetPassword(user_no, password, authCode), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                //记住用户名
                SharedPreferences.putString("logined_username", user_no);
                LoginModel loginModel = LoginModel.parse(result.getDataAsString());
                if (loginModel != null) {
                    loginModel.save();
                    callBackListener.onSuccess(new HttpResult(result.getCode(), result.getMsg(), loginModel));
                } else {
                    callBackListener.onFailure(ErrorType.SYSTEM, new HttpResult(ErrorCode.DES_ERROR, null));
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                callBackListener.onFailure(errorType, result);
            }
        });
    }

    public static void adjustSystemTime(final HttpCallBackListener callBackListener) {
        //校准系统时间
        final long requestTime = System.currentTimeMillis();
        HttpClient.post(HttpParamsUtil.systemTime(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                //计算时间差
                long responseTime = System.currentTimeMillis();
                // Server time plus half the round trip gives the server's time at arrival;
                // subtracting elapsedRealtime, which counts from boot and ignores changes to the
                // device clock, leaves an offset. Example: server 1,000,000 ms, round trip 200 ms,
                // elapsedRealtime 50,000 ms gives 1,000,000 + 100 − 50,000 = 950,100, so
                // elapsedRealtime + diff estimates server time.
                long diff = result.getDataAsLong() + (responseTime - requestTime) / 2 - SystemClock.elapsedRealtime();
                SharedPreferences.putLong("servetime_diff", diff);
                // Unlike the other methods here, this one accepts a null listener, so it can also
                // be called just to store the offset.
                if (callBackListener != null) {
                    callBackListener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                if (callBackListener != null) {
                    callBackListener.onFailure(errorType, result);
                }
            }
        });
    }

    /**
     * The request is sent with no listener, and the local login is cleared at once, whatever the
     * server replies.
     */
    public static void logout() {
        //向服务器注销
        HttpClient.post(HttpParamsUtil.logout(), null);
        LoginModel.clear();
    }

    /**
     * Makes no network call: it loads the public key from a fixed literal and calls the listener
     * synchronously. On success the listener gets code 200 with the processed key as data;
     * otherwise it gets an APPLICATION failure with RSA_ERROR.
     */
    private static void updateLoginRASKey(HttpCallBackListener listener) {
        if (!TextUtils.isEmpty("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMGrFTqfZvO4wi/JTaZ2Qny8RGKG0OA7G9o2ndidJZMfHcWpv91fwit+ziG/mvKxf2wZEKYUBop1JfTJLurhgEUKX6cA3/3XxvpiELWyLZE7GO0ulst/nEmce2djmHlevnv2bencJ6IIV7LoV1yQeDceFTtM8NDPVM9K1a4gZMcwIDAQAB")) {
            String publicKStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMGrFTqfZvO4wi/JTaZ2Qny8RGKG0OA7G9o2ndidJZMfHcWpv91fwit+ziG/mvKxf2wZEKYUBop1JfTJLurhgEUKX6cA3/3XxvpiELWyLZE7GO0ulst/nEmce2djmHlevnv2bencJ6IIV7LoV1yQeDceFTtM8NDPVM9K1a4gZMcwIDAQAB";
            // Removes PEM header and footer lines and newlines, so only the base64 body reaches
            // RSA.loadPublicKey.
            String newStr = publicKStr.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replace("\n", "");
            RSA.loadPublicKey(newStr);
            if (listener != null) {
                listener.onSuccess(new HttpResult(200, "success", newStr));
            }
        } else {
            if (listener != null) {
                listener.onFailure(ErrorType.APPLICATION, new HttpResult(ErrorCode.RSA_ERROR, null));
            }
        }
    }
}
