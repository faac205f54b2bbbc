/*
 * Fixed configuration strings: the loginRSAPubKey string, an app salt, and two JSON option lists.
 * Each list has a title and name/value entries, one for car sort order and one for location
 * filtering.
 */
package com.solvero.kx.jingjiabao.AppCommon;

public class ChipConfigConstantsValue {
    public static final String loginRSAPubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMGrFTqfZvO4wi/JTaZ2Qny8RGKG0OA7G9o2ndidJZMfHcWpv91fwit+ziG/mvKxf2wZEKYUBop1JfTJLurhgEUKX6cA3/3XxvpiELWyLZE7GO0ulst/nEmce2djmHlevnv2bencJ6IIV7LoV1yQeDceFTtM8NDPVM9K1a4gZMcwIDAQAB";
    public static final String appSalt = "APP_SALT_PLACEHOLDER";
    /**
     * Any code that parses these strings depends on the keys title, list, name and value, so
     * renaming a key here breaks it.
     */
    public static final String carSortDataList = "{\"title\":\"选择排序\",\"list\":[{\"name\":\"默认排序\",\"value\":\"\"},{\"name\":\"车龄最短\",\"value\":\"20\"},{\"name\":\"里程最少\",\"value\":\"30\"},{\"name\":\"评级最高\",\"value\":\"40\"}]}";
    public static final String carFilterLocation = "{\"title\":\"地区选择\",\"list\":[{\"name\":\"全部\",\"value\":\"\"},{\"name\":\"本地\",\"value\":\"10\"},{\"name\":\"其它\",\"value\":\"20\"}]}";
}
