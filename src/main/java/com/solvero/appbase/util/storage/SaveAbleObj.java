package com.solvero.appbase.util.storage;

/**
 * 可序列化的对象
 */
public interface SaveAbleObj {

    /**
     * 将当前对象序列化
     * @return 序列化字符串
     */
    String serialize();

    /**
     * parse
     * @param content
     * @return
     */
    boolean parse(String content);

    /**
     * save
     * @param key
     * @return
     */
    boolean save(String key);

    /**
     * load
     * @param key
     * @return
     */
    boolean load(String key);
}
