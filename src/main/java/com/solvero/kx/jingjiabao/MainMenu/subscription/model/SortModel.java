/*
 * Gson-mapped holder for one sort letter; it has no setter, so only deserialization fills the
 * field.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 按拼音首字母排序的条目 ("@" 排最前, "#" 排最后)
 */
public class SortModel {
    @Expose
    @SerializedName("sortLetters")
    private String sortLetters;//拼音首字母

    public String getSortLetters() {
        return sortLetters;
    }
}
