/*
 * Opens script-driven pages by path, either directly or through a page class whose EasyOpenAnn
 * annotation supplies the title, login flag and parameter names, and routes results back to the
 * caller. A static block builds a page-class-to-path index from WXEventModule.JSFile2LocalViewMap,
 * and the class-based methods resolve their path through it. When a page needs login and
 * LoginModel.load() returns null, the login page opens instead, with the real path stored under
 * the target key so that openTarget can forward there later. Pages report results with setResult,
 * keyed by path, and callers read them back as EasyResult through getResult or getAndClearResult.
 */
package com.solvero.kx.jingjiabao.AppCommon.easy_open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.weex.extend.WXNativeBridge;
import com.solvero.weex.extend.module.WXEventModule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 便捷打开H5页面
 *
 * <p/>
 * 使用方法如下
 * 1. 定义jsPath一个String常量  例如商户信息"PersonalInfo/MyInfo.js"
 * 2. 关联一个Activity
 * 3. 在{@link WXEventModule}的JSFile2LocalViewMap里添加jsPath和Activity关系
 * 4. 在{@link EasyOpenUtil}里配置每个js是否需要登录,不要登录就不配置(默认不登录),
 * 需要登录就sNeedLoginJsPath.add("PersonalInfo/MyInfo.js");
 * 5. 如果没有使用到open(Context, Class, Object...)  则不必给Activity添加@EasyOpenAnn注解
 * 否则在Activity上面统一加入注解即可  最好使用{@link EasyParams}对象获取传递的值
 * {@link EasyParams#getString(String)}或者
 *
 * @see EasyParams#get(String)
 * @see EasyParams#get(String, Object)
 * 6. 未登录的时候跳转到登录页面的path是"Account/Login.js"  登录成功后跳到对应页面
 *
 * <p/>
 * @see EasyOpenUtil#open(Context, String, HashMap)
 * @see EasyOpenUtil#open(android.content.Context, Class, Object...)
 */
public class EasyOpenUtil {

    //data可以使用HashMap来传递多个结果 也可以是单个值
    private static final String RESULT_KEY_DATA = "result_key_data"; //传递数据的Key
    private static final String RESULT_KEY_CODE = "result_key_code"; //传递返回码的Key

    private static final String PARAM_KEY_TITLE = "ViewTitle";
    private static final String PARAM_KEY_NEED_LOGIN = "NeedLogin";
    private static final String PARAM_KEY_TARGET_JSPATH = "param_key_target_jspath";
    private static final String PARAM_KEY_CUR_JSPATH = "param_key_cur_jspath";
    private static final String PARAM_KEY_REQUEST_CODE = "param_key_request_code";
    private static final String PARAM_KEY_DATA = "ConfigData";

    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

    public static final int REQUEST_CODE_NONE = -1;

    /**
     * Default titles per path; the path-based open uses one only when the caller's map has no
     * title of its own.
     */
    private static final HashMap<String, String> sJSPathTitleMap = new HashMap<>();
    /**
     * Paths that need login by default; the path-based open uses this only when the caller's map
     * has no NeedLogin entry.
     */
    private static final Set<String> sNeedLoginJsPath = new HashSet<>();
    /**
     * Reverse index from page class to its single path; a class mapped from more than one path is
     * never left here.
     */
    private static final Map<Class<? extends Activity>, String> mClassJsPathMap = new HashMap<>();
    /**
     * Classes mapped from several paths; findJsPathByClazz throws for these rather than pick one
     * path.
     */
    private static final Set<Class<? extends Activity>> mRepeatClassSet = new HashSet<>();

    private static final AtomicInteger REQUEST_CODE = new AtomicInteger(0);

    /**
     * Codes run 1, 2, … in sequence; once Integer.MAX_VALUE is handed out the counter is reset, so
     * the next call returns 1 again.
     */
    private static int createRequestCode() {
        int code = REQUEST_CODE.incrementAndGet();
        if (code == Integer.MAX_VALUE) {
            REQUEST_CODE.set(0);
        }
        return code;
    }

    private EasyOpenUtil() {
    }

    static {

        // Example: A.js→X and B.js→X. The first entry stores X→A.js; the second finds X already
        // stored, so it removes X and marks it repeated; any later entry for X is skipped at the
        // contains check.
        for (Map.Entry<String, Class> entry : WXEventModule.JSFile2LocalViewMap.entrySet()) {
            Class viewClass = entry.getValue();
            String jsPath = entry.getKey();
            if (mRepeatClassSet.contains(viewClass)) {
                continue;
            }
            if (mClassJsPathMap.containsKey(viewClass)) {
                //classJsPathMap里删除 加入repeat
                mClassJsPathMap.remove(viewClass);
                mRepeatClassSet.add(viewClass);
            } else {
                mClassJsPathMap.put(viewClass, jsPath);
            }
        }

        //初始化我的参数
        sJSPathTitleMap.put("PersonalInfo/MyInfo.js", "商户信息");
        sNeedLoginJsPath.add("PersonalInfo/MyInfo.js");
    }


    /**
     * Resolves a class to its path for the class-based open, setResult, clearResult and
     * createEasyResult; it throws for a class with several paths or no path.
     */
    private static String findJsPathByClazz(Class<? extends Activity> clazz) {
        if (mRepeatClassSet.contains(clazz)) {
            throw new RuntimeException("存在多个JSPATH对应该class:" + clazz);
        }
        String jsPath = mClassJsPathMap.get(clazz);
        if (TextUtils.isEmpty(jsPath)) {
            throw new RuntimeException("请在" + WXEventModule.class.getName() + "里设置jsPath和activity clazz的映射关系 class:" + clazz);
        }

        return jsPath;
    }

    /**
     * Looks the class up by path and throws if the path is unmapped or its class is not an
     * Activity.
     */
    private static Class<? extends Activity> findClazzByJsPath(String jsPath) {
        Class viewClazz = WXEventModule.JSFile2LocalViewMap.get(jsPath);
        if (viewClazz == null
                || !(Activity.class.isAssignableFrom(viewClazz))) {
            throw new RuntimeException("请在" + WXEventModule.class.getName() + "里设置jsPath和activity clazz的映射关系 jsPath:" + jsPath);
        }

        return viewClazz;
    }

    /**
     * 使用@{@link EasyOpenAnn}注解打开js页面
     * 其中paramsKey 与 params 是结对的
     *
     * @param clazz  指定的Activity
     * @param params 参数
     */
    public static int open(Context context, Class<? extends Activity> clazz, Object... params) {
        // With no annotation the page gets no parameter keys and no login requirement, and it must
        // carry a title in its data or the call fails below.
        EasyOpenAnn ann = clazz.getAnnotation(EasyOpenAnn.class);

        String jsPath = findJsPathByClazz(clazz);

        HashMap<String, Object> outputValues = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();

        String[] paramKeys = ((ann == null) ? new String[0] : ann.paramsKey());
        Object[] paramValues = ((params == null) ? new Object[0] : params);
        // Keys and values pair by position, and any surplus on either side is dropped: with
        // paramsKey {"id","name"} and params (5), data becomes {id=5}. Entries with an empty key
        // or a null value are skipped.
        int len = Math.min(paramKeys.length, paramValues.length);
        for (int i = 0; i < len; i++) {
            String key = paramKeys[i];
            Object value = paramValues[i];
            if (!TextUtils.isEmpty(key) && value != null) {
                data.put(key, value);
            }
        }

        // The parameters are nested under ConfigData; createEasyParams unwraps them from there on
        // the opened page.
        outputValues.put(PARAM_KEY_DATA, data);

        // This code is also returned, so the caller can match the page's later result with
        // EasyResult.isRequest.
        int requestCode = createRequestCode();
        outputValues.put(PARAM_KEY_REQUEST_CODE, requestCode);

        // A parameter key named ViewTitle overrides the annotation title; without either, a toast
        // is shown and the call throws.
        if (!data.containsKey(PARAM_KEY_TITLE)) {

            String activityTitle = ((ann == null) ? null : ann.activityTitle());
            if (TextUtils.isEmpty(activityTitle)) {
                Toast.l("请添加WXEventModule.VIEW_TITLE class:" + clazz);
                throw new RuntimeException("请添加WXEventModule.VIEW_TITLE class:" + clazz);
            }

            outputValues.put(PARAM_KEY_TITLE, activityTitle);
        } else {
            outputValues.put(PARAM_KEY_TITLE, data.get(PARAM_KEY_TITLE));
        }

        boolean needLogin = ann != null && ann.needLogin();

        // The login page never asks for login itself; otherwise an unlogged user opening it would
        // be sent to the login page in its place.
        if (clazz == LoginActivity.class) {
            needLogin = false;
        }

        outputValues.put(PARAM_KEY_NEED_LOGIN, needLogin);

        LoginModel loginModel = LoginModel.load();

        // The login page opens carrying the full parameter map plus the real path as its target,
        // so openTarget can pass the same data on after login.
        if (needLogin && loginModel == null) {
            //如果需要登录且未登录则先登录
            outputValues.put(PARAM_KEY_TARGET_JSPATH, jsPath);
            outputValues.put(PARAM_KEY_CUR_JSPATH, "Account/Login.js");

            WXNativeBridge.mStaticWXEventModule.openURLFromLocalView(context, AppBase.mWebBaseUrl, "Account/Login.js", outputValues);

        } else {
            outputValues.put(PARAM_KEY_CUR_JSPATH, jsPath);
            WXNativeBridge.mStaticWXEventModule.openURLFromLocalView(context, AppBase.mWebBaseUrl, jsPath, outputValues);
        }

        return requestCode;
    }

    /**
     * 打开js页面
     *
     * @param context 跳转时使用的Context
     * @param jsPath  js页面的path
     * @param params  参数
     */
    public static void open(Context context, String jsPath, HashMap<String, Object> params) {

        // The caller's map is changed in place: title, login flag and path keys are written into
        // it.
        if (params == null) {
            params = new HashMap<>();
        }

        String title = sJSPathTitleMap.get(jsPath);
        if (!TextUtils.isEmpty(title) && !params.containsKey(PARAM_KEY_TITLE)) {
            params.put(PARAM_KEY_TITLE, title);
        }


        // A NeedLogin entry supplied by the caller wins over this registry value; it is cast and
        // unboxed, so it must be a non-null Boolean.
        boolean needLogin = sNeedLoginJsPath.contains(jsPath);
        //默认使用回传过来的  如果没有才用default的
        if (!params.containsKey(PARAM_KEY_NEED_LOGIN)) {
            params.put(PARAM_KEY_NEED_LOGIN, needLogin);
        } else {
            Object o = params.get(PARAM_KEY_NEED_LOGIN);
            needLogin = (Boolean) o;
        }

        LoginModel loginModel = LoginModel.load();

        // Unlike the class-based open, no request code is added, and the parameters are not nested
        // under ConfigData; createEasyParams then returns the whole map as data.
        if (needLogin && loginModel == null) {
            //如果需要登录且未登录则先登录
            params.put(PARAM_KEY_TARGET_JSPATH, jsPath);
            params.put(PARAM_KEY_CUR_JSPATH, "Account/Login.js");

            WXNativeBridge.mStaticWXEventModule.openURLFromLocalView(context, AppBase.mWebBaseUrl, "Account/Login.js", params);
        } else {
            params.put(PARAM_KEY_CUR_JSPATH, jsPath);
            WXNativeBridge.mStaticWXEventModule.openURLFromLocalView(context, AppBase.mWebBaseUrl, jsPath, params);
            Log.v("mWebBaseUrl= ", AppBase.mWebBaseUrl);
        }

    }

    /**
     * Rebuilds the parameters on the opened page from its "input_data" extra; with no extra, every
     * field keeps its default here and data stays null.
     */
    public static EasyParams createEasyParams(Intent intent) {
        HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("input_data");

        String curJsPath = null;
        String targetJsPath = null;
        String title = null;
        int requestCode = REQUEST_CODE_NONE;
        boolean needLogin = false;
        HashMap<String, Object> data = null;

        if (map != null) {
            curJsPath = (String) map.get(PARAM_KEY_CUR_JSPATH);
            targetJsPath = (String) map.get(PARAM_KEY_TARGET_JSPATH);
            Object o = map.get(PARAM_KEY_REQUEST_CODE);
            requestCode = ((o == null) ? REQUEST_CODE_NONE : (int) o);
            title = (String) map.get(PARAM_KEY_TITLE);

            // NeedLogin may come back as a Boolean or as a string; only "true" or "yes", in any
            // case, count as true, and other types leave it false.
            if (map.containsKey(PARAM_KEY_NEED_LOGIN)) {
                Object needLoginObj = map.get(PARAM_KEY_NEED_LOGIN);
                if (needLoginObj != null) {
                    if (needLoginObj instanceof String) {
                        needLogin = ("true".equalsIgnoreCase(needLoginObj.toString()) || "yes".equalsIgnoreCase(needLoginObj.toString()));
                    } else if (needLoginObj instanceof Boolean) {
                        needLogin = (boolean) needLoginObj;
                    }
                }
            }

            // Maps from the class-based open nest the data under ConfigData; otherwise the whole
            // map, path and title keys included, serves as the data.
            if (map.containsKey(PARAM_KEY_DATA)) {
                data = (HashMap<String, Object>) map.get(PARAM_KEY_DATA);
            } else {
                data = map;
            }
        }

        return new EasyParams(curJsPath, targetJsPath, requestCode, title, needLogin, data);
    }

    /**
     * Called after login to go on to the page that was first asked for; it returns false when the
     * current page has no target path.
     */
    public static boolean openTarget(Context context, EasyParams params) {

        String targetJsPath = params.getTargetJsPath();
        if (TextUtils.isEmpty(targetJsPath)) {
            return false;
        }

        // The data, flag, title and request code are carried over, and the current path becomes
        // the target, so the forwarded page reports its result under its own path.
        HashMap<String, Object> map = new HashMap<>();
        map.put(PARAM_KEY_DATA, params.getData());
        map.put(PARAM_KEY_CUR_JSPATH, targetJsPath);
        map.put(PARAM_KEY_NEED_LOGIN, params.isNeedLogin());
        map.put(PARAM_KEY_TITLE, params.getActivityTitle());
        map.put(PARAM_KEY_REQUEST_CODE, params.getRequestCode());
        map.put(PARAM_KEY_TARGET_JSPATH, params.getTargetJsPath());

        WXNativeBridge.mStaticWXEventModule.openURLFromLocalView(context, AppBase.mWebBaseUrl, targetJsPath, map);
        return true;
    }


    //////////////////////////////////////////////////////////////

    /**
     * set回包
     */
    public static void setResult(EasyParams params, int resultCode, Object data) {
        setResult(params.getCurJsPath(), params.getRequestCode(), resultCode, data);
    }

    public static void setResult(Class<? extends Activity> clazz, int resultCode, Object data) {
        String jsPath = findJsPathByClazz(clazz);
        setResult(jsPath, resultCode, data);
    }

    public static void setResult(Activity activity, int resultCode, Object data) {
        setResult(activity.getClass(), resultCode, data);
    }

    /**
     * Results stored without a request code carry REQUEST_CODE_NONE, and EasyResult.isRequest then
     * returns false for every code.
     */
    public static void setResult(String jsPath, int resultCode, Object data) {
        setResult(jsPath, REQUEST_CODE_NONE, resultCode, data);
    }

    public static void setResult(Class<? extends Activity> clazz, int requestCode, int resultCode, Object data) {
        setResult(findJsPathByClazz(clazz), requestCode, resultCode, data);
    }

    /**
     * 保存输出数据
     */
    public static void setResult(String jsPath, int requestCode, int resultCode, Object data) {
        // The result is stored in WXEventModule keyed by path, so the reader must look it up under
        // the same path.
        HashMap<String, Object> map = new HashMap<>();
        map.put(RESULT_KEY_CODE, resultCode);
        map.put(PARAM_KEY_REQUEST_CODE, requestCode);

        if (data != null) {
            // A HashMap result is flattened into the stored map, skipping empty keys and null
            // values; it is put after the code entries, so a key equal to one of them replaces it.
            // Any other value is stored whole under the data key.
            if (data instanceof HashMap) {
                HashMap<String, Object> tempMap = (HashMap<String, Object>) data;
                Iterator<Map.Entry<String, Object>> iterator = tempMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        map.put(key, value);
                    }
                }
            } else {
                map.put(RESULT_KEY_DATA, data);
            }
        }
        WXNativeBridge.mStaticWXEventModule.setURLOutputData(jsPath, map);
    }
    //////////////////////////////////////////////////////////////

    /**
     * 获取回包   记住获取后要清除回包
     *
     * @param clazz js路径是作为Key
     * @return 可以通过EasyResult.isOk()、EasyResult.getResultData()来解析数据
     */
    public static EasyResult getResult(Class<? extends Activity> clazz) {
        // Reads without removing; the stored result stays until clearResult or EasyResult.clear is
        // called.
        return createEasyResult(clazz);

    }

    /**
     * 返回该结果 并清除结果
     *
     * @param clazz js路径是作为Key
     * @return 可以通过EasyResult.isOk()、 EasyResult.getResultData()来解析数据
     */
    public static EasyResult getAndClearResult(Class<? extends Activity> clazz) {
        EasyResult result = getResult(clazz);
        clearResult(clazz);
        return result;
    }

    /**
     * 返回该结果 并清除结果
     *
     * @return 可以通过EasyResult.isOk()、 EasyResult.getResultData()来解析数据
     */
    public static EasyResult getAndClearResult(String jsPath) {
        EasyResult result = createEasyResult(jsPath);
        clearResult(jsPath);
        return result;
    }


    //////////////////////////////////////////////////////////////
    public static void clearResult(Class<? extends Activity> clazz) {
        // A null class is ignored, but an unmapped or repeated class still throws inside
        // findJsPathByClazz.
        if (clazz == null) {
            return;
        }

        clearResult(findJsPathByClazz(clazz));
    }

    /**
     * Package-private so that EasyResult.clear can remove a result by its path.
     */
    static void clearResult(String jsPath) {

        if (TextUtils.isEmpty(jsPath)) {
            return;
        }

        WXNativeBridge.mStaticWXEventModule.removeURLOutputData(jsPath);
    }

    //////////////////////////////////////////////////////////////

    private static EasyResult createEasyResult(Class<? extends Activity> clazz) {
        return createEasyResult(findJsPathByClazz(clazz));
    }

    private static EasyResult createEasyResult(String jsPath) {
        HashMap<String, Object> map = WXNativeBridge.mStaticWXEventModule.getURLOutputData(jsPath);
        // No stored output for the path gives null, so callers of getResult and getAndClearResult
        // must check for it.
        if (map == null) {
            return null;
        }

        Object o = map.get(PARAM_KEY_REQUEST_CODE);
        int requestCode = ((o == null) ? REQUEST_CODE_NONE : (int) o);

        int resultCode = ParserUtil.getInteger(map, RESULT_KEY_CODE);
        // A single value set through setResult sits under the data key; a flattened HashMap has
        // none, so the whole stored map, code entries included, becomes the data.
        Object data = map.get(RESULT_KEY_DATA);
        if (data == null) {
            data = map;
        }

        return new EasyResult(jsPath, requestCode, resultCode, data);
    }
}
