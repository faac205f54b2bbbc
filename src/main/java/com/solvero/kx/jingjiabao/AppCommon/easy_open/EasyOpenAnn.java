package com.solvero.kx.jingjiabao.AppCommon.easy_open;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于打开页面的注解
 * activityTitle activity的title
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EasyOpenAnn {

    //页面的Title
    String activityTitle() default "";
    //页面需要登录才能显示;不用它也可以在EasyOpenUtil里配置
    boolean needLogin() default false;

    //传递参数的Key
    String[] paramsKey() default {};
}
