/*
 * Holds a picker result: a selected province plus either all of its abbreviations or a chosen
 * subset. Gson serializes it under the RESULT_* keys, and the class turns it into comma-joined
 * request parameter strings. getParamValue and getParamCode follow one rule: no parameter for an
 * empty or ALL province, the province abbreviation alone when every abbreviation is chosen, and
 * otherwise the joined values or codes from abbrs.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.model;

import android.text.TextUtils;

import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.action.CarAbbrDataAction;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckedCarAbbrInfo {
    public static final String RESULT_PRO_NAME = "result_pro_name";
    public static final String RESULT_PRO_ABBR = "result_pro_abbr";
    public static final String RESULT_PRO_CODE = "result_pro_code";
    public static final String RESULT_ABBRS = "result_abbrs";
    public static final String RESULT_IS_ALL_CHARS = "result_is_all_chars";
    public static final String RESULT_SHOW_TEXT = "result_show_text";

    @Expose
    @SerializedName(RESULT_PRO_NAME)
    private String pro_name;
    @Expose
    @SerializedName(RESULT_PRO_ABBR)
    private String pro_abbr;
    @Expose
    @SerializedName(RESULT_PRO_CODE)
    private String pro_code;
    @Expose
    @SerializedName(RESULT_ABBRS)
    private List<Abbrs> abbrs;
    @Expose
    @SerializedName(RESULT_IS_ALL_CHARS)
    private boolean is_all_chars;
    @Expose
    @SerializedName(RESULT_SHOW_TEXT)
    private String show_text;

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_abbr() {
        return pro_abbr;
    }

    public void setPro_abbr(String pro_abbr) {
        this.pro_abbr = pro_abbr;
    }

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public List<Abbrs> getAbbrs() {
        return abbrs;
    }

    public void setAbbrs(List<Abbrs> abbrs) {
        this.abbrs = abbrs;
    }

    public boolean is_all_chars() {
        return is_all_chars;
    }

    public void setIs_all_chars(boolean is_all_chars) {
        this.is_all_chars = is_all_chars;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    /**
     * 获取参数值
     */
    public String getParamValue() {
        // null means no filter: the abbreviation is empty, or it is the ALL entry.
        if (TextUtils.isEmpty(pro_abbr) || TextUtils.equals(pro_abbr, CarAbbrDataAction.ALL)) {
            return null;
        }
        if (is_all_chars) {
            return pro_abbr;
        }
        // Example: values "x" and "y" build "x,y,", and trimming the trailing comma gives "x,y". A
        // null value is concatenated as the text "null".
        String temp = "";
        if (abbrs != null && abbrs.size() > 0) {
            for (int i = 0; i < abbrs.size(); i++) {
                temp += abbrs.get(i).getValue() + ",";
            }
            if (temp.length() > 0) {
                temp = temp.substring(0, temp.length() - 1);
            }
            return temp;
        }
        // A null or empty abbrs with is_all_chars false also gives null.
        return null;
    }

    public String getParamCode() {
        if (TextUtils.isEmpty(pro_abbr) || TextUtils.equals(pro_abbr, CarAbbrDataAction.ALL)) {
            return null;
        }
        // In the all-chars case this returns the abbreviation, not pro_code, the same as
        // getParamValue.
        if (is_all_chars) {
            return pro_abbr;
        }
        String temp = "";
        if (abbrs != null && abbrs.size() > 0) {
            for (int i = 0; i < abbrs.size(); i++) {
                // Codes are joined in list order with the same trailing-comma trim as
                // getParamValue.
                temp += abbrs.get(i).getCode() + ",";
            }
            if (temp.length() > 0) {
                temp = temp.substring(0, temp.length() - 1);
            }
            return temp;
        }
        return null;
    }

    @Override
    public String toString() {
        return "CheckedCarAbbrInfo{" +
                "pro_name='" + pro_name + '\'' +
                ", pro_abbr='" + pro_abbr + '\'' +
                ", pro_code='" + pro_code + '\'' +
                ", abbrs=" + abbrs +
                ", is_all_chars=" + is_all_chars +
                ", show_text='" + show_text + '\'' +
                '}';
    }


    /**
     * One chosen abbreviation: its display value and its code, both serialized by Gson.
     */
    public static class Abbrs {
        @Expose
        @SerializedName("value")
        private String value;
        @Expose
        @SerializedName("code")
        private String code;

        /**
         * Gson uses a no-argument constructor when one exists.
         */
        public Abbrs() {
        }

        public Abbrs(String value, String code) {
            this.value = value;
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Abbrs{" +
                    "value='" + value + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }
}
