/*
 * Stand-in for the Weex SDK's engine entry point (the Weex SDK, a JS runtime and renderer, is not
 * served by any registry and is not rebuilt). It keeps the registered modules, components and
 * options so the app's start runs; pages with no native screen are shown by WXPageActivity.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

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

    public static boolean isInitialized() {
        return sConfig != null;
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
}
