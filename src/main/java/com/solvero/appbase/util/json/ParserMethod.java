package com.solvero.appbase.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记模型类的静态解析方法: static T m(JSONObject) 或 static List&lt;T&gt; m(JSONArray), HttpResult 通过反射调用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParserMethod {
}
