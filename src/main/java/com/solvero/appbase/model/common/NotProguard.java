package com.solvero.appbase.model.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记不可混淆的成员 (供 JS 反射调用)
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NotProguard {
}
