/*
 * Maps one row of the xUtils table chip_config and the same record in server JSON; Gson fills
 * name, content and version from the keys name, content and modify_time.
 */
package com.solvero.appbase.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 配置碎片: app_config.db 中按 name 存放的一条配置, version 即服务端的 modify_time
 */
@Table(name = "chip_config")
public class ChipConfigModel {

    @Column(name = "id", isId = true, autoGen = false)
    private int id;

    @Expose
    @SerializedName("name")
    @Column(name = "name")
    private String name;

    @Expose
    @SerializedName("content")
    @Column(name = "content")
    private String content;

    /**
     * The column and the JSON key are both modify_time, while the field is named version;
     * getVersion returns that same long.
     */
    @Expose
    @SerializedName("modify_time")
    @Column(name = "modify_time")
    private long version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getVersion() {
        return version;
    }
}
