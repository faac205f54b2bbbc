/*
 * Stand-in for the Weex SDK's engine entry point (the Weex SDK, a JS runtime and renderer, is not
 * served by any registry and is not rebuilt). It keeps the registered modules, components and
 * options so the app's start runs; pages with no native screen are shown by WXPageActivity.
 * callModuleMethod does what the engine does when a page's script calls module.method(args...):
 * it finds the module registered under that name (one object per page), and invokes its public
 * method of that name marked @WXModuleAnno with the arguments given (a callback as a JSCallback);
 * a method marked runOnUIThread runs on the main thread.
 */
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> sModules = new HashMap<>();
    private static final Map<String, Class<?>> sComponents = new HashMap<>();
    private static final Map<String, String> sOptions = new HashMap<>();
    private static InitConfig sConfig;

    public static void initialize(Application application, InitConfig config) {
        sConfig = config;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are required");
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static void addCustomOptions(String key, String value) {
        sOptions.put(key, value);
    }

    /** A page calls module.method(args...); returns what the method returns (null when posted to the main thread). */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        Class<?> moduleClass = sModules.get(module);
        if (moduleClass == null) {
            throw new IllegalStateException("no module registered as " + module);
        }
        final Object[] params = args == null ? new Object[0] : args;
        try {
            WXModule target = instance.mModules.get(module);
            if (target == null) {
                target = (WXModule) moduleClass.newInstance();
                target.mWXSDKInstance = instance;
                instance.mModules.put(module, target);
            }
            for (final Method m : moduleClass.getMethods()) {
                WXModuleAnno anno = m.getAnnotation(WXModuleAnno.class);
                if (anno == null || !m.getName().equals(method) || m.getParameterTypes().length != params.length) {
                    continue;
                }
                final WXModule receiver = target;
                if (anno.runOnUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(m, receiver, params);
                        }
                    });
                    return null;
                }
                return invoke(m, receiver, params);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("module " + module + " has no method " + method + " taking " + params.length + " arguments");
    }

    private static Object invoke(Method method, Object receiver, Object[] args) {
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }
}
