/*
 * Holds the shared string keys and codes used by the subscription screens: two filter keys, a
 * demand type code, and the keys for the group and child lists.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.utils;

public class PublicConstant {
    // 大厅筛选条件
    public static final String HOME_FILTER = "home_filter";
    // 需求区筛选条件
    public static final String SUBSCRIPTION_FILTER = "subscription_filter";
    // 需求类型
    public static final String SUBSCRIPTION_TYPE = "10";
    // 品牌选择列表数据
    public static final String GROUP_LIST = "groupList";
    public static final String CHILD_LIST = "childList";

}
