package com.solvero.appbase.util.storage;

public abstract class SaveSharedPreferencesModel implements SaveAbleObj {

    /**
     * 保存到内存缓存
     *
     * @return 成功返回true 失败返回false
     */
    @Override
    public boolean save(String key) {
        return false;
    }


    /**
     * 将内存缓存中的数据读取到实体类
     *
     * @return 成功返回true 失败返回false
     */

    @Override
    public boolean load(String key) {
        return false;
    }

    /**
     * 设置对象值
     *
     * @param jsonStr 解析字符串
     */
    @Override
    public boolean parse(String jsonStr) {
        return false;
    }

    @Override
    public String serialize() {
        return null;
    }
}
