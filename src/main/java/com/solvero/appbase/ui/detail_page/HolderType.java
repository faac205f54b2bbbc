/*
 * Runtime class annotation read when a holder is registered; reuse false gives each adapter
 * position its own view type instead of one shared type.
 */
package com.solvero.appbase.ui.detail_page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Desc: type是否重用(默认是重用)default-reuse;
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HolderType {

    public boolean reuse() default true;

}
